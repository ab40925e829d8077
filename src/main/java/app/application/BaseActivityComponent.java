/*
 * Forwards Hilt's activity entry points to abstract methods that a concrete subclass implements:
 * fragmentComponentBuilder only calls newFragmentBuilder, and getHiltInternalFactoryFactory only
 * calls createViewModelFactory. The three Injector interfaces are the types the start, main and
 * download-media context listeners cast the activity's generated component to before injecting.
 */
package app.application;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import app.clips.core.common.ui.detail.downloadMedia.DownloadMediaContextListener;
import app.clips.core.common.ui.main.MainContextListener;
import app.clips.core.main.ui.start.StartActivityContextListener;

/**
 * The component of one activity. It injects the activities, hands out the fragment component
 * builder and the factory of the activity's default view model factory.
 */
public abstract class BaseActivityComponent implements ActivityComponent, GeneratedComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        DefaultViewModelFactories.ActivityEntryPoint,
        StartActivityContextListener.Injector,
        MainContextListener.Injector,
        DownloadMediaContextListener.Injector {

    /**
     * Returns this app's FragmentComponentBuilder, whose build() gives a BaseFragmentComponent;
     * the override below may return it because that type extends Hilt's builder.
     */
    public abstract FragmentComponentBuilder newFragmentBuilder();

    public abstract DefaultViewModelFactories.InternalFactoryFactory createViewModelFactory();

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return newFragmentBuilder();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return createViewModelFactory();
    }
}
