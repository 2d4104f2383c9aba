package melvefen.webresource.sales;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import melvefen.integration.jaxb.webservice.sales.SalesByTimeList;

@Path("")
public class SalesByTimeResource {

    /**
     * Returns the sales-by-time report for the given date range, optionally
     * filtered by stock area and location.
     *
     * @return the SalesByTimeList.
     */
    @GET
    @Produces("application/xml")
    public SalesByTimeList getSalesByTimeList(
        @QueryParam("from") String from,
    	@QueryParam("to") String to,
    	@QueryParam("stockAreaId") Long stockAreaId,
    	@QueryParam("locationId") Long locationId
    ) {
    	// A new exporter is made for each request because it keeps the range and the selected
    	// filters in fields. Absent query parameters arrive as null.
    	SalesByTimeExporter exporter = new SalesByTimeExporter();
    	return exporter.generateSalesByTimeReport(from, to, stockAreaId, locationId);
    }

}
