/*
 * Base for an activity whose dependencies are injected by a listener registered in the
 * constructor, which fires when the activity's context becomes available. generatedComponent()
 * builds the activity component manager on first use and returns its component. View models are
 * created through DefaultViewModelFactories, with the superclass factory used for any that it does
 * not handle.
 */
package net.syravan.android.clips.ui.detail.downloadMedia;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;

import net.syravan.android.clips.ui.base.IBaseViewModel;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.clips.core.common.ui.detail.downloadMedia.DownloadMediaContextListener;
import app.ui.base.BaseActivity;

public abstract class Hilt_DownloadMediaActivity<VM_TYPE extends IBaseViewModel> extends BaseActivity<VM_TYPE> implements GeneratedComponentManager {
    public final Object componentManagerLock = new Object();
    public volatile ActivityComponentManager componentManager;
    public boolean injected = false;

    public Hilt_DownloadMediaActivity() {
        // Injection runs once the activity's context becomes available.
        addOnContextAvailableListener(new DownloadMediaContextListener(this));
    }

    public final Object generatedComponent() {
        // Double-checked locking on componentManagerLock; the volatile field lets a manager built
        // by one thread be seen fully by the others.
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
