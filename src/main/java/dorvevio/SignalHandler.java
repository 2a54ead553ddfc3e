package dorvevio;

/**
 * Receives the node's signals, each a JSON text {"type":T,"event":{...}}. The caller hands one to
 * Dorvevio.setMobileSignalHandler.
 */
public interface SignalHandler {
    public void handleSignal(String event);
}
