/*
 * Serves PiggyBack requests at the root path through four endpoints. GET store_config reads day
 * parts and active categories and sales locations, copies them into a store config and returns it
 * as JSON. GET non_room_sales gathers guest items over closed trading days between two header
 * timestamps and wraps them in a push request. POST update_piggy_property writes two flags into
 * the PiggyBack cloud config, and POST store_account turns an account query into a summary of
 * debtor sales items. Failures become 500 or 400 responses.
 */
package melvefen.webresource.piggy;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.piggy.PiggyRequestBuilder;
import au.com.melvefen.util.JSONUtil;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.piggy.GuestAccountSummary;
import au.com.melvefen.xmlintegration.piggy.GuestItem;
import au.com.melvefen.xmlintegration.piggy.PiggyAccountQueryModel;
import au.com.melvefen.xmlintegration.piggy.PiggyCategory;
import au.com.melvefen.xmlintegration.piggy.PiggyDayPart;
import au.com.melvefen.xmlintegration.piggy.PiggyRequest;
import au.com.melvefen.xmlintegration.piggy.PiggySalesLocation;
import au.com.melvefen.xmlintegration.piggy.PiggyStoreConfig;
import au.com.melvefen.xmlintegration.piggy.SalesItemInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;
import javax.xml.datatype.XMLGregorianCalendar;

import melvefen.MelveFen;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.implementation.RoomAccount;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.misc.TradingDayQueries;
import melvefen.database.reports.debtor.DebtorSalesItemReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.integration.piggy.PiggyDataHelper;
import melvefen.jaxb.exporter.XMLHelper;
import melvefen.webresource.AbstractResource;

import org.json.JSONException;
import org.json.JSONObject;

@Path("")
public class PiggyBackWebResource extends AbstractResource {

	/**
	 * Any exception while reading or serialising returns a 500 response carrying the exception
	 * message.
	 */
	@GET
	@Path("/store_config")
	public Response syncPiggyStoreConfig() {
		MelveFen.LOG.info("Start Syncing PiggyS tore Config");
		try{
			PiggyStoreConfig piggyStoreConfig = new PiggyStoreConfig();
			long storeId = SystemCurrentInfo.getInstance().getRedbackId();

			// Day parts are ordered by start time, while categories and sales locations are
			// ordered by ID. The loops below copy rows in that order, so the JSON arrays keep it.
			List<DayPart> dayParts = PersistenceManager.getObjectList(
					DayPart.class,
					Query.select(DayPart.class)
							.orderBy(DayPart.Properties.START_TIME).toString());

			// Only categories whose system state is ACTIVE are sent; the sales location query
			// below filters the same way.
			List<InventoryCategory> categories = PersistenceManager
					.getObjectList(InventoryCategory.class, Query
							.select(InventoryCategory.class)
							.equals(InventoryCategory.Properties.SYSTEM_STATE,
									"ACTIVE")
							.orderBy(InventoryCategory.Properties.ID)
							.toString());

			List<SalesLocation> salsLocations = PersistenceManager
					.getObjectList(SalesLocation.class,
							Query.select(SalesLocation.class)
									.equals(SalesLocation.Properties.SYSTEM_STATE,
											"ACTIVE")
									.orderBy(SalesLocation.Properties.ID)
									.toString());

			List<PiggyDayPart> piggyDayPartList = new ArrayList<PiggyDayPart>();
			for (DayPart dayPart : dayParts) {
				PiggyDayPart piggyDayPart = new PiggyDayPart();
				piggyDayPart.setStartTime(dayPart.getStartTime().getTime());
				piggyDayPart.setEndTime(dayPart.getEndTime().getTime());
				piggyDayPart.setId(dayPart.getID());
				piggyDayPart.setLabel(dayPart.getLabel());

				piggyDayPartList.add(piggyDayPart);
			}

			List<PiggyCategory> piggyCategoryList = new ArrayList<PiggyCategory>();
			for (InventoryCategory categorie : categories) {
				PiggyCategory piggyCategory = new PiggyCategory();
				piggyCategory.setId(categorie.getID());
				piggyCategory.setName(categorie.getName());

				piggyCategoryList.add(piggyCategory);
			}

			List<PiggySalesLocation> piggySalesLocationList = new ArrayList<PiggySalesLocation>();
			for (SalesLocation salesLocation : salsLocations) {
				PiggySalesLocation piggySalesLocation = new PiggySalesLocation();
				piggySalesLocation.setId(salesLocation.getID());
				piggySalesLocation.setName(salesLocation.getLabel());

				piggySalesLocationList.add(piggySalesLocation);
			}
			// The three lists are appended to the collections the config returns from its getters,
			// not set as new lists.
			piggyStoreConfig.setStoreId(storeId);
			piggyStoreConfig.getCategories().addAll(piggyCategoryList);
			piggyStoreConfig.getDayParts().addAll(piggyDayPartList);
			piggyStoreConfig.getSalesLocations().addAll(
					piggySalesLocationList);
			// The full JSON is logged before it is returned.
			String json = JSONUtil.toJson(piggyStoreConfig);
			MelveFen.LOG.info("PiggyBackWebResource:syncPiggyStoreConfig() json = " +json );
			return getResponse(json);


		} catch (Exception ex) {
			MelveFen.LOG.error("Error within syncPiggyStoreConfig method", ex);
			return getInternalServerErrorResponse(ex.getMessage());

		}
	}

	/**
	 * Both headers are epoch milliseconds. Under JAX-RS a missing header gives the primitive
	 * default 0, which becomes the epoch date.
	 */
	@GET
	@Path("/non_room_sales")
	public Response getNonRoomAccountSales(@HeaderParam("from") long from,
			@HeaderParam("to") long to) {
		try {
			Date fromDate = new Date(from);
			Date toDate = new Date(to);
			// Which days fall inside the range is decided by the trading-day query. The guest
			// items of each returned day are then appended in list order.
			List<TradingDay> tradingDays = TradingDayQueries.getClosedTradingDaysExStartIncEnd(fromDate, toDate);
			MelveFen.LOG.error("PiggyBackWebResource:getNonRoomAccountSales() for TradingDays " + tradingDays);

			PiggyDataHelper piggyDataHelper = new PiggyDataHelper();
			List<GuestItem> result = new ArrayList<GuestItem>();
			for(TradingDay tDay:tradingDays) {
				List<GuestItem> nonRoomAccountSales = piggyDataHelper.getNonRoomAccountSales(tDay);
				result.addAll(nonRoomAccountSales);
			}

			// The cash account id from the system properties becomes the request's account id. It
			// is sent together with the store id and the merged guest items.
			Long cashAccountId = SystemProperty.getInstance()
					.getRmsCashAccountId();
			PiggyRequestBuilder piggyRequestBuilder = new PiggyRequestBuilder();
			piggyRequestBuilder.setStoreId(SystemCurrentInfo.getInstance().getRedbackId());
			piggyRequestBuilder.setAccountId(cashAccountId);
			piggyRequestBuilder.setNonRoomAccountSales(result);
			PiggyRequest piggyRequest = piggyRequestBuilder.buildPushNonRoomSales();
			return getResponse(piggyRequest);

		} catch (Exception ex) {
			// Only the exception message reaches the caller, inside a 500 response.
			MelveFen.LOG.error("Error within getNonRoomAccountSales method");

			return getInternalServerErrorResponse(ex.getMessage());
		}

	}

	/**
	 * A JSONException from parsing, or from a missing key in setCloudProperty, returns 400 with no
	 * body. On success the reply is a fixed text.
	 */
	@POST
	@Path("update_piggy_property")
	public Response postPiggyBackConfig(String payload) {
		MelveFen.LOG.info("Incoming Piggy Config:" + payload);
		try {
			setCloudProperty(payload);
			return getResponse("PiggyBack Configuration Set");
		} catch (JSONException ex) {
			MelveFen.LOG.error("Unknown config from PiggyBack " + payload,
					ex);
			return Response.status(Response.Status.BAD_REQUEST).build();
		}
	}

	/**
	 * A payload that fails to parse returns 400. When getAccountSummary finds no rows, it returns
	 * null and that null is passed to getResponse.
	 */
	@POST
	@Path("store_account")
	public Response postAccountInfo(String payload) {
		MelveFen.LOG.info("Incoming Piggy Account Query :" + payload);
		PiggyAccountQueryModel piggyAccountQueryModel = null;

		try {
			piggyAccountQueryModel = JSONUtil.fromJson(
					PiggyAccountQueryModel.class, payload);
		} catch (Exception e) {
			MelveFen.LOG.error("Unknown Piggy Account Query from PiggyBack "
					+ payload, e);
			return getBadRequestResponse("Unknown Piggy Account Query from PiggyBack");
		}

		GuestAccountSummary guestAccountSummary = getAccountSummary(piggyAccountQueryModel);

		return getResponse(guestAccountSummary);
	}

	private GuestAccountSummary getAccountSummary(
			PiggyAccountQueryModel piggyAccountQueryModel) {

		// No bind parameters are passed, so every filter value must come from the query that
		// getDebtorSalesQuery builds.
		Object[] params = null;
		String query = this.getDebtorSalesQuery(piggyAccountQueryModel)
				.toString();
		List<DebtorSalesItemReport> debtorSalesItemReportList = PersistenceManager
				.getObjectList(DebtorSalesItemReport.class, query, params);
		// No matching rows gives a null summary, not an empty one.
		if (debtorSalesItemReportList == null
				|| debtorSalesItemReportList.size() == 0)
			return null;

		GuestAccountSummary guestAccountSummary = new GuestAccountSummary();
		// The request's account, location, reservation and dates are echoed into the summary, so
		// the caller sees which filter produced the items.
		guestAccountSummary.setAccountId(piggyAccountQueryModel.getAccountId());
		guestAccountSummary.setLocationId(piggyAccountQueryModel
				.getLocationId());
		guestAccountSummary.setReservationId(piggyAccountQueryModel
				.getReservationId());
		guestAccountSummary.setStartDate(piggyAccountQueryModel.getStartDate());
		guestAccountSummary.setEndDate(piggyAccountQueryModel.getEndDate());

		// One SalesItemInfo is made per report row, in query order. Prices and totals are
		// converted with toBigDecimal, and the quantity is narrowed to int with intValue.
		for (DebtorSalesItemReport debtorSalesItemReport : debtorSalesItemReportList) {
			SalesItemInfo salesItemInfo = new SalesItemInfo();
			salesItemInfo.setName(debtorSalesItemReport.getSalesItem().getLabel());
			salesItemInfo.setPriceEX(debtorSalesItemReport.getPriceEx()
					.toBigDecimal());
			salesItemInfo.setPriceINC(debtorSalesItemReport.getPriceInc()
					.toBigDecimal());
			salesItemInfo.setPurchaseDate(debtorSalesItemReport
					.getPurchaseDate().getTime());
			salesItemInfo.setQuantity(debtorSalesItemReport.getQuantity()
					.intValue());
			salesItemInfo.setTax(debtorSalesItemReport.getTax().toBigDecimal());
			salesItemInfo.setTotalEX(debtorSalesItemReport.getTotalEx()
					.toBigDecimal());
			salesItemInfo.setTotalINC(debtorSalesItemReport.getTotalInc()
					.toBigDecimal());
			salesItemInfo.setTotalTAX(debtorSalesItemReport.getTotalTax()
					.toBigDecimal());

			guestAccountSummary.getItems().add(salesItemInfo);

		}

		return guestAccountSummary;
	}

	/**
	 * An empty payload returns with nothing changed. Both keys are read before the config is
	 * fetched, so a missing key throws JSONException and saves nothing. For example,
	 * {"SearchByRoomCard":"true","EnablePostPayments":"false"} stores those two strings.
	 */
	public void setCloudProperty(String payload) throws JSONException {
		MelveFen.LOG.info("Incoming Piggy Config:" + payload);
		if (StringUtils.isEmpty(payload)) {
			return;
		}

		JSONObject data = new JSONObject(payload);
		String searchRoomCardValue = data.getString("SearchByRoomCard");

		String postPaymentValue = data.getString("EnablePostPayments");

		CloudBackConfig config = CloudBackConfig
				.getCloudBackConfig(CloudServerType.PiggyBack);
		// When no PiggyBack config exists yet, a new one is created for that server type.
		if (config == null) {
			config = new CloudBackConfig(CloudServerType.PiggyBack);

		}
		// Every accepted payload also turns the config on.
		if (!config.isEnabled())
			config.setEnabled(true);

		config.setCloudProperty("SearchByRoomCard", searchRoomCardValue);
		config.setCloudProperty("EnablePostPayments", postPaymentValue);

		// Saved once, after both properties are set.
		config.save();
	}

	/**
	 * A null date is mapped to epoch time 0 instead of being passed on.
	 */
	public static XMLGregorianCalendar toXMLGregorianCalendar(Date date) {
		return XMLHelper.getDateType(date==null?new Date(0):date);
	}

	/**
	 * Joins sales item quantities through their line items and accounts to debtor sales and
	 * debtors, and selects the quantity and room account ids as fk_sales_item_quantity and
	 * fk_debtor. Each filter is optional. For example, reservation 0, account 12 and only a start
	 * date filter on account 12 alone, with no date range.
	 */
	private ObjectQuery getDebtorSalesQuery(
			PiggyAccountQueryModel piggyAccountQueryModel) {
		/*
		 * The date range is matched against the creation time of the sales
		 * item quantities, not the payment or closure date of the debtor sale
		 */
		long reservationID = piggyAccountQueryModel.getReservationId();
		int accountID = piggyAccountQueryModel.getAccountId();
		Date startDate =null;
		Date endDate = null;

		
		if(piggyAccountQueryModel.getStartDate()!=null) {
			startDate = piggyAccountQueryModel.getStartDate().toGregorianCalendar().getTime();
		}
		if(piggyAccountQueryModel.getEndDate()!=null) {
			endDate = piggyAccountQueryModel.getEndDate().toGregorianCalendar().getTime();
		}

		
		// The raw condition keeps only sales_item rows whose type is 'SalesItem'.
		ObjectQuery query = Query.select(SalesItemQuantity.Properties.ID)
				.select(SalesItemQuantity.Properties.ID,
						"fk_sales_item_quantity")
				.select(RoomAccount.Properties.ID, "fk_debtor")
				.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM,
						SalesLineItem.Properties.ID)
				.linkUsing(SalesItem.Properties.ACCOUNT,
						DebtorSale.Properties.SALE_ACCOUNT)
				.linkUsing(DebtorSale.Properties.DEBTOR,
						AbstractDebtor.Properties.ID)
				.linkUsing(SalesItem.Properties.ACCOUNT, Account.Properties.ID)
				.whereFunction("sales_item.type = 'SalesItem'");
		// Zero or negative ids count as absent and add no filter.
		if(reservationID >0)
			query = query.equals(RoomAccount.Properties.EXT_ID, reservationID);
		if(accountID >0)
			query = query.equals(RoomAccount.Properties.ROOMACCOUNTID, accountID);
		// The range applies only when both dates are present; one date alone is ignored. Creation
		// times are compared as the DATE type.
		if(startDate != null && endDate != null)
			query = query.wherePropertyBetween(
				SalesItemQuantity.Properties.CREATION_TIME,
				startDate, endDate,
				SQLDateType.DATE); 
				// The ordering is added whether or not the date range was: debtor group, then
				// debtor, creation time and quantity id.
				query = query.orderBy(AbstractDebtor.Properties.GROUP)
				.orderBy(DebtorSale.Properties.DEBTOR)
				.orderBy(SalesItemQuantity.Properties.CREATION_TIME)
				.orderBy(SalesItemQuantity.Properties.ID);
		return query;
	}
}
