package injection.generated.app.main.ui.account.login;

import net.syravan.android.clips.ui.account.login.LoginFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one LoginFragment.
 */
public interface LoginFragmentInjector {
    void injectLoginFragment(LoginFragment fragment);
}
