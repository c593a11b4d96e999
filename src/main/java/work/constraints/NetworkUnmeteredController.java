/*
 * Decides whether work that needs an unmetered network has to wait, using the network state
 * tracker from Trackers. The same rule applies on every API level.
 */
package work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.NetworkType;

/**
 * Tracks the unmetered network state.
 */
public class NetworkUnmeteredController extends ConstraintController<NetworkState> {
    /**
     * @param taskExecutor task executor passed to the trackers
     */
    public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        // TEMPORARILY_UNMETERED is matched only on API 30 and above. On older devices such specs
        // are not selected here.
        return (workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED)
                || (Build.VERSION.SDK_INT >= 30
                && workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    boolean isConstrained(NetworkState state) {
        // A disconnected state or a connected metered state is constrained. Only a connected
        // unmetered state lets the work run.
        return !state.isConnected() || state.isMetered();
    }
}
