package work.constraints;

import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/**
 * Base of the network controllers, after androidx.work's ConstraintController: a work spec is
 * constrained when it asks for this controller's constraint and the network state leaves it unmet.
 */
public abstract class ConstraintController<T> {
    /**
     * Only its initial state is read here, and only by the one-argument isWorkSpecConstrained.
     */
    private final ConstraintTracker<T> tracker;

    ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    abstract boolean hasConstraint(WorkSpec workSpec);

    /** True when state does not meet the constraint. */
    abstract boolean isConstrained(T state);

    /** Whether workSpec's constraint is unmet in state. */
    public boolean isWorkSpecConstrained(WorkSpec workSpec, T state) {
        // hasConstraint is checked first, so a spec that does not ask for this constraint is never
        // held back, whatever the state.
        return hasConstraint(workSpec) && isConstrained(state);
    }

    /** Whether workSpec's constraint is unmet in the tracker's current state. */
    public boolean isWorkSpecConstrained(WorkSpec workSpec) {
        return isWorkSpecConstrained(workSpec, tracker.getInitialState());
    }
}
