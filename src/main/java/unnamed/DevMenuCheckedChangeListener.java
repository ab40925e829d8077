/*
 * Routes checked-state changes from developer-menu toggles to the DevMenuFragment's view model,
 * with type choosing the setting: audio API (0, 11, 12), audio mode (1 to 3), an enable-all-voices
 * flag (4), watermark style (5, 6) and quality level (7 to 10). Each branch acts only while the
 * button is pressed, so changes made in code while it is not pressed are ignored. All cases except
 * 4 also require isChecked, so only the newly selected option fires, not the one being unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

import java.util.Objects;

import net.syravan.android.clips.ui.devmenu.DevMenuFragment;
import net.syravan.android.clips.ui.devmenu.DevMenuViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.clips.detail.WatermarkStyle;
import app.engine.audio.AudioApi;
import app.engine.audio.AudioMode;
import app.engine.audio.QualityLevel;

public final class DevMenuCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final int type;
  public final Object fragment;

  /**
   * fragment must be a DevMenuFragment; it is cast on every event, and the view model is fetched
   * again through DevMenuFragment.getViewModel each time.
   */
  public DevMenuCheckedChangeListener(int type, Object fragment) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    switch (type) {
      case 0:
        Intrinsics.checkNotNullExpressionValue(compoundButton, "compoundButton");
        if (compoundButton.isPressed() && isChecked) {
          // Example: tapping the AAudio option fires with pressed and checked both true and
          // selects AAUDIO; if another option is unchecked as a result, its event has isChecked
          // false and is skipped.
          DevMenuFragment.getViewModel(((DevMenuFragment) fragment)).selectApi(AudioApi.AAUDIO);
        }
        break;
      case 1:
        Intrinsics.checkNotNullExpressionValue(compoundButton, "compoundButton");
        if (compoundButton.isPressed() && isChecked) {
          DevMenuFragment.getViewModel(((DevMenuFragment) fragment)).selectMode(AudioMode.DEFAULT);
        }
        break;
      case 2:
        Intrinsics.checkNotNullExpressionValue(compoundButton, "compoundButton");
        if (compoundButton.isPressed() && isChecked) {
          DevMenuFragment.getViewModel(((DevMenuFragment) fragment)).selectMode(AudioMode.VOIP);
        }
        break;
      case 3:
        Intrinsics.checkNotNullExpressionValue(compoundButton, "compoundButton");
        if (compoundButton.isPressed() && isChecked) {
          DevMenuFragment.getViewModel(((DevMenuFragment) fragment)).selectMode(AudioMode.NOEFFECTS);
        }
        break;
      case 4:
        Intrinsics.checkNotNullParameter(compoundButton, "buttonView");
        // Unlike the other cases this one does not require isChecked: a press in either direction
        // writes the new state to both flagState and the parameters manager.
        if (compoundButton.isPressed()) {
          DevMenuViewModel viewModel = DevMenuFragment.getViewModel(((DevMenuFragment) fragment));
          viewModel.flagState.setValue(isChecked);
          viewModel.parametersManager.setEnableAllVoices(isChecked);
        }
        break;
      case 5:
        Intrinsics.checkNotNullExpressionValue(compoundButton, "compoundButton");
        if (compoundButton.isPressed() && isChecked) {
          DevMenuViewModel viewModel2 = DevMenuFragment.getViewModel(((DevMenuFragment) fragment));
          // Watermark cases update environmentState and then the parameters manager directly
          // instead of going through a selectX method.
          WatermarkStyle mode = WatermarkStyle.DISABLED;
          // Throws NullPointerException if getViewModel returned null.
          Objects.requireNonNull(viewModel2);
          Intrinsics.checkNotNullExpressionValue(mode, "mode");
          viewModel2.environmentState.setValue(mode);
          viewModel2.parametersManager.setWatermarkMode(mode);
        }
        break;
      case 6:
        Intrinsics.checkNotNullExpressionValue(compoundButton, "compoundButton");
        if (compoundButton.isPressed() && isChecked) {
          DevMenuViewModel viewModel3 = DevMenuFragment.getViewModel(((DevMenuFragment) fragment));
          WatermarkStyle mode2 = WatermarkStyle.DEFAULT;
          Objects.requireNonNull(viewModel3);
          Intrinsics.checkNotNullExpressionValue(mode2, "mode");
          viewModel3.environmentState.setValue(mode2);
          viewModel3.parametersManager.setWatermarkMode(mode2);
        }
        break;
      case 7:
        Intrinsics.checkNotNullExpressionValue(compoundButton, "compoundButton");
        if (compoundButton.isPressed() && isChecked) {
          // Case numbers are fixed by whoever constructs the listener, so reordering these cases
          // changes which toggle selects which quality.
          DevMenuFragment.getViewModel(((DevMenuFragment) fragment)).selectQuality(QualityLevel.AUTO);
        }
        break;
      case 8:
        Intrinsics.checkNotNullExpressionValue(compoundButton, "compoundButton");
        if (compoundButton.isPressed() && isChecked) {
          DevMenuFragment.getViewModel(((DevMenuFragment) fragment)).selectQuality(QualityLevel.HIGH);
        }
        break;
      case 9:
        Intrinsics.checkNotNullExpressionValue(compoundButton, "compoundButton");
        if (compoundButton.isPressed() && isChecked) {
          DevMenuFragment.getViewModel(((DevMenuFragment) fragment)).selectQuality(QualityLevel.MID);
        }
        break;
      case 10:
        Intrinsics.checkNotNullExpressionValue(compoundButton, "compoundButton");
        if (compoundButton.isPressed() && isChecked) {
          DevMenuFragment.getViewModel(((DevMenuFragment) fragment)).selectQuality(QualityLevel.LOW);
        }
        break;
      case 11:
        Intrinsics.checkNotNullExpressionValue(compoundButton, "compoundButton");
        if (compoundButton.isPressed() && isChecked) {
          // AUTO and OPEN_SLES sit at 11 and 12, apart from AAUDIO at 0, so the API cases are not
          // contiguous.
          DevMenuFragment.getViewModel(((DevMenuFragment) fragment)).selectApi(AudioApi.AUTO);
        }
        break;
      case 12:
        Intrinsics.checkNotNullExpressionValue(compoundButton, "compoundButton");
        if (compoundButton.isPressed() && isChecked) {
          DevMenuFragment.getViewModel(((DevMenuFragment) fragment)).selectApi(AudioApi.OPEN_SLES);
        }
        break;
      default:
        // Any type outside 0 to 12 throws NullPointerException on the first event.
        throw null;
    }
  }
}
