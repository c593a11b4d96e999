/*
 * Keeps one broadcast receiver registered on the application context while the registry is active
 * or has at least one listener, and unregisters it once neither holds. Subclasses handle each
 * received intent in onReceive and push values to the listeners through dispatch. setActive
 * changes the flag and reruns the register or unregister check under the instance lock.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import common.ReceiverCallback;
import common.ContextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ReceiverRegistry {
    private final Context appContext;
    protected final ReceiverCallback callback;
    private final IntentFilter filter;
    protected final Set listeners = new HashSet();
    private StateReceiver receiver = null;
    private volatile boolean active = false;

    protected ReceiverRegistry(ReceiverCallback receiverCallback, IntentFilter intentFilter, Context context) {
        this.callback = receiverCallback;
        this.filter = intentFilter;
        this.appContext = ContextUtils.getAppContext(context);
    }

    // Registers the receiver while active or listened to, and unregisters it otherwise.
    private final void updateReceiver() {
        if ((this.active || !this.listeners.isEmpty()) && this.receiver == null) {
            StateReceiver stateReceiver = new StateReceiver(this, null);
            this.receiver = stateReceiver;
            this.appContext.registerReceiver(stateReceiver, this.filter);
        }
        // Falls through to unregister only when the registry is inactive, has no listeners and
        // still holds a receiver.
        if (this.active || !this.listeners.isEmpty() || this.receiver == null) {
            return;
        }
        this.appContext.unregisterReceiver(this.receiver);
        this.receiver = null;
    }

    public final synchronized void dispatch(Object obj) {
        // Iterates over a copy, so a listener that adds or removes listeners from within onUpdate
        // does not disturb this loop.
        HashSet hashSet = new HashSet(this.listeners);
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            ((ReceiverListener) it.next()).onUpdate(obj);
        }
    }

    protected abstract void onReceive(Context context, Intent intent);

    public final synchronized void setActive(boolean isActive) {
        this.active = isActive;
        updateReceiver();
    }

    public final synchronized boolean isRegistered() {
        return this.receiver != null;
    }
}
