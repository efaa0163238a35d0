/*
 * Two-button dialog whose setters only store values in fields. onCreate applies them to the views,
 * and it runs when the dialog is first shown, so values changed after that do not reach the
 * screen. A button with a listener hands the dialog to that listener and leaves closing to it; a
 * button without one dismisses the dialog.
 */
package com.kafka.huochai.ui.views.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.kafka.huochai.R

/**
 * 通用对话框: a title, a text and two buttons; every setter returns the dialog for chaining.
 */
class CommonDialog(context: Context) : Dialog(context) {

    private var title = ""
    private var content = ""
    private var positiveText = "确定"
    private var negativeText = "取消"
    /**
     * 0 means keep the colour from the layout, so a colour int that equals 0 cannot be set.
     */
    private var positiveColor = 0
    private var negativeColor = 0
    /**
     * Null means the button just dismisses the dialog.
     */
    private var positiveListener: ((CommonDialog) -> Unit)? = null
    private var negativeListener: ((CommonDialog) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        findViewById<TextView>(R.id.tvDialogTitle).text = title
        findViewById<TextView>(R.id.tvDialogContent).text = content
        // The listener is read here, so it has to be set before the first show.
        bindButton(findViewById(R.id.tvDialogPositive), positiveText, positiveColor, positiveListener)
        bindButton(findViewById(R.id.tvDialogNegative), negativeText, negativeColor, negativeListener)
    }

    private fun bindButton(button: TextView, text: String, color: Int, listener: ((CommonDialog) -> Unit)?) {
        button.text = text
        if (color != 0) button.setTextColor(color)
        // invoke returns Unit, never null, so dismiss runs only when there is no listener; a set
        // listener must call dismiss itself.
        button.setOnClickListener { listener?.invoke(this) ?: dismiss() }
    }

    /**
     * With a String argument Kotlin picks this overload over Dialog.setTitle(CharSequence), so the
     * text goes to tvDialogTitle rather than the window title.
     */
    fun setTitle(title: String): CommonDialog = apply { this.title = title }

    fun setContent(content: String): CommonDialog = apply { this.content = content }

    fun setPositiveButton(text: String): CommonDialog = apply { positiveText = text }

    fun setPositiveButtonTextColor(color: Int): CommonDialog = apply { positiveColor = color }

    fun setNegativeButton(text: String): CommonDialog = apply { negativeText = text }

    fun setNegativeButtonTextColor(color: Int): CommonDialog = apply { negativeColor = color }

    fun setPositiveClickListener(listener: (CommonDialog) -> Unit): CommonDialog = apply { positiveListener = listener }

    fun setNegativeClickListener(listener: (CommonDialog) -> Unit): CommonDialog = apply { negativeListener = listener }

    /**
     * Unlike the other setters, this takes effect on the Dialog at once.
     */
    fun setCancelOnTouchOutside(cancel: Boolean): CommonDialog = apply { setCanceledOnTouchOutside(cancel) }
}
