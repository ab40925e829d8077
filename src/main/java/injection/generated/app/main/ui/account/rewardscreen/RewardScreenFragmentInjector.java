package injection.generated.app.main.ui.account.rewardscreen;

import net.syravan.android.clips.ui.account.rewardScreen.RewardScreenFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one RewardScreenFragment.
 */
public interface RewardScreenFragmentInjector {
    void injectRewardScreenFragment(RewardScreenFragment fragment);
}
