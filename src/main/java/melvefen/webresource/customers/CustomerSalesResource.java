package melvefen.webresource.customers;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import melvefen.integration.jaxb.webservice.customer.CustomerSalesList;

/**
 * CustomerSalesResource provides a JAX-RS (JSR 311: Java API for RESTful Web Services) entry point for
 * another system to grab information about customers and their sales information.
 * 
 */
@Path("")
public class CustomerSalesResource
{

	/**
	 * Method getOldCustomerList.
	 * @param from String
	 * @param to String
	 * @param stockAreaId Long
	 * @return CustomerSalesList
	 */
	@Deprecated
	@GET
	@Produces("application/xml")
	public CustomerSalesList getOldCustomerList(@QueryParam("from") String from,
		@QueryParam("to") String to, @QueryParam("stockAreaId") Long stockAreaId)
	{
		// Null flags give only customers with sales in the period and no anonymous entry.
		return getCustomerSalesList(from, to, stockAreaId, null, null);
	}

	/**
	 * Same as getOldCustomerList, served under /customers.
	 * @param from String
	 * @param to String
	 * @param stockAreaId Long
	 * @return CustomerSalesList
	 */
	@Deprecated
	@GET
	@Path("/customers")
	@Produces("application/xml")
	public CustomerSalesList getCustomerSalesDuplicateList(@QueryParam("from") String from,
		@QueryParam("to") String to, @QueryParam("stockAreaId") Long stockAreaId)
	{
		// Same output as getOldCustomerList, served under /customers.
		return getCustomerSalesList(from, to, stockAreaId, null, null);
	}

	/**
	 * Method getCustomerSalesList.
	 * @param from String
	 * @param to String
	 * @param stockAreaId Long
	 * @param allCustomers Boolean
	 * @param includeAnonymous Boolean
	 * @return CustomerSalesList
	 */
	@GET
	@Path("/sales")
	@Produces("application/xml")
	public CustomerSalesList getCustomerSalesList(@QueryParam("from") String from,
		@QueryParam("to") String to, @QueryParam("stockAreaId") Long stockAreaId, @QueryParam("allCustomers") Boolean allCustomers,
		@QueryParam("includeAnonymous") Boolean includeAnonymous)
	{
		// A new exporter is built for each request.
		CustomerSalesExporter exporter = new CustomerSalesExporter();
		// A missing allCustomers or includeAnonymous parameter counts as false.
		return exporter.createCustomerList(from, to, stockAreaId, allCustomers, includeAnonymous);
	}
	
	/**
	 * @return CustomerSalesList object
	 */
	@GET
	@Path("/modified")
	@Produces("application/xml")
	public CustomerSalesList getCustomersModified(@QueryParam("from") String from, @QueryParam("to") String to)
	{
		// Returns customers changed in the period, without sales components.
		CustomerSalesExporter exporter = new CustomerSalesExporter();
		return exporter.createCustomerModifiedList(from, to);
	}

}
