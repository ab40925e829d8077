/*
 * Binds fragment_media_detail, the media detail screen. inflate builds the tree, and bind looks up
 * its views with untyped findViewById, so each view's class comes from the constructor parameter
 * it fills. The constructor stores them under generic names, and the getters return those fields
 * under the id names the screen uses. The mapping is by position, so bind's fifteen-argument call
 * and the constructor's parameter list must stay aligned.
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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;
import net.syravan.android.util.ui.AspectRatioFrameLayout;
import net.syravan.android.widgets.BoldButton;
import net.syravan.android.widgets.BoldTextview;
import net.syravan.android.widgets.RegularTextview;

public final class VideoHeaderBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final RelativeLayout headerLayout;

    public final RelativeLayout bodyLayout;

    public final ImageView avatar;

    public final RegularTextview nameText;

    public final RelativeLayout infoLayout;

    public final FrameLayout mediaFrame;

    public final AspectRatioFrameLayout mediaAspectFrame;

    public final SurfaceView videoSurface;

    public final ImageView playButtonIcon;

    public final ImageView muteIcon;

    public final BoldButton doneButton;

    public final Toolbar actionBar;

    public final BoldTextview headline;

    /**
     * bind feeds bookmark_btn to root, which is stored as bodyLayout, and bookmark_icon to avatar.
     * It also maps bookmark_text to nameText, content to layout (infoLayout), media_frame to
     * promoLayout (mediaFrame), media_frame_ar to aspectLayout and play_btn to playIcon
     * (playButtonIcon). selected_voice_img goes to muteIcon, share_btn to doneButton and toolbar
     * to actionBar.
     */
    public VideoHeaderBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout headerLayout,
            @NonNull RelativeLayout root,
            @NonNull ImageView avatar,
            @NonNull RegularTextview nameText,
            @NonNull LinearLayout textBlock,
            @NonNull RelativeLayout layout,
            @NonNull FrameLayout promoLayout,
            @NonNull AspectRatioFrameLayout aspectLayout,
            @NonNull SurfaceView surfaceView,
            @NonNull ImageView playIcon,
            @NonNull ImageView muteIcon,
            @NonNull BoldButton doneButton,
            @NonNull Toolbar toolbar,
            @NonNull BoldTextview headline) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.bodyLayout = root;
        this.avatar = avatar;
        this.nameText = nameText;
        this.infoLayout = layout;
        this.mediaFrame = promoLayout;
        this.mediaAspectFrame = aspectLayout;
        this.videoSurface = surfaceView;
        this.playButtonIcon = playIcon;
        this.muteIcon = muteIcon;
        this.doneButton = doneButton;
        this.actionBar = toolbar;
        this.headline = headline;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null here, but when attachToParent is true it must be non-null, because
        // addView is called on it.
        View root = inflater.inflate(R.layout.fragment_media_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoHeaderBinding bind(@NonNull View rootView) {
        // With untyped lookups, a view whose class does not match its parameter, such as a
        // play_btn that is not an ImageView, throws ClassCastException during this call and not at
        // compile time.
        return new VideoHeaderBinding(
                (RelativeLayout) rootView,
                rootView.findViewById(R.id.audio_voice_selected_relative),
                rootView.findViewById(R.id.bookmark_btn),
                rootView.findViewById(R.id.bookmark_icon),
                rootView.findViewById(R.id.bookmark_text),
                rootView.findViewById(R.id.buttons_linear),
                rootView.findViewById(R.id.content),
                rootView.findViewById(R.id.media_frame),
                rootView.findViewById(R.id.media_frame_ar),
                rootView.findViewById(R.id.media_view),
                rootView.findViewById(R.id.play_btn),
                rootView.findViewById(R.id.selected_voice_img),
                rootView.findViewById(R.id.share_btn),
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.toolbar_tv));
    }

    public RelativeLayout getAudioVoiceSelectedRelative() {
        return headerLayout;
    }

    /**
     * bookmark_btn is typed as a RelativeLayout and held in bodyLayout.
     */
    public RelativeLayout getBookmarkBtn() {
        return bodyLayout;
    }

    public ImageView getBookmarkIcon() {
        return avatar;
    }

    public RegularTextview getBookmarkText() {
        return nameText;
    }

    public RelativeLayout getContent() {
        return infoLayout;
    }

    public AspectRatioFrameLayout getMediaFrameAR() {
        return mediaAspectFrame;
    }

    public SurfaceView getMediaView() {
        return videoSurface;
    }

    public ImageView getPlayBtn() {
        return playButtonIcon;
    }

    /**
     * selected_voice_img is held in the field named muteIcon.
     */
    public ImageView getSelectedVoiceImg() {
        return muteIcon;
    }

    /**
     * share_btn is held in doneButton, a BoldButton.
     */
    public BoldButton getShareBtn() {
        return doneButton;
    }

    public Toolbar getToolbar() {
        return actionBar;
    }

    public BoldTextview getToolbarTv() {
        return headline;
    }
}
