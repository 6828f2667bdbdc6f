/*
 * Keeps one app-wide, non-cancelable progress dialog in a single static field. showProgressDialog
 * creates and shows it unless one is already showing, and dismissProgressDialog hides it. Because
 * only one reference is kept, every screen shares it, and a dismiss from any caller hides whatever
 * dialog is currently showing.
 */
package com.belneza.jagrukgrahak.utils

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.view.Window
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.belneza.smartconsumer.R

object ProgressDialogHelper {

   /**
    * Still holds the last dialog after dismissal; the next showProgressDialog call replaces it.
    */
   private  var progressDialog: Dialog? = null

    /**
     * Dismiss progress dialog
     */
    fun dismissProgressDialog() {

        if (progressDialog != null && progressDialog!!.isShowing) {

            // Dismissing can throw if the dialog's window is no longer attached, so both Exception
            // and Error are caught and printed.
            try {
                progressDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Show progress dialog
     */
    fun showProgressDialog(context: Context?) {
        // Returns early so repeated calls do not stack a second dialog over the first.
        if (progressDialog != null && progressDialog!!.isShowing) {
            return
        }
        try {
            progressDialog = Dialog(context!!, R.style.CustomDialog)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.setCancelable(false)
            progressDialog!!.setContentView(R.layout.progressbar_dialog)
            val pbProgress = progressDialog!!.findViewById<ProgressBar>(R.id.pbHeaderProgress)
            // Tints the indeterminate spinner with colorAccent using MULTIPLY blending.
            pbProgress.indeterminateDrawable.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.MULTIPLY)
            progressDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
