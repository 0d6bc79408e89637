/*
 * Turns an inflated keypad layout into an amount entry pad that builds a number digit by digit and
 * shows it in a TextView supplied by the caller. Each key has its own small listener that calls
 * addNumber, addDoubleZero or removeNumber on the owning view. Those methods change the shared
 * amount field, rewrite it through formatNumber and print it with printAmount. setupTextView
 * attaches the display and seeds amount; before that call, key presses still change amount but
 * nothing is shown.
 */
package com.fenvotix.core.widgets

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvotix.core.R
import com.fenvotix.core.utils.amountNumber
import com.fenvotix.core.utils.formatNumber
import com.fenvotix.core.utils.printAmount
import kotlin.jvm.JvmOverloads

class KeyboardView : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr)

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Stays null until setupTextView runs, so every print step is skipped by the let block until
     * then.
     */
    private var textView: TextView? = null

    /**
     * Only this class writes the value, through the key methods and setupTextView.
     */
    var amount: Double = 0.0
        private set

    /**
     * Each listener holds a nullable reference to the keyboard and forwards a press to one method;
     * the ten digit listeners differ only in the digit they pass.
     */
    private class ZeroClickListener(private var keyboardView: KeyboardView? = null) : OnClickListener {
        override fun onClick(p0: View?) {
            keyboardView?.addNumber(0.0)
        }
    }

    private class OneClickListener(private var keyboardView: KeyboardView? = null) : OnClickListener {
        override fun onClick(p0: View?) {
            keyboardView?.addNumber(1.0)
        }
    }

    private class TwoClickListener(private var keyboardView: KeyboardView? = null) : OnClickListener {
        override fun onClick(p0: View?) {
            keyboardView?.addNumber(2.0)
        }
    }

    private class ThreeClickListener(private var keyboardView: KeyboardView? = null) : OnClickListener {
        override fun onClick(p0: View?) {
            keyboardView?.addNumber(3.0)
        }
    }

    private class FourClickListener(private var keyboardView: KeyboardView? = null) : OnClickListener {
        override fun onClick(p0: View?) {
            keyboardView?.addNumber(4.0)
        }
    }

    private class FiveClickListener(private var keyboardView: KeyboardView? = null) : OnClickListener {
        override fun onClick(p0: View?) {
            keyboardView?.addNumber(5.0)
        }
    }

    private class SixClickListener(private var keyboardView: KeyboardView? = null) : OnClickListener {
        override fun onClick(p0: View?) {
            keyboardView?.addNumber(6.0)
        }
    }

    private class SevenClickListener(private var keyboardView: KeyboardView? = null) : OnClickListener {
        override fun onClick(p0: View?) {
            keyboardView?.addNumber(7.0)
        }
    }

    private class EightClickListener(private var keyboardView: KeyboardView? = null) : OnClickListener {
        override fun onClick(p0: View?) {
            keyboardView?.addNumber(8.0)
        }
    }

    private class NineClickListener(private var keyboardView: KeyboardView? = null) : OnClickListener {
        override fun onClick(p0: View?) {
            keyboardView?.addNumber(9.0)
        }
    }

    private class RemoveClickListener(private var keyboardView: KeyboardView? = null) : OnClickListener {
        override fun onClick(p0: View?) {
            keyboardView?.removeNumber()
        }
    }

    private class DoubleZeroClickListener(private var keyboardView: KeyboardView? = null) : OnClickListener {
        override fun onClick(p0: View?) {
            keyboardView?.addDoubleZero()
        }
    }

    init {
        // create view
        LayoutInflater.from(context).inflate(R.layout.view_keyboard, this, true)
        // setup components
        findViewById<TextView>(R.id.zero).setOnClickListener(ZeroClickListener(this))
        findViewById<TextView>(R.id.one).setOnClickListener(OneClickListener(this))
        findViewById<TextView>(R.id.two).setOnClickListener(TwoClickListener(this))
        findViewById<TextView>(R.id.three).setOnClickListener(ThreeClickListener(this))
        findViewById<TextView>(R.id.four).setOnClickListener(FourClickListener(this))
        findViewById<TextView>(R.id.five).setOnClickListener(FiveClickListener(this))
        findViewById<TextView>(R.id.six).setOnClickListener(SixClickListener(this))
        findViewById<TextView>(R.id.seven).setOnClickListener(SevenClickListener(this))
        findViewById<TextView>(R.id.eight).setOnClickListener(EightClickListener(this))
        findViewById<TextView>(R.id.nine).setOnClickListener(NineClickListener(this))
        findViewById<RelativeLayout>(R.id.remove).setOnClickListener(RemoveClickListener(this))
        findViewById<TextView>(R.id.doubleZero).setOnClickListener(DoubleZeroClickListener(this))
    }

    fun setupTextView(view: TextView) {
        textView = view
        amount = view.text.toString().toDouble()
        textView?.let {
            it.printAmount(amount.amountNumber(), "CCU")
        }
    }

    internal fun addNumber(number: Double) {
        // The limit counts characters of the Double's string form, so 12345.0 (7 chars) still
        // takes a digit while 123456.0 (8 chars) ignores further digits.
        if (amount.toString().length < 8) {
            when (amount) {
                // Zero is replaced rather than shifted, so pressing 5 on 0.0 gives 5.0 and leading
                // zeros never build up.
                0.0 -> {
                    amount += number
                }
                else -> {
                    // Shifts left one place before adding the digit: 12.0 with 3 pressed gives
                    // 120.0 + 3 = 123.0.
                    amount *= 10
                    amount += number
                }
            }
            amount = amount.formatNumber()
                    .replace(".", "")
                    .replace(",", ".")
                    .toDouble()
            textView?.let {
                it.printAmount(amount.amountNumber(), "CCU")
            }
        }
    }

    internal fun addDoubleZero() {
        // The limit is one character stricter than addNumber's because two digits are appended:
        // 1234.0 becomes 123400.0.
        if (amount.toString().length < 7) {
            amount *= 100
            amount = amount.formatNumber()
                    .replace(".", "")
                    .replace(",", ".")
                    .toDouble()
            textView?.let {
                it.printAmount(amount.amountNumber(), "CCU")
            }
        } else {
            // When there is no room for two zeros, a single zero is added under addNumber's own
            // limit: 12345.0 becomes 123450.0.
            addNumber(0.0)
        }
    }

    internal fun removeNumber() {
        if (amount != 0.0) {
            // Drops the last digit: 123.0 gives 12.0, and 7.0 gives 0.0.
            amount = Math.floor(amount / 10.0)
            amount = amount.formatNumber()
                    .replace(".", "")
                    .replace(",", ".")
                    .toDouble()
        }
        // Redraws even when amount was already zero and nothing changed.
        textView?.let {
            it.printAmount(amount.amountNumber(), "CCU")
        }
    }

}
