package com.inject.providers;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;

import app.clips.markers.Placeholder;
import app.clips.markers.Stub;
import app.eventbus.index.EventBusIndex;
import app.eventbus.log.AndroidLogger;
import app.player.ExoPlayerModule;
import app.player.Player;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;

/**
 * The provider methods of the application component's modules. Each call builds a new instance;
 * the component memoizes those it shares.
 */
public final class ModuleProviders {

    private ModuleProviders() {
    }

    public static Application provideApplication(ApplicationContextModule module) {
        return ApplicationContextModule_ProvideApplicationFactory.provideApplication(module);
    }

    /**
     * The one bus of the app: subscribers are looked up in the generated index, and the bus logs
     * through Android's log.
     */
    public static EventBus provideEventBus(Placeholder module) {
        return EventBus.builder()
                .addIndex(new EventBusIndex())
                .logger(new AndroidLogger("EventBus"))
                .build();
    }

    public static Player provideMediaPlayer(Stub module) {
        return new ExoPlayerModule();
    }
}
