/*
 * Decides whether work that needs a connected network has to wait. hasConstraint selects work
 * specs whose required network type is CONNECTED. isConstrained reports true when the given
 * network state does not satisfy that requirement. The network state tracker comes from the
 * Trackers instance and is passed to the superclass.
 */
package work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.NetworkType;

public class NetworkConnectedController extends ConstraintController<NetworkState> {

    /**
     * Creates a new controller to track connected state.
     * @param context The application context.
     */
    public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean isConstrained(NetworkState state) {
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 the network must also be validated, so a connected but unvalidated
            // network still counts as constrained.
            return !state.isConnected() || !state.isValidated();
        } else {
            return !state.isConnected();
        }
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        // Only CONNECTED matches, so specs requiring another network type are left to other
        // controllers.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }
}
