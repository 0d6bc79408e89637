/*
 * Shows a two-action confirmation through AlertView: a cancel action styled NEGATIVE and an accept
 * action styled POSITIVE, each labeled from a string resource and forwarding to the matching
 * callback. The dialog is built and shown inside init, and nothing is returned, so the caller
 * keeps no handle to dismiss it.
 */
package com.fenvotix.core.dialogs

import androidx.appcompat.app.AppCompatActivity

import com.fenvotix.core.R
import com.fenvotix.core.dialogs.enums.AlertActionStyle
import com.fenvotix.core.dialogs.objects.AlertAction

class ConfirmDialogFragment constructor(private val activity: AppCompatActivity) {

    fun init(title: String, message: String, onAccept: () -> Unit, onCancel: () -> Unit) {
        val alert = AlertView(title, message)
        // The cancel action is added before the accept action.
        alert.addAction(
                AlertAction(
                        activity.getString(R.string.cancel),
                        AlertActionStyle.NEGATIVE,
                        {
                            onCancel()
                        }
                )
        )
        alert.addAction(
                AlertAction(
                        activity.getString(R.string.accept),
                        AlertActionStyle.POSITIVE,
                        {
                            onAccept()
                        }
                )
        )
        alert.show(activity)
    }
}
