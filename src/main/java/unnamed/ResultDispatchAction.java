/*
 * Kotlin zero-argument action that forwards a DialogParameters item to a DialogListener: type 0
 * asks it to show the dialog and type 1 to hide it, both returning Unit. A null listener turns
 * either call into a no-op rather than an error, and other types throw NullPointerException.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.video.surface.dialog.DialogListener;
import app.video.surface.dialog.DialogParameters;

public final class ResultDispatchAction extends Lambda<Unit> implements Function0<Unit> {
  public final int type;
  public final Object item;
  public final Object value;
  public final Object listener;
  public final Object source;
  public final Object target;

  /**
   * item must be a DialogParameters and listener a DialogListener or null, since invoke casts
   * both.
   */
  public ResultDispatchAction(int type, Object item, Object value, Object listener, Object source, Object target) {
    super(0);
    this.type = type;
    this.item = item;
    this.value = value;
    this.listener = listener;
    this.source = source;
    this.target = target;
  }

  @Override
  public final Unit invoke() {
    switch (type) {
      case 0:
        DialogListener dialogListener = (DialogListener) listener;
        if (dialogListener != null) {
          dialogListener.showDialog((DialogParameters) item);
        }
        return Unit.INSTANCE;
      case 1:
        DialogListener dialogListener2 = (DialogListener) listener;
        if (dialogListener2 != null) {
          dialogListener2.hideDialog((DialogParameters) item);
        }
        return Unit.INSTANCE;
      default:
        throw null;
    }
  }
}
