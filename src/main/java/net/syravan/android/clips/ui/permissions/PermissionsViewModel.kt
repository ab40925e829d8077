/*
 * Keeps the permission screen's mutable media type and label, and builds one PermissionDialogState
 * from the MediaTypeHolder given at construction.
 */
package net.syravan.android.clips.ui.permissions

import app.clips.analytics.events.MediaTypeHolder
import app.permissions.dialog.PermissionDialogState
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.base.BaseViewModel

class PermissionsViewModel(events: MediaTypeHolder) : BaseViewModel() {

  var mediaType: ClipsMediaType? = null
  var label: String? = null
  val eventBridge: PermissionDialogState = PermissionDialogState(events)
}
