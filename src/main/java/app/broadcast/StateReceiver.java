package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The receiver a ReceiverRegistry registers; it hands every broadcast to the registry. */
final class StateReceiver extends BroadcastReceiver {
    /**
     * This is the receiver's only state; it is set once in the constructor and never replaced.
     */
    private final ReceiverRegistry registry;

    // The second parameter only marks the registry's constructor call; it is not used.
    StateReceiver(ReceiverRegistry registry, Object unused) {
        this.registry = registry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        registry.onReceive(context, intent);
    }
}
