package lib.toolkit.core.feature.presentation.recorder.snackbar

import app.clips.analytics.events.EventDispatcherHolder

/**
 * Carries the analytics holder of the video effect picker, whose snackbars (download error, no
 * connection) are tracked through [events].
 */
class SnackbarMessageFactory(val events: EventDispatcherHolder)
