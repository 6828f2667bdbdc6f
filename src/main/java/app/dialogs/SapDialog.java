/*
 * Asks the user for a code for the product whose gtin was given at construction, and saves it.
 * onCreate must run first, because it inflates the layout and registers this dialog as the submit
 * button's listener. A submit click reads the text field and rejects empty input with a toast.
 * Otherwise it builds a SapProduct that pairs the gtin with the typed text, stores it in
 * AppPreferences under "GCPDATASAP", and closes the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.jagrukgrahak.utils.CommonUtils;
import com.belneza.smartconsumer.R;

import app.res.ResIds;
import app.complaint.model.SapProduct;

public final class SapDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private final String gtin;

    public SapDialog(Context context, String gtin) {
        super(context, R.style.TransparentDilaog);
        this.context = context;
        this.gtin = gtin;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btSubmit) {
            EditText etNameConcern = findViewById(ResIds.etNameConcern);
            CharSequence text = etNameConcern.getText();
            // Only zero-length input is rejected; text made only of spaces passes and is stored as
            // typed.
            if (text.length() == 0) {
                Toast.makeText(this.context, "Please enter SAP id", Toast.LENGTH_SHORT).show();
            } else {
                SapProduct data = new SapProduct();
                data.setGtin(gtin);

                // The field is read again here rather than reusing text, but both come from the
                // same EditText.
                data.setSapId(etNameConcern.getText().toString());

                AppPreferences prefs = AppPreferences.HOLDER.getOrCreate(context);
                prefs.putObject("GCPDATASAP", data);

                Toast.makeText(context, "Captured", Toast.LENGTH_SHORT).show();
                // The dialog closes only after a successful save, so an empty entry leaves it open
                // for another try.
                dismiss();

            }

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_sap);
        setCancelable(true);
        LinearLayout linearLayout = findViewById(ResIds.rlContainerForgotPassword);
        linearLayout.getLayoutParams().width = CommonUtils.getScreenWidth(this.context) - 80;
        Button button = findViewById(ResIds.btSubmit);
        button.setOnClickListener(this);
    }
}
