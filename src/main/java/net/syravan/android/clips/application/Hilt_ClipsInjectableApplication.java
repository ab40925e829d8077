/*
 * Holds the Hilt application component for this application and injects the application from it.
 * The manager owns a supplier that builds the component from an ApplicationContextModule wrapping
 * this instance plus nine more module objects. generatedComponent hands out the manager's
 * component, and onCreate uses it to inject before the superclass starts.
 */
package net.syravan.android.clips.application;

import androidx.annotation.CallSuper;

import app.application.ApplicationComponent;
import app.application.BaseApplicationComponent;
import app.application.ClipsApplication;
import app.application.ComponentModule;
import app.clips.markers.Anchor;
import app.clips.markers.Filler;
import app.clips.markers.Placeholder;
import app.clips.markers.Sentinel;
import app.clips.markers.Stub;
import app.clips.markers.Tombstone;
import app.engine.effects.EffectsConfig;
import app.engine.effects.EffectsState;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Application base that owns the application component. The component is built on first request
 * and the application is injected before its own onCreate runs.
 */
public abstract class Hilt_ClipsInjectableApplication extends ClipsApplication
        implements GeneratedComponentManagerHolder {

    /**
     * Hilt's ApplicationComponentManager keeps the instance the supplier returns, so later calls
     * to generatedComponent reuse the same component.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    // Modules are passed in the order the component's constructor declares.
                    // Placeholder and Stub are the modules that ModuleProviders reads for the
                    // event bus and the player.
                    return new ApplicationComponent(
                            new ApplicationContextModule(Hilt_ClipsInjectableApplication.this),
                            new Sentinel(),
                            new Tombstone(),
                            new Placeholder(),
                            new EffectsConfig(),
                            new Stub(),
                            new Filler(),
                            new Anchor(),
                            new EffectsState(),
                            new ComponentModule());
                }
            });

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    /**
     * Injection comes before super.onCreate so code running there sees the injected fields. The
     * cast needs the runtime object to be a ClipsInjectableApplication, and any override must call
     * this method.
     */
    @CallSuper
    @Override
    public void onCreate() {
        ((BaseApplicationComponent) generatedComponent()).injectApplication((ClipsInjectableApplication) this);
        super.onCreate();
    }
}
