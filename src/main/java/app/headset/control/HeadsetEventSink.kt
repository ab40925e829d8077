/*
 * Declares callbacks that receive status text, error text and a nullable voice status.
 */
package app.headset.control

import app.engine.audio.Voice

interface HeadsetEventSink {
    fun onStatus(value: String?)
    fun sendError(value: String?)
    fun sendStatus(state: Voice?)
}
