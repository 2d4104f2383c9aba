/*
 * Serves TPX over HTTP. One endpoint returns JSON summaries of a printer's dockets changed after a
 * given time, and another returns a customer's image bytes. Docket rows are loaded through
 * PersistenceManager with an ObjectQuery, wrapped in TPXDocketSummary and turned into a JSON
 * string by the shared TPXDocketSummaryTool.
 */
package melvefen.webresource.tpx;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import melvefen.MelveFen;
import melvefen.database.hardware.physical.kts.KTSDocketData;
import melvefen.database.sales.Customer;

/**
 * This is the main TPX resource that is used to handle all requests from TPX
 */
@Path("")
public class TPXStatusResource {

	private TPXDocketSummaryTool tool = new TPXDocketSummaryTool();
	
	
	@GET
	@Path("dockets")
	@Produces({ "application/json" })
	public String getDocketsModifiedSince(@QueryParam("tpxId") Long tpxId,@QueryParam("modifiedSince") Long modifiedSince)
	{
		List<TPXDocketSummary> summaries = new ArrayList<TPXDocketSummary>();

		// Clamps the lookback to sixty days. 2*30*24*60*60 is 5,184,000 as an int, and the 1000L
		// factor widens it to a long 5,184,000,000 ms, so a modifiedSince of 0 becomes now minus
		// that.
		Long minDate = System.currentTimeMillis()-Long.valueOf(2*30*24*60*60*1000L);
		
		if(modifiedSince != null && modifiedSince<minDate)
		{
			modifiedSince = minDate;

		}
		
		// With either value missing, the empty list is still marshalled, so the caller gets an
		// empty JSON array.
		if( tpxId == null || modifiedSince == null )
		{
			MelveFen.LOG.warn("Cannot get data for null tpx or modified since.");
		}else{
			Date date = new Date(modifiedSince);
			ObjectQuery query = Query.select(KTSDocketData.class)
			.equals(KTSDocketData.Properties.PRINTER,tpxId)
			.greaterThan(KTSDocketData.Properties.MODIFIED,date , SQLDateType.TIMESTAMP);
			List<KTSDocketData> docket = PersistenceManager.getObjectList(KTSDocketData.class, query.toString());
			
			for ( KTSDocketData data : docket ){
				summaries.add(new TPXDocketSummary(data));
			}
		}
		
		return tool.marshal(summaries);
	}
	
	@GET
	@Path("customerimage")
	@Produces({"application/octet-stream"})
	public byte[] getCustomerImage(@QueryParam("customerId") Long customerId)
	{
		// Every miss (no id, no customer matching the query, or no image) answers an empty array
		// rather than an error status.
		if(customerId!=null){
			
			Customer customer = PersistenceManager.getObject(Customer.class,Query.select(Customer.class)
					.equals(Customer.Properties.ID,customerId).active(Customer.class).toString());
			if(customer == null)
				return new byte[0];
			if(customer.getImage() == null)
				return new byte[0];
			return customer.getImage().getImageData();
		}else{
			return new byte[0];
		}
	}
}
