/*
 * Front or back lens choice, mapped onto the library's Facing values.
 */
package app.camera.preview

enum class CameraFacing {
    FRONT,
    BACK
}
