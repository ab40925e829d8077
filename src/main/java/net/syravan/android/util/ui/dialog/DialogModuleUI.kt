/*
 * Shows and dismisses an AlertDialog on the main thread in response to events from a
 * DialogController's live data. observeViewModel starts listening and also registers this object
 * with the owner's lifecycle, so an open dialog is dismissed on destroy. Showing goes through a
 * DialogShowRunnable posted to handler, which receives this instance. Dismissal clears the dialog
 * field, so dismissDialog can report whether anything was open.
 */
package net.syravan.android.util.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import app.video.surface.dialog.DialogController
import app.video.surface.dialog.DialogParameters
import app.video.surface.dialog.DialogShowRunnable

import app.media.core.common.event.Event
import app.media.core.common.event.EventParam

class DialogModuleUI : LifecycleObserver {
    @JvmField
    var context: Context? = null
    var dialog: AlertDialog? = null
    val handler = Handler(Looper.getMainLooper())
    /**
     * Events are acted on only when tryHandle returns true. A parameter event whose content is
     * DialogParameters posts a show, and other parameter contents are ignored. Any event that is
     * not a parameter event means dismiss.
     */
    val observer = Observer<Event> { evt ->
        if (evt.tryHandle()) {
            val paramEvent = evt as? EventParam<*>
            if (paramEvent != null) {
                val parameters = paramEvent.content as? DialogParameters
                if (parameters != null) {
                    handler.post(DialogShowRunnable(this, parameters))
                }
            } else {
                // Queued show runnables are removed first, so a pending show cannot reopen a
                // dialog right after this dismissal.
                handler.removeCallbacksAndMessages(null)
                dismissDialog()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismissDialog()
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun observeViewModel(viewModel: DialogController, lifecycleOwner: LifecycleOwner) {
        viewModel.getLiveData().observe(lifecycleOwner, observer)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Shows a dialog for [parameters] directly, without a view model, the way an observed event
     * does: posted to the main looper, replacing any dialog already open.
     */
    fun showDialog(parameters: DialogParameters) {
        handler.post(DialogShowRunnable(this, parameters))
    }

    fun dismissDialog(): Boolean {
        val dialog = dialog
        if (dialog != null) {
            dialog.dismiss()
            this.dialog = null
            return true
        }
        return false
    }
}
