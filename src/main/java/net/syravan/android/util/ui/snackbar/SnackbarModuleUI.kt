/*
 * Shows custom-styled snackbars inside snackbarContainer, driven either by events from a
 * MessageSource or by direct calls. Every show request, from either path, is posted to the
 * main-thread handler as a ShowSnackbarTask. makeSnackbar builds the Snackbar, replaces its
 * default look with the custom_snackbar layout, and reports how it was dismissed. The
 * actionClicked flag is shared between the action button's click listener and the dismiss callback
 * so the cause can be told apart. setContextAndContainer must run before any snackbar is built,
 * since both lateinit fields are read there.
 */
package net.syravan.android.util.ui.snackbar

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import net.syravan.android.clips.R

import app.media.core.common.event.Event
import app.media.core.common.event.EventParam
import app.media.core.common.logging.logger.LoggerHolder

import app.snackbar.MessageSource
import app.snackbar.ShowSnackbarTask
import app.snackbar.SnackbarRequest

class SnackbarModuleUI : LifecycleObserver {
    lateinit var context: Context
    lateinit var snackbarContainer: View
    var snackbar: Snackbar? = null
    var actionClicked = false

    val handler = Handler(Looper.getMainLooper())
    val observer = object : Observer<Event> {
        override fun onChanged(evt: Event) {
            // Only events whose tryHandle returns true are used. A parameter event posts a show if
            // its content is a SnackbarRequest and is dropped otherwise, while any other event
            // dismisses the current snackbar.
            if (evt.tryHandle()) {
                val paramEvt = evt as? EventParam<*>
                when {
                    paramEvt != null -> {
                        val param = paramEvt.content as? SnackbarRequest
                        param?.let { handler.post(ShowSnackbarTask(this@SnackbarModuleUI, it)) }
                    }
                    else -> {
                        dismissSnackbar()
                    }
                }
            }
        }
    }

    fun setContextAndContainer(context: Context, snackbarContainer: View) {
        this.context = context
        this.snackbarContainer = snackbarContainer
    }

    fun observeViewModel(viewModel: MessageSource, lifecycleOwner: LifecycleOwner) {
        viewModel.observeMessages().observe(lifecycleOwner, observer)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun dismissSnackbar(): Boolean {
        // The flag is reset even when no snackbar is shown, so an earlier click cannot mark a
        // later dismissal as BUTTON.
        actionClicked = false
        snackbar?.let { bar ->
            bar.dismiss()
            snackbar = null
            return true
        }
        return false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        dismissSnackbar()
    }

    fun makeSnackbar(params: SnackbarRequest): Snackbar {
        val snackbar = Snackbar.make(snackbarContainer, "", Snackbar.LENGTH_LONG).apply {
            // A null duration means the snackbar stays until it is dismissed; the LENGTH_LONG
            // passed to make is overwritten here.
            duration = params.duration ?: Snackbar.LENGTH_INDEFINITE
            addCallback(SnackbarBehaviorResetCallback())
            addCallback(object : Snackbar.Callback() {
                override fun onDismissed(snack: Snackbar, event: Int) {
                    // actionClicked is checked first, so a dismissal triggered by the action
                    // button reports BUTTON even though it arrives as a dismiss() call. A timeout
                    // reports TIMEOUT, and every other event reports MANUAL.
                    val cause = when {
                        actionClicked -> SnackbarRequest.DismissCause.BUTTON
                        event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT -> SnackbarRequest.DismissCause.TIMEOUT
                        else -> SnackbarRequest.DismissCause.MANUAL
                    }
                    // The flag is reset before the request's callback runs, so the next snackbar
                    // starts with no click recorded.
                    actionClicked = false
                    params.callback?.invoke(snack, cause)
                }
            })
        }

        val parent = snackbar.view as Snackbar.SnackbarLayout
        // Zeroing the margins lets the snackbar reach its container's edges. An unexpected parent
        // type only logs a warning and keeps its margins.
        when (val parentParams = parent.layoutParams) {
            is CoordinatorLayout.LayoutParams -> {
                parentParams.setMargins(0, 0, 0, 0)
            }

            is FrameLayout.LayoutParams -> {
                parentParams.setMargins(0, 0, 0, 0)
            }

            else -> {
                val message = "Unknown parentParams type = ${parentParams.javaClass.simpleName}"
                LoggerHolder.logger?.logWarning("SnackbarModuleUI", message)
            }
        }

        // Inflate your custom Snackbar layout
        val customView = LayoutInflater.from(context).inflate(R.layout.custom_snackbar, null)

        // The default background is made transparent so that only the inflated layout's own
        // background shows.
        val alphaTransparent = ContextCompat.getColor(context, android.R.color.transparent)
        parent.setBackgroundColor(alphaTransparent)

        // Find views in your custom layout
        val snackBarText = customView.findViewById<TextView>(R.id.snackbar_text)!!
        val snackBarAction = customView.findViewById<TextView>(R.id.snackbar_action)!!

        // Set text
        snackBarText.text = params.message

        // Setup action button
        if (params.actionLabel != null) {
            snackBarAction.visibility = View.VISIBLE
            snackBarAction.text = params.actionLabel
            snackBarAction.setOnClickListener {
                val action = params.action?.invoke()
                // Only the second action constant dismisses the shown snackbar
                when (action?.ordinal) {
                    1 -> {
                        actionClicked = true
                        this@SnackbarModuleUI.snackbar?.dismiss()
                    }
                }
            }
        } else {
            snackBarAction.visibility = View.GONE
        }

        // Add custom view to Snackbar's layout
        parent.addView(customView, 0)
        return snackbar
    }

    fun showSnackbarWithResources(
        messageResourceId: Int,
        buttonTextId: Int,
        duration: Int?,
        callback: () -> SnackbarRequest.DismissAction
    ) {
        // Both ids are resolved with the stored context, so setContextAndContainer must already
        // have run.
        val message = context.getString(messageResourceId)
        val actionLabel = context.getString(buttonTextId)
        showSnackbarWithText(message, actionLabel, duration, callback)
    }

    /**
     * Shows a snackbar for [request] as given: its duration, optional action and dismiss callback.
     * Posted, so it appears on the main thread after this call returns.
     */
    fun showSnackbar(request: SnackbarRequest) {
        handler.post(ShowSnackbarTask(this, request))
    }

    fun showSnackbarWithText(
        message: String,
        buttonText: String,
        duration: Int?,
        callback: () -> SnackbarRequest.DismissAction
    ) {
        // The callback becomes the action, so its return value decides whether a click dismisses
        // the snackbar.
        val snackbarEvent = SnackbarRequest(message, duration).apply {
            actionLabel = buttonText
            action = callback
        }
        handler.post(ShowSnackbarTask(this, snackbarEvent))
    }

    /**
     * Once the snackbar is shown, clearing the behavior turns off swipe-to-dismiss for snackbars
     * placed in a CoordinatorLayout. In other parents the cast yields null and nothing changes.
     */
    class SnackbarBehaviorResetCallback : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onShown(transientBottomBar: Snackbar) {
            // Drops the CoordinatorLayout behavior of the shown snackbar
            val parentParams = transientBottomBar.view.layoutParams as? CoordinatorLayout.LayoutParams
            parentParams?.behavior = null
        }
    }
}
