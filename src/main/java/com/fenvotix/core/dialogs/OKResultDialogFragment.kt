/*
 * Success result dialog fragment that plays an animated image, vibrates once when its view is
 * created and waits for the user to press its OK button. The OK button runs onAccept and then
 * closes the dialog, while back press and outside taps are disabled. A recreated instance
 * dismisses itself in onCreate because its callback is lost.
 */
package com.fenvotix.core.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.fenvotix.core.R
import com.fenvotix.core.utils.GifDrawableImageViewTarget

@SuppressLint("ValidFragment")
class OKResultDialogFragment constructor(private val onAccept: () -> Unit) : androidx.fragment.app.DialogFragment() {

    // For the framework's restore: the callback isn't kept, so the copy closes itself.
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_ok_result, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Glide is bound to this fragment, so the image load follows the fragment's lifecycle.
        Glide.with(this)
                .load(R.drawable.ok_gif)
                .into(GifDrawableImageViewTarget(requireView().findViewById<AppCompatImageView>(R.id.result_image), 1))
        requireView().findViewById<Button>(R.id.bt_result_ok).setOnClickListener {
            onAccept()
            dialog?.dismiss()
        }

        // With no context the safe call and nullable cast yield null and no vibration happens;
        // vibrating also needs the VIBRATE permission.
        val v = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v?.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            v?.vibrate(500)
        }
    }
}
