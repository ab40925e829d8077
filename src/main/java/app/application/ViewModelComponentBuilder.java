package app.application;

import androidx.lifecycle.SavedStateHandle;

/**
 * Builds the component of one view model creation; the handle must be set before build().
 */
public interface ViewModelComponentBuilder
        extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    @Override
    ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

    @Override
    BaseViewModelComponent build();
}
