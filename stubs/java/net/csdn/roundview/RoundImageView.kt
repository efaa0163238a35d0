// Stand-in for net.csdn roundview (not on Maven Central): a plain ImageView placeholder (no rounding).
package net.csdn.roundview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
