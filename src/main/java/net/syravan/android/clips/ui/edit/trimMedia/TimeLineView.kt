package net.syravan.android.clips.ui.edit.trimMedia

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * The strip of thumbnails under the trimmer's thumbs. MATCH_WIDTH stretches every bitmap over an
 * equal share of the width (audio waves); MATCH_HEIGHT scales each to the view's height keeping
 * its aspect ratio and lays them side by side (video frames). A null entry leaves its slot empty.
 */
class TimeLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    enum class DisplayMode {
        MATCH_WIDTH, MATCH_HEIGHT
    }

    private var bitmaps: List<Bitmap?> = emptyList()
    private var displayMode = DisplayMode.MATCH_WIDTH
    private val target = Rect()

    fun setBitmaps(bitmaps: List<Bitmap?>) {
        this.bitmaps = bitmaps.toList()
        invalidate()
    }

    fun setDisplayMode(mode: DisplayMode) {
        displayMode = mode
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bitmaps.isEmpty()) return
        val left = paddingLeft
        val top = paddingTop
        val bottom = height - paddingBottom
        val innerWidth = width - paddingLeft - paddingRight
        val slot = innerWidth / bitmaps.size
        bitmaps.forEachIndexed { i, bitmap ->
            if (bitmap == null || bitmap.height == 0) return@forEachIndexed
            val x = left + i * slot
            val w = when (displayMode) {
                DisplayMode.MATCH_WIDTH -> slot
                DisplayMode.MATCH_HEIGHT -> bitmap.width * (bottom - top) / bitmap.height
            }
            target.set(x, top, x + w, bottom)
            canvas.save()
            // Each frame stays inside its own slot.
            canvas.clipRect(x, top, x + slot, bottom)
            canvas.drawBitmap(bitmap, null, target, null)
            canvas.restore()
        }
    }
}
