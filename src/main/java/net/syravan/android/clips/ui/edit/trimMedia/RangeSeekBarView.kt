/*
 * Lets the user drag a start thumb and an end thumb over a trim track and reports each drag to the
 * registered listeners. Each thumb keeps a percentage value and a pixel offset derived from that
 * value and the track width. setThumbPosition and onSizeChanged keep the two in step, onDraw
 * paints from the offsets, and onTouchEvent moves values by the finger's pixel delta. A drag
 * reports onSeekBegin, then onSeekMove and onSeek for each change, then onSeekEnd.
 */
package net.syravan.android.clips.ui.edit.trimMedia

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import app.trim.listeners.RangeSeekListener
import kotlin.math.abs

/**
 * A track with two thumbs, start (index 0) and end (index 1). Values are percentages 0..100 of the
 * media; a thumb's pixelX is its left edge from the start of the track (after the left padding).
 * The thumbs keep at least the minimum selection apart.
 */
class RangeSeekBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    class Thumb(val index: Int) {
        var value = 0f
        var pixelX = 0f
    }

    val thumbs: List<Thumb> = listOf(Thumb(0).apply { value = 0f }, Thumb(1).apply { value = 100f })

    /**
     * 12dp in pixels, truncated. At a density of 2 this is 24 px, and the frame lines in onDraw
     * are a quarter of it.
     */
    val thumbWidth: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()

    val listeners: MutableList<RangeSeekListener> = mutableListOf()

    private val thumbPaint = Paint().apply { color = Color.WHITE }
    private val shadePaint = Paint().apply { color = Color.BLACK; alpha = 160 }
    private var durationMs = 0L
    private var minSelectionMs = 0
    /**
     * Stays -1 while no thumb is dragged; in that state move and up events are refused.
     */
    private var draggedThumb = -1
    private var lastTouchX = 0f

    /** Usable track: the width less paddings and one thumb. */
    private val trackWidth: Float
        get() = (width - paddingLeft - paddingRight - thumbWidth).toFloat().coerceAtLeast(0f)

    /** The smallest distance between the thumbs, as a percentage of the media. */
    private val minDistance: Float
        get() = if (durationMs > 0) (minSelectionMs * 100f / durationMs).coerceAtMost(100f) else 0f

    fun setDuration(durationMs: Long) {
        this.durationMs = durationMs
    }

    fun setMinSelectionInterval(millis: Int) {
        minSelectionMs = millis
    }

    fun setPaintColor(color: Int) {
        thumbPaint.color = color
        invalidate()
    }

    fun setThumbPosition(index: Int, value: Float) {
        thumbs[index].value = value.coerceIn(0f, 100f)
        // Before the first layout trackWidth is 0, so pixelX stays 0 until onSizeChanged
        // recomputes it.
        thumbs[index].pixelX = thumbs[index].value / 100f * trackWidth
        invalidate()
    }

    fun notifySeek(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float) {
        // Listeners are copied first, so a listener can add or remove listeners during dispatch
        // without a ConcurrentModificationException.
        listeners.toList().forEach { it.onSeek(rangeSeekBarView, index, value) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The track width changed, so each offset is rebuilt from its value: on a 424 px usable
        // track, a value of 25 lands at 106 px.
        thumbs.forEach { it.pixelX = it.value / 100f * trackWidth }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val start = left + thumbs[0].pixelX
        val end = left + thumbs[1].pixelX + thumbWidth
        val bottom = (height - paddingBottom).toFloat()
        val top = paddingTop.toFloat()
        // Shade what lies outside the selection, then draw the two thumbs and the frame between them.
        canvas.drawRect(left, top, start, bottom, shadePaint)
        canvas.drawRect(end, top, (width - paddingRight).toFloat(), bottom, shadePaint)
        canvas.drawRect(start, top, start + thumbWidth, bottom, thumbPaint)
        canvas.drawRect(end - thumbWidth, top, end, bottom, thumbPaint)
        val line = thumbWidth / 4f
        canvas.drawRect(start, top, end, top + line, thumbPaint)
        canvas.drawRect(start, bottom - line, end, bottom, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x - paddingLeft
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The nearest thumb, if the touch lands on it or within one thumb width of it.
                val nearest = thumbs.minByOrNull { abs(x - (it.pixelX + thumbWidth / 2f)) } ?: return false
                // Distance is measured to the thumb's centre, so a touch may be half a thumb on it
                // plus one more thumb width to either side. On a tie the start thumb wins, because
                // minByOrNull keeps the first. A refused down gets no further events of that
                // gesture.
                if (abs(x - (nearest.pixelX + thumbWidth / 2f)) > thumbWidth * 1.5f) return false
                draggedThumb = nearest.index
                lastTouchX = x
                listeners.toList().forEach { it.onSeekBegin(this, draggedThumb, nearest.value) }
                // Stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (draggedThumb < 0 || trackWidth <= 0f) return false
                val thumb = thumbs[draggedThumb]
                // The pixel delta since the last event becomes a percentage: 20 px on a 400 px
                // track adds 5.
                var value = thumb.value + (x - lastTouchX) / trackWidth * 100f
                value = if (draggedThumb == 0) {
                    // The start thumb stays at least minDistance below the end. With 10000 ms of
                    // media and a 2000 ms minimum that is 20, so with the end at 50 the start
                    // stops at 30. The floor at 0 keeps coerceIn from getting an empty range,
                    // which would throw.
                    value.coerceIn(0f, (thumbs[1].value - minDistance).coerceAtLeast(0f))
                } else {
                    value.coerceIn((thumbs[0].value + minDistance).coerceAtMost(100f), 100f)
                }
                // lastTouchX moves even when the value was clamped, so a finger that overshoots a
                // limit moves the thumb back as soon as it returns.
                lastTouchX = x
                if (value != thumb.value) {
                    setThumbPosition(draggedThumb, value)
                    listeners.toList().forEach { it.onSeekMove(this, draggedThumb, value) }
                    notifySeek(this, draggedThumb, value)
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (draggedThumb < 0) return false
                val index = draggedThumb
                draggedThumb = -1
                listeners.toList().forEach { it.onSeekEnd(this, index, thumbs[index].value) }
                // Only a real lift counts as a click; a cancelled gesture does not.
                if (event.action == MotionEvent.ACTION_UP) performClick()
                return true
            }
        }
        return false
    }

    override fun performClick(): Boolean = super.performClick()
}
