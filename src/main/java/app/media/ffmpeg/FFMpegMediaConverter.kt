/*
 * Runs media jobs through the mobile-ffmpeg library behind the MediaEngine interface. Most jobs
 * build an FFmpeg command line as text, run it with FFmpeg.execute while holding this instance's
 * lock, log the command and elapsed time, and map the return code to a Status. Probe calls use
 * FFprobe to read stream types, video size and duration. initialize routes FFmpeg's error log
 * through LogCallback, and destroy cancels a running command and detaches that callback.
 * convertMedia runs a video-only pass and then extractAudio, and formatTimestamp produces the
 * HH:MM:SS.mmm times used for seeks and trims.
 */
package app.media.ffmpeg

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.util.Size
import app.media.core.common.logging.logger.LoggerHolder
import app.media.ffmpeg.MediaEngine.Alignment
import app.media.ffmpeg.MediaEngine.Status
import com.arthenica.mobileffmpeg.Config
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.FFprobe
import com.arthenica.mobileffmpeg.Level
import com.arthenica.mobileffmpeg.MediaInformation

/**
 * Holds no fields. The instance itself is the lock that serializes FFmpeg.execute and the FFprobe
 * calls in getVideoSize and getDuration.
 */
class FFMpegMediaConverter(application: Application): MediaEngine {

    /**
     * Configures the FFmpeg logger.
     */
    override fun initialize(): Boolean {
        // Always returns true after LogCallback is enabled.
        Config.setLogLevel(Level.AV_LOG_ERROR)
        Config.enableLogCallback(LogCallback)

        return true
    }

    /**
     * Cancels a running FFmpeg command and stops the FFmpeg logger.
     */
    override fun destroy() {
        // A command stopped this way returns RETURN_CODE_CANCEL, which the command methods map to
        // Status.CANCELLED.
        FFmpeg.cancel()
        // Passing null detaches LogCallback, so initialize must run again before FFmpeg output is
        // logged.
        Config.enableLogCallback(null)
    }

    /**
     * Merge the current video with the camera overlay (if available), apply certain filters, re-encode it and store
     * the output as a file with the specified path.
     *
     * @param videoPath The current video.
     * @param overlayFile The camera overlay.
     * @param overlayAlignment The overlay alignment.
     * @param overlayOffsetX The horizontal offset.
     * @param overlayOffsetY The vertical offset.
     * @param outputPath The output file path.
     * @return The status of the FFmpeg command.
     */
    override suspend fun exportClip(
        videoPath: String,
        overlayFile: File?,
        overlayAlignment: Alignment,
        overlayOffsetX: Int,
        overlayOffsetY: Int,
        outputPath: String,
        videoMinRate: Int,
        videoMaxRate: Int
    ): Status {
        // Stays ERROR unless FFmpeg reports success or cancel, and the catch sets it back to ERROR
        // for any thrown exception.
        var status = Status.ERROR

        try {
            val cmd = StringBuilder()

            // Input 0 is the source video. Paths are wrapped in double quotes so a path with
            // spaces stays one FFmpeg argument.
            cmd.append("-i \"").append(videoPath).append("\" ")

            if (overlayFile != null) {
                // With overlay.
                val (overlayX, overlayY) = overlayCoordinates(overlayAlignment, overlayOffsetX, overlayOffsetY)

                // Input 1 is the overlay. Because the overlay filter names no pads, it takes the
                // first video stream as the base and the second as the layer drawn on top.
                cmd.append("-i \"").append(overlayFile.path).append("\" ")

                cmd.append("-filter_complex \"")
                // For example, LEFT_TOP with offsets 10 and 20 produces overlay=10:20.
                cmd.append("overlay=$overlayX:$overlayY")
                cmd.append("\" ")
            }

            // Audio is copied unchanged. Only video is re-encoded, using libx264 with the fastest
            // preset, which trades file size for speed.
            cmd.append("-c:a copy ")
            cmd.append("-c:v libx264 ")
            cmd.append("-preset:v ultrafast ")
            // The rates are plain integers, so FFmpeg reads them as bits per second. The target
            // -b:v equals the maximum, so the encoder aims at the ceiling.
            cmd.append("-minrate $videoMinRate ")
            cmd.append("-maxrate $videoMaxRate ")
            cmd.append("-b:v $videoMaxRate ")
            // Global metadata is copied from input 0. +faststart moves the index to the front of
            // the file so playback can begin before the whole file is read.
            cmd.append("-map_metadata 0 ")
            cmd.append("-movflags ")
            cmd.append("+faststart ")
            // A larger muxing queue stops FFmpeg from failing when one stream's packets run far
            // ahead of another's.
            cmd.append("-max_muxing_queue_size 2048 ")
            cmd.append("-y ")
            cmd.append("\"").append(outputPath).append("\"")

            LoggerHolder.logger?.logWarning(
                "FFMpegMediaConverter",
                "addWatermark() -> Executing FFmpeg command $cmd"
            )

            // Only one command runs per instance at a time, and timing starts inside the lock so
            // waiting time is not counted. execute blocks the calling thread even though this is a
            // suspend function.
            val (returnCode, elapsed) = synchronized(this@FFMpegMediaConverter) {
                val startInstant = System.currentTimeMillis()

                val localResult = FFmpeg.execute(
                    cmd.toString()
                )

                val localElapsed = (System.currentTimeMillis() - startInstant)

                return@synchronized Pair(localResult, localElapsed)
            }

            LoggerHolder.logger?.logWarning(
                "FFMpegMediaConverter",
                "addWatermark() -> Elapsed = $elapsed ms, FFmpeg command return: $returnCode"
            )

            // Any code other than success or cancel becomes ERROR.
            status = when (returnCode) {
                Config.RETURN_CODE_SUCCESS -> Status.OK
                Config.RETURN_CODE_CANCEL -> Status.CANCELLED
                else -> Status.ERROR
            }

        } catch (error: Exception) {
            error.printStackTrace()

            status = Status.ERROR
        }

        return status
    }

    /**
     * Extract a frame from the given video into a bitmap with optional resizing.
     */
    override fun getFrame(videoInput: Uri, videoTimestamp: Long, width: Int?, height: Int?): Bitmap? {
        // Created outside the try, so a failure to create the temp file propagates to the caller
        // instead of producing null.
        val tempThumbnail = File.createTempFile("tempThumb", ".bmp")
        var result: Bitmap? = null

        try {
            val cmd = StringBuilder()

            // With -ss placed before -i, FFmpeg seeks the input to the timestamp before decoding.
            // The timestamp is in milliseconds and is formatted as HH:MM:SS.mmm.
            cmd.append("-ss ").append(formatTimestamp(videoTimestamp)).append(" ")
            cmd.append("-i \"").append(videoInput.path).append("\" ")
            // One video frame is written into the temp .bmp, and -y lets it replace the empty file
            // that createTempFile made.
            cmd.append("-frames:v 1 ")
            cmd.append("\"").append(tempThumbnail.path).append("\" ")
            cmd.append("-max_muxing_queue_size 2048 ")
            cmd.append("-y")

            LoggerHolder.logger?.logWarning(
                "FFMpegMediaConverter",
                "getThumbnail() -> Executing FFmpeg command $cmd"
            )

            val (returnCode, elapsed) = synchronized(this@FFMpegMediaConverter) {
                val startInstant = System.currentTimeMillis()

                val localResult = FFmpeg.execute(
                    cmd.toString()
                )

                val localElapsed = (System.currentTimeMillis() - startInstant)

                return@synchronized Pair(localResult, localElapsed)
            }

            LoggerHolder.logger?.logWarning(
                "FFMpegMediaConverter",
                "getThumbnail() -> Elapsed = $elapsed ms, FFmpeg command return: $returnCode"
            )

            // Throwing here sends control to the catch, so a failed run returns null.
            if (returnCode != Config.RETURN_CODE_SUCCESS) {
                throw Exception("FFmpeg returned status code $returnCode")
            }

            // decodeFile returns null if the frame could not be decoded, and result then stays
            // null.
            val unscaledBitmap = BitmapFactory.decodeFile(tempThumbnail.path)

            if (unscaledBitmap != null) {
                // When only one dimension is given, the other is derived to keep the aspect ratio.
                // For example, width 320 on a 1280x720 frame gives height (320/1280)*720 = 180.
                result = if (width != null || height != null) {
                    var newWidth = width
                    var newHeight = height

                    if (width != null && height == null) {
                        newHeight = ((width.toFloat() / unscaledBitmap.width) * unscaledBitmap.height).toInt()
                    } else if (width == null && height != null) {
                        newWidth =  ((height.toFloat() / unscaledBitmap.height) * unscaledBitmap.width).toInt()
                    }

                    // Either both sizes came from the caller or the missing one was filled in
                    // above, so both !! checks hold here.
                    Bitmap.createScaledBitmap(
                        unscaledBitmap,
                        newWidth!!, newHeight!!, true
                    ).also {
                        // The source is returned as-is when no scaling is needed.
                        if (it !== unscaledBitmap) {
                            unscaledBitmap.recycle()
                        }
                    }
                } else {
                    // With no target size, the decoded bitmap is returned at full resolution.
                    unscaledBitmap
                }
            }

        } catch (error: Exception) {
            error.printStackTrace()

            result = null
        }

        finally {
            // Runs on every path. The bitmap has already been decoded into memory, so deleting the
            // file does not affect the result.
            tempThumbnail.delete()
        }

        return result
    }

    /**
     * Trim a video file at a given time interval and optionally crop the frames.
     */
    override suspend fun cropVideo(
        videoInput: Uri,
        videoOutput: Uri,
        clipStart: Long,
        clipStop: Long,
        sameContainer: Boolean,
        rect: Rect?
    ): Status {
        val cmd = StringBuilder()

        // Unlike the other command methods there is no try/catch here, so exceptions from building
        // or running the command reach the caller.
        var status = Status.ERROR

        if (sameContainer) {
            // Audio passthrough; video is copied unless cropped.
            cmd.append("-i \"").append(videoInput.path).append("\" ")
            // clipStart and clipStop are milliseconds. Placed after -i, these options trim the
            // output, and -to marks an end position rather than a length.
            cmd.append("-ss ").append(formatTimestamp(clipStart)).append(" ")
            cmd.append("-to ").append(formatTimestamp(clipStop)).append(" ")

            if (rect != null) {
                // Right and bottom are exclusive edges, so Rect(100, 50, 740, 410) gives
                // crop=640:360:100:50.
                val width = rect.right - rect.left
                val height = rect.bottom - rect.top
                val startX = rect.left
                val startY = rect.top

                // A filter cannot run on a copied stream, so cropping re-encodes the video with
                // the default encoder for the output's extension.
                cmd.append("-filter:v \"crop=$width:$height:$startX:$startY\" ")
            } else {
                // With stream copy, the cut can only start on a keyframe, so the clip may begin
                // slightly before clipStart.
                cmd.append("-c:v copy ")
            }


            cmd.append("-c:a copy ")
            cmd.append("-map_metadata 0 ")
            cmd.append("-movflags ")
            cmd.append("+faststart ")

            cmd.append("-max_muxing_queue_size 2048 ")
            cmd.append("-y ")
            cmd.append("\"").append(videoOutput.path).append("\"")
        } else {
            // For a different container, video goes through the default encoder for the output
            // extension and audio is re-encoded to AAC. Metadata and faststart options are not
            // added in this branch.
            cmd.append("-i \"").append(videoInput.path).append("\" ")
            cmd.append("-ss ").append(formatTimestamp(clipStart)).append(" ")
            cmd.append("-to ").append(formatTimestamp(clipStop)).append(" ")

            cmd.append("-c:a aac ")
            cmd.append("-max_muxing_queue_size 2048 ")
            cmd.append("-y ")
            cmd.append("\"").append(videoOutput.path).append("\"")
        }

        LoggerHolder.logger?.logWarning(
            "FFMpegMediaConverter",
            "trim() -> Executing FFmpeg command $cmd"
        )

        // Uses the same per-instance lock as the other commands, so this waits for any command
        // already running.
        val (returnCode, elapsed) = synchronized(this@FFMpegMediaConverter) {
            val startInstant = System.currentTimeMillis()

            val localResult = FFmpeg.execute(
                cmd.toString()
            )

            val localElapsed = (System.currentTimeMillis() - startInstant)

            return@synchronized Pair(localResult, localElapsed)
        }

        LoggerHolder.logger?.logWarning(
            "FFMpegMediaConverter",
            "trim() -> Elapsed = $elapsed, FFmpeg command return: $returnCode"
        )

        status = when (returnCode) {
            Config.RETURN_CODE_SUCCESS -> Status.OK
            Config.RETURN_CODE_CANCEL -> Status.CANCELLED
            else -> Status.ERROR
        }

        return status
    }

    /**
     * FFmpeg execution for mixing the original audio into the demuxed video.
     */
    override suspend fun mixMedia(
        smaAudioUri: Uri,
        sdmVideoUri: Uri,
        outputUri: Uri,
        audioStartTimeNanos: Long,
        videoStartTimeNanos: Long,
        audioStopTimeNanos: Long,
        videoStopTimeNanos: Long
    ): Status {
        var status = Status.ERROR

        val adjustAudioStartTimeByStopAndLength = false
        val adjustVideoStartTimeByStopAndLength = false
        val adjustAudioStopTimeByStartAndLength = false
        val adjustVideoStopTimeByStartAndLength = false

        val audioLengthMillis: Long? = null
        val videoLengthMillis: Long? = null

        // The offset is audio start minus video start, truncated to milliseconds. Audio at 1.5 s
        // and video at 2.0 s gives -500, meaning the audio started first.
        val audioStartOffsetMillis =
            TimeUnit.NANOSECONDS.toMillis(audioStartTimeNanos - videoStartTimeNanos)

        // An offset of zero counts as audio-first, which takes the branch that adds no padding.
        val audioStartedBeforeVideo = audioStartOffsetMillis <= 0

        val audioStopOffsetMillis =
            TimeUnit.NANOSECONDS.toMillis(audioStopTimeNanos - videoStopTimeNanos)

        val audioStoppedBeforeVideo = audioStopOffsetMillis <= 0

        LoggerHolder.logger?.logWarning(
            causedBy = "FFMpegMediaConverter",
            message = "mix() -> adjustAudioStartTimeByStopAndLength = $adjustAudioStartTimeByStopAndLength, " +
                    "adjustVideoStartTimeByStopAndLength = $adjustVideoStartTimeByStopAndLength, " +
                    "adjustAudioStopTimeByStartAndLength = $adjustAudioStopTimeByStartAndLength, " +
                    "adjustVideoStopTimeByStartAndLength = $adjustVideoStopTimeByStartAndLength, " +
                    "realAudioStartNanos = $audioStartTimeNanos, " +
                    "realVideoStartNanos = $videoStartTimeNanos, " +
                    "realAudioStopNanos = $audioStopTimeNanos, " +
                    "realVideoStopNanos = $videoStopTimeNanos, " +
                    "audioLengthMillis = $audioLengthMillis, " +
                    "videoLengthMillis = $videoLengthMillis, " +
                    "audioStartOffsetMillis = $audioStartOffsetMillis, " +
                    "audioStartedBeforeVideo = $audioStartedBeforeVideo, " +
                    "audioStopOffsetMillis = $audioStopOffsetMillis, " +
                    "audioStoppedBeforeVideo = $audioStoppedBeforeVideo"
        )

        val cmd = StringBuilder()

        // Input 0 supplies the video stream, which is copied in both branches.
        cmd.append("-i \"").append(sdmVideoUri.path).append("\" ")

        // When audio started first, -ss before the audio input skips its head. An offset of -500
        // seeks to 00:00:00.500 so the audio start lines up with the video start. No -map is
        // given, so FFmpeg's default stream selection picks the streams.
        if (audioStartedBeforeVideo) {
            cmd.append("-ss ")
                .append(formatTimestamp(-audioStartOffsetMillis))
                .append(' ')

            cmd.append("-i \"").append(smaAudioUri.path).append("\" ")

            cmd.append("-c:v copy ")
        } else {
            // When audio started later, input 1 is silence from anullsrc lasting offset/1000
            // seconds, for example 500 gives 0.5. Input 2 is the recorded audio.
            cmd.append("-f lavfi -t ")
                .append(
                    audioStartOffsetMillis.toDouble() /
                            TimeUnit.SECONDS.toMillis(1)
                )
                .append(" -i anullsrc ")

            cmd.append("-i \"").append(smaAudioUri.path).append("\" ")

            // concat joins the silence [1:a] and the audio [2:a] into one audio stream labelled
            // outa, so the audio begins that far into the video.
            cmd.append("-filter_complex \"[1:a][2:a]concat=n=2:v=0:a=1[outa]\" ")

            cmd.append("-map 0:v ")
            cmd.append("-c:v copy ")

            cmd.append("-map \"[outa]\" ")
        }

        // Audio is re-encoded to AAC at 128 kbps in both branches, which is required in the padded
        // branch because the audio comes out of a filter.
        cmd.append("-c:a aac ")
        cmd.append("-b:a 128k ")
        cmd.append("-map_metadata 0 ")
        cmd.append("-movflags ")
        cmd.append("+faststart ")
        // -shortest ends the output with the shorter stream, which trims whichever of audio or
        // video runs past the other.
        cmd.append("-shortest ")

        cmd.append("-max_muxing_queue_size 2048 ")
        cmd.append("-y ")
        cmd.append("\"").append(outputUri.path).append("\"")

        LoggerHolder.logger?.logWarning(
            "FFMpegMediaConverter",
            "mix() -> Executing FFmpeg command $cmd"
        )

        val (returnCode, elapsed) = synchronized(this@FFMpegMediaConverter) {
            val startInstant = System.currentTimeMillis()

            val localResult = FFmpeg.execute(
                cmd.toString()
            )

            val localElapsed = (System.currentTimeMillis() - startInstant)

            return@synchronized Pair(localResult, localElapsed)
        }

        LoggerHolder.logger?.logWarning(
            "FFMpegMediaConverter",
            "mix() -> Elapsed = $elapsed, FFmpeg command return: $returnCode"
        )

        status = when (returnCode) {
            Config.RETURN_CODE_SUCCESS -> Status.OK
            Config.RETURN_CODE_CANCEL -> Status.CANCELLED
            else -> Status.ERROR
        }

        return status
    }

    /**
     * Gets the video size.
     *
     * @param inputPath The video file.
     *
     * @return The video size.
     */
    override fun getVideoSize(inputPath: String): Size? {
        val mediaInfo: MediaInformation?

        synchronized(this@FFMpegMediaConverter) {
            // The probe shares the command lock, so it waits while any FFmpeg command is running.
            mediaInfo = FFprobe.getMediaInformation(inputPath)
        }

        // Null when no stream has type "video". The !! throws if a video entry lacks width
        // or height.
        return mediaInfo?.streams?.firstOrNull { it.type == "video" }?.let {
            Size(
                it.getNumberProperty("width")!!.toInt(),
                it.getNumberProperty("height")!!.toInt()
            )
        }
    }

    /**
     * Execute the FFmpeg command for splitting the video and audio tracks.
     */
    override suspend fun convertMedia(
        videoInput: String,
        videoOutputPath: String,
        audioOutputPath: String,
        reencodeVideo: Boolean,
        reencodeAudio: Boolean
    ): Status {
        var status = Status.ERROR

        try {
            val videoCmd = StringBuilder()

            videoCmd.append("-i \"").append(videoInput).append("\" ")

            // libx264 with keyint=5 and scenecut=0 puts a keyframe exactly every 5 frames, with no
            // extra keyframes at scene changes. -f mp4 forces the MP4 muxer whatever the output
            // extension is.
            if (reencodeVideo) {
                videoCmd.append("-vcodec libx264 ")

                videoCmd.append("-x264-params keyint=5:scenecut=0 ")

                videoCmd.append("-preset:v ").append("fast").append(' ')

                videoCmd.append("-f mp4 ")
            }

            // -an drops audio. Without reencodeVideo no codec is named, so FFmpeg still encodes
            // the video with the default encoder for the output extension.
            videoCmd.append("-an ")

            videoCmd.append("\"").append(videoOutputPath).append("\" ")

            videoCmd.append("-movflags ")
            videoCmd.append("+faststart ")

            videoCmd.append("-max_muxing_queue_size 2048 ")
            videoCmd.append("-y")

            LoggerHolder.logger?.logWarning(
                "FFMpegMediaConverter",
                "extractVideo() -> Executing FFmpeg command $videoCmd"
            )

            val (returnCode, elapsed) = synchronized(this@FFMpegMediaConverter) {
                val startInstant = System.currentTimeMillis()

                val localResult = FFmpeg.execute(
                    videoCmd.toString()
                )

                val localElapsed = (System.currentTimeMillis() - startInstant)

                return@synchronized Pair(localResult, localElapsed)
            }

            LoggerHolder.logger?.logWarning(
                "FFMpegMediaConverter",
                "extractVideo() -> Elapsed = $elapsed ms, FFmpeg command return: $returnCode"
            )

            status = when (returnCode) {
                Config.RETURN_CODE_SUCCESS -> Status.OK
                Config.RETURN_CODE_CANCEL -> Status.CANCELLED
                else -> Status.ERROR
            }

        } catch (error: Exception) {
            error.printStackTrace()

            status = Status.ERROR
        }

        // Audio is extracted only after the video pass succeeded. A cancelled or failed video pass
        // returns its own status without writing the audio output.
        if (status == Status.OK) {
            status = extractAudio(videoInput, audioOutputPath, reencodeAudio)
        }

        return status
    }

    /**
     * Find if the media container has an audio track or not.
     */
    override fun hasAudioTrack(inputPath: String): Boolean? {
        // Returns null when probing fails. See hasStreamOfType.
        return hasStreamOfType(inputPath, "audio")
    }

    override fun hasVideoTrack(inputPath: String): Boolean? {
        return hasStreamOfType(inputPath, "video")
    }

    /**
     * Find the duration of a video file in milliseconds.
     */
    override fun getDuration(inputPath: String): Long? {
        val mediaInfo: MediaInformation?

        synchronized(this@FFMpegMediaConverter) {
            // The probe shares the command lock, so it waits while any FFmpeg command is running.
            mediaInfo = FFprobe.getMediaInformation(inputPath)
        }

        // format.duration is seconds as text, so "12.345" becomes about 12345 ms. A missing format
        // or duration, or a non-numeric value, gives null.
        return  mediaInfo?.allProperties
            ?.optJSONObject("format")
            ?.let {
                if (it.has("duration")) {
                    it.optString("duration")
                } else {
                    null
                }
            }
            ?.toFloatOrNull()?.let {
                (it * TimeUnit.SECONDS.toMillis(1L)).toLong()
            }
    }

    /**
     * Writes only the audio of inputPath to outputPath. With reencode the audio becomes 16-bit
     * little-endian PCM, 44.1 kHz mono, in a WAV container; otherwise the output extension decides
     * the encoder. A failure or exception gives ERROR and a cancel gives CANCELLED.
     */
    override suspend fun extractAudio(inputPath: String, outputPath: String, reencode: Boolean): Status {
        var status = Status.ERROR
        try {
            val cmd = StringBuilder()

            cmd.append("-i \"").append(inputPath).append("\" ")

            if (reencode) {
                cmd.append("-acodec pcm_s16le ")
                cmd.append("-ar 44100 ")
                cmd.append("-ac 1 ")

                cmd.append("-f wav ")
            }

            // -vn drops video, so only audio streams reach the output.
            cmd.append("-vn ")

            cmd.append("\"").append(outputPath).append("\" ")

            cmd.append("-max_muxing_queue_size 2048 ")
            cmd.append("-y")

            LoggerHolder.logger?.logWarning(
                "FFMpegMediaConverter",
                "extractAudio() -> Executing FFmpeg command $cmd"
            )

            val (returnCode, elapsed) = synchronized(this@FFMpegMediaConverter) {
                val startInstant = System.currentTimeMillis()

                val localResult = FFmpeg.execute(
                    cmd.toString()
                )

                val localElapsed = (System.currentTimeMillis() - startInstant)

                return@synchronized Pair(localResult, localElapsed)
            }

            LoggerHolder.logger?.logWarning(
                "FFMpegMediaConverter",
                "extractAudio() -> Elapsed = $elapsed ms, FFmpeg command return: $returnCode"
            )

            status = when (returnCode) {
                Config.RETURN_CODE_SUCCESS -> Status.OK
                Config.RETURN_CODE_CANCEL -> Status.CANCELLED
                else -> Status.ERROR
            }

        } catch (error: Exception) {
            error.printStackTrace()

            status = Status.ERROR
        }

        return status
    }

    /**
     * Offsets are added after alignment, so positive values move right and down. With CENTER_MIDDLE, a
     * 1920-wide main frame, a 200-wide overlay and offsetX 10, x = (1920-200)/2+10 = 870.
     */
    fun overlayCoordinates(alignment: Alignment, offsetX: Int, offsetY: Int): Pair<String, String> {
        return when (alignment) {
            // The strings use the overlay filter's main_w, overlay_w, main_h and overlay_h
            // variables. With offset 0, a RIGHT or BOTTOM overlay sits flush against that edge,
            // and negative offsets move it left or up.
            Alignment.LEFT_TOP -> Pair(
                offsetX.toString(),
                offsetY.toString())
            Alignment.CENTER_TOP -> Pair(
                "(main_w-overlay_w)/2+$offsetX",
                offsetY.toString())
            Alignment.RIGHT_TOP -> Pair(
                "(main_w-overlay_w)+$offsetX",
                offsetY.toString())
            Alignment.LEFT_MIDDLE -> Pair(
                offsetX.toString(),
                "(main_h-overlay_h)/2+$offsetY")
            Alignment.CENTER_MIDDLE -> Pair(
                "(main_w-overlay_w)/2+$offsetX",
                "(main_h-overlay_h)/2+$offsetY")
            Alignment.RIGHT_MIDDLE -> Pair(
                "(main_w-overlay_w)+$offsetX",
                "(main_h-overlay_h)/2+$offsetY")
            Alignment.LEFT_BOTTOM -> Pair(
                offsetX.toString(),
                "(main_h-overlay_h)+$offsetY")
            Alignment.CENTER_BOTTOM -> Pair(
                "(main_w-overlay_w)/2+$offsetX",
                "(main_h-overlay_h)+$offsetY")
            Alignment.RIGHT_BOTTOM -> Pair(
                "(main_w-overlay_w)+$offsetX",
                "(main_h-overlay_h)+$offsetY")
        }
    }

    /**
     * Probes without taking the instance lock. Returns true if at least one stream's type equals
     * typeName and false if none does. Returns null when probing throws, including when
     * getMediaInformation returns null and reading its streams fails.
     */
    fun hasStreamOfType(videoInput: String, typeName: String): Boolean? {
        var result: Boolean? = null

        try {
            val mediaInformation = FFprobe.getMediaInformation(videoInput)

            var count = 0

            for (stream in mediaInformation.streams) {
                if (stream.type == typeName) {
                    // If the count wraps past Int.MAX_VALUE it turns negative, and the exception
                    // is swallowed below, so the result becomes null.
                    if (++count < 0) {
                        throw ArithmeticException("Count overflow has happened.")
                    }
                }
            }

            result = (count > 0)
        } catch (error: Exception) {
        }

        return result
    }

    /**
     * Splits milliseconds into HH:MM:SS.mmm. For 3725123 ms: 1 h leaves 125123, 2 min leaves 5123,
     * 5 s leaves 123, giving 01:02:05.123. Hours are not capped at 24. mixMedia passes its negated
     * offset here, so the value it passes is non-negative.
     */
    fun formatTimestamp(timestamp: Long): String {
        val hoursMs = TimeUnit.HOURS.toMillis(1)
        val minutesMs = TimeUnit.MINUTES.toMillis(1)
        val secondsMs = TimeUnit.SECONDS.toMillis(1)

        var time = timestamp

        val hours = time / hoursMs

        time %= hoursMs

        val minutes = time / minutesMs

        time %= minutesMs

        val seconds = time / secondsMs

        time %= secondsMs

        return String.format(
            Locale.US,
            "%02d:%02d:%02d.%03d",
            hours.toInt(),
            minutes.toInt(),
            seconds.toInt(),
            time.toInt())
    }

    /**
     * This converter is always available.
     */
    override fun isAvailable(): Boolean {
        return true
    }
}
