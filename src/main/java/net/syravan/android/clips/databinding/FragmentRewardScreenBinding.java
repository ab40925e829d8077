/*
 * Gives typed access to the reward layout's root and its six child views, one of them a confetti
 * view from the konfetti library. inflate creates the layout from resources and passes its root to
 * bind. bind finds each child by id below that root and stores it in a final field through the
 * constructor.
 */
package net.syravan.android.clips.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * The reward screen (fragment_reward_screen): title, subtitle, the bundle's two images, the OK
 * button and the confetti view drawn over them.
 */
public final class FragmentRewardScreenBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final ImageView leftVoiceImg;

    public final Button okBtn;

    public final ImageView rightVoiceImg;

    public final TextView tvSubtitle;

    public final TextView tvTitle;

    /**
     * The confetti view is an ordinary child found by id like the others. The layout must declare
     * a KonfettiView under that id, or assigning the result of the typed lookup fails.
     */
    public final KonfettiView viewKonfetti;

    public FragmentRewardScreenBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView leftVoiceImg,
            @NonNull Button okBtn,
            @NonNull ImageView rightVoiceImg,
            @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle,
            @NonNull KonfettiView viewKonfetti) {
        this.rootView = rootView;
        this.leftVoiceImg = leftVoiceImg;
        this.okBtn = okBtn;
        this.rightVoiceImg = rightVoiceImg;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.viewKonfetti = viewKonfetti;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRewardScreenBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only. The view is added to it just below when attachToParent
        // is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.fragment_reward_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRewardScreenBinding bind(@NonNull View rootView) {
        // The root must be a FrameLayout or the cast throws ClassCastException.
        return new FragmentRewardScreenBinding((FrameLayout) rootView,
                rootView.<ImageView>findViewById(R.id.left_voice_img),
                rootView.<Button>findViewById(R.id.ok_btn),
                rootView.<ImageView>findViewById(R.id.right_voice_img),
                rootView.<TextView>findViewById(R.id.tv_subtitle),
                rootView.<TextView>findViewById(R.id.tv_title),
                rootView.<KonfettiView>findViewById(R.id.view_konfetti));
    }
}
