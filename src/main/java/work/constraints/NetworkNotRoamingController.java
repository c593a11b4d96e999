/*
 * Decides whether work that needs a non-roaming network has to wait. It uses the network state
 * tracker from Trackers, selects specs requiring NOT_ROAMING, and reports a state as constrained
 * when it fails that rule.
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
 * Tracks the not-roaming network state.
 */
public class NetworkNotRoamingController extends ConstraintController<NetworkState> {

    /**
     * Prefixed tag for the debug message logged on pre-24 devices.
     */
    private static final String LOG_TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    /**
     * @param taskExecutor task executor passed to the trackers
     */
    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    boolean isConstrained(NetworkState state) {
        // Below API 24 (N) roaming is not checked, so a connected roaming network still lets the
        // work run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // This is logged on each check made on such devices. From 24 on, being connected while
            // roaming is constrained.
            Logger.get().debug(LOG_TAG, "Not-roaming network constraint is not supported before API "
                    + "24, only checking for connected state.");
            // below API 24
            return !state.isConnected();
        }
        // for 24+
        return !state.isConnected() || !state.isNotRoaming();
    }
}
