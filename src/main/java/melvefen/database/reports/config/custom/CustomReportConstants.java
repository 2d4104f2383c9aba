/*
 * String constants for the custom report sub-type "ALL" and the group modes.
 */
package melvefen.database.reports.config.custom;

public interface CustomReportConstants {

    static final String SUB_TYPE_ALL = "ALL";
    static final String GROUP_ALIAS = "Alias";
    static final String GROUP_SEPARATE = "Separate";

}
