/*
 * Keeps the typed digits in a private string capped at PIN_LENGTH and hides the double-zero key.
 * Every accepted tap or deletion refreshes the attached dots and calls onPinChange. Filling the
 * fourth digit also calls onComplete, and deleting the last one calls onEmpty. The listener and
 * the dots are optional and can be attached at any time.
 */
package com.fenvotix.core.widgets.pin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.fenvotix.core.R
import com.fenvotix.core.utils.hide
import kotlin.jvm.JvmOverloads

// PIN keypad on the digit keys of view_keyboard: reports every change and a complete PIN.
class PinLockKeyboard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    companion object {
        const val PIN_LENGTH = 4
    }

    private var pin = ""
    private var listener: PinLockListener? = null
    private var indicatorDots: IndicatorDots? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_keyboard, this, true)
        // The list index is the digit typed, so the ids must stay in 0 to 9 order.
        listOf(R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
                R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine).forEachIndexed { digit, id ->
            findViewById<View>(id).setOnClickListener { addDigit(digit) }
        }
        findViewById<View>(R.id.remove).setOnClickListener { removeDigit() }
        findViewById<View>(R.id.doubleZero).hide()
    }

    fun setPinLockListener(listener: PinLockListener) {
        this.listener = listener
    }

    fun attachIndicatorDots(dots: IndicatorDots) {
        indicatorDots = dots
        dots.updateDot(pin.length)
    }

    /**
     * Resets without any listener callback, unlike removing digits one by one.
     */
    fun clear() {
        pin = ""
        indicatorDots?.updateDot(0)
    }

    private fun addDigit(digit: Int) {
        // Taps past PIN_LENGTH are ignored, so onComplete fires once per full PIN until it is
        // cleared or shortened.
        if (pin.length < PIN_LENGTH) {
            pin += digit
            changed()
            if (pin.length == PIN_LENGTH) {
                listener?.onComplete(pin)
            }
        }
    }

    private fun removeDigit() {
        if (pin.isNotEmpty()) {
            pin = pin.dropLast(1)
            changed()
            if (pin.isEmpty()) {
                listener?.onEmpty()
            }
        }
    }

    private fun changed() {
        indicatorDots?.updateDot(pin.length)
        listener?.onPinChange(pin.length, pin)
    }
}
