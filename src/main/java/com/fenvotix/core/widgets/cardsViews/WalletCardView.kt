/*
 * Inflates a wallet layout into this card, shows a balance and title in its text views, and
 * forwards taps on the recharge text to one registered listener. Both constructors run the same
 * setup, which wires the click handler and applies an optional XML balance. The handler reads the
 * listener field at tap time, so setRechargeListener works before or after setup; with no
 * listener, taps do nothing.
 */
package com.fenvotix.core.widgets.cardsViews

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fenvotix.core.R
import kotlin.jvm.JvmOverloads

class WalletCardView : FrameLayout {

    interface RechargeListener {
      fun onRechargeClicked()
    }

    private var rechargeListener: RechargeListener? = null


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initializeView(attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initializeView(attrs)
    }

    private fun initializeView(attrs: AttributeSet? = null) {
        // Attaching to this card puts the layout's views under it, so the setters' findViewById
        // calls can reach them.
        val view = LayoutInflater.from(context).inflate(R.layout.view_wallet, this, true)
        view.findViewById<TextView>(R.id.wallet_card_recharge)?.let {
            it.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    this@WalletCardView.rechargeListener?.onRechargeClicked()
                }

            })
        }


        // Initial balance can be given as an XML attribute
        attrs?.let {
            val walletTypedArray = context.obtainStyledAttributes(it, R.styleable.walletCard, 0 ,0)

            // A missing balance attribute yields null and leaves the layout's text unchanged.
            walletTypedArray.getString(R.styleable.walletCard_balance)?.let {

                this.setWalletBalance(it)
            }
            // The typed array is released here and must not be read afterwards.
            walletTypedArray.recycle()
        }
    }

    fun setWalletBalance(balance: String) {
        val balanceText =  findViewById<TextView>(R.id.balance_wallet_amount)
        // If the layout has no such id, the call is skipped silently.
        balanceText?.setText(balance)
    }

    fun setWalletTitle(title: String) {
        val titleWallet =  findViewById<TextView>(R.id.wallet_title)
        titleWallet?.setText(title)
    }

    fun setRechargeListener(listener: RechargeListener) {
        this.rechargeListener = listener
    }


}
