package unnamed;

import p.l.a.a;
import p.l.b.l_2;

import app.video.surface.dialog.DialogParameters;

/**
 * Index 0 returns CLOSE and index 1 returns CANCEL. This is the reverse of CloseActionSupplier's
 * index order.
 */
public final class CancelActionSupplier extends l_2 implements a<DialogParameters.DialogAction> {
  public static final CancelActionSupplier close = new CancelActionSupplier(0);
  public static final CancelActionSupplier cancel = new CancelActionSupplier(1);
  public final int index;

  public CancelActionSupplier(int index) {
    super(0);
    this.index = index;
  }

  @Override
  public final Object b() {
    switch (index) {
      case 0:
        return DialogParameters.DialogAction.CLOSE;
      case 1:
        return DialogParameters.DialogAction.CANCEL;
      default:
        // Other indexes throw NullPointerException.
        throw null;
    }
  }
}
