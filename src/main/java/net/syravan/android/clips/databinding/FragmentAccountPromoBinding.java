/*
 * Gives typed access to the promo layout's root and its five child views. inflate creates the
 * layout from resources and hands the root to bind. bind looks up each child by id below that root
 * and passes them to the constructor. The fields are final, so a binding always points at the
 * views of the one layout it was made from.
 */
package net.syravan.android.clips.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;

/**
 * The account promo screen (fragment_account_promo): the bundle title, its two images, close and
 * sign up.
 */
public final class FragmentAccountPromoBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final ImageView closeBtn;

    public final ImageView leftVoiceImg;

    public final TextView promoTitleTv;

    public final ImageView rightVoiceImg;

    public final Button signUpBtn;

    public FragmentAccountPromoBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView closeBtn,
            @NonNull ImageView leftVoiceImg,
            @NonNull TextView promoTitleTv,
            @NonNull ImageView rightVoiceImg,
            @NonNull Button signUpBtn) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.leftVoiceImg = leftVoiceImg;
        this.promoTitleTv = promoTitleTv;
        this.rightVoiceImg = rightVoiceImg;
        this.signUpBtn = signUpBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountPromoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params without adding the view to it. The view
        // is added just below, only when attachToParent is true, so parent must not be null in
        // that case.
        View root = inflater.inflate(R.layout.fragment_account_promo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountPromoBinding bind(@NonNull View rootView) {
        // The root must be a RelativeLayout or the cast throws ClassCastException; the lookups run
        // in the same order as the constructor's parameters.
        return new FragmentAccountPromoBinding((RelativeLayout) rootView,
                rootView.<ImageView>findViewById(R.id.close_btn),
                rootView.<ImageView>findViewById(R.id.left_voice_img),
                rootView.<TextView>findViewById(R.id.promo_title_tv),
                rootView.<ImageView>findViewById(R.id.right_voice_img),
                rootView.<Button>findViewById(R.id.sign_up_btn));
    }
}
