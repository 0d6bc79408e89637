/*
 * Shows a one-action informational dialog through AlertView whose single accept action, styled
 * DEFAULT and labeled from a string resource, forwards to onAccept; the caller gets no handle to
 * dismiss it.
 */
package com.fenvotix.core.dialogs

import androidx.appcompat.app.AppCompatActivity

import com.fenvotix.core.R
import com.fenvotix.core.dialogs.enums.AlertActionStyle
import com.fenvotix.core.dialogs.objects.AlertAction

class InfoDialogFragment {

    fun init(activity: AppCompatActivity, title: String, message: String, onAccept: () -> Unit) {
        val alert = AlertView(title, message)
        alert.addAction(
                AlertAction(
                        activity.getString(R.string.accept),
                        AlertActionStyle.DEFAULT,
                        {
                            onAccept()
                        }
                )
        )
        alert.show(activity)
    }
}
