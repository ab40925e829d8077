package app.application;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

import net.syravan.android.clips.application.ClipsInjectableApplication;
import net.syravan.android.clips.ui.detail.SharedMediaReceiver;

/**
 * The application-wide component. Hilt's managers reach it as the application's generated
 * component: they ask it for the retained-component builder, and ClipsInjectableApplication asks
 * it, as ComponentsCallback, to fill the application's Components.
 */
public abstract class BaseApplicationComponent implements GeneratedComponent,
        ClipsApplication.ComponentsCallback,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

    public abstract void injectApplication(ClipsInjectableApplication application);

    public abstract void injectReceiver(SharedMediaReceiver receiver);

    public abstract ActivityRetainedComponentBuilder newActivityRetainedBuilder();

    public abstract void injectActivityDependencies(ClipsApplication.Components dependencies);

    @Override
    public void onComponentsReady(ClipsApplication.Components components) {
        injectActivityDependencies(components);
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return newActivityRetainedBuilder();
    }
}
