// Stand-in for net.csdn roundview (not on Maven Central): a plain RelativeLayout placeholder (no rounding).
package net.csdn.roundview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

open class RoundRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs)
