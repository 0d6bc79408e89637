/*
 * Builds one screen in code: a TextView that the KeyboardView writes amounts into, a wallet card
 * and a bank account card, stacked in a vertical LinearLayout. The views are public lateinit
 * fields so a driver such as ExampleRun can press keys and read them. They exist only after
 * onCreate, and reading one earlier throws. pay opens a confirmation whose accept callback sets
 * paid.
 */
package com.fenvotix.example

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenvotix.core.dialogs.ConfirmDialogFragment
import com.fenvotix.core.utils.amountNumber
import com.fenvotix.core.widgets.KeyboardView
import com.fenvotix.core.widgets.cardsViews.BankAccountCardView
import com.fenvotix.core.widgets.cardsViews.WalletCardView

// An app's screen built on the library: an amount typed on the keyboard, the wallet to pay from,
// the bank account to recharge it from, and a confirmation before paying.
class ExampleActivity : AppCompatActivity() {
    lateinit var amount: TextView
    lateinit var keyboard: KeyboardView
    lateinit var wallet: WalletCardView
    lateinit var bankAccount: BankAccountCardView
    var paid = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the AppCompat views and dialogs created later
        // in this activity use it.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        super.onCreate(savedInstanceState)
        amount = TextView(this).apply { text = "0" }
        keyboard = KeyboardView(this)
        keyboard.setupTextView(amount)
        wallet = WalletCardView(this)
        wallet.setWalletTitle("My wallet")
        wallet.setWalletBalance(150.0.amountNumber() + " CCU")
        bankAccount = BankAccountCardView(this)
        bankAccount.setIbanNumber("ES9121000418450200051332")
        bankAccount.setBankHolderName("Ana García")
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(amount, keyboard, wallet, bankAccount).forEach { addView(it) }
        })
    }

    fun pay() {
        // The cancel lambda is empty, so only accepting sets paid. The prompt quotes the amount
        // text as it reads at call time.
        ConfirmDialogFragment(this).init("Pay", "Pay ${amount.text}?", { paid = true }, {})
    }
}
