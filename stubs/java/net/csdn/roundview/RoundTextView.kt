// Stand-in for net.csdn roundview (not on Maven Central): a plain TextView placeholder (no rounding).
package net.csdn.roundview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

open class RoundTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
