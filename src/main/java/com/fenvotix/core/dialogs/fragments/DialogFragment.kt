/*
 * Shows an alert-style dialog with an optional title and message, one tappable row per AlertAction
 * and an optional caller-supplied view. onCreate applies the bottom-sheet theme, onCreateView
 * inflates the layout and fills it through initView, and onResume stretches the window to full
 * width. Each action row dismisses the dialog and then runs the action's callbacks, and its text
 * is tinted by the action's style. show adds the fragment through its own transaction and logs,
 * rather than throws, when the manager refuses the commit.
 */
package com.fenvotix.core.dialogs.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.fenvotix.core.R
import com.fenvotix.core.dialogs.enums.AlertActionStyle
import com.fenvotix.core.dialogs.objects.AlertAction

/**
 * Lint flags fragments that take constructor arguments, because the framework rebuilds fragments
 * through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
class DialogFragment(
    private val title: String,
    private val message: String,
    private val actions: ArrayList<AlertAction>,
    private val customView: View?
) : androidx.fragment.app.DialogFragment() {

    // For the framework's restore: the actions and the custom view aren't kept, so the copy closes itself.
    constructor() : this("", "", arrayListOf(), null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        if (savedInstanceState != null) dismiss()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.dialog_fragment, container, false)
        initView(rootView)
        return rootView
    }

    private fun initView(rootView: View) {
        rootView.findViewById<TextView>(R.id.tvTitle).text = this.title
        rootView.findViewById<TextView>(R.id.tvMessage).text = this.message

        // An empty title or message hides its TextView with GONE, so no blank gap is left in the
        // layout.
        if (this.title.isEmpty()) {
            rootView.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        }

        if (this.message.isEmpty()) {
            rootView.findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
        }

        // Rows are added in list order, and an empty list leaves the actions layout with no
        // children.
        inflateActionsView(rootView.findViewById(R.id.actionsLayout), actions)
        inflateCustomView(rootView.findViewById(R.id.content), customView)
    }

    override fun onResume() {
        super.onResume()

        // The dialog and its window exist by onResume, which is why the window size is changed
        // here and not in onCreateView.
        val window = dialog!!.window!!
        val lp = window.attributes

        // Full width with wrap-content height makes the dialog span the screen and grow only as
        // tall as its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Turning off outside-touch cancelling means the dialog closes through an action row, or
        // through whatever other dismissal the dialog still allows.
        dialog?.setCanceledOnTouchOutside(false)
        // The edited params are assigned back because the window applies attribute changes only on
        // this assignment.
        dialog!!.window!!.attributes = lp

    }

    /**
     * A View can have only one parent, so addView throws IllegalStateException if the custom view
     * is still attached elsewhere.
     */
    private fun inflateCustomView(content: FrameLayout, customView: View?) {
        if (customView != null) {
            content.addView(customView)
        }
    }

    private fun inflateActionsView(
        actionsLayout: LinearLayout,
        actions: ArrayList<AlertAction>
    ) {

        actions.forEach { action ->

            val actionView =
                LayoutInflater.from(context).inflate(R.layout.action_layout, null).apply {
                    findViewById<TextView>(R.id.tvAction).text = action.title
                    findViewById<TextView>(R.id.tvAction).setOnClickListener {
                        // The dialog is dismissed first, then the lambda runs, then the listener;
                        // if both are set, both run.
                        dismiss()
                        action.action?.invoke(action)
                        action.actionListener?.onActionClick(action)
                    }

                    // The colour is set only while the fragment has a context; otherwise the row
                    // keeps the text colour from its layout.
                    this@DialogFragment.context?.let { it ->
                        when (action.style) {
                            AlertActionStyle.POSITIVE -> {
                                findViewById<TextView>(R.id.tvAction).setTextColor(
                                    ContextCompat.getColor(
                                        it,
                                        R.color.green
                                    )
                                )
                            }
                            AlertActionStyle.NEGATIVE -> {
                                findViewById<TextView>(R.id.tvAction).setTextColor(
                                    ContextCompat.getColor(
                                        it,
                                        R.color.red
                                    )
                                )
                            }
                            AlertActionStyle.DEFAULT -> {
                                findViewById<TextView>(R.id.tvAction).setTextColor(
                                    ContextCompat.getColor(
                                        it,
                                        R.color.darkGray
                                    )
                                )
                            }
                            else -> {
                            }
                        }
                    }
                }

            actionsLayout.addView(actionView)
        }
    }

    /**
     * FragmentTransaction.commit throws IllegalStateException after the manager's state is saved;
     * here that is only logged, and the dialog simply isn't shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: IllegalStateException) {
            Log.d("DialogFragment", "Exception", e)
        }
    }
}
