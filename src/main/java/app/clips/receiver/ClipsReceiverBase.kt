/*
 * A base broadcast receiver that injects its dependencies at most once, using double-checked
 * locking guarded by a volatile flag and a private lock object.
 */
package app.clips.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.CallSuper
import app.application.BaseApplicationComponent
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import net.syravan.android.clips.ui.detail.SharedMediaReceiver

/**
 * Injects the receiver's fields from the application component on its first onReceive;
 * subclasses call super.onReceive before they read them.
 */
abstract class ClipsReceiverBase : BroadcastReceiver() {

    /**
     * Volatile so that the unlocked check in inject sees a true written by another thread.
     */
    @Volatile
    private var injected = false
    private val injectedLock = Any()

    @CallSuper
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context returns before injection, so nothing is injected on that call.
        inject(context ?: return)
    }

    private fun inject(context: Context) {
        if (!injected) {
            synchronized(injectedLock) {
                // Rechecked under the lock so that two threads passing the first check inject only
                // once.
                if (!injected) {
                    (BroadcastReceiverComponentManager.generatedComponent(context) as BaseApplicationComponent)
                        .injectReceiver(this as SharedMediaReceiver)
                    injected = true
                }
            }
        }
    }
}
