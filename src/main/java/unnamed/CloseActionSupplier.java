package unnamed;

import p.l.a.a;
import p.l.b.l_2;

import app.video.surface.dialog.DialogParameters;

/**
 * Index 0 returns CANCEL and index 1 returns CLOSE. This is the reverse of CancelActionSupplier's
 * index order.
 */
public final class CloseActionSupplier extends l_2 implements a<DialogParameters.DialogAction> {
  public static final CloseActionSupplier cancel = new CloseActionSupplier(0);
  public static final CloseActionSupplier close = new CloseActionSupplier(1);
  public final int index;

  public CloseActionSupplier(int index) {
    super(0);
    this.index = index;
  }

  @Override
  public final Object b() {
    switch (index) {
      case 0:
        return DialogParameters.DialogAction.CANCEL;
      case 1:
        return DialogParameters.DialogAction.CLOSE;
      default:
        // Other indexes throw NullPointerException.
        throw null;
    }
  }
}
