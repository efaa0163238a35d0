// Stand-in for KunMinX Architecture (not on Maven Central): base ViewModel of page states.
package com.kunminx.architecture.ui.page

import androidx.lifecycle.ViewModel

open class StateHolder : ViewModel()
