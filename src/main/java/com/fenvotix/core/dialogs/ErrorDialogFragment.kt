/*
 * Builds an error dialog from an ApiErrorModel by inflating a custom layout into AlertView with an
 * empty title and message, filling in its texts and image, and wiring its buttons. The shown
 * fragment is kept in dialog so the button handlers can close it; because dialog is assigned only
 * at the end of show, the handlers use a null-safe dismiss.
 */
package com.fenvotix.core.dialogs

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.fenvotix.core.R
import com.fenvotix.core.dialogs.objects.ApiErrorModel
import com.fenvotix.core.utils.show

@SuppressLint("ValidFragment")
class ErrorDialogFragment constructor(
        private val activity: AppCompatActivity,
        private val error: ApiErrorModel,
        private val retry: () -> Unit) {

    private var dialog: androidx.fragment.app.DialogFragment? = null

    fun show() {
        val alert = AlertView("", "")
        val view: LinearLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_error, null) as LinearLayout
        alert.addCustomView(view)
        val tvErrorMsg: TextView = view.findViewById(R.id.error_message)
        // The model's message and title are passed to getString, so they are string resource ids
        // resolved through the activity.
        tvErrorMsg.text = activity.getString(error.message)
        val tvErrorTitle: TextView = view.findViewById(R.id.error_title)
        tvErrorTitle.text = activity.getString(error.title)
        view.findViewById<Button>(R.id.error_accept).setOnClickListener {
            retry()
            dialog?.dismiss()
        }

        Glide.with(activity)
                .load(error.image)
                .into(view.findViewById<ImageView>(R.id.error_image))

        // The cancel button is only offered for the "all" error type
        when (error.errorType){
            "all" -> view.findViewById<Button>(R.id.error_cancel).show()
        }
        // This listener is set for every error type; it only dismisses the dialog and never calls
        // retry.
        view.findViewById<Button>(R.id.error_cancel).setOnClickListener {
            dialog?.dismiss()
        }

        dialog = alert.show(activity)
    }
}
