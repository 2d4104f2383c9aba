package melvefen.misc.logging;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * The service errors are reported to, chosen in SystemProperty and stored by name.
 */
public enum ErrorTrackingProvider {
    NONE, SENTRY;

    public static final Map<String, ErrorTrackingProvider> register = PersistentEnumeration.buildRegister(ErrorTrackingProvider.values());
}
