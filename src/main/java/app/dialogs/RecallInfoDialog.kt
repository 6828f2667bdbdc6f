/*
 * Shows product recall details read from a Bundle: onCreate inflates the layout, binds the views
 * and the Done handler, blocks outside-touch cancel, then fills the rows. Each optional row
 * (email, designation, contact person, telephone) is hidden when its Bundle value is empty and
 * shown with that value otherwise. bindViews must run before populateViews, because bindRow
 * dereferences the views it stores.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.belneza.smartconsumer.R

class RecallInfoDialog(cont: Context, bdl: Bundle) : Dialog(cont) {

    private val context = cont
    private val dataBundle = bdl

    private var layoutNumber: RelativeLayout? = null
    private var layoutEmail: RelativeLayout? = null
    private var layoutDesignation: RelativeLayout? = null
    private var layoutContactPerson: RelativeLayout? = null
    private var layoutDialog: RelativeLayout? = null

    private var recallInfoText: TextView? = null
    private var contactPersonText: TextView? = null
    private var numberText: TextView? = null
    private var emailText: TextView? = null
    private var designationText: TextView? = null
    private var typeText: TextView? = null
    private var doneText: TextView? = null

    override fun onCreate(bundle: Bundle?) {

        super.onCreate(bundle)
        setContentView(R.layout.layout_recall_info)
        bindViews()
        // Only Done closes the dialog on purpose; outside touches are ignored, though
        // setCancelable is never turned off, so the back key can still cancel.
        setCanceledOnTouchOutside(false)
        populateViews()
    }

    private fun bindViews() {
        recallInfoText = findViewById(R.id.tvRecallInfo) as TextView
        doneText = findViewById(R.id.tvDone) as TextView

        doneText!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        designationText = findViewById(R.id.tvDesignation) as TextView
        typeText = findViewById(R.id.tvType) as TextView
        emailText = findViewById(R.id.tvEmailId) as TextView
        numberText = findViewById(R.id.tvNumber) as TextView
        contactPersonText = findViewById(R.id.tvContactPerson) as TextView

        layoutNumber = findViewById(R.id.rlNumber) as RelativeLayout
        layoutEmail = findViewById(R.id.rlEmail) as RelativeLayout
        layoutDesignation = findViewById(R.id.rlDesig) as RelativeLayout
        layoutDialog = findViewById(R.id.rldialog) as RelativeLayout
        layoutContactPerson = findViewById(R.id.rlContactPer) as RelativeLayout

        // Width is the display width from getScreenWidth minus 100 pixels; a 720-pixel display
        // gives 620.
        layoutDialog!!.layoutParams.width = getScreenWidth(context) - 100;

    }

    private fun populateViews() {

        bindRow(layoutEmail, emailText, "email")
        bindRow(layoutDesignation, designationText, "designation")
        bindRow(layoutContactPerson, contactPersonText, "contact_person")
        bindRow(layoutNumber, numberText, "telephone")

    }

    fun bindRow(layout: RelativeLayout?, view: TextView?, key: String?) {

        // Type and recall text are rewritten on every bindRow call, so the four calls in
        // populateViews set them four times with the same values; missing keys give empty text.
        typeText!!.text = dataBundle.getString("food_type", "")
        recallInfoText!!.text = "Following batch or batches of this product is under recall, Please check the product label before use.\n" + dataBundle.getString("batch_no", "")

        // getString without a default returns null for a missing key, and null is not equal to "",
        // so an absent key leaves the row visible with the empty text from the defaulted read
        // below.
        if (dataBundle.getString(key) == "") {
            layout!!.visibility = View.GONE;
        } else {
            layout!!.visibility = View.VISIBLE;
            view!!.text = dataBundle.getString(key, "")

        }

    }

    companion object {
        /**
         * Reads the default display's size through WindowManager and returns its width in pixels.
         */
        fun getScreenWidth(activity: Context): Int {

            val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x

            return width

        }
    }

}
