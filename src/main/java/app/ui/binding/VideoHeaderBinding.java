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
 * Groups the header, media and toolbar views of one screen. All references are set in the
 * constructor and never reassigned.
 */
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
     * Parameters use different names from the fields: root becomes bodyLayout, layout becomes
     * infoLayout, promoLayout becomes mediaFrame, aspectLayout becomes mediaAspectFrame, and
     * toolbar becomes actionBar. Three RelativeLayouts come first, so their order is significant.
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
}
