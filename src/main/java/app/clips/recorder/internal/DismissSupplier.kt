/*
 * Stateless callback returning DISMISS, so a dialog closes when invoked.
 */
package app.clips.recorder.internal

import app.video.surface.dialog.DialogParameters

object DismissSupplier : Function0<DialogParameters.Action> {
  override fun invoke(): DialogParameters.Action = DialogParameters.Action.DISMISS
}
