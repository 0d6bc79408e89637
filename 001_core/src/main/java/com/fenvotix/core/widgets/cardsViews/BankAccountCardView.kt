package com.fenvotix.core.widgets.cardsViews

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.fenvotix.core.R
import nl.garvelink.iban.IBAN

class BankAccountCardView : FrameLayout {
    private var mCurrentDrawable: Int = 0

    var cardIban: String? = null
        private set

    var cardHolderName: String? = null
        private set


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    private fun init() {
        mCurrentDrawable = R.drawable.card_color_round_rect_default
        cardIban = ""

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_bank_card, this, true)
    }

    private fun init(attrs: AttributeSet) {
        init()

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.bankcard, 0, 0
        )

        val cardHolderName = a.getString(R.styleable.bankcard_holder_name)
        val cardNumber = a.getString(R.styleable.bankcard_iban)

        setIbanNumber(cardNumber)
        setBankHolderName(cardHolderName)

        paintCard()

        a.recycle()
    }

    fun setIbanNumber(rawCardNumber: String?) {
        cardIban = rawCardNumber ?: ""

        if (cardIban!!.isEmpty()) {
            (findViewById(R.id.bank_card_iban_text) as AppCompatTextView).text =
                    ""
        } else {
            (findViewById(R.id.bank_card_iban_text) as AppCompatTextView).text =
                    IBAN.toPretty(cardIban)
        }

        paintCard()
    }

    fun setBankHolderName(cardHolderName: String?) {
        this.cardHolderName = cardHolderName ?: ""
        (findViewById(R.id.bank_card_holder_name_text) as TextView).text =
                cardHolderName
    }

    private fun paintCard() {
        (findViewById(R.id.bank_card_background) as AppCompatImageView).setImageResource(
            mCurrentDrawable
        )
    }

}
