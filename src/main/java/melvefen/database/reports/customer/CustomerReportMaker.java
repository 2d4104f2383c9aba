/*
 * Registers the customer details report under the Customer Admin permission and supplies its two
 * factory hooks: a customer search filter with its limit set to 100, and a provider built around
 * that same filter.
 */
package melvefen.database.reports.customer;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.sales.CustomerSearcher;

@MakesReport(value = "Customer Details",
	description = "Detail Information for the Customers",
	category = "Customer Details",
	permission = "Customer Admin")
public class CustomerReportMaker extends ConfigurableReportMaker<CustomerSearcher, CustomerReportProvider> {

    @Override
    protected CustomerSearcher createSearchFilter() {
	CustomerSearcher customerSearcher = new CustomerSearcher();
	customerSearcher.setLimit(100);
	return customerSearcher;
    }

    @Override
    protected CustomerReportProvider createReportProvider(CustomerSearcher yourSearcher) {
	return new CustomerReportProvider(yourSearcher);
    }

}
