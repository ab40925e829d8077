/*
 * Read-only view for observers of whether a loader should be shown.
 */
package app.video.surface.loader

import androidx.lifecycle.LiveData

interface LoadingState {
    val loading: LiveData<Boolean>
}
