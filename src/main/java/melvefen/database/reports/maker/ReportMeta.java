/*
 * Holds the fixed description of one report type: its category placement, period function,
 * configured columns and required permission. The column maps in ReportMakerUtility read its
 * columns by name.
 */
package melvefen.database.reports.maker;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

public final class ReportMeta {

    public final String description, category, subcategory;
    public final SQLPeriodFunction period;
    public final ReportConfigureColumnMetaData[] columns;
    public final String permission;

    public ReportMeta(String description, String category, String subcategory, SQLPeriodFunction period, ReportConfigureColumnMetaData[] reportConfigureColumnMetaDatas, String permission) {
        this.description = description;
        this.category = category;
        this.subcategory = subcategory;
        this.period = period;
        // The array is stored directly, without a copy, so changes the caller makes to it remain
        // visible here.
        this.columns = reportConfigureColumnMetaDatas;
        this.permission = permission;
    }

}
