/*
 * Posts a translated sale to a remote sales service through the CloudBackClient base as XML. Both
 * entry points translate an Account with DiamondSaleTranslator, and a reservation transfer also
 * attaches the reservation's external ID as the booking ID. The request path is the system's
 * getRedbackId value followed by "/update", and getBaseURL appends the sales path to the base URL.
 */
package melvefen.integration.salesexport;

import au.com.diamondback.xmlintegration.sales.DiamondSale;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.sales.Account;
import melvefen.database.sales.reservation.Reservation;
import melvefen.integration.cloudback.CloudBackClient;

public class DiamondBackSalesClient extends CloudBackClient {

	private static final String SALES = "sales/v1/general/";

	private static final String UPDATE = "/update";
	
	private final DiamondSaleTranslator translator;

	/**
	 * Uses the stored config for the DiamondBack server type; the protected constructor accepts
	 * any config.
	 */
	public DiamondBackSalesClient() {
		this(CloudBackConfig.getCloudBackConfig(CloudServerType.DiamondBack));
	}

	protected DiamondBackSalesClient(CloudBackConfig config) {
		super(config);
		this.translator = new DiamondSaleTranslator();
	}

	@Override
	protected String getSSLProtocol() {
		return "TLSv1.2";
	}

	public boolean saleUpdated(Account updated) {
		DiamondSale dSale = translator.translateAccount(updated);

		return postSale(dSale);
	}

	public boolean reservationTransferred(Account account, Reservation reservation) {
		DiamondSale dSale = translator.translateAccount(account);
		// Overrides any booking ID from translation with the reservation's external ID.
		dSale.setBookingId(reservation.getExternalId());

		return postSale(dSale);
	}

	private boolean postSale(DiamondSale dSale) {
		WebResource.Builder builder = super.setupResource(SystemCurrentInfo.getInstance().getRedbackId() + UPDATE);

		ClientResponse response = builder.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_XML).post(ClientResponse.class, dSale);

		MelveFen.LOG.info("Updating DiamondBack with sale: " + dSale.getSalesId() + " as " + dSale.getStatus());
		// The body is read before the status check so it can be logged on both outcomes.
		// Exceptions from the post are not caught here and reach the caller.
		String entity = response.getEntity(String.class);
		if (response.getStatus() / 100 == 2) {
			MelveFen.LOG.info("Upload to Diamondback successful:" + entity);
			return true;
		} else {
			MelveFen.LOG.error("Cannot upload sales information to Diamondback at :" + entity);
			return false;
		}
	}

	@Override
	protected String getBaseURL() {
		// provide a different path for each type of communication we do with diamond back
		String url = super.getBaseURL();
		// Every request from this client is resolved under the sales path, e.g. base +
		// "sales/v1/general/".
		return url + SALES;
	}
}
