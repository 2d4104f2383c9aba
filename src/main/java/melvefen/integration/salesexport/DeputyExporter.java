/*
 * Sends exported sales to a remote metrics endpoint as one JSON POST authorised with the
 * integration's bearer token. Each SalesData becomes a metric record of type "Sales" with its
 * operational unit as the area and its timestamp in whole seconds. canExport checks the enabled
 * flag, subdomain and token in turn. getInfo is a diagnostic GET against the v1 SalesData INFO
 * resource that logs the status, length and body.
 */
package melvefen.integration.salesexport;

import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.integration.exportsales.ExportSalesIntegration;
import melvefen.integration.jaxb.deputy.DeputySales;
import melvefen.integration.jaxb.deputy.DeputySalesData;
import melvefen.integration.jaxb.deputy.SalesData;

public class DeputyExporter extends AbstractSalesExporter {

	/**
	 * Hides the inherited constant with the same value; it is used for both timeouts in this
	 * class.
	 */
	private static final Integer TIMEOUT = 5000;

	private String deputyContext = ".deputy.com/api/v1/";
	
	private String salesData = "resource/SalesData";
	private String v2SalesURL = ".deputy.com/api/v2/metrics";
	
	private String SALES = "Sales";

	public DeputyExporter(ExportSalesIntegration yourIntegration) {
		super(yourIntegration);
	}
	
	@Override
	public boolean canExport() {
		// Checks run in order, and the first failure is logged and returns false.
		if (!integration.isEnabled()) {
			MelveFen.LOG.info("Cannot export if Deputy is not enabled");
			return false;
		}
		if (StringUtils.isEmpty(integration.getSubdomain())) {
			MelveFen.LOG.info("Deputy subdomain cannot be null or empty");
			return false;
		}
		if (StringUtils.isEmpty(integration.getToken())){
			MelveFen.LOG.info("No token for Deputy, cannot export.");
			return false;
		}
		return true;
	}

	/**
	 * Logs the SalesData resource info from the Deputy v1 API.
	 */
	@SuppressWarnings("null")
	public void getInfo() {
		String uri = "https://" + this.integration.getSubdomain() + this.deputyContext + salesData + "/INFO";
		WebResource resource = rest.getResource(uri, TIMEOUT, TIMEOUT);
		try {
			WebResource.Builder builder = resource.header("Authorization", "OAuth " + this.integration.getToken()).header("dp-meta-option", "none").type(MediaType.APPLICATION_JSON).accept(
					MediaType.APPLICATION_JSON);
			ClientResponse response = builder.get(ClientResponse.class);
			StringBuilder SB = new StringBuilder(String.valueOf(response.getStatus()));
			SB.append("\r\nLength:" + response.getLength());
			SB.append("\r\nPayload:" + response.getEntity(String.class));
			MelveFen.LOG.info(SB);
		} catch (Exception ex) {
			MelveFen.LOG.error("Cannot export sales data to Deputy", ex);
		}
	}
	
    @Override
    public boolean exportData(List<SalesData> dataList) {
		// An empty list counts as success, so performExport can still advance the last export
		// time.
		if (dataList.isEmpty()) {
			return true;
		}
		boolean fine = true;
		String uri = this.preamble  + integration.getSubdomain() + v2SalesURL;
		// TLSv1.2 with the default trust manager, which may be null if loading it failed.
		WebResource resource = rest.getSSLWebResource(uri, getDefaultTrustManager(), TIMEOUT, TIMEOUT, "TLSv1.2");
		try {
			List<DeputySalesData> deputySalesDatas = new ArrayList<>();
			for (SalesData nextSalesData : dataList) {
				deputySalesDatas.add(convertSalesData(nextSalesData));
			}
			DeputySales deputySales = new DeputySales();
			deputySales.setData(deputySalesDatas);

			WebResource.Builder builder = resource.header("Authorization", "Bearer " + this.integration.getToken()).header("content-type", "application/json").type(
					MediaType.APPLICATION_JSON).accept(MediaType.APPLICATION_JSON);

			ClientResponse response = builder.post(ClientResponse.class, deputySales);
			// Any 2xx status is success; otherwise the status and body are logged. Any exception,
			// including one from conversion, also returns false.
			fine = response.getStatus()/100 == 2;
			if (!fine) {
				MelveFen.LOG.warn("Export of Sales Data to Deputy failed: " + response.getStatus() + " " + response.getEntity(String.class));
			}
		} catch (Exception ex) {
			MelveFen.LOG.error("Cannot export sales data to Deputy", ex);
			fine = false;
		}
		return fine;
	}
	
	private DeputySalesData convertSalesData (SalesData salesData) {
		if (salesData == null) {
			return null;
		}
		DeputySalesData newSalesData = new DeputySalesData();
		newSalesData.setArea(salesData.getOperationalUnit());
		newSalesData.setEmployee(salesData.getEmployee());
		newSalesData.setLocation(salesData.getLocation());
		newSalesData.setReference(salesData.getSalesRef());
		// Epoch seconds: milliseconds divided by 1000, discarding the fraction.
		newSalesData.setTimestamp(salesData.getTimestamp().toGregorianCalendar().getTimeInMillis()/1000);
		newSalesData.setType(SALES);
		newSalesData.setValue(salesData.getSalesAmount());
		return newSalesData;
	}
}
