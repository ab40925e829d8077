/*
 * Shows a full-screen, non-cancelable dialog whose title, message and buttons come from a
 * DialogParameters object. onCreate inflates the layout and wires cancel and dismiss listeners
 * that forward to the parameters' callbacks. It also passes taps on the content area and on the
 * buttons to ActionClickListener with a numeric code. handleAction turns an Action into cancel,
 * dismiss or nothing, and onBackPressed routes the back key through it using backAction.
 */
package app.video.surface.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import net.syravan.android.clips.R
import unnamed.ActionClickListener

class CustomAlertDialog(context: Context, @JvmField val parameters: DialogParameters)
    : AlertDialog(context, R.style.TranslucentDialog) {

    private lateinit var content: RelativeLayout
    private lateinit var titleTv: TextView
    private lateinit var messageTv: TextView
    private lateinit var positiveBtn: TextView
    private lateinit var neutralBtn: TextView
    private lateinit var negativeBtn: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_dialog)

        // The non-null assertions throw if the custom_dialog layout lacks any of these ids, which
        // makes onCreate fail.
        content = findViewById<RelativeLayout>(R.id.content)!!
        titleTv = findViewById<TextView>(R.id.title_tv)!!
        messageTv = findViewById<TextView>(R.id.message_tv)!!
        positiveBtn = findViewById<TextView>(R.id.positive_btn)!!
        neutralBtn = findViewById<TextView>(R.id.neutral_btn)!!
        negativeBtn = findViewById<TextView>(R.id.negative_btn)!!

        window?.setWindowAnimations(R.style.TranslucentDialog)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        setCancelable(false)
        setOnCancelListener(DialogCancelListener(this))
        setOnDismissListener(DialogDismissListener(this))
        setCanceledOnTouchOutside(false)

        // The numbers 0, 1 and 3 are passed for the content area, the positive button and the
        // negative button respectively.
        content.setOnClickListener(ActionClickListener(0, this))

        if (parameters.title != null) {
            titleTv.setText(parameters.title)
            titleTv.visibility = View.VISIBLE
        } else
            titleTv.visibility = View.GONE

        messageTv.setText(parameters.message)

        if (parameters.positiveText != null) {
            positiveBtn.visibility = View.VISIBLE
            positiveBtn.setText(parameters.positiveText)
            positiveBtn.setOnClickListener(ActionClickListener(1, this))
        } else
            positiveBtn.visibility = View.GONE

        if (parameters.neutralText != null) {
            neutralBtn.visibility = View.GONE
        } else
            neutralBtn.visibility = View.GONE

        if (parameters.negativeText != null) {
            negativeBtn.visibility = View.VISIBLE
            negativeBtn.setText(parameters.negativeText)
            negativeBtn.setOnClickListener(ActionClickListener(3, this))
        } else
            negativeBtn.visibility = View.GONE
    }

    /**
     * Any given action, even NONE, returns true so the caller treats the event as consumed; only
     * null returns false. CLOSE runs closeCallback before dismiss, so dismissCallback fires after
     * it.
     */
    fun handleAction(action: DialogParameters.Action?): Boolean {
        if (action != null) {
            when (action) {
                DialogParameters.Action.NONE -> {
                    /* Do nothing */
                }
                // cancel() notifies the cancel listener and then dismisses, so cancelCallback and
                // dismissCallback both run.
                DialogParameters.Action.CANCEL -> this.cancel()
                DialogParameters.Action.CLOSE -> {
                    parameters.closeCallback?.invoke()
                    this.dismiss()
                }
                DialogParameters.Action.DISMISS -> this.dismiss()
            }

            return true
        }

        return false
    }

    /**
     * backAction is a non-null Action, so handleAction always returns true here and the back key
     * never reaches the platform. With the default CANCEL, the back key cancels the dialog despite
     * setCancelable(false).
     */
    override fun onBackPressed() {
        val handledBack = handleAction(parameters.backAction)

        if (!handledBack)
            super.onBackPressed()
    }
}
