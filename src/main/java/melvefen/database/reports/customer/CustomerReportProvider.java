/*
 * Builds a four-column customer table report whose rows come from running the customer search.
 * Each call to getDataSource runs the search again and wraps the results as a bean data source.
 * The column layout is built once in getBuilder and cached, while the title and subtitle are set
 * again on every call. getReport renders whatever getBuilder returns.
 */
package melvefen.database.reports.customer;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerSearcher;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class CustomerReportProvider extends AbstractReportProvider {

    private CustomerSearcher searcher;
    private ReportBuilder builder;

    public CustomerReportProvider(CustomerSearcher searcher) {
	// A null searcher is replaced by a new default one, so getDataSource never calls search on
	// null.
	this.searcher = searcher == null ? new CustomerSearcher() : searcher;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
	return new JRBeanCollectionDataSource(searcher.search());
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
	return getBuilder().buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
	// Columns are added only on the first call, and later calls reuse the cached builder, so the
	// columns are not added a second time.
	if (builder == null) {
	    builder = new ReportBuilder();

	    builder.addReportColumn(Customer.Properties.ID, "ID", "0");
	    builder.addReportColumn(Customer.Properties.NAME_AND_TITLE, "Name and Title", null);
	    builder.addReportColumn(Customer.Properties.PRIMARY_PHONE_NUMBER, "Primary Phone Number", null);
	    builder.addReportColumn(Customer.Properties.ADDRESS, "Address", null);
	}

	builder.setTitle("Customer Details Report");
	// Subclasses can override getSubtitle to supply one; the base version returns null.
	builder.setSubtitle(getSubtitle());
	return builder;
    }

    protected String getSubtitle() {
	return null;
    }

    @Override
    protected String getAdditionalFooterText() {
	return null;
    }

}
