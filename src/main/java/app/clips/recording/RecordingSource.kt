package app.clips.recording

/**
 * Ordinals and compareTo follow declaration order, so reordering these constants changes both.
 */
enum class RecordingSource {
    CAMERA_MICROPHONE, UPLOAD
}
