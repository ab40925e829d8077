/*
 * Kotlin zero-argument action run for a permission dialog button: it notifies the dialog's
 * callback with the owner string, records a "Button Clicked" tracking event for the screen, and
 * returns DISMISS. type selects the event payload: camera (0), microphone (1) or storage (2)
 * settings permission.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.analytics.EventDispatcher;
import app.analytics.TrackingEvent;
import app.clips.analytics.events.MicrophonePermissionEvent;
import app.clips.analytics.events.SettingsCameraPermissionEvent;
import app.clips.analytics.events.SettingsStoragePermissionEvent;
import app.permissions.dialog.PermissionDialog;
import app.snackbar.SnackbarRequest;

public final class TrackButtonClickAction extends Lambda<SnackbarRequest.DismissAction> implements Function0<SnackbarRequest.DismissAction> {
  public final int type;
  public final Object label;
  public final Object owner;

  /**
   * label must be a PermissionDialog and owner a String; both are cast inside invoke, so a wrong
   * type fails only when the action runs.
   */
  public TrackButtonClickAction(int type, Object label, Object owner) {
    super(0);
    this.type = type;
    this.label = label;
    this.owner = owner;
  }

  @Override
  public final SnackbarRequest.DismissAction invoke() {
    SnackbarRequest.DismissAction action = SnackbarRequest.DismissAction.DISMISS;
    switch (type) {
      case 0:
        ((PermissionDialog) label).callback.onDialogButtonClicked((PermissionDialog) label, ((String) owner));
        EventDispatcher eventDispatcher = ((PermissionDialog) label).viewModel.analytics.name.dispatcher;
        String str = ((PermissionDialog) label).viewModel.analytics.name.name;
        // The screen ID is a Kotlin late-initialised property; if it was never set, access throws
        // UninitializedPropertyAccessException naming "screenID" and no action is returned.
        if (str == null) {
          Intrinsics.throwUninitializedPropertyAccessException("screenID");
          throw null;
        }
        // Only the payload object differs between the three cases; the screen name and label are
        // shared.
        eventDispatcher.trackEvent2(new TrackingEvent(str, "Button Clicked", null, SettingsCameraPermissionEvent.INSTANCE));
        return action;
      case 1:
        ((PermissionDialog) label).callback.onDialogButtonClicked((PermissionDialog) label, ((String) owner));
        EventDispatcher eventDispatcher2 = ((PermissionDialog) label).viewModel.analytics.name.dispatcher;
        String str2 = ((PermissionDialog) label).viewModel.analytics.name.name;
        if (str2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("screenID");
          throw null;
        }
        eventDispatcher2.trackEvent2(new TrackingEvent(str2, "Button Clicked", null, MicrophonePermissionEvent.INSTANCE));
        return action;
      case 2:
        ((PermissionDialog) label).callback.onDialogButtonClicked((PermissionDialog) label, ((String) owner));
        EventDispatcher eventDispatcher3 = ((PermissionDialog) label).viewModel.analytics.name.dispatcher;
        String str3 = ((PermissionDialog) label).viewModel.analytics.name.name;
        if (str3 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("screenID");
          throw null;
        }
        eventDispatcher3.trackEvent2(new TrackingEvent(str3, "Button Clicked", null, SettingsStoragePermissionEvent.INSTANCE));
        return action;
      default:
        throw null;
    }
  }
}
