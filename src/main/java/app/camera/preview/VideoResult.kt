/*
 * Result object handed to onVideoTaken; the class declares no fields.
 */
package app.camera.preview

class VideoResult
