package com.fenvotix.core.dialogs

import android.support.v7.app.AppCompatActivity
import android.view.View

import com.fenvotix.core.dialogs.fragments.DialogFragment
import com.fenvotix.core.dialogs.objects.AlertAction

class AlertView(private val title: String, private val message: String){

    private val actions = ArrayList<AlertAction>()
    private var customView: View? = null

    fun addAction(action: AlertAction) {
        this.actions.add(action)
    }

    fun addCustomView(view: View){
        this.customView = view
    }

    fun show(activity: AppCompatActivity): DialogFragment {
        val bottomSheet = DialogFragment(title, message, this.actions, this.customView)
        bottomSheet.show(activity.supportFragmentManager, bottomSheet.tag)
        return bottomSheet
    }
}
