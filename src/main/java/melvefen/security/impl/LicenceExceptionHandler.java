package melvefen.security.impl;

public interface LicenceExceptionHandler {
    /**
     * Will be called when this entity is out of date (i.e. no communication with master terminal)
     * @return true if the licence should remain valid
     */
    boolean staleActingMaster();

    /**
     * Called when a security check fails; countdown is the minutes left before shutdown, 0 on exit.
     */
    void handleException(int countdown);
}
