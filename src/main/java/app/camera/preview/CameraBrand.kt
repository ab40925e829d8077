/*
 * Lists the camera backends; OTALIA is the only constant declared.
 */
package app.camera.preview

enum class CameraBrand {
    OTALIA
}
