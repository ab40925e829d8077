package app.application;

/**
 * Builds the retained component that outlives configuration changes of one activity.
 */
public interface ActivityRetainedComponentBuilder
        extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    @Override
    BaseActivityRetainedComponent build();
}
