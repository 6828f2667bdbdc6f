/*
 * Shows a cancelable dialog that displays the code passed in at construction, prefixed with "SAP
 * ID- ". onCreate inflates the layout, sets the container's width from the screen width, and makes
 * this dialog the listener of the submit button, whose click only closes the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belneza.jagrukgrahak.utils.CommonUtils;
import com.belneza.smartconsumer.R;

import app.res.ResIds;

public final class SapDataDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final String gtin;

    public SapDataDialog(Context context, String gtin) {
        super(context, R.style.TransparentDilaog);
        this.context = context;
        this.gtin = gtin;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id are ignored, so the dialog stays open.
        if (v.getId() == R.id.btSubmit) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_sap_data);
        setCancelable(true);
        LinearLayout linearLayout = findViewById(ResIds.rlContainerForgotPassword);
        // The width is the value getScreenWidth returns minus 80; for example, 1080 gives 1000.
        linearLayout.getLayoutParams().width = CommonUtils.getScreenWidth(this.context) - 80;
        Button button = findViewById(ResIds.btSubmit);
        button.setOnClickListener(this);


        TextView tvSapId = findViewById(ResIds.tv1);
        // The code is shown exactly as passed in, so a null code appears as "SAP ID- null".
        tvSapId.setText("SAP ID- "+gtin);

    }
}
