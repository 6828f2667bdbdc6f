/*
 * Asks for a rating in a cancelable dialog: onCreate inflates the layout, narrows its container
 * and keeps the RatingBar, and a submit click passes the bar's current rating to the optional
 * listener before dismissing. With a null listener, submit only closes the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import com.belneza.jagrukgrahak.utils.CommonUtils
import com.belneza.smartconsumer.R

/**
 * Dialog to show and takes on rating
 */
class RatingDialog(cont: Context, private val listener: RatingListener?) : Dialog(cont, R.style.TransparentDilaog), View.OnClickListener {


    private val context = cont
    private var ratingBar: RatingBar? = null


    override fun onClick(v: View) {
        if (v.id == R.id.btSubmit) {
            listener?.onRatingSelected(ratingBar!!.rating)
            dismiss()
        }
    }

    override fun onCreate(bundle: Bundle?) {

        super.onCreate(bundle)
        setContentView(R.layout.dialog_forgotpassword)
        setCancelable(true)
        val linearLayout = findViewById(R.id.rlContainerForgotPassword) as LinearLayout
        // The container is 80 pixels narrower than the reported screen width, so 1080 becomes
        // 1000.
        linearLayout.layoutParams.width = CommonUtils.getScreenWidth(context) - 80

        (findViewById(R.id.btSubmit) as Button).apply {
            // Qualified with the dialog because inside apply the receiver is the Button.
            ratingBar = this@RatingDialog.findViewById(R.id.ratingBar) as RatingBar
            setOnClickListener(this@RatingDialog)
        }

    }

    interface RatingListener {
        fun onRatingSelected(rating: Float)
    }
}
