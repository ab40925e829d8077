package app.clips.camera

/// Hardware capability probe that reports which cameras the device offers.
interface CameraProbe {
    /**
     * Reports whether any camera is present, whatever way it faces.
     */
    fun hasCamera(): Boolean
    fun hasFrontCamera(): Boolean
}
