package net.syravan.android.clips.ui.account.clipsAccount;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import injection.generated.app.main.ui.account.clipsaccount.ClipsAccountFragmentInjector;

import net.syravan.android.clips.ui.base.BaseBindingFragment;
import net.syravan.android.clips.ui.base.IBaseViewModel;

import p.c0.a;
import p.p.i0;

import s.f.a.o0;

import u.a.a.c.c.e;
import u.a.a.c.c.g;
import u.a.b.b;

/**
 * Abstract fragment base that wraps the context and injects the concrete subclass exactly once.
 */
public abstract class Hilt_ClipsAccountFragment<VM_TYPE extends IBaseViewModel, BINDING_TYPE extends a> extends BaseBindingFragment<VM_TYPE, BINDING_TYPE> implements b {
    public ContextWrapper contextWrapper;
    /**
     * Volatile so the unlocked check in e() never sees a half-built manager.
     */
    public volatile e componentManager;
    public final Object componentManagerLock = new Object();

    @Override
    public void X(Activity activity) {
        this.I = true;
        ContextWrapper attachedWrapper = this.contextWrapper;
        // Passes on the first attach, or on a repeat attach to the same activity; a different
        // activity fails with this message.
        o0.o(attachedWrapper == null || e.b(attachedWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectFragment();
    }

    @Override
    public void Y(Context context) {
        super.Y(context);
        injectFragment();
    }

    // Wraps the context once and injects this fragment's dependencies
    public final void injectFragment() {
        if (this.contextWrapper == null) {
            // Must call super.z(), because this class's z() returns this field, which is still
            // null here.
            this.contextWrapper = new g(super.z(), this);
            ((ClipsAccountFragmentInjector) e()).injectClipsAccountFragment((ClipsAccountFragment) this);
        }
    }

    // Lazily creates the component manager using double-checked locking
    @Override
    public final Object e() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // Rechecked under the lock so racing threads create only one manager.
                if (this.componentManager == null) {
                    this.componentManager = new e(this);
                }
            }
        }
        return this.componentManager.e();
    }

    @Override
    public LayoutInflater i0(Bundle bundle) {
        LayoutInflater inflater = F();
        return LayoutInflater.from(new g(inflater, this));
    }

    @Override
    public i0.b l() {
        i0.b factory = o0.O(this);
        return factory != null ? factory : super.l();
    }

    @Override
    public Context z() {
        // Null until injectFragment has run.
        return this.contextWrapper;
    }
}
