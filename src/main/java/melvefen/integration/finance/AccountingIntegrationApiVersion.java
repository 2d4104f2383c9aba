/*
 * Holds the string labels for the accounting integration API versions.
 */
package melvefen.integration.finance;

public interface AccountingIntegrationApiVersion {
    public static final String DEFAULT = "Default";
    public static final String V2011 = "V2011+";
}
