/*
 * Collects a title, message, action list and optional custom view, then builds one dialog fragment
 * from them when show is called, so actions and the view must be added before show to be passed
 * on.
 */
package com.fenvotix.core.dialogs

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.fenvotix.core.dialogs.fragments.DialogFragment
import com.fenvotix.core.dialogs.objects.AlertAction

class AlertView constructor(private val title: String, private val message: String) {
    private val actions: ArrayList<AlertAction> = arrayListOf()
    private var customView: View? = null

    fun addAction(action: AlertAction) {
        actions.add(action)
    }

    fun addCustomView(view: View) {
        customView = view
    }

    fun show(activity: AppCompatActivity): DialogFragment {
        val bottomSheet = DialogFragment(title, message, actions, customView)
        // The fragment is added to the activity's support fragment manager under a tag made from
        // this class's name.
        bottomSheet.show(activity.supportFragmentManager, AlertView::class.java.name)
        return bottomSheet
    }
}
