/*
 * Function value that always returns the dismiss action for dialog callbacks.
 */
package app.clips.recorder.internal

import app.video.surface.dialog.DialogParameters

object DismissProvider : Function0<DialogParameters.Action> {
  override fun invoke(): DialogParameters.Action = DialogParameters.Action.DISMISS
}
