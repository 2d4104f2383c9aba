/*
 * Exposes the BarTabs integration as XML web endpoints that open, query, pay and close bar tabs.
 * Each endpoint first checks the vendor id through BarTabIntegrationManager, then validates its
 * parameters and calls the manager. It converts the affected accounts into BarTab wrappers inside
 * a BarTabsResult. A BarTabsResourceException becomes a result with its code, and any other
 * exception is logged and answered with INTERNAL_SERVER_ERROR, so callers get a BarTabsResult body
 * rather than an exception.
 */
package melvefen.webresource.bartabs;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.SalesItem;
import melvefen.integration.bartabs.BarTabIntegrationHelper;
import melvefen.integration.jaxb.bartabs.BarTab;
import melvefen.integration.jaxb.bartabs.BarTabItem;
import melvefen.integration.jaxb.bartabs.BarTabItemList;
import melvefen.integration.jaxb.bartabs.BarTabList;
import melvefen.integration.jaxb.bartabs.BarTabRequest;
import melvefen.integration.jaxb.bartabs.BarTabState;
import melvefen.integration.jaxb.bartabs.BarTabsResult;
import melvefen.webresource.WebResourceHelper;

/**
 * Used for the BarTabs integration.
 */
@Path("")
public class BarTabsResource {
	/**
	 * Opens a tab from the request's name, limit, external id and vendor id and returns it in a
	 * one-tab list. A missing limit fails at doubleValue. Like any unexpected error, it is logged
	 * together with the request and answered as an internal error.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_XML})
	@Produces({MediaType.APPLICATION_XML})
	@Path("/openbartab")
	public BarTabsResult openBarTab(BarTabRequest barTabRequest) {
		try {
			BarTabIntegrationManager.getInstance().
					checkVendorId(barTabRequest.getVendorId());
			
			BarTabAccount acc = BarTabIntegrationManager.getInstance().
					openBarTabAccount(barTabRequest.getName(), 
							barTabRequest.getLimit().doubleValue(),
							barTabRequest.getExternalId(), 
							barTabRequest.getVendorId());
			
			BarTabsResult requestResult = BarTabsResourceHelper.getSuccessResult();
			BarTabList barTabList = new BarTabList();
			barTabList.getBarTab().add(getBarTabWrapperFor(acc));
			requestResult.setBarTabList(barTabList);
			return requestResult;
		} catch (BarTabsResourceException ex) {
			return BarTabsResourceHelper.getBarTabsResult(ex.getResultCode());
		} catch (Exception ex) {
			MelveFen.LOG.error("Error occured within openBarTab method: ",  ex);
			MelveFen.LOG.info("Original BarTabRequest: " + barTabRequest);
			return BarTabsResourceHelper.getInternalErrorResult();
		}
	}
	
	/**
	 * Lists the vendor's tabs, optionally narrowed by POS id and external id, which combine when
	 * both are given. When nothing matches, the result is still a success with an empty list.
	 */
	@GET
	@Produces({MediaType.APPLICATION_XML})
	@Path("/querybartabs")
	public BarTabsResult queryBarTabs(@QueryParam("vendorid") String vendorId,
			@QueryParam("modtime") String modTime, @QueryParam("posbartabid") String posBarTabId,
			@QueryParam("extbartabid") String extBarTabId)
	{		
		try {
			BarTabIntegrationManager.getInstance().checkVendorId(vendorId);
			
			WebResourceHelper helper = new WebResourceHelper();
			
			Date actualModTime = helper.convertLongStringToDate(modTime);
			
			// Account must belong to the given vendor
			ObjectQuery query = Query.select(BarTabAccount.class).equals(
					BarTabAccount.Properties.SOURCE, vendorId
				);

			// Ensure that the modification date time is greater than the given value
			if (modTime != null) {
				// An explicit modtime is compared as a full timestamp. When only an id is given
				// without modtime, no time filter applies.
				query = query.greaterThan(
						BarTabAccount.Properties.MOD_DATE_TIME, 
						actualModTime,
						SQLDateType.TIMESTAMP
					);
			}
			// If no modification time, pos id or external id was given, only
			// accounts modified since the start of the current trading day are returned
			else if (posBarTabId == null && extBarTabId == null) {
				actualModTime = TradingDay.getCurrentTradingDay().getTime();
				// The trading day start is compared as a TIME value, not as a TIMESTAMP.
				query = query.greaterThan(
						BarTabAccount.Properties.MOD_DATE_TIME, 
						actualModTime,
						SQLDateType.TIME
					);
			}
			
			// Filter by pos id if given
			if (posBarTabId != null) {
				query = query.equals(BarTabAccount.Properties.ID, posBarTabId);
			}
			
			// Filter by ext id if given
			if (extBarTabId != null) {
				query = query.equals(BarTabAccount.Properties.EXT_ID, extBarTabId);
			}
			
			// The built query is passed on in its string form.
			List<BarTabAccount> accountsList = PersistenceManager.getObjectList(
					BarTabAccount.class, query.toString()
				);
			
			BarTabsResult requestResult = BarTabsResourceHelper.getSuccessResult();
			BarTabList barTabList = new BarTabList();
			for (BarTabAccount acc : accountsList) {
				barTabList.getBarTab().add(getBarTabWrapperFor(acc));
			}
			requestResult.setBarTabList(barTabList);
			return requestResult;
		} catch (BarTabsResourceException ex) {
			return BarTabsResourceHelper.getBarTabsResult(ex.getResultCode());
		} catch (Exception ex) {
			MelveFen.LOG.error("Error occured within querybartabs method: ",  ex);
			return BarTabsResourceHelper.getInternalErrorResult();
		}
	}
	
	/**
	 * Records a payment given in cents as query parameters; e.g. pay=1250 and tip=200 become 12.50
	 * and 2.00, with no surcharge and the system user as payer. A non-empty POS or external id is
	 * required, pay is required and tip is optional. Text that is not a number throws from
	 * parseDouble and ends as an internal error.
	 */
	@POST
	@Produces({MediaType.APPLICATION_XML})
	@Path("/bartabpayment")
	public BarTabsResult barTabPayment(@QueryParam("vendorid") String vendorId,
			@QueryParam("posbartabid") String posBarTabId, @QueryParam("extbartabid") String extBarTabId,
			@QueryParam("pay") String pay, @QueryParam("tip") String tip)
	{		
		try {
			BarTabIntegrationManager.getInstance().checkVendorId(vendorId);
			
			if ((posBarTabId == null || posBarTabId.isEmpty()) && 
					(extBarTabId == null || extBarTabId.isEmpty())) 
			{
				return BarTabsResourceHelper.getBarTabsResult(
						BarTabsResultCode.BAR_TAB_NOT_IDENTIFIED);
			}
			
			if (pay == null) {
				return BarTabsResourceHelper.getBarTabsResult(
						BarTabsResultCode.PAY_PARAM_MISSING);
			}
			
			// Amounts are given in cents
			double payCents = Double.parseDouble(pay);
			if (!isValidAmount(payCents)) {
				return BarTabsResourceHelper.getBarTabsResult(
						BarTabsResultCode.INVALID_PARAM);
			}
			Price amountToPay = new Price(((double) payCents / 100), 0.01);
			// Without a tip parameter, the tip is ZERO_NO_ROUND rather than a Price built from
			// cents.
			Price amountToTip = Price.ZERO_NO_ROUND;
			if (tip != null) {
				double tipCents = Double.parseDouble(tip);
				if (!isValidAmount(tipCents)) {
					return BarTabsResourceHelper.getBarTabsResult(
							BarTabsResultCode.INVALID_PARAM);
				}
				amountToTip = new Price(
						((double) tipCents / 100), 0.01);
			}
			
			BarTabIntegrationManager.getInstance().barTabPayment(
					vendorId, posBarTabId, extBarTabId, amountToPay, amountToTip);
			
			// Look the bar tab up again so the result reflects the saved account
			return getSuccessResultWithAccount(
					BarTabIntegrationHelper.getBarTabFromExtId(vendorId, extBarTabId, posBarTabId)
				);
		} catch (BarTabsResourceException ex) {
			return BarTabsResourceHelper.getBarTabsResult(ex.getResultCode());
		} catch (Exception ex) {
			MelveFen.LOG.error("Error occured within bartabpayment method: ",  ex);
			return BarTabsResourceHelper.getInternalErrorResult();
		}
	}
	
	/**
	 * Closes a tab identified by a non-empty POS or external id and returns the account the
	 * manager hands back after saving.
	 */
	@POST
	@Produces({MediaType.APPLICATION_XML})
	@Path("/closebartab")
	public BarTabsResult closeBarTab(@QueryParam("vendorid") String vendorId,
			@QueryParam("posbartabid") String posBarTabId,
			@QueryParam("extbartabid") String extBarTabId)
	{		
		try {
			BarTabIntegrationManager.getInstance().checkVendorId(vendorId);
			
			if ((posBarTabId == null || posBarTabId.isEmpty()) && 
					(extBarTabId == null || extBarTabId.isEmpty())) 
			{
				return BarTabsResourceHelper.getBarTabsResult(
						BarTabsResultCode.BAR_TAB_NOT_IDENTIFIED);
			}

			BarTabAccount acc = BarTabIntegrationManager.getInstance().
					closeBarTabAccount(vendorId, posBarTabId, extBarTabId);
			return getSuccessResultWithAccount(acc);
		} catch (BarTabsResourceException ex) {
			return BarTabsResourceHelper.getBarTabsResult(ex.getResultCode());
		} catch (Exception ex) {
			MelveFen.LOG.error("Error occured within closebartab method: ",  ex);
			return BarTabsResourceHelper.getInternalErrorResult();
		}
	}
	
	
	// Utility methods --------------------------------------------------------
	
	private static boolean isValidAmount(double cents)
	{
		// Zero passes. Negative values, and the NaN and Infinity that parseDouble accepts as text,
		// are rejected; e.g. pay=-5 or pay=NaN gives INVALID_PARAM.
		return !Double.isNaN(cents) && !Double.isInfinite(cents) && cents >= 0;
	}
	
	/**
	 * Copies the tab's totals, limit, ids, state, items and creation date into the XML wrapper,
	 * with money values as BigDecimal.
	 */
	private BarTab getBarTabWrapperFor(BarTabAccount barTabAccount)
	{
		BarTab barTab = new BarTab();
		barTab.setDiscount(barTabAccount.getPriceAdjHelper().
				getDiscountTotal().toBigDecimal());
		barTab.setSurcharge(barTabAccount.getPriceAdjHelper().
				getSurchargeTotal().toBigDecimal());
		barTab.setBalance(barTabAccount.getDue().toBigDecimal());
		barTab.setId(barTabAccount.getID());
		barTab.setLimit(barTabAccount.getCreditLimit().toBigDecimal());
		barTab.setExternalId(barTabAccount.getExtID());
		barTab.setPayment(barTabAccount.getPaid().toBigDecimal());
		barTab.setTotal(barTabAccount.getTotal().toBigDecimal());
		barTab.setTax(barTabAccount.getTax().toBigDecimal());
		
		// The tip is summed over all of the tab's finance transactions, skipping zero tips; e.g.
		// tips of 2.00 and 1.50 give 3.50.
		Price tip = Price.ZERO_DOLLAR;
		for (FinanceTransaction trans : barTabAccount.getFinanceTransactions())
		{
			if (!trans.getTip().isZero()) {
				tip = tip.add(trans.getTip());
			}
		}
		barTab.setTip(tip.toBigDecimal());
		
		barTab.setState(barTabAccount.isOpen() ? BarTabState.OPEN : BarTabState.CLOSED);
		barTab.setBarTabItemList(getBarTabItemListForAccount(barTabAccount));
		
		WebResourceHelper helper;
		// If the date conversion fails, it is logged and the wrapper is returned without a
		// creation date.
		try {
			helper = new WebResourceHelper();
			barTab.setCreationDate(helper.makeDateTime(barTabAccount.getCreationDateTime()));
		} catch (Exception ex) {
			MelveFen.LOG.error("Error occurred converting the account creation date: "
					+ barTabAccount.getCreationDateTime());
		}
		
		return barTab;
	}
	
	/**
	 * Builds one BarTabItem per sales item, in the order getSalesItems returns them, carrying
	 * label, id, price, quantity value and tax.
	 */
	private BarTabItemList getBarTabItemListForAccount(
			BarTabAccount barTabAccount)
	{	
		BarTabItemList itemList = new BarTabItemList();
		
		for (SalesItem item : barTabAccount.getItemHelper().getSalesItems()) {
			BarTabItem barTabItem = new BarTabItem();
			barTabItem.setDescription(item.getLabel());
			barTabItem.setId(item.getID());
			barTabItem.setPrice(item.getPrice().toBigDecimal());
			barTabItem.setQty(item.getQuantity().getValue());
			barTabItem.setTax(item.getTax().toBigDecimal());
			itemList.getBarTabItem().add(barTabItem);
		}
		
		return itemList;
	}
	
	/**
	 * Wraps one account in a success result holding a single-tab list.
	 */
	private BarTabsResult getSuccessResultWithAccount(BarTabAccount barTabAccount)
	{
		BarTabsResult requestResult = BarTabsResourceHelper.getSuccessResult();
		BarTabList barTabList = new BarTabList();
		barTabList.getBarTab().add(getBarTabWrapperFor(barTabAccount));
		requestResult.setBarTabList(barTabList);
		return requestResult;
	}
}
