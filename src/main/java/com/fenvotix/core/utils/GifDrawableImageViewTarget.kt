/*
 * A Glide target that puts each loaded drawable into an ImageView and sets the loop count given at
 * construction on animated GIFs.
 */
package com.fenvotix.core.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ImageViewTarget

class GifDrawableImageViewTarget : ImageViewTarget<Drawable> {

    /**
     * -1 is only a default, because both constructors overwrite it.
     */
    private var mLoopCount = -1


    constructor(view: ImageView, loopCount: Int) : super(view) {
        mLoopCount = loopCount
    }

    constructor(view: ImageView, loopCount: Int, waitForLayout: Boolean) : super(
        view,
        waitForLayout
    ) {
        mLoopCount = loopCount
    }

    override fun setResource(resource: Drawable?) {
        // Only a GifDrawable gets the loop count; other drawables, or null, are passed to the view
        // unchanged.
        if (resource is GifDrawable) resource.setLoopCount(mLoopCount)
        view.setImageDrawable(resource)
    }
}
