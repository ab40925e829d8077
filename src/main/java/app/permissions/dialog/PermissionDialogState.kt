package app.permissions.dialog

import app.clips.analytics.events.MediaTypeHolder

/**
 * What the permissions screen tracks its events with.
 */
class PermissionDialogState(val events: MediaTypeHolder)
