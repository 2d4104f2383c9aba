/*
 * Creates direct or derived columns for a report, giving each a key that no existing column of
 * that report already uses.
 */
package melvefen.database.reports.config.custom.column;

import au.com.melvefen.util.id.SimpleIdGenerator;

import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.column.derived.DerivedReportColumn;
import melvefen.database.reports.config.custom.column.direct.DirectReportColumn;

/** Creates new custom column instances for custom reports. */
public class CustomColumnFactory
{
    private SimpleIdGenerator gen = new SimpleIdGenerator(3, "");

    public CustomColumnFactory() { }

    /**
     * Only Direct and Derived are handled; any other type, including null, throws
     * IllegalArgumentException.
     */
    public CustomReportColumn makeColumn(CustomReportColumnType type, CustomReport report)
    {
        CustomReportColumn column = null;

        if (CustomReportColumnType.Derived.equals(type))
            column = new DerivedReportColumn(report, nextKey(report));
        else if (CustomReportColumnType.Direct.equals(type))
            column = new DirectReportColumn(report, nextKey(report));
        else
            throw new IllegalArgumentException("Unknown column type " + type);

        return column;
    }

    /**
     * Always restarts from the generator's first seed and advances until report.getColumn finds no
     * column for the id. If the search reaches zz it throws instead, which caps how many keys can
     * be handed out.
     */
    private String nextKey(CustomReport report)
    {
        // start with the first id
        String  nextId  = this.gen.nextSeed(null);
        boolean found   = report.getColumn(nextId) != null;
        String  lastId  = "zz";

        // keep looking for a free id until we get to the last one
        while (found)
        {
            nextId  = this.gen.nextSeed(nextId);
            found   = report.getColumn(nextId) != null;

            if (lastId.equals(nextId))
                throw new IllegalArgumentException("Cannot make more than #" + lastId + " columns!");
        }

        return nextId;
    }
}
