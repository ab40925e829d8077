package injection.generated.app.main.ui.recorder.videoeffects;

import net.syravan.android.clips.ui.recorder.videoEffects.VideoEffectsSelectorFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one VideoEffectsSelectorFragment.
 */
public interface VideoEffectsSelectorFragmentInjector {
    void injectVideoEffectsSelectorFragment(VideoEffectsSelectorFragment fragment);
}
