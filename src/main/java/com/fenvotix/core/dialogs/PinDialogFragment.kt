/*
 * Asks for a PIN in an AlertView-hosted custom layout and checks each completed entry against the
 * pin given at construction. show inflates the layout, registers this object as the keyboard's
 * PinLockListener and links the indicator dots. The stored view and dialog references let the
 * listener callbacks reach the widgets and close the dialog, so show must run before any entry
 * arrives.
 */
package com.fenvotix.core.dialogs

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.fenvotix.core.R
import com.fenvotix.core.dialogs.fragments.DialogFragment
import com.fenvotix.core.widgets.pin.IndicatorDots
import com.fenvotix.core.widgets.pin.PinLockKeyboard
import com.fenvotix.core.widgets.pin.PinLockListener

class PinDialogFragment(private val activity: AppCompatActivity, private val pin: String, private val onPinSuccess: () -> Unit) : PinLockListener {

    private var view: LinearLayout? = null
    private var dialog: com.fenvotix.core.dialogs.fragments.DialogFragment? = null

    fun show() {
        val alert = AlertView("", "")
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_pin, null) as LinearLayout
        view?.findViewById<PinLockKeyboard>(R.id.pin_view)?.setPinLockListener(this)
        view?.findViewById<IndicatorDots>(R.id.pin_dots)?.let {
            view?.findViewById<PinLockKeyboard>(R.id.pin_view)?.attachIndicatorDots(it)
        }
        alert.addCustomView(view!!)
        dialog = alert.show(activity)
    }


    override fun onComplete(pin: String) {
        // The keyboard is cleared on every completed entry, right or wrong, so a failed attempt
        // restarts from empty.
        view?.findViewById<PinLockKeyboard>(R.id.pin_view)?.clear()
        if (this.pin == pin) {
            onPinSuccess()
            dialog?.dismiss()
        } else {
            view?.findViewById<TextView>(R.id.error_tv)?.visibility = View.VISIBLE
        }
    }

    override fun onEmpty() {
    }

    override fun onPinChange(pinLength: Int, intermediatePin: String) {
        // The error text is hidden again as soon as a new attempt has at least one character.
        if (pinLength > 0) {
            view?.findViewById<TextView>(R.id.error_tv)?.visibility = View.INVISIBLE
        }
    }

}
