package app.clips.recorder.internal

import app.video.surface.dialog.DialogParameters

/**
 * Same fixed DISMISS result as DismissProvider, with no side effects.
 */
object DismissSupplier : Function0<DialogParameters.DialogAction> {
  override fun invoke(): DialogParameters.DialogAction = DialogParameters.DialogAction.DISMISS
}
