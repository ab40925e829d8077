/*
 * Binds fragment_edit, the edit screen. inflate builds the tree, and bind looks up each view by id
 * and passes them positionally. The constructor stores most of them under generic field names. A
 * block of getters at the end returns each field under the name of the id it came from, so the
 * screen can use either naming. The mapping is purely positional: the n-th lookup in bind fills
 * the n-th constructor parameter.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;
import net.syravan.android.util.ui.AspectRatioFrameLayout;
import net.syravan.android.widgets.BoldButton;
import net.syravan.android.widgets.BoldTextview;
import net.syravan.android.widgets.RegularTextview;

public final class MediaPlayerBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final BoldButton primaryButton;

    public final RelativeLayout headerContainer;

    public final RelativeLayout contentContainer;

    public final LinearLayout bottomContainer;

    public final ImageView thumbnail;

    public final FrameLayout previewFrame;

    public final AspectRatioFrameLayout aspectFrame;

    public final RelativeLayout overlay;

    public final SurfaceView surfaceView;

    public final BoldButton secondaryButton;

    public final ImageView playIcon;

    public final ImageView closeIcon;

    public final Toolbar toolbar;

    public final BoldTextview titleText;

    public final ImageView moreIcon;

    public final LinearLayout controlsContainer;

    public final RegularTextview subtitleText;

    public final ImageView backIcon;

    /**
     * Parameter order follows the alphabetical ids in bind, not the field order. For example,
     * applyBtn fills primaryButton, audioVoiceSelectedRelative fills headerContainer and fxImg
     * fills thumbnail.
     */
    public MediaPlayerBinding(
            @NonNull RelativeLayout rootView,
            @NonNull BoldButton primaryButton,
            @NonNull RelativeLayout headerContainer,
            @NonNull RelativeLayout centerContainer,
            @NonNull RelativeLayout contentContainer,
            @NonNull LinearLayout bottomContainer,
            @NonNull FrameLayout promoFrame,
            @NonNull ImageView thumbnail,
            @NonNull FrameLayout previewFrame,
            @NonNull AspectRatioFrameLayout aspectFrame,
            @NonNull RelativeLayout overlay,
            @NonNull SurfaceView surfaceView,
            @NonNull BoldButton secondaryButton,
            @NonNull ImageView playIcon,
            @NonNull ImageView closeIcon,
            @NonNull Toolbar toolbar,
            @NonNull BoldTextview titleText,
            @NonNull ImageView moreIcon,
            @NonNull LinearLayout controlsContainer,
            @NonNull RegularTextview subtitleText,
            @NonNull ImageView backIcon,
            @NonNull LinearLayout buttonBar) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.headerContainer = headerContainer;
        this.contentContainer = contentContainer;
        this.bottomContainer = bottomContainer;
        this.thumbnail = thumbnail;
        this.previewFrame = previewFrame;
        this.aspectFrame = aspectFrame;
        this.overlay = overlay;
        this.surfaceView = surfaceView;
        this.secondaryButton = secondaryButton;
        this.playIcon = playIcon;
        this.closeIcon = closeIcon;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.moreIcon = moreIcon;
        this.controlsContainer = controlsContainer;
        this.subtitleText = subtitleText;
        this.backIcon = backIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaPlayerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the root, while a non-null parent still supplies
        // layout params.
        View root = inflater.inflate(R.layout.fragment_edit, parent, false);
        // With attachToParent true and a null parent, addView throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** The edit screen's views by id, in the constructor's (alphabetical id) order. */
    @NonNull
    public static MediaPlayerBinding bind(@NonNull View root) {
        // The lookups are untyped, so each one takes its type from its constructor parameter, and
        // a view of another class throws ClassCastException during this call. Example: fxImg is
        // the seventh lookup and fills thumbnail, an ImageView. Adding an id before it would shift
        // fxImg into the previewFrame slot, which is a FrameLayout, and this compiles yet fails at
        // runtime.
        return new MediaPlayerBinding((RelativeLayout) root,
                root.findViewById(R.id.applyBtn), root.findViewById(R.id.audioVoiceSelectedRelative),
                root.findViewById(R.id.centerRelative), root.findViewById(R.id.content),
                root.findViewById(R.id.editToolsLinear), root.findViewById(R.id.fragment_container),
                root.findViewById(R.id.fxImg), root.findViewById(R.id.mediaFrame),
                root.findViewById(R.id.mediaFrameAR), root.findViewById(R.id.mediaRelativelayout),
                root.findViewById(R.id.mediaView), root.findViewById(R.id.nextBtn),
                root.findViewById(R.id.playBtn), root.findViewById(R.id.selectedVoiceImg),
                root.findViewById(R.id.toolbar), root.findViewById(R.id.toolbarTv),
                root.findViewById(R.id.trimBtn), root.findViewById(R.id.trimLinear),
                root.findViewById(R.id.trimTv), root.findViewById(R.id.voiceEffectsBtn),
                root.findViewById(R.id.voiceEffectsLinear));
    }

    // The edit screen reads the views by their ids' names.
    public BoldButton getApplyBtn() { return primaryButton; }
    public RelativeLayout getAudioVoiceSelectedRelative() { return headerContainer; }
    public RelativeLayout getContent() { return contentContainer; }
    public LinearLayout getEditToolsLinear() { return bottomContainer; }
    /**
     * fxImg is stored in the field thumbnail; the getter name, not the field name, matches the id.
     */
    public ImageView getFxImg() { return thumbnail; }
    public FrameLayout getMediaFrame() { return previewFrame; }
    public AspectRatioFrameLayout getMediaFrameAR() { return aspectFrame; }
    public RelativeLayout getMediaRelativelayout() { return overlay; }
    public SurfaceView getMediaView() { return surfaceView; }
    /**
     * nextBtn is held in secondaryButton, and applyBtn in primaryButton.
     */
    public BoldButton getNextBtn() { return secondaryButton; }
    public ImageView getPlayBtn() { return playIcon; }
    /**
     * selectedVoiceImg is stored in closeIcon, so this getter and the closeIcon field are the same
     * view.
     */
    public ImageView getSelectedVoiceImg() { return closeIcon; }
    public BoldTextview getToolbarTv() { return titleText; }
    /**
     * trimBtn is stored as moreIcon, and trimTv as subtitleText.
     */
    public ImageView getTrimBtn() { return moreIcon; }
    public LinearLayout getTrimLinear() { return controlsContainer; }
    public RegularTextview getTrimTv() { return subtitleText; }
    /**
     * voiceEffectsBtn is held in backIcon.
     */
    public ImageView getVoiceEffectsBtn() { return backIcon; }
}
