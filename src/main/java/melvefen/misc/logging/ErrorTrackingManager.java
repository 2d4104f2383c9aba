package melvefen.misc.logging;

import melvefen.MelveFen;
import melvefen.database.misc.SystemProperty;

/**
 * Holds the error tracking set up for this program: the provider chosen in SystemProperty and the
 * project key errors are filed under.
 */
public enum ErrorTrackingManager {
    GET;

    private ErrorTrackingProvider provider = ErrorTrackingProvider.NONE;
    private String projectKey;

    /**
     * Reads the provider from SystemProperty. No client library for a provider is part of this
     * build, so any provider other than NONE is reported and left inactive.
     */
    public synchronized void initialise(String project) {
        this.projectKey = project;
        ErrorTrackingProvider chosen = SystemProperty.getInstance().getErrorTrackingProvider();
        this.provider = chosen == null ? ErrorTrackingProvider.NONE : chosen;
        if (ErrorTrackingProvider.NONE.equals(provider)) {
            MelveFen.LOG.info("Error tracking is off for " + projectKey);
        } else {
            MelveFen.LOG.warn("Error tracking provider " + provider + " is set for " + projectKey
                + " but its client is not available, errors are only logged");
        }
    }
}
