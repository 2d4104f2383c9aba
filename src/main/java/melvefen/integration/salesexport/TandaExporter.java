/*
 * Pushes sales totals to a remote datastream API, one POST per datastream. Records are grouped by
 * operational unit, which getSalesData sets from each filter's external location ID, and each
 * group is sent as a hand-built JSON "stats" payload. Sending stops at the first group that fails.
 * canExport checks the exporter type, a positive operational unit, the token and the enabled flag,
 * in that order.
 */
package melvefen.integration.salesexport;

import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.integration.exportsales.ExportSalesIntegration;
import melvefen.database.integration.exportsales.SalesExporterType;
import melvefen.integration.jaxb.deputy.SalesData;

public class TandaExporter extends AbstractSalesExporter {
	
	
	/**
	 * Default host, used whenever the integration's subdomain is empty.
	 */
	public static String SUBDOMAIN = "my.tanda.co/";
	private static String tandaContext = "api/v2/";
	/**
	 * Combine with some extras to build a decent Uri-String
	 */
	private static String sales = "storestats/for_datastream/";

	public TandaExporter(ExportSalesIntegration yourIntegration) {
		super(yourIntegration);
		
	}

	@Override
	public boolean canExport() {		
		
		if(!SalesExporterType.Tanda.equals(this.integration.getExporterType())){
			MelveFen.LOG.error("The Tanda export type must be used.");
			return false;
		}
		
		// Only the integration's own unit is checked here; the datastream IDs actually posted to
		// come from each record's operational unit.
		if(this.integration.getOperationalUnit() <= 0) {
			
			MelveFen.LOG.error("We must have Tanda operational unit or datastream id: " + this.integration.getOperationalUnit());
			return false;
			
		}
		
		if (StringUtils.isEmpty(this.integration.getToken())) {
			MelveFen.LOG.error("Not Token for Tanda - please authorise");
			return false;
		}
		
		if(!this.integration.isEnabled()){
			MelveFen.LOG.warn("Will not export to Tanda, not enabled");
			return false;
		}
				
		return true;
	}

	@Override
	public boolean exportData(List<SalesData> data) {
		// An empty list counts as success, so the last export time can still advance.
		if (data.isEmpty()) {
			return true;
		}
		
		// HashMap grouping leaves the order of datastreams unspecified. A failure returns false at
		// once, so groups already accepted are sent again with the whole window on the next run.
		Map<BigInteger, List<SalesData>> mapByOperationalUnit = new HashMap<>();
		for(SalesData salesData: data) {
			BigInteger operationalUnit = salesData.getOperationalUnit();
			if(!mapByOperationalUnit.containsKey(operationalUnit)) {
				mapByOperationalUnit.put(operationalUnit, new ArrayList<SalesData>());
			}
			mapByOperationalUnit.get(operationalUnit).add(salesData);
		}
		
		for(Map.Entry<BigInteger, List<SalesData>> entry : mapByOperationalUnit.entrySet()) {
			if(!sendSalesDataToEachDataStreams(entry.getKey(), entry.getValue())) {
				return false;
			}
		}
		
		return true;
	}

	private boolean sendSalesDataToEachDataStreams(BigInteger datastreamid, List<SalesData> data) {
		String converted = convertToJson(data);
		
		boolean fine = true;
		String uri = this.preamble + (StringUtils.isEmpty(this.integration.getSubdomain()) ? SUBDOMAIN : this.integration.getSubdomain()) + tandaContext + sales + datastreamid;
		MelveFen.LOG.info("Sending Tanda info to " + uri);
		WebResource resource = rest.getSSLWebResource(uri, getDefaultTrustManager(), TIMEOUT, TIMEOUT, "TLSv1.2");
		try {
			WebResource.Builder builder = resource.header("Authorization", "Bearer " + this.integration.getToken()).
					type(MediaType.APPLICATION_JSON).
					accept(MediaType.APPLICATION_JSON);
			ClientResponse response = builder.post(ClientResponse.class, converted);
			// Any 2xx status is success; otherwise the status and body are logged. Exceptions are
			// logged and return false.
			fine = response.getStatus()/100 == 2;
			if (!fine) {
				MelveFen.LOG.warn("Export of Sales Data to Tanda failed: " + response.getStatus() + " " + response.getEntity(String.class));
			}
		} catch (Exception ex) {
			MelveFen.LOG.error("Cannot export sales data to Tanda", ex);
			fine = false;
		}
		
		return fine;
	}
	
	/**
	 
		an example payload
	{
	  "stats": [
	    {
	      "time": 1473993300,
	      "stat": 100,
	      "type": "sales"
	    },
	    {
	      "time": 1473993600,
	      "stat": 5263.16,
	      "type": "sales"
	    }
	  ]
	}
	
	 */
	
	@SuppressWarnings("boxing")
	protected String convertToJson(List<SalesData> values) {
		// Builds the JSON by hand: time is epoch seconds and stat is the float amount as printed
		// by Float.toString, so values of 10^7 or more appear in exponent form such as 1.0E7.
		StringBuilder SB = new StringBuilder("{\r\n\"stats\": [");
		if (!values.isEmpty()) {
			
			// Each entry ends with a comma, and the last one is removed after the loop. An empty
			// list yields {"stats": [ ]}.
			for (SalesData salesData : values) {
				SB.append("\r\n{\r\n\t")
				  .append("\"time\": ").append(salesData.getTimestamp().toGregorianCalendar().getTimeInMillis()/1000).append(",\r\n\t")
				  .append("\"stat\": ").append(salesData.getSalesAmount()).append(",\r\n\t")
				  .append("\"type\": \"sales\"\r\n},");
			}
			// drop the trailing comma after the last entry
			SB.replace(SB.length() -1, SB.length(), "");
			 			
		}
		SB.append(" ]\r\n}");
		return SB.toString();
		
	}

}
