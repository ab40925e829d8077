package net.syravan.android.clips.ui.start;

import k.p.i0;

import l.d.a.p_2;

import m.a.b.b;

import net.syravan.android.clips.ui.base.BaseBindingActivity;
import net.syravan.android.clips.ui.base.IBaseViewModel;

import app.clips.core.main.ui.start.StartActivityContextListener;

/**
 * e() builds at most one componentManager per instance, using double-checked locking on
 * componentLock and a volatile field.
 */
public abstract class Hilt_StartActivity<VM_TYPE extends IBaseViewModel, BINDING_TYPE extends k.b0.a>
    extends BaseBindingActivity<VM_TYPE, BINDING_TYPE> implements b {

    // Component manager for this activity, created lazily under componentLock.
    public volatile m.a.a.c.c.a componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_StartActivity() {
        super();
        // The listener is handed over in the constructor, so it exists before any lifecycle
        // callback.
        v(new StartActivityContextListener(this));
    }

    @Override
    public final Object e() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new m.a.a.c.c.a(this);
                }
            }
        }
        return componentManager.e();
    }

    @Override
    public i0.b l() {
        return p_2.D(this);
    }
}
