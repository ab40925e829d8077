/*
 * Kotlin zero-argument function returning a fixed dialog action by index: the shared close
 * instance (0) yields CLOSE and cancel (1) yields CANCEL.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.video.surface.dialog.DialogParameters;

public final class CancelActionSupplier extends Lambda<DialogParameters.Action> implements Function0<DialogParameters.Action> {
  public static final CancelActionSupplier close = new CancelActionSupplier(0);
  public static final CancelActionSupplier cancel = new CancelActionSupplier(1);
  public final int index;

  public CancelActionSupplier(int index) {
    // The 0 passed to Lambda is the function's arity.
    super(0);
    this.index = index;
  }

  @Override
  public final DialogParameters.Action invoke() {
    switch (index) {
      case 0:
        return DialogParameters.Action.CLOSE;
      case 1:
        return DialogParameters.Action.CANCEL;
      default:
        throw null;
    }
  }
}
