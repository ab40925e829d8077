/*
 * Lists the four playback states a Player reports through LiveData.
 */
package app.player

enum class PlayerState {
    IDLE, STOPPED, PAUSED, PLAYING
}
