/*
 * Decides whether work that needs a metered network has to wait. It takes the network state
 * tracker from Trackers and selects only specs whose required type is METERED. isConstrained then
 * checks the given state, with a weaker rule on older platforms.
 */
package work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.Logger;
import androidx.work.NetworkType;

/**
 * Tracks the metered network state.
 */
public class NetworkMeteredController extends ConstraintController<NetworkState> {

    /**
     * Prefixed tag for the debug message logged on pre-26 devices.
     */
    private static final String LOG_TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    /**
     * @param taskExecutor task executor passed to the trackers
     */
    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    boolean isConstrained(NetworkState state) {
        // Below API 26 (O) the meteredness is not checked, so any connected network satisfies the
        // constraint.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // This message is logged on every check made on such devices. From 26 on, a connected
            // unmetered network is constrained and a connected metered one is not.
            Logger.get().debug(LOG_TAG, "Metered network constraint is not supported before API 26, "
                    + "only checking for connected state.");
            // below API 26
            return !state.isConnected();
        }
        // for 26+
        return !state.isConnected() || !state.isMetered();
    }
}
