/*
 * Checks the library's widgets inside a TestActivity by clicking their real child views and
 * reading back what they display. Keyboard tests start from a TextView reading 0 and expect
 * amounts in es-ES format, with the currency code CCU in front and raised. The card tests set
 * values first through a Robolectric AttributeSet and then through the setters, and expect both
 * paths to display the same way.
 */
package com.fenvotix.core

import android.text.Spanned
import android.text.style.SuperscriptSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvotix.core.utils.enableVisibility
import com.fenvotix.core.utils.hide
import com.fenvotix.core.utils.printAmount
import com.fenvotix.core.utils.show
import com.fenvotix.core.widgets.KeyboardView
import com.fenvotix.core.widgets.cardsViews.BankAccountCardView
import com.fenvotix.core.widgets.cardsViews.WalletCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val activity = startActivity()

    private fun KeyboardView.type(vararg keys: Int) = keys.forEach { findViewById<View>(it).performClick() }

    private fun keyboard(): Pair<KeyboardView, TextView> {
        // setupTextView is expected to replace this 0 at once with CCU 0,00.
        val text = TextView(activity).apply { text = "0" }
        val keyboard = KeyboardView(activity)
        keyboard.setupTextView(text)
        return keyboard to text
    }

    @Test
    fun keyboardTypesAnAmountWithTheCurrencyRaised() {
        val (keyboard, text) = keyboard()
        assertEquals("CCU 0,00", text.text.toString())
        keyboard.type(R.id.one, R.id.two, R.id.three, R.id.four)
        assertEquals("CCU 1.234,00", text.text.toString())
        assertEquals(1234.0, keyboard.amount, 0.0)
        // One superscript span is expected over the first three characters, the CCU prefix.
        val spans = (text.text as Spanned).getSpans(0, 3, SuperscriptSpan::class.java)
        assertEquals(1, spans.size)
    }

    @Test
    fun keyboardDoubleZeroDeleteAndLengthCap() {
        val (keyboard, text) = keyboard()
        // remove deletes the 3, so 1, 2, 3, remove, 4 gives 124.
        keyboard.type(R.id.one, R.id.two, R.id.three, R.id.remove, R.id.four)
        assertEquals("CCU 124,00", text.text.toString())
        // 00 appends two zeros: 124 becomes 12400.
        keyboard.type(R.id.doubleZero)
        assertEquals("CCU 12.400,00", text.text.toString())
        // The test expects a six-digit cap: 00 on 12400 adds only one zero and the 9 is dropped,
        // leaving 124000.
        keyboard.type(R.id.doubleZero, R.id.nine)
        assertEquals("CCU 124.000,00", text.text.toString())
        // Seven removes on six digits: the extra one on an empty amount leaves CCU 0,00 instead of
        // failing.
        keyboard.type(R.id.remove, R.id.remove, R.id.remove, R.id.remove, R.id.remove, R.id.remove, R.id.remove)
        assertEquals("CCU 0,00", text.text.toString())
    }

    @Test
    fun walletCardShowsBalanceTitleAndReportsRecharge() {
        // The balance attribute is expected to fill the text in the constructor, before any setter
        // runs.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.balance, "25,00 CCU").build()
        val wallet = WalletCardView(activity, attrs)
        assertEquals("25,00 CCU", wallet.findViewById<TextView>(R.id.balance_wallet_amount).text.toString())
        wallet.setWalletBalance("30,00 CCU")
        wallet.setWalletTitle("My wallet")
        var recharged = false
        wallet.setRechargeListener(object : WalletCardView.RechargeListener {
            override fun onRechargeClicked() {
                recharged = true
            }
        })
        // Clicking recharge calls the listener set just before.
        wallet.findViewById<View>(R.id.wallet_card_recharge).performClick()
        assertEquals("30,00 CCU", wallet.findViewById<TextView>(R.id.balance_wallet_amount).text.toString())
        assertEquals("My wallet", wallet.findViewById<TextView>(R.id.wallet_title).text.toString())
        assertTrue(recharged)
    }

    @Test
    fun bankAccountCardShowsPrettyIbanHolderAndBackground() {
        val attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.iban, "ES9121000418450200051332")
                .addAttribute(R.attr.holder_name, "Ana García").build()
        val card = BankAccountCardView(activity, attrs)
        // The IBAN is split into groups of four with a shorter last group, so 22 characters end in
        // 32.
        assertEquals("ES91 2100 0418 4502 0005 1332", card.findViewById<TextView>(R.id.bank_card_iban_text).text.toString())
        assertEquals("Ana García", card.findViewById<TextView>(R.id.bank_card_holder_name_text).text.toString())
        assertTrue(card.findViewById<ImageView>(R.id.bank_card_background).drawable != null)
        card.setIbanNumber("GB82WEST12345698765432")
        card.setBankHolderName("John Smith")
        assertEquals("GB82 WEST 1234 5698 7654 32", card.findViewById<TextView>(R.id.bank_card_iban_text).text.toString())
        // cardHolderName is expected to follow the setter.
        assertEquals("John Smith", card.cardHolderName)
    }

    @Test
    fun viewHelpersSetVisibilityAndPrintAmounts() {
        val view = TextView(activity)
        // enableVisibility(false) hides with INVISIBLE, keeping layout space, whereas hide() uses
        // GONE.
        view.enableVisibility(false)
        assertEquals(View.INVISIBLE, view.visibility)
        view.enableVisibility(true)
        assertEquals(View.VISIBLE, view.visibility)
        view.hide()
        assertEquals(View.GONE, view.visibility)
        view.show()
        assertEquals(View.VISIBLE, view.visibility)
        // printAmount puts the currency first and raises it, as on the keyboard: the span runs
        // from 0 to 3, covering EUR.
        view.printAmount("12,50", "EUR")
        assertEquals("EUR 12,50", view.text.toString())
        assertEquals(0 to 3, (view.text as Spanned).let { s ->
            s.getSpans(0, s.length, SuperscriptSpan::class.java).single().let { s.getSpanStart(it) to s.getSpanEnd(it) }
        })
    }
}
