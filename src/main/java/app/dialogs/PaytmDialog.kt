/*
 * Cancelable info dialog whose submit button launches the PA activity from the dialog's context
 * and then dismisses itself; onCreate inflates the layout, widens its container and wires the
 * button to onClick.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.belneza.jagrukgrahak.activities.PA
import com.belneza.jagrukgrahak.utils.CommonUtils
import com.belneza.smartconsumer.R

/**
 * Dialog to show Paytm Info.
 * Submit opens [PA].
 * */
class PaytmDialog(conte: Context) : Dialog(conte, R.style.TransparentDilaog), View.OnClickListener {

    private val context = conte

    override fun onClick(v: View) {
        if (v.id == R.id.btSubmit) {
            context.startActivity(Intent(context, PA::class.java));
            dismiss()
        }
    }

    override fun onCreate(bundle: Bundle?) {

        super.onCreate(bundle)
        setContentView(R.layout.dialog_paytm)
        setCancelable(true)
        val relativeLayout = findViewById(R.id.rlContainerForgotPassword) as RelativeLayout
        // Leaves 10 pixels of the width from CommonUtils unused; if it reports 1080, the container
        // becomes 1070 wide.
        relativeLayout.layoutParams.width = CommonUtils.getScreenWidth(context) - 10

        val btnSubmit = findViewById(R.id.btSubmit) as Button

        btnSubmit.setOnClickListener(this)

    }
}
