/*
 * Turns the list a subclass supplies into a Jasper data source. getDataSource is final, so
 * subclasses supply only the list, which must not be null.
 */
package melvefen.reports.impl;

import java.util.List;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.MelveFen;
import melvefen.reports.dynamicjasper.reportbuilder.DataSourceProvider;

public abstract class ListDataSourceProvider implements DataSourceProvider {
	
	protected abstract List getDataList();

	@Override
	public final JRRewindableDataSource getDataSource() {
		List localList = getDataList();
		if (localList.size() == 0) {
			MelveFen.LOG.info("No data in key category report searcher");
			// An empty list gets the JasperReports empty data source instead of a bean source.
			return new JREmptyDataSource();
		}
	    return new JRBeanCollectionDataSource(localList);
	}
}
