/*
 * Extensions that format card numbers, amounts and phone numbers for display, plus an adapter that
 * turns a Retrofit Callback into two lambdas. With the adapter, callers receive either a response
 * body or a Throwable.
 */
package com.fenvotix.core.utils

import android.annotation.SuppressLint

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Groups the digits in blocks of four and shows only the last block.
fun String.maskCreditCardNumber(): String {
    // Every mask character except unknown ones uses up one position of the formatted number, so
    // '#' copies the character at that position; "1234567812345678" gives "xxxx xxxx xxxx 5678".
    val mask = "xxxx xxxx xxxx ####"
    var index = 0
    val creditNumberWithFormat = StringBuilder()
    for (i in this.indices) {
        creditNumberWithFormat.append(this[i])
        // A space follows every fourth character but not the last, so 16 digits become "1234 5678
        // 1234 5678".
        if (i != 0 && i + 1 != this.length && (i + 1) % 4 == 0) {
            creditNumberWithFormat.append(' ')
        }
    }

    val maskedNumber = StringBuilder()

    for(i in 0 until mask.length) {
        val ch = mask[i]
        when (ch) {
            '#' -> {
                // getOrNull skips positions past the end, so shorter inputs show fewer trailing
                // digits.
                creditNumberWithFormat.getOrNull(index)?.let { maskedNumber.append(it) }
                index++
            }
            'x' -> {
                maskedNumber.append(ch)
                index++
            }
            ' ' -> {
                maskedNumber.append(ch)
                index++
            }
            else -> {
                maskedNumber.append(ch)
            }
        }
    }
    return maskedNumber.toString()
}

fun String.firstCap(): String {
    return StringBuilder()
            .append(this.take(1).toUpperCase())
            .append(this.drop(1))
            .toString()

}

@SuppressLint("DefaultLocale")
fun String.formatNumber(): String {
    val amount: Double = this.toDouble()
    // Whole amounts drop decimals: "1234" gives "1,234" and "1234.5" gives "1,234.50"; separators
    // follow the default locale.
    return if (amount % 1 == 0.0) {
        String.format("%,.0f", amount)
    } else {
        String.format("%,.2f", amount)
    }
}

@SuppressLint("DefaultLocale")
fun Double.formatNumber(): String {
    val amount: Double = this
    return if (amount % 1 == 0.0) {
        String.format("%,.0f", amount)
    } else {
        String.format("%,.2f", amount)
    }
}

fun Double.amountNumber(): String {
    return String.format("%,.2f", this)
}


@SuppressLint("DefaultLocale")
fun <T> Call<T>.onEnqueue(
    actOnSuccess: (T) -> Unit,
    actOnFailure: (Throwable) -> Unit
) {

    enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>?, t: Throwable) {
            actOnFailure(t)
        }

        override fun onResponse(call: Call<T>?, response: Response<T>) {
            when {
                // Success needs both a 2xx status and a body; otherwise the error body text, or
                // the HTTP message if there is none, becomes the failure.
                response.isSuccessful && response.body() != null -> {
                    val res = response.body()
                    // The body is read into a local so Kotlin can smart-cast it to non-null.
                    if (res != null) {
                        actOnSuccess(res)
                    } else {
                        actOnFailure(Throwable("Server Error"))
                    }
                }
                else -> {
                    val res = response.errorBody()
                    if (res != null) {
                        actOnFailure(Throwable(res.string()))
                    } else {
                        actOnFailure(Throwable(response.message()))
                    }
                }
            }
        }
    })
}

fun <T> Boolean.ifElse(primaryResult: T, secondaryResult: T): T {
    return when (this) {
        true -> primaryResult
        false -> secondaryResult
    }
}

// A leading-zero number has its first four characters turned into a "+" prefix without the zeros;
// otherwise the given country code is prepended unless the number already starts with "+".
fun String.formatPhoneNumber(code: String?): String {
    var phone = this.replace("\\s".toRegex(), "")
    if (phone.startsWith("0")) {
        // Needs at least four characters after whitespace is removed; "0044 123456" becomes
        // "+44123456", and the lookahead keeps one zero if the prefix is all zeros.
        val prefix = phone.substring(0, 4)
        phone = phone.replaceFirst(prefix, "")
        phone = "+" + prefix.replaceFirst("^0+(?!$)".toRegex(), "") + phone
    } else if (!phone.startsWith("+")) {
        phone = code + phone
    }

    return phone
}
