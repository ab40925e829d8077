package net.syravan.android.clips.ui.recorder.videoEffects

import androidx.lifecycle.Observer

/**
 * An Observer that hands each value to [onChange].
 */
class LiveDataObserverAdapter<T>(private val onChange: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        onChange(value)
    }
}
