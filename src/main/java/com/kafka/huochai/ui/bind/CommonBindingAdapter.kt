/*
 * Data binding adapters that map XML attributes onto view calls: Glide image loading, backgrounds,
 * margins, height, progress, text and listeners. Some attributes have two overloads chosen by the
 * bound value's type: a Drawable or Bitmap takes one path, and an Int is treated as a resource id.
 * The margin adapters edit the existing layout params in place. Because they cast, they need the
 * view's params to be MarginLayoutParams.
 */
package com.kafka.huochai.ui.bind

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.kafka.huochai.R

import kotlin.math.abs

object CommonBindingAdapter {

    /**
     * This overload is chosen when the bound value is a Drawable.
     */
    @BindingAdapter("android:setBackground")
    @JvmStatic
    fun setBackground(view: View, drawable:Drawable) {
        view.background = drawable
    }

    /**
     * Bitmap overload; an Int value goes to the overload that calls setImageResource.
     */
    @BindingAdapter("android:src")
    @JvmStatic
    fun setSrc(view: ImageView, bitmap: Bitmap) {
        view.setImageBitmap(bitmap)
    }

    /**
     * This overload is chosen when the bound value is an Int. The value is resolved with getColor,
     * so it must be a color resource.
     */
    @BindingAdapter("android:setBackground")
    @JvmStatic
    fun setBackground(view: View, colorResId:Int) {
        view.setBackgroundColor(ContextCompat.getColor(view.context, colorResId))
    }

    @BindingAdapter("android:src")
    @JvmStatic
    fun setSrc(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }

    @BindingAdapter(value = ["bookCoverUrl"])
    @JvmStatic
    fun bookCoverUrl(imageView: ImageView, url: String?) {
        // A null url becomes an empty string. The book cover image serves as both placeholder and
        // error image, and results are center-cropped and cross-faded in.
        Glide.with(imageView.context)
            .load(url ?: "")
            .placeholder(R.mipmap.icon_book_normal_cover)
            .error(R.mipmap.icon_book_normal_cover)
            .centerCrop()
            .transition(DrawableTransitionOptions.with(DrawableCrossFadeFactory.Builder().build()))
            .into(imageView)
    }

    @BindingAdapter(value = ["coverUrl"])
    @JvmStatic
    fun coverUrl(imageView: ImageView, url: String?) {
        // No placeholder, error image or transform is set here, unlike bookCoverUrl.
        Glide.with(imageView.context)
            .load(url ?: "")
            .into(imageView)
    }

    @BindingAdapter(value = ["headerUrl"])
    @JvmStatic
    fun headerUrl(imageView: ImageView, imageUrl: String?) {
        // A null imageUrl is passed to Glide unchanged; the default avatar serves as both
        // placeholder and error image.
        Glide.with(imageView.context)
            .load(imageUrl)
            .placeholder(com.kafka.hw.huochai.R.drawable.icon_default_avatar)
            .error(com.kafka.hw.huochai.R.drawable.icon_default_avatar)
            .centerCrop()
            .transition(DrawableTransitionOptions.with(DrawableCrossFadeFactory.Builder().build()))
            .into(imageView)
    }

    @BindingAdapter(value = ["imageUrl","placeHolder","errorImage"],requireAll = false)
    @JvmStatic
    fun imageUrl(imageView: ImageView, imageUrl: String?, placeHolder: Int = 0, errorImage: Int = 0) {
        // An empty or null URL shows the default cover directly and never starts a Glide load.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(com.kafka.hw.huochai.R.drawable.icon_cover_default)
            return
        }
        // Because requireAll is false, data binding passes 0 for a missing placeHolder or
        // errorImage. asBitmap means an animated source shows only its first frame.
        Glide.with(imageView.context)
            .asBitmap()
            .load(imageUrl)
            .placeholder(placeHolder)
            .error(errorImage)
            .into(imageView)
    }

    @BindingAdapter("android:layout_marginTop")
    @JvmStatic
    fun layoutMarginTop(view: View,marginTop:Int){
        // The value is used as raw pixels, and the left, right and bottom margins are reset to 0.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0,marginTop,0,0)
    }

    @BindingAdapter(value = ["productImageUrl"])
    @JvmStatic
    fun productImageUrl(imageView: ImageView, url: String?) {
        Glide.with(imageView.context)
            .load(url ?: "")
            .into(imageView)
    }

    @BindingAdapter(value = ["progress","needAnimation"],requireAll = false)
    @JvmStatic
    fun setProgress(view: ProgressBar,progress:Int,needAnimation: Boolean = false){
        // A missing needAnimation arrives as false; with true the bar animates to the new value.
        view.setProgress(progress,needAnimation)
    }

    @BindingAdapter("setEditTextContent")
    @JvmStatic
    fun setEditTextContent(view: EditText, content:String) {
        // Moving the selection to content.length puts the cursor after the text; "abc" leaves it
        // at index 3.
        view.setText(content)
        view.setSelection(content.length)
    }

    @BindingAdapter("setHasFixedSize")
    @JvmStatic
    fun setHasFixedSize(view: RecyclerView, hasFixedSize:Boolean) {
        view.setHasFixedSize(hasFixedSize)
    }

    @BindingAdapter("android:layout_height")
    @JvmStatic
    fun setLayoutHeight(view: View, height:Float) {
        val lp:ViewGroup.LayoutParams = view.layoutParams
        // The Float is truncated toward zero, so 48.9 becomes 48 pixels. Assigning the params back
        // makes the view lay out again.
        lp.height = height.toInt()
        view.layoutParams = lp
    }

    @BindingAdapter("setMarginEnd")
    @JvmStatic
    fun setMarginEnd(view: View, margin:Int) {
        val layoutParams:ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // margin is in dp and is converted to pixels for the right margin; the other three margins
        // keep their values.
        layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin, ConvertUtils.dp2px(margin.toFloat()),layoutParams.bottomMargin)
    }

    @BindingAdapter("setMarginStart")
    @JvmStatic
    fun setMarginStart(view: View, margin:Int) {
        val layoutParams:ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Same as setMarginEnd, but the converted value goes to the left margin.
        layoutParams.setMargins(ConvertUtils.dp2px(margin.toFloat()),layoutParams.topMargin,layoutParams.rightMargin,layoutParams.bottomMargin)
    }

    @BindingAdapter("setMarginTop")
    @JvmStatic
    fun setMarginTop(view: View, margin:Int) {
        val layoutParams:ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // A negative value converts its absolute value and then negates it, so -4 gives minus
        // dp2px(4).
        var topMargin = if (margin < 0){
            0-ConvertUtils.dp2px(abs(margin).toFloat())
        }else{
            ConvertUtils.dp2px(margin.toFloat())
        }
        layoutParams.setMargins(layoutParams.leftMargin,topMargin,layoutParams.rightMargin,layoutParams.bottomMargin)
    }

    @BindingAdapter("setOnFocusChangeListener")
    @JvmStatic
    fun setOnFocusChangeListener(view: EditText, listener:View.OnFocusChangeListener) {
        view.onFocusChangeListener = listener
    }

    @BindingAdapter("setOnKeyListener")
    @JvmStatic
    fun setOnKeyListener(view: EditText, keyListener:View.OnKeyListener) {
        view.setOnKeyListener(keyListener)
    }

    @BindingAdapter("setOnScrollListener")
    @JvmStatic
    fun setOnScrollListener(view: RecyclerView, listener:RecyclerView.OnScrollListener) {
        // addOnScrollListener adds rather than replaces, so each run of this adapter attaches
        // another listener.
        view.addOnScrollListener(listener)
    }

    @BindingAdapter("android:textColor")
    @JvmStatic
    fun setTextColor(view: TextView, colorResId:Int) {
        // The Int is resolved as a color resource, so it must be a resource id, not a packed color
        // value.
        view.setTextColor(ContextCompat.getColor(view.context, colorResId))
    }
}
