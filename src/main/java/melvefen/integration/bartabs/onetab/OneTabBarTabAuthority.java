/*
 * Talks to the One Tab REST service through a lazily created singleton that reads its
 * configuration once from the database, creating a disabled entry if none exists. makeResourceTo
 * builds every call URL from that configuration. checkForUpdates polls for tabs and hands each one
 * to a OneTabUpdateProcessor, which calls acknowledgeBartab once it has applied the tab.
 * requestCloseBarTab sends a close request and wraps the result.
 */
package melvefen.integration.bartabs.onetab;

import javax.ws.rs.core.MediaType;

import au.com.melvefen.util.Price;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.integration.bartabs.BarTabsConfiguration;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.users.User;
import melvefen.integration.bartabs.BarTabAuthority;
import melvefen.integration.bartabs.BarTabIntegrationServerResponseWrapper;
import melvefen.integration.bartabs.BarTabSettlementResult;
import melvefen.integration.bartabs.BarTabVendor;
import melvefen.integration.jaxb.onetabbartabs.OneTabBarTab;
import melvefen.integration.webservice.RestHelper;

/**
 * Bar tab authority for One Tab. The server pulls bar tab updates from One Tab (see checkForUpdates)
 * and acknowledges each processed tab; settlement and notification calls are not implemented.
 */
public class OneTabBarTabAuthority extends BarTabAuthority
{
	public static final BarTabVendor VENDOR = BarTabVendor.OneTab;

	private static OneTabBarTabAuthority instance;
	private static final String BASE = "posVendor/";// e.g. 'posVendor/closeBartab/merchantId/barTabId.json'
	private static final String CLOSE_ACCOUNT = "closeBartab/";
	private static final String QUERY_BARTABS = "queryBartabs/";
	private static final String ACK_UPDATE = "acknowledgeBartabStatus/";
	static final String API_KEY = "api_key";
	static final String	API_VALUE	= "YOUR_API_KEY";
	private final RestHelper rest = new RestHelper();

	/**
	 * Cached by getConfig on first use; makeResourceTo then reads this field directly.
	 */
	private BarTabsConfiguration	config;

	/**
	 * The instance is created on the first call, and later calls return the same object.
	 */
	public static OneTabBarTabAuthority getInstance()
	{
		if (instance == null)
		{
			instance = new OneTabBarTabAuthority();
		}
		return instance;
	}

	private OneTabBarTabAuthority()
	{
		super();
	}

	protected BarTabsConfiguration getConfig()
	{
		if (config == null)
		{
			config = BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId());
			// When no row exists for the vendor id, a default is saved with enabled false, so
			// later lookups find it instead of creating another.
			if (config == null)
			{
				// Entry not in database yet, so create it and disable for now
				config = new BarTabsConfiguration();
				config.setName(VENDOR.name());
				config.setVendorId(VENDOR.getId());
				config.setEnabled(false);
				config.setFinanceUnit((FinanceUnit)FinanceUnit.getWebUnits().get(0));
				config.setUrl("https://onetab.com.au/api/swagger/");
				config.setMerchantId("123");
				config.save();
			}
		}
		return config;
	}

	/**
	 * Builds a resource for the given endpoint, which must end with /. The merchant id, each path param
	 * and the .json suffix are appended, and the api key is added as a parameter.
	 * @param endpoint the endpoint below the base path
	 * @param pathParams values appended as further path segments
	 * @return the resource to call
	 */
	protected WebResource makeResourceTo(String endpoint, Object ... pathParams)
	{
		StringBuilder SB = new StringBuilder(getConfig().getUrl());
		// Reads the config field directly, which only works because the getConfig() call on the
		// line above has filled it.
		SB.append(BASE).append(endpoint).append(config.getMerchantId());
		if (pathParams.length > 0)
		{
			for(Object nextParam : pathParams)
			{
				SB.append("/").append(String.valueOf(nextParam));
			}
		}
		// Example: with configured url U, endpoint closeBartab/, merchant id M and ext id 42, the
		// path is U + posVendor/closeBartab/M/42.json; without path params it ends in M.json.
		SB.append(".json");
		WebResource resource = rest.getResource(SB.toString());
		resource = rest.addParameter(resource, API_KEY, API_VALUE);
		return resource;
	}

	@Override
	public BarTabIntegrationServerResponseWrapper requestCloseBarTab(BarTabAccount account)
	{
		WebResource resource = makeResourceTo(CLOSE_ACCOUNT, account.getExtID());
		// Success means a status of exactly 200, and the body is read as a OneTabBarTab whatever
		// the status.
		ClientResponse response = resource.put(ClientResponse.class);

		BarTabIntegrationServerResponseWrapper wrapper = new BarTabIntegrationServerResponseWrapper<OneTabBarTab>(
				200 == response.getStatus(), response.getEntity(OneTabBarTab.class));
		return wrapper;
	}

	@Override
	public BarTabSettlementResult requestSettleBarTab(BarTabAccount account)
	{
		throw new IllegalStateException("Not Implemented");
	}

	@Override
	public BarTabSettlementResult requestSettleBarTab(BarTabAccount account, User user)
	{
		throw new IllegalStateException("Not Implemented");
	}

	@Override
	public BarTabSettlementResult requestSettleBarTabAtPOS(BarTabAccount account, User user, Price amount)
	{
		throw new IllegalStateException("Not Implemented");
	}

	@Override
	public boolean notifyBarTabModified(BarTabAccount account)
	{
		throw new IllegalStateException("Not Implemented");
	}

	@Override
	public boolean isTippingAllowed(BarTabAccount account)
	{
		throw new IllegalStateException("Not Implemented");
	}

	@Override
	public boolean isPartialSettlementAllowed(BarTabAccount account)
	{
		throw new IllegalStateException("Not Implemented");
	}

	@Override
	public boolean forceCloseZeroDollarAccountsAfterSettlement(BarTabAccount account)
	{
		throw new IllegalStateException("Not Implemented");
	}

	@Override
	public boolean isCreditLimitModifiable(BarTabAccount account)
	{
		throw new IllegalStateException("Not Implemented");
	}

	@Override
	public boolean closeBarTabEndOfDay(BarTabAccount account)
	{
		throw new IllegalStateException("Not Implemented");
	}

	@Override
	public void checkForUpdates()
	{
		WebResource resource = makeResourceTo(QUERY_BARTABS);
		ClientResponse response = resource.type(MediaType.APPLICATION_JSON).accept(MediaType.APPLICATION_JSON).get(ClientResponse.class);

		// Jersey's getLength returns the Content-Length, or -1 when it is unknown, so the body is
		// parsed unless the server reports an empty one.
		if (response.getLength() != 0)
		{
			OneTabBarTab[] barTabs = response.getEntity(OneTabBarTab[].class);
			for (OneTabBarTab tab : barTabs)
			{
				// Tabs are handled one after another in the order received.
				new OneTabUpdateProcessor(tab).processTab();
			}
		}
	}

	void acknowledgeBartab(OneTabBarTab tab)
	{
		// Sends back the tab id and the status it arrived with, so the acknowledgement names the
		// state that was processed.
		WebResource resource = makeResourceTo(ACK_UPDATE, tab.getId(), tab.getStatus());
		ClientResponse response = resource.put(ClientResponse.class);
	}

}
