/*
 * Preview sizing mode, turned into MATCH_PARENT or WRAP_CONTENT layout params.
 */
package app.camera.preview

enum class ScaleType {
    CENTER_CROP,
    CENTER_INSIDE
}
