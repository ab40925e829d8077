/*
 * Wraps the recorder fragment as a (CameraFacing) -> Unit function, and each call just forwards
 * the facing to setCameraFacing.
 */
package app.clips.recorder.internal

import net.syravan.android.clips.ui.recorder.RecorderFragment
import app.camera.preview.CameraFacing as FacingEnum

internal class CameraFacingFunction(private val fragment: RecorderFragment) : (FacingEnum) -> Unit {
    override fun invoke(facing: FacingEnum) {
        fragment.setCameraFacing(facing)
    }
}
