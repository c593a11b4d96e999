package common;

/**
 * Callback a ReceiverRegistry is built with and keeps for its subclasses; the registry itself
 * calls nothing on it.
 */
public interface ReceiverCallback {
}
