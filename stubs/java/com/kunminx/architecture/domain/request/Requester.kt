// Stand-in for KunMinX Architecture (not on Maven Central): base ViewModel of the requesters.
package com.kunminx.architecture.domain.request

import androidx.lifecycle.ViewModel

open class Requester : ViewModel()
