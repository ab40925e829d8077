/*
 * Types 0 and 1 both dismiss the dialog object, which must be an AlertDialog because it is cast on
 * each click; any other type throws NullPointerException.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

/**
 * A {@link View.OnClickListener} that dismisses the given alert dialog
 * when clicked.
 */
public final class DialogDismissListener implements View.OnClickListener {
  public final int type;
  public final Object dialog;

  public DialogDismissListener(int type, Object dialog) {
    this.type = type;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    switch (type) {
      case 0:
        ((AlertDialog) dialog).dismiss();
        break;
      case 1:
        ((AlertDialog) dialog).dismiss();
        break;
      default:
        throw null;
    }
  }
}
