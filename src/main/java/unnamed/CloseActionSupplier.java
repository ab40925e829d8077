/*
 * Kotlin zero-argument function returning a fixed dialog action by index; here index 0 (the cancel
 * instance) yields CANCEL and 1 (close) yields CLOSE, the reverse numbering of
 * CancelActionSupplier.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.video.surface.dialog.DialogParameters;

public final class CloseActionSupplier extends Lambda<DialogParameters.Action> implements Function0<DialogParameters.Action> {
  public static final CloseActionSupplier cancel = new CloseActionSupplier(0);
  public static final CloseActionSupplier close = new CloseActionSupplier(1);
  public final int index;

  public CloseActionSupplier(int index) {
    super(0);
    this.index = index;
  }

  @Override
  public final DialogParameters.Action invoke() {
    switch (index) {
      case 0:
        return DialogParameters.Action.CANCEL;
      case 1:
        return DialogParameters.Action.CLOSE;
      // Any other index throws NullPointerException.
      default:
        throw null;
    }
  }
}
