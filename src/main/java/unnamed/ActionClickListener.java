/*
 * Click listener that forwards a dialog action to a CustomAlertDialog held as target: type 0
 * passes the dialog's dismiss action, types 1 and 3 ask the positive or negative callback for an
 * action, and every other type throws NullPointerException.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

import app.video.surface.dialog.CustomAlertDialog;
import app.video.surface.dialog.DialogParameters;

public final class ActionClickListener implements View.OnClickListener {
  public final int type;
  public final Object target;

  /**
   * target must be a CustomAlertDialog for types 0, 1 and 3, because onClick casts it on every
   * click.
   */
  public ActionClickListener(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onClick(View v) {
    switch (type) {
      case 0:
        ((CustomAlertDialog) target).handleAction(((CustomAlertDialog) target).parameters.dismissAction);
        break;
      case 1:
        DialogParameters.Action action;
        // A missing callback yields a null action, which is still handed to handleAction.
        Function0<? extends DialogParameters.Action> positiveCallback = ((CustomAlertDialog) target).parameters.positiveCallback;
        if (positiveCallback != null) {
          action = (DialogParameters.Action) positiveCallback.invoke();
        } else {
          action = null;
        }
        ((CustomAlertDialog) target).handleAction(action);
        break;
      case 2:
        throw null;
      case 3:
        DialogParameters.Action action2;
        Function0<? extends DialogParameters.Action> negativeCallback = ((CustomAlertDialog) target).parameters.negativeCallback;
        if (negativeCallback != null) {
          action2 = (DialogParameters.Action) negativeCallback.invoke();
        } else {
          action2 = null;
        }
        ((CustomAlertDialog) target).handleAction(action2);
        break;
      default:
        throw null;
    }
  }
}
