/*
 * Holds the trim screen's state for one media item: the selected interval as two saved Position
 * values, the playhead progress, and the flags and lists the timeline observes. initialize sets
 * mediaDuration, which playheadPosition and intervalEnd read lazily on first use, so it should run
 * before either is touched. getInterval and getIntervalDuration combine both endpoints.
 */
package net.syravan.android.clips.ui.edit.trimMedia

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import app.media.ffmpeg.MediaEngine
import app.resource.ResourceProvider
import app.clips.analytics.events.RecordingState
import app.trim.listeners.TrimEventsHolder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.base.BaseViewModel

class TrimMediaViewModel(
    resourcesProvider: ResourceProvider,
    mediaConverter: MediaEngine,
    events: RecordingState,
    state: SavedStateHandle
) : BaseViewModel() {

    /**
     * Lazy, so the initial value is whatever mediaDuration holds at first access, which is -1
     * before initialize runs.
     */
    val playheadPosition by lazy { MutableLiveData(mediaDuration) }
    var progress = 0f
    val isTrimming = MutableLiveData(false)
    /**
     * getLiveData returns any value already saved under this key, so the default applies only when
     * nothing is stored.
     */
    val intervalStart: MutableLiveData<Position> = state.getLiveData("IntervalStart", Position(0, 0f))
    val isSeeking = MutableLiveData(false)
    /**
     * Lazy so the default end reads mediaDuration only after initialize has set it, with the
     * fraction at 100f.
     */
    private val intervalEnd: MutableLiveData<Position> by lazy {
        state.getLiveData(
            "IntervalEnd",
            Position(mediaDuration, 100f)
        )
    }
    val timelineEvents = TrimEventsHolder(events)
    lateinit var type: ClipsMediaType
    val timelineMode = MutableLiveData<TimeLineView.DisplayMode>()
    val thumbnails = MutableLiveData<List<Bitmap?>>()
    val playheadProgress = MutableLiveData<Float>()
    val isReady = MutableLiveData(false)
    val resources = resourcesProvider
    val converter = mediaConverter

    var mediaDuration = -1L
    var mediaIndex = -1
    val scale = MutableLiveData<Float>()

    val intervalEndData: MutableLiveData<Position>
        get() = intervalEnd

    fun getInterval(): LongRange {
        val timeStart = intervalStart.value!!.timeMs
        val timeEnd = intervalEndData.value!!.timeMs
        return timeStart..timeEnd
    }

    /**
     * Start 2000 and end 7000 give 5000; nothing checks that end is at or after start.
     */
    fun getIntervalDuration(): Long {
        val interval = getInterval()
        return interval.endInclusive - interval.start
    }

    /**
     * writeToParcel and createFromParcel must keep the same order, a long then a float, or a
     * restored Position gets swapped values.
     */
    class Position(val timeMs: Long, val fraction: Float) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(timeMs)
            parcel.writeFloat(fraction)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Position> {
            override fun createFromParcel(parcel: Parcel): Position {
                val timeMs = parcel.readLong()
                val fraction = parcel.readFloat()
                return Position(timeMs, fraction)
            }

            override fun newArray(size: Int): Array<Position?> = arrayOfNulls(size)
        }
    }

    fun initialize(type: ClipsMediaType, mediaDuration: Long, mediaIndex: Int) {
        // When tryClaim returns true, none of the fields below are set.
        if (tryClaim()) return
        this.type = type
        this.mediaDuration = mediaDuration
        this.mediaIndex = mediaIndex
        this.timelineEvents.events.mediaType = this.type
        this.timelineEvents.events.mode = this.mediaIndex
        timelineEvents.viewModel = this
        // Only ordinals 0 and 1 set a mode; any other type leaves timelineMode without a value.
        when (this.type.ordinal) {
            0 -> timelineMode.value = TimeLineView.DisplayMode.MATCH_WIDTH
            1 -> timelineMode.value = TimeLineView.DisplayMode.MATCH_HEIGHT

        }
    }

    fun updatePlayhead(position: Long) {
        // Position 2500 with duration 10000 gives progress 0.25.
        progress = position.toFloat() / mediaDuration
        // Skipping equal values keeps observers from being notified again for the same progress.
        if (playheadProgress.value != progress){
            playheadProgress.value = progress
        }
    }

    // The edit screen's names for the interval and the drag flags above.
    val startPosition: MutableLiveData<Position>
        get() = intervalStart
    val endPosition: MutableLiveData<Position>
        get() = intervalEndData
    val startBeingEdited: MutableLiveData<Boolean>
        get() = isTrimming
    val endBeingEdited: MutableLiveData<Boolean>
        get() = isSeeking
    /**
     * Each alias returns the same LiveData object, so observers see writes made through either
     * name.
     */
    val progressBeingEdited: MutableLiveData<Boolean>
        get() = isReady

    fun selectionDuration(): Long = getIntervalDuration()
}
