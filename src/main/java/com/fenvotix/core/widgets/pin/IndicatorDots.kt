/*
 * Creates PIN_LENGTH TextViews once in init. updateDot only rewrites their text, filling the first
 * length of them, so a length of 3 reads ●●●○.
 */
package com.fenvotix.core.widgets.pin

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.JvmOverloads

// One dot for each digit of the PIN, the entered ones filled.
class IndicatorDots @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    init {
        repeat(PinLockKeyboard.PIN_LENGTH) {
            addView(TextView(context).apply { setPadding(8, 8, 8, 8) })
        }
        // Starts all hollow until a keyboard reports digits.
        updateDot(0)
    }

    internal fun updateDot(length: Int) {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).text = if (i < length) "●" else "○"
        }
    }
}
