/*
 * Wraps a LinearLayout detail card, with bind as the only entry point: there is no inflate, so the
 * card is bound onto a tree built elsewhere, as CameraScreenBinding does with layout_preview. bind
 * casts the root, finds the header, card, icon, text and footer views by id, and passes them
 * positionally to the constructor, which stores them under its own field names. After
 * construction, bind also sets the mutable uploadIcon and galleryVideoThumbnailCardview fields.
 */
package app.ui.binding;

import net.syravan.android.clips.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.widgets.RegularTextview;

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
     * Renamed mappings: voiceChip becomes card, voiceIcon avatar, textBlock detailsContainer,
     * container actionsContainer and root3 arrowIcon. Several parameters share a type
     * (LinearLayout, RelativeLayout, RegularTextview), so their order must match bind's lookups
     * exactly, or the wrong view ends up in a field without any compile error.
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

    /** The recorder's upload button and gallery thumbnail, set by bind(). */
    public ImageView uploadIcon;

    public CardView galleryVideoThumbnailCardview;

    /**
     * The root must be a LinearLayout. The panel_divider lookup is untyped into a View parameter,
     * so any view class fits there. Every typed lookup throws ClassCastException if the view found
     * has another class.
     */
    @NonNull
    public static CardDetailsBinding bind(@NonNull View rootView) {
        CardDetailsBinding binding = new CardDetailsBinding((LinearLayout) rootView,
                rootView.<LinearLayout>findViewById(R.id.header_container),
                rootView.<RelativeLayout>findViewById(R.id.root),
                rootView.<CardView>findViewById(R.id.voice_chip),
                rootView.<ImageView>findViewById(R.id.voice_icon),
                rootView.<LinearLayout>findViewById(R.id.text_block),
                rootView.<LinearLayout>findViewById(R.id.root2),
                rootView.<RegularTextview>findViewById(R.id.title_text),
                rootView.<RegularTextview>findViewById(R.id.subtitle_text),
                rootView.findViewById(R.id.panel_divider),
                rootView.<LinearLayout>findViewById(R.id.container),
                rootView.<ImageView>findViewById(R.id.root3),
                rootView.<RelativeLayout>findViewById(R.id.footer));
        // These two fields are set only after the constructor, so a missing id, or building the
        // binding through the constructor alone, leaves them null.
        binding.uploadIcon = rootView.findViewById(R.id.upload_icon);
        binding.galleryVideoThumbnailCardview = rootView.findViewById(R.id.gallery_video_thumbnail_cardview);
        return binding;
    }
}
