/*
 * PinLockKeyboard's callbacks: every change, a full PIN, and back to empty.
 */
package com.fenvotix.core.widgets.pin

interface PinLockListener {
    fun onComplete(pin: String)

    fun onEmpty()

    fun onPinChange(pinLength: Int, intermediatePin: String)
}
