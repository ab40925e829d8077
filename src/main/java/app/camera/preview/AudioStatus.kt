/*
 * On/off audio flag, translated to and from the library's Audio setting.
 */
package app.camera.preview

enum class AudioStatus {
    OFF,
    ON
}
