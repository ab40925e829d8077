/*
 * Injects a RewardScreenFragment's dependencies through Hilt when the fragment attaches. Whichever
 * onAttach overload runs first calls injectFragment, which wraps the host context, records it in
 * contextWrapper and hands the fragment to RewardScreenFragmentInjector from the component. Once
 * that field is set, later attaches skip this step. The Activity overload also checks that a
 * repeat attach targets the activity the wrapper was built for.
 */
package net.syravan.android.clips.ui.account.rewardScreen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import injection.generated.app.main.ui.account.rewardscreen.RewardScreenFragmentInjector;

import net.syravan.android.clips.ui.base.BaseBindingFragment;
import net.syravan.android.clips.ui.base.IBaseViewModel;

import androidx.viewbinding.ViewBinding;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_RewardScreenFragment<VM_TYPE extends IBaseViewModel, BINDING_TYPE extends ViewBinding> extends BaseBindingFragment<VM_TYPE, BINDING_TYPE> implements GeneratedComponentManager {
    /**
     * Null means not yet injected; injectFragment tests this field rather than a separate flag.
     */
    public ContextWrapper contextWrapper;
    /**
     * Volatile so the unlocked check in generatedComponent() never sees a half-built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper attachedWrapper = this.contextWrapper;
        // Skipped on the first attach, when attachedWrapper is null; on later attaches
        // findActivity resolves the stored wrapper to an activity, which is compared by identity
        // with the new one.
        Preconditions.checkState(attachedWrapper == null || FragmentComponentManager.findActivity(attachedWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the Activity overload, no host check is made here before injection is attempted.
        injectFragment();
    }

    // Wraps the context once and injects this fragment's dependencies
    public final void injectFragment() {
        if (this.contextWrapper == null) {
            // Must call super.getContext(), because this class's getContext() returns this field,
            // which is still null here.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            ((RewardScreenFragmentInjector) generatedComponent()).injectRewardScreenFragment((RewardScreenFragment) this);
        }
    }

    // Lazily creates the component manager using double-checked locking
    @Override
    public final Object generatedComponent() {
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
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Wrapping here puts the fragment-scoped context under every view inflated for this
        // fragment, in addition to what getContext returns.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
        // DefaultViewModelFactories receives the base factory as an argument; if it still returns
        // null, the base factory is fetched again and used directly.
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    @Override
    public Context getContext() {
        return this.contextWrapper;
    }
}
