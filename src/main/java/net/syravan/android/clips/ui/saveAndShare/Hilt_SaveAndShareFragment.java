/*
 * Wires Hilt injection into SaveAndShareFragment, the subclass this class casts itself to. On
 * attach, injectIfNeeded builds a ContextWrapper around the host context and keeps it in
 * componentContext. It then asks generatedComponent for the lazily created fragment component and
 * injects through it. From then on, getContext and the layout inflater expose the wrapper rather
 * than the host context, and ViewModels come from Hilt's fragment factory. The first attach fixes
 * componentContext, so later attaches must be to the same activity.
 */
package net.syravan.android.clips.ui.saveAndShare;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import net.syravan.android.clips.ui.base.BaseBindingFragment;
import net.syravan.android.clips.ui.base.IBaseViewModel;

import app.clips.core.main.ui.saveandshare.SaveAndShareFragmentInjector;

public abstract class Hilt_SaveAndShareFragment<VM_TYPE extends IBaseViewModel, BINDING_TYPE extends ViewBinding>
  extends BaseBindingFragment<VM_TYPE, BINDING_TYPE> implements GeneratedComponentManager {

    // Component manager for this fragment, created lazily under componentLock.
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper componentContext;
    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // If a wrapper already exists, the activity it resolves to must be the one now passed in.
        // Otherwise the check fails with the message below rather than reusing objects injected
        // for a previous activity.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
    }

    public final void injectIfNeeded() {
        // Once componentContext is set, both onAttach overloads return early here, so injection
        // happens at most once.
        if (componentContext == null) {
            // The host context is read through super because this.getContext() would return
            // componentContext, which is null until the next line assigns it.
            Context parentContext = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(parentContext, this);
            if (!injected) {
                injected = true;
                // The component must implement SaveAndShareFragmentInjector, or this cast throws
                // ClassCastException.
                SaveAndShareFragmentInjector uFragmentComponentManager = ((SaveAndShareFragmentInjector) generatedComponent());
                SaveAndShareFragment uFragment = (SaveAndShareFragment) this;
                uFragmentComponentManager.injectSaveAndShareFragment(uFragment);
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        // The volatile read lets callers skip the lock once the manager exists. Only the first
        // callers race into the synchronized block, where the second null check stops a duplicate
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is wrapped so that inflated views get a context linked to this fragment's
        // component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory receives the superclass factory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Returns null when detached. Once attached, it returns the fragment-scoped wrapper
        // instead of the host context.
        if (super.getContext() == null) {
            return null;
        }
        return componentContext;
    }
}
