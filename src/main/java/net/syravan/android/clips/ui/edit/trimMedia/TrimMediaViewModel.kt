package net.syravan.android.clips.ui.edit.trimMedia

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import app.media.ffmpeg.MediaEngine
import app.resource.ResourceProvider
import app.clips.analytics.events.RecordingState
import app.trim.listeners.TrimEventsHolder
import k.p.d0
import k.p.v_2
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.base.BaseViewModel

class TrimMediaViewModel(
    resourcesProvider: ResourceProvider,
    mediaConverter: MediaEngine,
    events: RecordingState,
    state: d0
) : BaseViewModel() {

    /**
     * Lazy for the same reason: the playhead starts at mediaDuration as it is when first read.
     */
    val playheadPosition by lazy { v_2(mediaDuration) }
    var progress = 0f
    val isTrimming = v_2(false)
    val intervalStart: v_2<Position> = state.a("IntervalStart", true, Position(0, 0f))
    val isSeeking = v_2(false)
    /**
     * Lazy so the default end is built from mediaDuration when first read, after initialize has
     * set it; reading earlier uses -1.
     */
    private val intervalEnd: v_2<Position> by lazy {
        state.a(
            "IntervalEnd",
            true,
            Position(mediaDuration, 100f)
        )
    }
    val timelineEvents = TrimEventsHolder(events)
    lateinit var type: ClipsMediaType
    val timelineMode = v_2<TimeLineView.Mode>()
    val thumbnails = v_2<List<Bitmap>>()
    val playheadProgress = v_2<Float>()
    val isReady = v_2(false)
    val resources = resourcesProvider
    val converter = mediaConverter

    var mediaDuration = -1L
    var mediaIndex = -1
    val scale = v_2<Float>()

    fun getIntervalEndData() = intervalEnd

    fun getInterval(): LongRange {
        val timeStart = intervalStart.d()!!.timeMs
        val timeEnd = getIntervalEndData().d()!!.timeMs
        return timeStart..timeEnd
    }

    /**
     * For example, an interval of 1000..4000 gives 3000.
     */
    fun getIntervalDuration(): Long {
        val interval = getInterval()
        return interval.endInclusive - interval.start
    }

    class Position(val timeMs: Long, val fraction: Float) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(timeMs)
            parcel.writeFloat(fraction)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Position> {
            /**
             * Fields are read in the order writeToParcel writes them, timeMs then fraction; change
             * both together.
             */
            override fun createFromParcel(parcel: Parcel): Position {
                val timeMs = parcel.readLong()
                val fraction = parcel.readFloat()
                return Position(timeMs, fraction)
            }

            override fun newArray(size: Int): Array<Position?> = arrayOfNulls(size)
        }
    }

    fun initialize(type: ClipsMediaType, mediaDuration: Long, mediaIndex: Int) {
        if (tryClaim()) return
        this.type = type
        this.mediaDuration = mediaDuration
        this.mediaIndex = mediaIndex
        this.timelineEvents.events.mediaType = this.type
        this.timelineEvents.events.mode = this.mediaIndex
        timelineEvents.viewModel = this
        // Only ordinals 0 and 1 pick a mode; any other type leaves timelineMode unset.
        when (this.type.ordinal) {
            0 -> timelineMode.j(TimeLineView.Mode.MATCH_WIDTH)
            1 -> timelineMode.j(TimeLineView.Mode.MATCH_HEIGHT)

        }
    }

    fun updatePlayhead(position: Long) {
        // For example, position 2500 with mediaDuration 10000 gives progress 0.25.
        progress = position.toFloat() / mediaDuration
        if (playheadProgress.d() != progress){
            playheadProgress.j(progress)
        }
    }

}
