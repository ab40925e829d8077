package common.ui.extensions

import app.resource.ResourceProvider
import app.video.surface.dialog.DialogListener
import app.video.surface.dialog.DialogParameters
import unnamed.ResultDispatchAction

/**
 * A keep/discard dialog: the positive button keeps (listener.showDialog), the negative one
 * discards (listener.hideDialog); both then dismiss the dialog. [tag] goes into neutralText (no
 * neutral button is shown) so one listener can tell its dialogs apart.
 */
fun confirmationDialogParameters(
    resources: ResourceProvider,
    textRes: Int,
    keepRes: Int,
    discardRes: Int,
    tag: String?,
    listener: DialogListener?
): DialogParameters {
    val parameters = DialogParameters(resources.getString(textRes))
    parameters.positiveText = resources.getString(keepRes)
    parameters.negativeText = resources.getString(discardRes)
    parameters.neutralText = tag
    val keep = ResultDispatchAction(0, parameters, null, listener, null, null)
    val discard = ResultDispatchAction(1, parameters, null, listener, null, null)
    parameters.positiveCallback = {
        keep.invoke()
        DialogParameters.Action.DISMISS
    }
    parameters.negativeCallback = {
        discard.invoke()
        DialogParameters.Action.DISMISS
    }
    return parameters
}
