/*
 * Rounded-corner container. The corner radius is worked out once in pixels from the screen
 * density, and children are clipped to the rounded outline as well.
 */
package com.kafka.huochai.ui.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout

/** RelativeLayout clipped to an 8dp rounded outline. */
class SelfRoundRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    init {
        // In pixels: for example, 8 × density 3.0 gives 24 px.
        val radius = 8 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Reads the current width and height on each call, so the rounded outline follows
                // resizes.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }
}
