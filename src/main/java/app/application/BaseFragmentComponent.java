/*
 * Gathers every fragment injector interface on one component, so a fragment can cast its generated
 * component to whichever one it needs. Two styles meet here. The five Component interfaces declare
 * injectInto overloads, and each is implemented below as a one-line forward to an abstract
 * injectXFragment method. Interfaces such as RecorderFragmentInjector already declare their
 * injectXFragment method and stay abstract here for the concrete component.
 * getHiltInternalFactoryFactory forwards to createViewModelFactory the same way, for Hilt's
 * fragment view model factory.
 */
package app.application;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import app.clips.core.common.ui.aboutYourContent.AboutYourContentComponent;
import app.clips.core.common.ui.detail.MediaDetailComponent;
import app.clips.core.common.ui.devmenu.DevMenuComponent;
import app.clips.core.common.ui.edit.EditComponent;
import app.clips.core.common.ui.onboarding.OnboardingComponent;
import app.clips.core.main.ui.recorder.RecorderFragmentInjector;
import app.clips.core.main.ui.saveandshare.SaveAndShareFragmentInjector;
import app.clips.core.main.ui.solvodor.SolvoDorFullFragmentInjector;
import app.clips.core.main.ui.webview.WebViewFragmentInjector;
import injection.generated.app.main.ui.account.clipsaccount.ClipsAccountFragmentInjector;
import injection.generated.app.main.ui.account.login.LoginFragmentInjector;
import injection.generated.app.main.ui.account.promo.AccountPromoFragmentInjector;
import injection.generated.app.main.ui.account.rewardscreen.RewardScreenFragmentInjector;
import injection.generated.app.main.ui.recorder.videoeffects.VideoEffectsSelectorFragmentInjector;
import injection.generated.app.main.ui.settings.datausage.DataUsageFragmentInjector;

import net.syravan.android.clips.ui.aboutYourContent.AboutYourContentFragment;
import net.syravan.android.clips.ui.detail.MediaDetailFragment;
import net.syravan.android.clips.ui.devmenu.DevMenuFragment;
import net.syravan.android.clips.ui.edit.EditFragment;
import net.syravan.android.clips.ui.onboarding.OnboardingFragment;

/**
 * The component of one fragment. The fragment bases cast it to their injector interface; the
 * injectInto forms lead to the injectXFragment methods of the implementation.
 */
public abstract class BaseFragmentComponent implements FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        AboutYourContentComponent, MediaDetailComponent, DevMenuComponent, EditComponent,
        OnboardingComponent, RecorderFragmentInjector, SaveAndShareFragmentInjector,
        LoginFragmentInjector, AccountPromoFragmentInjector, RewardScreenFragmentInjector, ClipsAccountFragmentInjector,
        VideoEffectsSelectorFragmentInjector, DataUsageFragmentInjector,
        SolvoDorFullFragmentInjector, WebViewFragmentInjector {

    /**
     * Left abstract for the concrete component, which supplies the factory Hilt uses for this
     * fragment's default view model factory.
     */
    public abstract DefaultViewModelFactories.InternalFactoryFactory createViewModelFactory();

    /**
     * Each of these five abstract methods is the target of one injectInto overload below, and the
     * concrete component does the actual injection in it.
     */
    public abstract void injectAboutYourContentFragment(AboutYourContentFragment fragment);

    public abstract void injectMediaDetailFragment(MediaDetailFragment fragment);

    public abstract void injectDevMenuFragment(DevMenuFragment fragment);

    public abstract void injectEditFragment(EditFragment fragment);

    public abstract void injectOnboardingFragment(OnboardingFragment fragment);

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return createViewModelFactory();
    }

    /**
     * Java picks the overload by the argument's static type, so the caller must hold the fragment
     * as its concrete class. Adding a fragment in this style takes an interface, an abstract
     * method and a forwarder like these.
     */
    @Override
    public void injectInto(AboutYourContentFragment fragment) {
        injectAboutYourContentFragment(fragment);
    }

    @Override
    public void injectInto(MediaDetailFragment fragment) {
        injectMediaDetailFragment(fragment);
    }

    @Override
    public void injectInto(DevMenuFragment fragment) {
        injectDevMenuFragment(fragment);
    }

    @Override
    public void injectInto(EditFragment fragment) {
        injectEditFragment(fragment);
    }

    @Override
    public void injectInto(OnboardingFragment fragment) {
        injectOnboardingFragment(fragment);
    }
}
