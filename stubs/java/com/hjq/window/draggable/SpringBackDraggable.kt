// Stand-in for EasyWindow's SpringBackDraggable (not on Maven Central): drags the window and, on
// release, moves it back to the nearer side edge.
package com.hjq.window.draggable

import android.view.MotionEvent
import android.view.View

class SpringBackDraggable : View.OnTouchListener {
    private var lastX = 0f
    private var lastY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                v.translationX += event.rawX - lastX
                v.translationY += event.rawY - lastY
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                val parent = v.parent as? View ?: return true
                val toLeft = v.x + v.width / 2f < parent.width / 2f
                v.animate().x(if (toLeft) 0f else (parent.width - v.width).toFloat()).start()
            }
        }
        return true
    }
}
