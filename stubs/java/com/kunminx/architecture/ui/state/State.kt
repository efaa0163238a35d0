// Stand-in for KunMinX Architecture (not on Maven Central): an ObservableField whose set always notifies.
package com.kunminx.architecture.ui.state

import androidx.databinding.ObservableField

open class State<T>(value: T) : ObservableField<T>(value) {
    override fun set(value: T?) {
        if (get() === value) notifyChange() else super.set(value)
    }
}
