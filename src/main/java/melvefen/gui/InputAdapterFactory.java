package melvefen.gui;

/**
 * Holds one adapter for the whole process. The application must call configureAdapter before any
 * getAdapter call, or getAdapter throws.
 */
public class InputAdapterFactory {

    private static InputAdapter currentAdapter;

    /**
     * The getAdapter method returns the currently available InputAdapter to connect to. An exception
     * is thrown if no InputAdapater is available
     * 
     * @return
     */
    public static InputAdapter getAdapter() {

        if (currentAdapter == null) {
            throw new IllegalStateException(
                    "An InputAdapter must be set within the factory by the application before it can be used.");
        }
        return currentAdapter;
    }

    /**
     * This is called by the application to apply the specified InputAdapter to all future instances.
     * 
     * @param newAdapter The new adapter to be used.
     */
    public static void configureAdapter(InputAdapter newAdapter) {

        // Null is rejected, so once an adapter is set it can be replaced but never cleared.
        if (newAdapter == null) {
            throw new IllegalStateException("The configured InputAdapter may not be null.");
        }
        currentAdapter = newAdapter;
    }
}
