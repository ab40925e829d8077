/*
 * Binds fragment_onboarding, whose root is a ScrollView holding a TabLayout, a ViewPager2 and two
 * action views. bind finds next_btn, onboarding_tab_layout, onboarding_viewpager and skip_btn. The
 * constructor stores them as actionButton, tabs, pager and descriptionText, and the getters return
 * them under the id names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.syravan.android.clips.R;
import net.syravan.android.widgets.BoldButton;
import net.syravan.android.widgets.RegularTextview;

public final class TabbedPagerBinding implements ViewBinding {
    public final ScrollView rootView;

    public final BoldButton actionButton;

    public final TabLayout tabs;

    public final ViewPager2 pager;

    public final RegularTextview descriptionText;

    public TabbedPagerBinding(
            @NonNull ScrollView rootView,
            @NonNull BoldButton primaryButton,
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager,
            @NonNull RegularTextview subtitleText) {
        this.rootView = rootView;
        this.actionButton = primaryButton;
        this.tabs = tabLayout;
        this.pager = viewPager;
        this.descriptionText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    public BoldButton getNextBtn() {
        return actionButton;
    }

    public TabLayout getOnboardingTabLayout() {
        return tabs;
    }

    public ViewPager2 getOnboardingViewpager() {
        return pager;
    }

    /**
     * skip_btn is a RegularTextview held in descriptionText, so the skip control is typed as a
     * text view, not a button class.
     */
    public RegularTextview getSkipBtn() {
        return descriptionText;
    }

    @NonNull
    public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, and a non-null parent still supplies layout
        // params. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabbedPagerBinding bind(@NonNull View rootView) {
        // The root must be a ScrollView. A typed lookup whose view has another class throws
        // ClassCastException here.
        return new TabbedPagerBinding((ScrollView) rootView,
                rootView.<BoldButton>findViewById(R.id.next_btn),
                rootView.<TabLayout>findViewById(R.id.onboarding_tab_layout),
                rootView.<ViewPager2>findViewById(R.id.onboarding_viewpager),
                rootView.<RegularTextview>findViewById(R.id.skip_btn));
    }
}
