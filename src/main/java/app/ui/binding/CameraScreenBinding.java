/*
 * Binds the camera_screen tree. inflate builds the tree, bind finds each view by id, and the
 * constructor copies many of those views into public final fields under names of their own. Two
 * included sub-layouts are wrapped by LoadingListBinding.bind and CardDetailsBinding.bind, so
 * their inner views are reached through loadingOverlay and settingsPanel. After construction, bind
 * fills five mutable fields (shadow, voiceButton, voiceBgEffectIcon, mediaTypeSwitch,
 * snackbarContainer). Callers that build the object through the constructor instead of bind find
 * those five fields null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import net.syravan.android.clips.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import net.syravan.android.util.modules.camera.SyravanCamera;
import net.syravan.android.widgets.BoldTextview;

public final class CameraScreenBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RelativeLayout topBar;

    public final RelativeLayout bottomBar;

    /**
     * Typed as SyravanCamera so callers can use its own methods without casting.
     */
    public final SyravanCamera camera;

    public final ImageButton captureButton;

    public final ConstraintLayout controlsLayout;

    public final ImageView flashIcon;

    public final View divider;

    public final ImageView switchCameraIcon;

    public final RelativeLayout previewLayout;

    public final RelativeLayout recordingLayout;

    public final ImageView recordIndicator;

    public final ProgressBar progressBar;

    public final LoadingListBinding loadingOverlay;

    public final ImageView galleryIcon;

    public final View overlayDivider;

    public final CardDetailsBinding settingsPanel;

    public final ImageView closeIcon;

    public final LinearLayout footerContainer;

    /**
     * The arguments arrive in bind's order, and many land in fields with different names:
     * headerLayout becomes topBar, footerLayout bottomBar, transformerView camera, divider1
     * divider, layout previewLayout, layout2 recordingLayout, helpIcon recordIndicator, settingBtn
     * loadingOverlay, logoutBtn galleryIcon, divider overlayDivider, layoutPreview settingsPanel
     * and containerPublisher footerContainer. divider1 and divider are both plain Views, so
     * swapping them still compiles but crosses the two fields.
     */
    public CameraScreenBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull RelativeLayout headerLayout,
            @NonNull RelativeLayout footerLayout,
            @NonNull SyravanCamera transformerView,
            @NonNull ImageButton captureButton,
            @NonNull ConstraintLayout controlsLayout,
            @NonNull FrameLayout overlayLayout,
            @NonNull ImageView flashIcon,
            @NonNull View divider1,
            @NonNull ImageView switchCameraIcon,
            @NonNull RelativeLayout layout,
            @NonNull RelativeLayout layout2,
            @NonNull ImageView helpIcon,
            @NonNull ProgressBar progressBar,
            @NonNull LoadingListBinding settingBtn,
            @NonNull ImageView logoutBtn,
            @NonNull View divider,
            @NonNull Toolbar toolbar,
            @NonNull BoldTextview tvTitle,
            @NonNull CardDetailsBinding layoutPreview,
            @NonNull ImageView closeIcon,
            @NonNull LinearLayout containerPublisher) {
        this.rootView = rootView;
        this.topBar = headerLayout;
        this.bottomBar = footerLayout;
        this.camera = transformerView;
        this.captureButton = captureButton;
        this.controlsLayout = controlsLayout;
        this.flashIcon = flashIcon;
        this.divider = divider1;
        this.switchCameraIcon = switchCameraIcon;
        this.previewLayout = layout;
        this.recordingLayout = layout2;
        this.recordIndicator = helpIcon;
        this.progressBar = progressBar;
        this.loadingOverlay = settingBtn;
        this.galleryIcon = logoutBtn;
        this.overlayDivider = divider;
        this.settingsPanel = layoutPreview;
        this.closeIcon = closeIcon;
        this.footerContainer = containerPublisher;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** The recorder's extra views, set by bind(). */
    public View shadow;

    public ImageView voiceButton;

    public ImageView voiceBgEffectIcon;

    public TextView mediaTypeSwitch;

    public FrameLayout snackbarContainer;

    /**
     * Inflating with no parent means the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static CameraScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraScreenBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root, while a non-null parent still
        // supplies its layout params. addView then attaches it only on request, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.camera_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraScreenBinding bind(@NonNull View rootView) {
        // The root must be a ConstraintLayout. Each typed lookup such as findViewById with
        // AppBarLayout only fixes the generic result type. The real class check happens when the
        // value is passed to the constructor, so a view of the wrong class throws
        // ClassCastException inside bind. setting_btn and layout_preview are handed to nested bind
        // methods that search beneath them, so both ids must exist in the tree.
        CameraScreenBinding binding = new CameraScreenBinding((ConstraintLayout) rootView,
                rootView.<AppBarLayout>findViewById(R.id.app_bar),
                rootView.<RelativeLayout>findViewById(R.id.header_layout),
                rootView.<RelativeLayout>findViewById(R.id.footer_layout),
                rootView.<SyravanCamera>findViewById(R.id.camera),
                rootView.<ImageButton>findViewById(R.id.capture_button),
                rootView.<ConstraintLayout>findViewById(R.id.controls_layout),
                rootView.<FrameLayout>findViewById(R.id.overlay_layout),
                rootView.<ImageView>findViewById(R.id.flash_icon),
                rootView.findViewById(R.id.divider1),
                rootView.<ImageView>findViewById(R.id.switch_camera_icon),
                rootView.<RelativeLayout>findViewById(R.id.layout),
                rootView.<RelativeLayout>findViewById(R.id.layout2),
                rootView.<ImageView>findViewById(R.id.help_icon),
                rootView.<ProgressBar>findViewById(R.id.progress_bar),
                LoadingListBinding.bind(rootView.findViewById(R.id.setting_btn)),
                rootView.<ImageView>findViewById(R.id.logout_btn),
                rootView.findViewById(R.id.divider),
                rootView.<Toolbar>findViewById(R.id.toolbar),
                rootView.<BoldTextview>findViewById(R.id.tv_title),
                CardDetailsBinding.bind(rootView.findViewById(R.id.layout_preview)),
                rootView.<ImageView>findViewById(R.id.close_icon),
                rootView.<LinearLayout>findViewById(R.id.container_publisher));
        // These lookups run only after the constructor returns. An id missing from the layout
        // leaves its field null, and so does building the binding without bind.
        binding.shadow = rootView.findViewById(R.id.shadow);
        binding.voiceButton = rootView.findViewById(R.id.voice_button);
        binding.voiceBgEffectIcon = rootView.findViewById(R.id.voice_bg_effect_icon);
        binding.mediaTypeSwitch = rootView.findViewById(R.id.media_type_switch);
        binding.snackbarContainer = rootView.findViewById(R.id.snackbar_container);
        return binding;
    }
}
