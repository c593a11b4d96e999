package app.broadcast;

/** Listener a ReceiverRegistry dispatches each update to. */
public interface ReceiverListener {
    /**
     * The update may be any object; this interface fixes no type for it.
     */
    void onUpdate(Object update);
}
