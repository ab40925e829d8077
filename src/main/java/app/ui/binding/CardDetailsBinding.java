package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.widgets.RegularTextview;

/**
 * Also used nested as CameraScreenBinding.settingsPanel, where getRoot returns this LinearLayout.
 */
public final class CardDetailsBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final LinearLayout headerContainer;

    public final CardView card;

    public final ImageView avatar;

    public final LinearLayout detailsContainer;

    public final RegularTextview titleText;

    public final RegularTextview subtitleText;

    public final View divider;

    public final LinearLayout actionsContainer;

    public final ImageView arrowIcon;

    public final RelativeLayout footer;

    /**
     * These are stored under new names: voiceChip as card, voiceIcon as avatar, textBlock as
     * detailsContainer, container as actionsContainer, and root3 as arrowIcon. Several
     * LinearLayouts and two RegularTextviews share types, so argument position, not name, decides
     * which view each field holds.
     */
    public CardDetailsBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout headerContainer,
            @NonNull RelativeLayout root,
            @NonNull CardView voiceChip,
            @NonNull ImageView voiceIcon,
            @NonNull LinearLayout textBlock,
            @NonNull LinearLayout root2,
            @NonNull RegularTextview titleText,
            @NonNull RegularTextview subtitleText,
            @NonNull View divider,
            @NonNull LinearLayout container,
            @NonNull ImageView root3,
            @NonNull RelativeLayout footer) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.card = voiceChip;
        this.avatar = voiceIcon;
        this.detailsContainer = textBlock;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.actionsContainer = container;
        this.arrowIcon = root3;
        this.footer = footer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
