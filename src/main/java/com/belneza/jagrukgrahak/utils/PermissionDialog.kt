/*
 * A cancelable dialog with a message and a single action button. Constructing it shows it at once,
 * which triggers onCreate to inflate the layout. Tapping the button calls onAllow and then
 * dismisses the dialog. With showSettings set, the button label switches to the settings string.
 */
package com.belneza.jagrukgrahak.utils

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.belneza.smartconsumer.R

/**
 * Permission dialog
 */
class PermissionDialog(activity: Activity?, private  val message: String, private val showSettings: Boolean, private  val onAllowClickListener: OnAllowClickListener) : Dialog(activity!!) {

    /**
     * Callers never call show() themselves. A null activity throws at the !! in the superclass
     * call.
     */
    init {
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        setCancelable(true)
        val tvMessage = findViewById<TextView>(R.id.tvMessage)
        val tvAllow = findViewById<TextView>(R.id.tvAllow)
        tvMessage.text = message
        if (showSettings) {
            tvAllow.text = context.getString(R.string.str_settings)
        }
        tvAllow.setOnClickListener {
            onAllowClickListener.onAllow()
            dismiss()
        }
    }

    interface OnAllowClickListener {
        fun onAllow()
    }
}
