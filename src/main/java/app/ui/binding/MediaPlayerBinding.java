package app.ui.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.util.ui.AspectRatioFrameLayout;
import net.syravan.android.widgets.BoldButton;
import net.syravan.android.widgets.BoldTextview;
import net.syravan.android.widgets.RegularTextview;

/**
 * Exposes the player screen's views as final fields. They are set once in the constructor and only
 * read after that.
 */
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
     * Many parameters share a type: five RelativeLayouts, five ImageViews, three LinearLayouts and
     * two BoldButtons. The compiler cannot catch arguments passed in the wrong position, so each
     * must match its name or the field binds another view.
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

    /**
     * The non-null result holds as long as callers honour the annotation on rootView, which is
     * assigned once and never changes.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
