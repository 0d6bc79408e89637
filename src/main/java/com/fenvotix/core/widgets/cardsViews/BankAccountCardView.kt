/*
 * A FrameLayout that inflates a bank-card layout into itself and shows an IBAN and a holder name
 * on a background drawable. Every constructor runs the no-argument init first, so the child views
 * exist before any setter looks them up. The constructors that take XML attributes then read the
 * bankcard attributes and pass them through the public setters, which callers can also use later.
 */
package com.fenvotix.core.widgets.cardsViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenvotix.core.R
import nl.garvelink.iban.IBAN

class BankAccountCardView : FrameLayout {

    /**
     * Holds a drawable resource id; the code here only ever sets it to the default card
     * background.
     */
    private var mCurrentDrawable = 0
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
        // attachToRoot is true, so the inflated layout becomes a child of this view and
        // findViewById can reach its views.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_bank_card, this, true)
    }


    private fun init(attrs: AttributeSet) {
        init()
        // The TypedArray is recycled at the end, after both strings have been read.
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.bankcard, 0, 0
        )
        val holderName = a.getString(R.styleable.bankcard_holder_name)
        val ibanNumber = a.getString(R.styleable.bankcard_iban)
        setIbanNumber(ibanNumber)
        setBankHolderName(holderName)
        paintCard()
        a.recycle()
    }

    fun setIbanNumber(iban: String?) {
        cardIban = iban ?: ""
        // A null IBAN is stored as "" and shows empty text; a non-empty one is displayed in the
        // IBAN library's pretty-printed form.
        if (cardIban!!.isNotEmpty()) {
            (findViewById<View>(R.id.bank_card_iban_text) as AppCompatTextView).text =
                IBAN.toPretty(cardIban!!)
        } else {
            (findViewById<View>(R.id.bank_card_iban_text) as AppCompatTextView).text = ""
        }
        paintCard()
    }

    fun setBankHolderName(cardHolderName: String?) {
        // The property stores "" for null, but the label is set from the raw parameter.
        this.cardHolderName = cardHolderName ?: ""
        (findViewById<View>(R.id.bank_card_holder_name_text) as TextView).text = cardHolderName
    }

    /**
     * Reapplies the current background drawable to the card image view.
     */
    private fun paintCard() {
        (findViewById<View>(R.id.bank_card_background) as AppCompatImageView).setImageResource(
            mCurrentDrawable
        )
    }

}
