/*
 * Holds the views of the fragment_devmenu layout as typed final fields. inflate builds the layout
 * and passes its root to bind, which finds 26 child views by id beneath the ScrollView root. bind
 * hands them positionally to the constructor, which only stores them. Every lookup happens once,
 * at bind time: a changed widget class in the layout fails there with a ClassCastException, and a
 * missing id leaves that field null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;

/**
 * The dev menu screen (fragment_devmenu). Constructor arguments follow the view ids in alphabetical order.
 */
public final class FragmentDevmenuBinding implements ViewBinding {
    /**
     * Also what getRoot returns; bind casts the inflated root to ScrollView, so the layout's top
     * element must be one.
     */
    public final ScrollView rootView;

    /**
     * Each field is bound from the snake_case form of its name, for example
     * about_your_content_btn; the noEffects and VOIP radio ids keep their mixed case.
     */
    public final Button aboutYourContentBtn;
    public final Button deleteAllMediasBtn;
    /**
     * Typed as CompoundButton, so any checkable toggle widget under that id fits without changing
     * this class.
     */
    public final CompoundButton enableAllVoicesSwitch;
    /**
     * Each SeekBar here has its own TextView field, bound from the id with _text in place of
     * _seekbar.
     */
    public final SeekBar offlineVolumeSeekbar;
    public final TextView offlineVolumeText;
    public final TextView onlineHeadsetsState;
    /**
     * The six audio API radio buttons are held one by one; the binding keeps no group and no
     * checked state.
     */
    public final RadioButton radOnlineAudioApiAaudio;
    public final RadioButton radOnlineAudioApiAuto;
    public final RadioButton radOnlineAudioApiDefault;
    public final RadioButton radOnlineAudioApiNoEffects;
    public final RadioButton radOnlineAudioApiOpensles;
    public final RadioButton radOnlineAudioApiVOIP;
    /**
     * Quality radio buttons: auto, high, low and mid, each a separate field.
     */
    public final RadioButton radOnlineQualityAuto;
    public final RadioButton radOnlineQualityHigh;
    public final RadioButton radOnlineQualityLow;
    public final RadioButton radOnlineQualityMid;
    /**
     * The watermark choice has two buttons, default and disabled.
     */
    public final RadioButton radWatermarkDefault;
    public final RadioButton radWatermarkDisabled;
    public final SeekBar realtimeVolumeSeekbar;
    public final TextView realtimeVolumeText;
    public final Button resetUiParameter;
    public final Button solvoDorBtn;
    public final TextView syravanSdkVersion;
    public final Button throwExceptionBtn;
    public final Button throwNdkExceptionBtn;
    /**
     * The appcompat Toolbar, not the platform class; a platform Toolbar in the layout would fail
     * the cast in bind.
     */
    public final Toolbar toolbar;

    /**
     * Arguments are positional and several share a type, so a swapped pair would still compile.
     * Adding a view means changing the fields, this list and bind together.
     */
    public FragmentDevmenuBinding(
            @NonNull ScrollView rootView,
            @NonNull Button aboutYourContentBtn,
            @NonNull Button deleteAllMediasBtn,
            @NonNull CompoundButton enableAllVoicesSwitch,
            @NonNull SeekBar offlineVolumeSeekbar,
            @NonNull TextView offlineVolumeText,
            @NonNull TextView onlineHeadsetsState,
            @NonNull RadioButton radOnlineAudioApiAaudio,
            @NonNull RadioButton radOnlineAudioApiAuto,
            @NonNull RadioButton radOnlineAudioApiDefault,
            @NonNull RadioButton radOnlineAudioApiNoEffects,
            @NonNull RadioButton radOnlineAudioApiOpensles,
            @NonNull RadioButton radOnlineAudioApiVOIP,
            @NonNull RadioButton radOnlineQualityAuto,
            @NonNull RadioButton radOnlineQualityHigh,
            @NonNull RadioButton radOnlineQualityLow,
            @NonNull RadioButton radOnlineQualityMid,
            @NonNull RadioButton radWatermarkDefault,
            @NonNull RadioButton radWatermarkDisabled,
            @NonNull SeekBar realtimeVolumeSeekbar,
            @NonNull TextView realtimeVolumeText,
            @NonNull Button resetUiParameter,
            @NonNull Button solvoDorBtn,
            @NonNull TextView syravanSdkVersion,
            @NonNull Button throwExceptionBtn,
            @NonNull Button throwNdkExceptionBtn,
            @NonNull Toolbar toolbar) {
        // Only assignments: no view is checked or configured, so building the binding leaves the
        // views as inflated.
        this.rootView = rootView;
        this.aboutYourContentBtn = aboutYourContentBtn;
        this.deleteAllMediasBtn = deleteAllMediasBtn;
        this.enableAllVoicesSwitch = enableAllVoicesSwitch;
        this.offlineVolumeSeekbar = offlineVolumeSeekbar;
        this.offlineVolumeText = offlineVolumeText;
        this.onlineHeadsetsState = onlineHeadsetsState;
        this.radOnlineAudioApiAaudio = radOnlineAudioApiAaudio;
        this.radOnlineAudioApiAuto = radOnlineAudioApiAuto;
        this.radOnlineAudioApiDefault = radOnlineAudioApiDefault;
        this.radOnlineAudioApiNoEffects = radOnlineAudioApiNoEffects;
        this.radOnlineAudioApiOpensles = radOnlineAudioApiOpensles;
        this.radOnlineAudioApiVOIP = radOnlineAudioApiVOIP;
        this.radOnlineQualityAuto = radOnlineQualityAuto;
        this.radOnlineQualityHigh = radOnlineQualityHigh;
        this.radOnlineQualityLow = radOnlineQualityLow;
        this.radOnlineQualityMid = radOnlineQualityMid;
        this.radWatermarkDefault = radWatermarkDefault;
        this.radWatermarkDisabled = radWatermarkDisabled;
        this.realtimeVolumeSeekbar = realtimeVolumeSeekbar;
        this.realtimeVolumeText = realtimeVolumeText;
        this.resetUiParameter = resetUiParameter;
        this.solvoDorBtn = solvoDorBtn;
        this.syravanSdkVersion = syravanSdkVersion;
        this.throwExceptionBtn = throwExceptionBtn;
        this.throwNdkExceptionBtn = throwNdkExceptionBtn;
        this.toolbar = toolbar;
    }

    /**
     * Returns the ScrollView that bind received, never a parent it was added to.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflating with no parent means the root's layout attributes get no parent to build layout
     * params from.
     */
    @NonNull
    public static FragmentDevmenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDevmenuBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives the layout root; the view is added to
        // parent afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_devmenu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDevmenuBinding bind(@NonNull View rootView) {
        // Each generic findViewById result is cast to its argument type here, so a mismatched
        // widget class throws at this call.
        return new FragmentDevmenuBinding((ScrollView) rootView,
                rootView.<Button>findViewById(R.id.about_your_content_btn),
                rootView.<Button>findViewById(R.id.delete_all_medias_btn),
                rootView.<CompoundButton>findViewById(R.id.enable_all_voices_switch),
                rootView.<SeekBar>findViewById(R.id.offline_volume_seekbar),
                rootView.<TextView>findViewById(R.id.offline_volume_text),
                rootView.<TextView>findViewById(R.id.online_headsets_state),
                rootView.<RadioButton>findViewById(R.id.rad_online_audio_api_aaudio),
                rootView.<RadioButton>findViewById(R.id.rad_online_audio_api_auto),
                rootView.<RadioButton>findViewById(R.id.rad_online_audio_api_default),
                rootView.<RadioButton>findViewById(R.id.rad_online_audio_api_noEffects),
                rootView.<RadioButton>findViewById(R.id.rad_online_audio_api_opensles),
                rootView.<RadioButton>findViewById(R.id.rad_online_audio_api_VOIP),
                rootView.<RadioButton>findViewById(R.id.rad_online_quality_auto),
                rootView.<RadioButton>findViewById(R.id.rad_online_quality_high),
                rootView.<RadioButton>findViewById(R.id.rad_online_quality_low),
                rootView.<RadioButton>findViewById(R.id.rad_online_quality_mid),
                rootView.<RadioButton>findViewById(R.id.rad_watermark_default),
                rootView.<RadioButton>findViewById(R.id.rad_watermark_disabled),
                rootView.<SeekBar>findViewById(R.id.realtime_volume_seekbar),
                rootView.<TextView>findViewById(R.id.realtime_volume_text),
                rootView.<Button>findViewById(R.id.reset_ui_parameter),
                rootView.<Button>findViewById(R.id.solvo_dor_btn),
                rootView.<TextView>findViewById(R.id.syravan_sdk_version),
                rootView.<Button>findViewById(R.id.throw_exception_btn),
                rootView.<Button>findViewById(R.id.throw_ndk_exception_btn),
                rootView.<Toolbar>findViewById(R.id.toolbar));
    }
}
