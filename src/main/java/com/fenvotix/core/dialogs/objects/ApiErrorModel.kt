/*
 * Message and title string resources, an image drawable, and an errorType that decides the
 * dialog's buttons.
 */
package com.fenvotix.core.dialogs.objects

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class ApiErrorModel constructor(
        @StringRes val message: Int,
        @StringRes val title: Int,
        @DrawableRes val image: Int,
        val errorType: String
)
