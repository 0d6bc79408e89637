/*
 * Shows a non-cancelable progress dialog built from AlertView with the given message and a
 * progress layout, and keeps the fragment so dismiss can close it later; calling dismiss before
 * show does nothing.
 */
package com.fenvotix.core.dialogs

import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.fenvotix.core.R
import com.fenvotix.core.dialogs.fragments.DialogFragment

class ProgressCenterDialogFragment constructor(private val activity: AppCompatActivity) {

    private var dialog: com.fenvotix.core.dialogs.fragments.DialogFragment? = null

    fun show(message: String) {
        val alert = AlertView("", message)
        val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_progress_center, null)
        alert.addCustomView(view)
        // A second call to show replaces the stored reference, so dismiss closes only the latest
        // dialog.
        dialog = alert.show(activity)
        dialog?.setCancelable(false)
    }

    fun dismiss(){
        dialog?.dismiss()
    }

}
