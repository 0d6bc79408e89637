/*
 * View helpers for switching visibility and for showing an amount with a small, raised currency
 * label.
 */
package com.fenvotix.core.utils

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.widget.TextView

fun View.enableVisibility(visible: Boolean) {
    this.visibility = when (visible) {
        true -> View.VISIBLE
        // INVISIBLE keeps the view's layout space, unlike hide, which uses GONE.
        false -> View.INVISIBLE
    }
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide() {
    this.visibility = View.GONE
}

fun TextView.printAmount(amount: String, currency: String){
    val spannable = SpannableStringBuilder("$currency $amount")
    // Both spans cover only the currency text, raising it and shrinking it to 40% of the amount's
    // size.
    spannable.setSpan(SuperscriptSpan(), 0, currency.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(RelativeSizeSpan(0.4f), 0, currency.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannable
}
