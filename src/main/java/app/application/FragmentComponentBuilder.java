package app.application;

import androidx.fragment.app.Fragment;

/**
 * Builds the component of one fragment; the fragment must be set before build().
 */
public interface FragmentComponentBuilder
        extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    @Override
    FragmentComponentBuilder fragment(Fragment fragment);

    @Override
    BaseFragmentComponent build();
}
