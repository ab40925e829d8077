package net.syravan.android.clips.ui.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import k.b0.a;
import k.p.i0;

import l.d.a.p_2;

import m.a.b.b;

import net.syravan.android.clips.ui.base.BaseBindingFragment;
import net.syravan.android.clips.ui.base.IBaseViewModel;

import app.clips.core.main.ui.recorder.RecorderFragmentInjector;

/**
 * injectIfNeeded casts this to RecorderFragment, so that must be the concrete subclass.
 */
public abstract class Hilt_RecorderFragment<VM_TYPE extends IBaseViewModel, BINDING_TYPE extends a>
  extends BaseBindingFragment<VM_TYPE, BINDING_TYPE> implements b {

    // Component manager for this fragment, created lazily under componentLock.
    public volatile m.a.a.c.c.e componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper componentContext;
    public boolean injected = false;

    @Override
    public void X(Activity activity) {
        I = true;
        ContextWrapper contextWrapper = componentContext;
        // The first attach always passes because componentContext is still null; a later attach
        // must resolve to the same activity.
        p_2.k(
                contextWrapper == null || m.a.a.c.c.e.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        injectIfNeeded();
    }

    @Override
    public void Y(Context context) {
        super.Y(context);
        injectIfNeeded();
    }

    public final void injectIfNeeded() {
        // Setting componentContext makes this run once; X and Y both call it, and the later call
        // returns early.
        if (componentContext == null) {
            Context parentContext = super.z();
            componentContext = new m.a.a.c.c.f(parentContext, this);
            if (!injected) {
                injected = true;
                RecorderFragmentInjector uFragmentComponentManager = ((RecorderFragmentInjector) e());
                RecorderFragment uFragment = (RecorderFragment) this;
                uFragmentComponentManager.injectRecorderFragment(uFragment);
            }
        }
    }

    @Override
    public final Object e() {
        // The volatile read skips the lock once set; the check under the lock stops two threads
        // building separate managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new m.a.a.c.c.e(this);
                }
            }
        }
        return componentManager.e();
    }

    @Override
    public LayoutInflater i0(Bundle savedInstanceState) {
        LayoutInflater inflater = F();
        return LayoutInflater.from(new m.a.a.c.c.f(inflater, this));
    }

    @Override
    public i0.b l() {
        return p_2.I(this);
    }

    @Override
    public Context z() {
        // Null until injectIfNeeded has run.
        return componentContext;
    }
}
