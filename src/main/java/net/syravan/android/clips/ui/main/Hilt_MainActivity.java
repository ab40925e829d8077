/*
 * Base for a binding activity whose dependencies are injected by a listener added in the
 * constructor, which runs once the activity's context is available. The activity component manager
 * is built the first time generatedComponent() is called, and that call returns its component.
 * View models are created through DefaultViewModelFactories, which falls back to the superclass
 * factory.
 */
package net.syravan.android.clips.ui.main;

import androidx.viewbinding.ViewBinding;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;

import net.syravan.android.clips.ui.base.BaseBindingActivity;
import net.syravan.android.clips.ui.base.IBaseViewModel;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.clips.core.common.ui.main.MainContextListener;

public abstract class Hilt_MainActivity<VM_TYPE extends IBaseViewModel, BINDING_TYPE extends ViewBinding> extends BaseBindingActivity<VM_TYPE, BINDING_TYPE>  implements GeneratedComponentManager {
    public final Object componentManagerLock = new Object();
    public volatile ActivityComponentManager componentManager;
    public boolean injected = false;

    public Hilt_MainActivity() {
        // Injection runs once the activity's context becomes available.
        addOnContextAvailableListener(new MainContextListener(this));
    }

    public final Object generatedComponent() {
        // The unlocked check skips synchronization after the first build; the locked recheck keeps
        // two threads from creating separate managers, and volatile publishes the result.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
