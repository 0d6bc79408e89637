/*
 * One alert button: a title, a style, and an optional lambda and listener, both handed this action
 * on tap.
 */
package com.fenvotix.core.dialogs.objects

import com.fenvotix.core.dialogs.enums.AlertActionStyle

class AlertAction constructor(
        val title: String,
        val style: AlertActionStyle,
        val action: ((AlertAction) -> Unit)? = null
) {

    interface ActionListener {
        fun onActionClick(action: AlertAction)
    }

    var actionListener: ActionListener? = null
}
