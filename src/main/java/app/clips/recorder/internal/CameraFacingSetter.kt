/*
 * Wraps the fragment's camera-facing setter as a function value that forwards each facing
 * unchanged.
 */
package app.clips.recorder.internal

import net.syravan.android.clips.ui.recorder.RecorderFragment
import app.camera.preview.CameraFacing as FacingEnum

internal class CameraFacingSetter(private val fragment: RecorderFragment) : (FacingEnum) -> Unit {
  override fun invoke(cameraFacing: FacingEnum) {
    fragment.setCameraFacing(cameraFacing)
  }
}
