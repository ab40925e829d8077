/*
 * Adapts a Kotlin lambda to a lifecycle Observer by forwarding every emitted value.
 */
package settings.menu

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val listener: (T)->Unit): Observer<T> {
    override fun onChanged(value: T) {
        listener(value)
    }

}
