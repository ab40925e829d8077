/*
 * Sets up Hilt injection for StartActivity. The constructor registers a
 * StartActivityContextListener, whose work runs once the activity gains a context.
 * generatedComponent supplies the activity component from a lazily created
 * ActivityComponentManager, and the default ViewModel factory is wrapped by Hilt's activity
 * factory.
 */
package net.syravan.android.clips.ui.start;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import net.syravan.android.clips.ui.base.BaseBindingActivity;
import net.syravan.android.clips.ui.base.IBaseViewModel;

import app.clips.core.main.ui.start.StartActivityContextListener;

/**
 * generatedComponent() builds at most one componentManager per instance, using double-checked
 * locking on componentLock and a volatile field.
 */
public abstract class Hilt_StartActivity<VM_TYPE extends IBaseViewModel, BINDING_TYPE extends ViewBinding>
    extends BaseBindingActivity<VM_TYPE, BINDING_TYPE> implements GeneratedComponentManager {

    // Component manager for this activity, created lazily under componentLock.
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_StartActivity() {
        super();
        // The listener is registered in the constructor so it is in place before the activity's
        // context becomes available during creation.
        addOnContextAvailableListener(new StartActivityContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory receives the superclass factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
