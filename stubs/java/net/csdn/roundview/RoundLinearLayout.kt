// Stand-in for net.csdn roundview (not on Maven Central): a plain LinearLayout placeholder (no rounding).
package net.csdn.roundview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class RoundLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
