/*
 * Drives ExampleActivity as a user would and prints what ends up on screen instead of asserting
 * it. The keys 2, 5 and 00 build the amount 2500, and pay opens the confirmation. The main looper
 * is idled so the dialog fragment is committed before it is looked up. After accept is clicked,
 * the looper is idled again so paid is read after the callback has run.
 */
package com.fenvotix.example

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvotix.core.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Runs ExampleActivity under Robolectric (es-ES, from robolectric.properties) and prints its screen.
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        listOf(R.id.two, R.id.five, R.id.doubleZero).forEach { activity.keyboard.findViewById<View>(it).performClick() }
        activity.pay()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = activity.supportFragmentManager.fragments.single() as DialogFragment
        val actions = confirm.requireView().findViewById<ViewGroup>(R.id.actionsLayout)
        // Accept is the second child of the actions row; the first is Cancel.
        val accept = actions.getChildAt(1) as TextView
        accept.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        fun text(view: View, id: Int) = view.findViewById<TextView>(id).text
        println("Amount:  ${activity.amount.text}")
        println("Wallet:  ${text(activity.wallet, R.id.wallet_title)}, balance ${text(activity.wallet, R.id.balance_wallet_amount)}")
        println("IBAN:    ${text(activity.bankAccount, R.id.bank_card_iban_text)}")
        println("Holder:  ${text(activity.bankAccount, R.id.bank_card_holder_name_text)}")
        println("Confirm: \"${accept.text}\" tapped, payment callback ran: ${activity.paid}")
    }
}
