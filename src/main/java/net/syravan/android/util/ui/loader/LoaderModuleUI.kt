/*
 * Drives a LoaderDialog from the Boolean LoadingState.loading. A true value posts a
 * LoaderShowRunnable, and a false value cancels queued work and dismisses the loader. Registering
 * as a lifecycle observer in observeViewModel closes the loader when the owner is destroyed.
 */
package net.syravan.android.util.ui.loader

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import app.video.surface.loader.LoaderDialog
import app.video.surface.loader.LoaderShowRunnable
import app.video.surface.loader.LoadingState

class LoaderModuleUI : LifecycleObserver {
    @JvmField
    var context: Context? = null
    var loaderDialog: LoaderDialog? = null
    val handler = Handler(Looper.getMainLooper())
    val observer = Observer<Boolean> { visible ->
        if (visible) {
            handler.post(LoaderShowRunnable(this))
        } else {
            // Clearing the queue first stops a show posted just before a false value from opening
            // the loader afterwards.
            handler.removeCallbacksAndMessages(null)
            dismissDialog()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        dismissDialog()
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun observeViewModel(viewModel: LoadingState, lifecycleOwner: LifecycleOwner) {
        viewModel.loading.observe(lifecycleOwner, observer)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Returns true only when a loader was open; clearing the field makes a second call return
     * false.
     */
    fun dismissDialog(): Boolean {
        val dialog = loaderDialog
        if (dialog != null) {
            dialog.dismiss()
            loaderDialog = null
            return true
        }
        return false
    }
}
