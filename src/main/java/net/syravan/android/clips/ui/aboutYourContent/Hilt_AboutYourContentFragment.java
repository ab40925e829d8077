/*
 * Base for a fragment that gets its dependencies from AboutYourContentComponent when it attaches.
 * Both attach callbacks call inject(), which wraps the host context once and injects the subclass
 * through a component manager built on first use. getContext() and the layout inflater hand out
 * that wrapper instead of the host context, and view models are created through
 * DefaultViewModelFactories.
 */
package net.syravan.android.clips.ui.aboutYourContent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.internal.GeneratedComponentManager;

import net.syravan.android.clips.ui.base.BaseBindingFragment;
import net.syravan.android.clips.ui.base.IBaseViewModel;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.clips.core.common.ui.aboutYourContent.AboutYourContentComponent;

public abstract class Hilt_AboutYourContentFragment<VM_TYPE extends IBaseViewModel, BINDING_TYPE extends ViewBinding> extends BaseBindingFragment<VM_TYPE, BINDING_TYPE> implements GeneratedComponentManager {

    public ContextWrapper contextWrapper;
    public boolean injected = false;
    public final Object componentManagerLock = new Object();
    public volatile FragmentComponentManager componentManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A second attach must lead back to the same activity; a different activity fails the
        // check, because the stored wrapper and the injected fields belong to the first one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach(context) may already have called onAttach(Activity) and so inject(); the
        // null check in inject() makes this repeat a no-op.
        inject();
    }

    // Wraps the host context and injects dependencies only once.
    public final void inject() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            if (!this.injected) {
                // The flag is set before injecting, so an injection that throws is not attempted
                // again on this instance.
                this.injected = true;
                ((AboutYourContentComponent) generatedComponent()).injectInto((AboutYourContentFragment) this);
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile read lets later calls skip the lock, and the inner
        // check stops two threads from each building a manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is the fallback for any view model the Hilt factory does not
        // create.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Null while detached; it is also null when attached but before inject() has set
        // contextWrapper.
        if (super.getContext() == null) {
            return null;
        }
        return contextWrapper;
    }
}
