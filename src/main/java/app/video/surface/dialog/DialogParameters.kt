/*
 * Holds what a dialog is built from: the message, an optional title and button texts, callbacks
 * for buttons and lifecycle events, and the Actions applied on back press and dismissal.
 */
package app.video.surface.dialog

class DialogParameters(
        var message: String,
        var title: String? = null
) {
    var positiveText: String? = null
    var negativeText: String? = null
    var neutralText: String? = null

    @JvmField var positiveCallback: (() -> Action)? = null
    @JvmField var negativeCallback: (() -> Action)? = null
    var dismissCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null
    var closeCallback: (() -> Unit)? = null

    @JvmField var dismissAction: Action = Action.NONE
    /**
     * Defaults to CANCEL, so the back key cancels the dialog unless this is changed.
     */
    var backAction: Action = Action.CANCEL

    enum class Action {
        NONE,
        CLOSE,
        CANCEL,
        DISMISS
    }
}
