package app.clips.receiver

import android.content.BroadcastReceiver

/**
 * Declares no members, so concrete subclasses must still implement onReceive.
 */
internal abstract class ClipsReceiverBase : BroadcastReceiver()
