package injection.generated.app.main.ui.account.promo;

import net.syravan.android.clips.ui.account.promo.AccountPromoFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one AccountPromoFragment.
 */
public interface AccountPromoFragmentInjector {
    void injectAccountPromoFragment(AccountPromoFragment fragment);
}
