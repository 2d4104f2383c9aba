package melvefen.reports.dynamicjasper.reportbuilder;

import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * getReportPrint throws on a null datasource and returns null for a JREmptyDataSource.
 */
public interface DataSourceProvider
{
    /** Return the Jasper Datasource. This is the same as an iterator. It provides rows
     * of data that then get summed to produce the report. If you have a <code>java.util.List</code>
     * of results, then you can return a datasource wrapping the list to have
     * the list iterated for you.
     *
     * Otherwise, simply return an empty datasource i.e. <code>new JREmptyDataSource()</code>.
     */
    public JRRewindableDataSource getDataSource();
}
