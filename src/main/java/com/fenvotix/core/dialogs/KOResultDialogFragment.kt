/*
 * Failure result dialog fragment that shows a message with either a single close button or, when
 * changePayment is set, a change button plus a cancel button. Callers construct it with the
 * message and callback, and an instance recreated by the framework closes itself in onCreate. Back
 * press and outside taps are disabled, so the user leaves it through its buttons.
 */
package com.fenvotix.core.dialogs

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.fenvotix.core.R
import com.fenvotix.core.utils.show

@SuppressLint("ValidFragment")
class KOResultDialogFragment constructor(
        private val message: String,
        private val changePayment: Boolean,
        private val onAccept: () -> Unit
) : androidx.fragment.app.DialogFragment() {

    // For the framework's restore: the message and the callback aren't kept, so the copy closes itself.
    constructor() : this("", false, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the framework recreated the fragment with the empty values of
        // the no-argument constructor, so it is closed instead of being shown.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_ko_result, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // A transparent window background lets only the inflated layout's own drawing be seen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvMessage: TextView = requireView().findViewById(R.id.error_message)
        tvMessage.text = message

        // With changePayment the main button calls onAccept before closing and a cancel button is
        // added; otherwise the same button only closes the dialog and onAccept is never called.
        if (changePayment) {
            val button: Button = requireView().findViewById(R.id.bt_result_change)
            button.text = getString(R.string.result_ko_bt)
            requireView().findViewById<TextView>(R.id.bt_result_cancel).show()
            requireView().findViewById<Button>(R.id.bt_result_change).setOnClickListener {
                onAccept()
                dialog!!.dismiss()
            }
            requireView().findViewById<TextView>(R.id.bt_result_cancel).setOnClickListener {
                dialog!!.dismiss()
            }
        } else {
            val button: Button = requireView().findViewById(R.id.bt_result_change)
            button.text = getString(R.string.result_ko_cancel)
            requireView().findViewById<Button>(R.id.bt_result_change).setOnClickListener {
                dialog!!.dismiss()
            }
        }

    }


}
