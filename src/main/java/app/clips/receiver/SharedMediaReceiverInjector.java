package app.clips.receiver;

import net.syravan.android.clips.ui.detail.SharedMediaReceiver;

/**
 * Implemented by the application component: injects the dependencies of one SharedMediaReceiver.
 */
public interface SharedMediaReceiverInjector {
    void injectReceiver(SharedMediaReceiver receiver);
}
