/*
 * Sizes a SurfaceView so the video keeps its width-to-height ratio and covers the whole space the
 * parent offers, with the overflowing side centred by a negative translation. Callers set the
 * video size. Each measure pass then reads it, records the first view size seen once the video
 * size is known, and publishes the chosen target size through read-only properties.
 */
package app.video.surface

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

class AspectRatioSurfaceView(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs) {
    var videoWidthPixels = 0
    var videoHeightPixels = 0
    var viewInitialWidthPixels = 0
        private set
    var viewInitialHeightPixels = 0
        private set

    var viewWidthPixels = 0
        private set
    var viewHeightPixels = 0
        private set
    var viewAspectRatio = 0f
        private set

    var videoWidthTargetPixels = 0
        private set
    var videoHeightTargetPixels = 0
        private set

    val videoAspectRatio: Float
        get() = videoWidthPixels.toFloat() / videoHeightPixels.toFloat()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the spec sizes are read and the measure mode is ignored, so an AT_MOST or
        // UNSPECIFIED spec is treated like an exact size.
        viewWidthPixels = MeasureSpec.getSize(widthMeasureSpec)
        viewHeightPixels = MeasureSpec.getSize(heightMeasureSpec)
        viewAspectRatio = viewWidthPixels.toFloat() / viewHeightPixels.toFloat()

        var videoStartPixelsX = 0
        var videoStartPixelsY = 0

        /* Once the video size is known, fit it inside the view keeping its aspect ratio and center it */
        if (videoWidthPixels != 0 && videoHeightPixels != 0) {
            // This is recorded once: later passes keep the first size measured after the video
            // size became known.
            if (this.viewInitialWidthPixels <= 0) {
                this.viewInitialWidthPixels = viewWidthPixels
            }

            if (this.viewInitialHeightPixels <= 0) {
                this.viewInitialHeightPixels = viewHeightPixels
            }

            // A view wider than the video matches widths and lets the height overflow. For a
            // 2000x1000 view and a 1920x1080 video, the target is 2000 by 2000*1080/1920 = 1125,
            // and start Y is (1000-1125)/2 = -62 with integer division.
            if (viewAspectRatio > videoAspectRatio) {
                videoWidthTargetPixels = viewWidthPixels
                videoHeightTargetPixels = viewWidthPixels * videoHeightPixels / videoWidthPixels
                videoStartPixelsY = (viewHeightPixels - videoHeightTargetPixels) / 2
            } else {
                videoWidthTargetPixels = viewHeightPixels * videoWidthPixels / videoHeightPixels
                videoHeightTargetPixels = viewHeightPixels
                videoStartPixelsX = (viewWidthPixels - videoWidthTargetPixels) / 2
            }

            translationX = videoStartPixelsX.toFloat()
            translationY = videoStartPixelsY.toFloat()

            setMeasuredDimension(videoWidthTargetPixels, videoHeightTargetPixels)
        } else {
            setMeasuredDimension(viewWidthPixels, viewHeightPixels)
        }
    }
}
