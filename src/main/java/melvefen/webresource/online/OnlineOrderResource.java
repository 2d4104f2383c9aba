/*
 * REST endpoints that connect an external online-ordering channel to the point-of-sale accounts.
 * They cover menu and table revision numbers, examining, placing, updating and cancelling orders,
 * a payment flow, table check-in, order status and details, card lookups, menu export, profile and
 * price-level lists, and id mappings. Placed orders pass through an integrator picked by account
 * type. A shared concurrent map of external order ids rejects a second copy of an order while the
 * first is still being processed. The payment flow is meant to run in order: prepare_payment locks
 * the account for the system user, then payment or cancel_payment releases that lock. Menu exports
 * can be held through a static weak reference, keyed by a five-part list of the request parameters
 * and the menu revision.
 */
package melvefen.webresource.online;

import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.PhysicalPrinter;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.misc.CustomerCard;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;
import melvefen.database.queries.inventory.InventoryAddQueries;
import melvefen.database.queries.inventory.InventoryComboGroupQueries;
import melvefen.database.queries.inventory.InventoryGroupQueries;
import melvefen.database.queries.inventory.InventoryItemQueries;
import melvefen.database.queries.inventory.InventoryOptionQueries;
import melvefen.database.queries.inventory.InventoryRemoveQueries;
import melvefen.database.queries.sales.AccountQueries;
import melvefen.database.queries.tables.PhysicalTableQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCardHelper;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.SimplePrintAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;
import melvefen.database.users.User;
import melvefen.docketprocessor.DocketProcessor;
import melvefen.docketprocessor.SimplePrintJob;
import melvefen.gui.SaveAccount;
import melvefen.gui.SimpleSaveAccount;
import melvefen.hom.synchronisation.LocalIdTranslator;
import melvefen.integration.jaxb.online.menu.MelveFenMenu;
import melvefen.integration.jaxb.online.menumapping.IdMapping;
import melvefen.integration.jaxb.online.menumapping.IdStrategy;
import melvefen.integration.jaxb.online.menumapping.MenuMapping;
import melvefen.integration.jaxb.online.menumapping.MenuMappingData;
import melvefen.integration.jaxb.online.menumapping.MenuMappingType;
import melvefen.integration.jaxb.online.order.OnlineOrderResult;
import melvefen.integration.jaxb.online.order.PriceLevelList;
import melvefen.integration.jaxb.online.order.Profile;
import melvefen.integration.jaxb.online.order.ProfileList;
import melvefen.integration.jaxb.online.sales.ExportCustomer;
import melvefen.integration.jaxb.online.sales.LineItem;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.integration.jaxb.online.sales.OnlinePrePayment;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.integration.jaxb.online.status.OnlineOrderStatusEntry;
import melvefen.integration.jaxb.online.status.OnlineOrderStatusList;
import melvefen.integration.onlinesales.OnlineAccountIntegrator;
import melvefen.integration.onlinesales.OnlineTableAccountIntegrator;
import melvefen.integration.onlinesales.TableBusyException;
import melvefen.jaxb.exporter.handlers.online.InventoryProfilerExporter;
import melvefen.jaxb.exporter.handlers.online.InventoryProfilerExporter.PriceLevelPolicy;
import melvefen.jaxb.exporter.handlers.online.sales.AccountHandler;
import melvefen.jaxb.exporter.handlers.online.sales.CustomerHandler;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.AccountHandlerException;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderAccountType;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPostwork;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPostwork.ProcessedStatus;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPrework;
import melvefen.webresource.AbstractResource;

import org.apache.logging.log4j.Level;

/**
 * The empty class-level path puts every endpoint directly at the resource root, with each method
 * adding its own path; response helpers such as getResponse come from AbstractResource.
 */
@Path("")
public class OnlineOrderResource extends AbstractResource {

	/**
	 * Holds the last exported menu when menu caching is on. It starts with a null referent, and
	 * the garbage collector may clear it at any time, after which getMenu exports the menu again.
	 */
	private static WeakReference<MelveFenMenu> menuRef = new WeakReference<MelveFenMenu>(null);
	/**
	 * Cache key for menuRef, in this order: profile id, price level id, includeUpTo text, price
	 * level policy name, and menu revision count as a long. getMenu treats any size other than
	 * five as a mismatch.
	 */
	private static List<Object> menuCacheKey = new ArrayList<>();
	/**
	 * Maps an external order id to its sale only while processOrder is working on that order. The
	 * finally block removes it, so this guards against concurrent copies of an order, not against
	 * a later resubmission.
	 */
	private static Map<String, MelveFenSale> onlineOrderInProcessingCache = new ConcurrentHashMap<String, MelveFenSale>();

	/**
	 * Returns only the menu revision count, the same number getMenu stores as the last element of
	 * its cache key.
	 */
	@GET
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/menuversion")
	public Response getMenuVersion() {
		try {
			OnlineOrderResult onlineOrderResult = new OnlineOrderResult();
			// The revision count is cast to long to fit the result's menu version field.
			onlineOrderResult.setMenuVersion((long)SystemCurrentInfo.getMenuRevisionCount());
			setResultCode(onlineOrderResult, OnlineOrderResultCode.SUCCESS);
			return getResponse(onlineOrderResult, Status.OK, getMediaType());
		} catch (Exception ex) {
			MelveFen.LOG.error("Error within getMenuVersion method", ex);
			return getInternalServerErrorResponse(ex.getMessage());
		}
	}
	
	/**
	 * Same shape as getMenuVersion, but reports the tables revision count.
	 */
	@GET
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/tablesversion")
	public Response getTablesVersion() {
		try {
			OnlineOrderResult onlineOrderResult = new OnlineOrderResult();
			onlineOrderResult.setTablesVersion((long)SystemCurrentInfo.getTablesRevisionCount());
			setResultCode(onlineOrderResult, OnlineOrderResultCode.SUCCESS);
			return getResponse(onlineOrderResult, Status.OK, getMediaType());
		} catch (Exception ex) {
			MelveFen.LOG.error("Error within getTablesVersion method");
			return getInternalServerErrorResponse(ex.getMessage());
		}
	}

	@POST
	@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/examine")
	public Response examineOrder(MelveFenSale saleOrder) {
		OnlineOrderResult onlineOrderResult = new OnlineOrderResult();
		OnlineAccountIntegrator onlineAccInt = new OnlineAccountIntegrator();

		try {
			// Customer ids arriving from outside are turned into local ids before the integrator
			// sees the sale.
			localiseCustomerID(saleOrder);
			MelveFenSale sale = onlineAccInt.examine(saleOrder);
			onlineOrderResult.setSaleOrder(sale);
			setResultCode(onlineOrderResult, OnlineOrderResultCode.SUCCESS);
			return getResponse(onlineOrderResult, Status.OK, getMediaType());
		} catch (AccountHandlerException ex) {
			OnlineOrderPrework prework = ex.getPrework();
			String preWorkErrorMessage = prework.errorMessage;
			MelveFen.LOG.error("AccountHandlerException within processOrder method - " + preWorkErrorMessage);
			return getBadRequestResponse(preWorkErrorMessage);
		} catch (Exception ex) {
			MelveFen.LOG.error("Error within processOrder method", ex);
			return getInternalServerErrorResponse(ex.getMessage());
		}
	}

	/**
	 * Rewrites the customer id on the sale in place. It does nothing when there is no customer or
	 * the customer has no id.
	 */
	private void localiseCustomerID(MelveFenSale saleOrder) {
		ExportCustomer customer = saleOrder.getCustomer();
		if(customer != null && customer.getID() != null){
			saleOrder.getCustomer().setID(new LocalIdTranslator().convertToLocalId(customer.getID()));
		}
	}

	@POST
	@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/cancel")
	public Response cancelOrder(MelveFenSale saleOrder) {
		try {
			StringBuilder SB = new StringBuilder("** CANCEL ONLINE ORDER **");

			// Lines are ended with CRLF throughout the docket text.
			SB.append(" -- ").append("\r\n");

			if (!StringUtils.isEmpty(saleOrder.getExtChannelName())) {
				SB.append("Channel: ").append(saleOrder.getExtChannelName()).append("\r\n");
			}

			SB.append("Source: ").append(saleOrder.getExtSourceName()).append("\r\n");

			SB.append("Order: ").append(saleOrder.getExtOrderID()).append("\r\n");

			if (!StringUtils.isEmpty(saleOrder.getExtHRef())) {
				SB.append("Ref: ").append(saleOrder.getExtHRef()).append("\r\n");
			}

			// The "Customer: " label is always written, but the name and its line break are only
			// added when the customer has a name.
			SB.append("Customer: ");
			ExportCustomer customer = saleOrder.getCustomer();
			if ((customer.getName() != null)) {
				if (customer.getName() != null) {
					SB.append(customer.getName().getFirstName());
				}
				if ((customer.getName().getLastName() != null)) {
					SB.append(" ").append(saleOrder.getCustomer().getName().getLastName());
				}
				SB.append("\r\n");
			}

			SB.append("Order Date: " + saleOrder.getOrderDate()).append("\r\n");

			SB.append("Total: " + saleOrder.getTotalPrice()).append("\r\n");


			SB.append("\r\n");
			SB.append("Items:").append("\r\n");
			// Combo lines print the combo's quantity and label; all other lines fall back to the
			// sales item. Example: a combo of 2 labelled "Meal Deal" prints "2 Meal Deal".
			for (LineItem line : saleOrder.getLineItems()) {
				if (line.getSalesCombo() != null) {
					SB.append(line.getSalesCombo().getQty()).append(" ").append(line.getSalesCombo().getLabel()).append("\r\n");
				} else {
					SB.append(line.getSalesItem().getQty()).append(" ").append(line.getSalesItem().getLabel()).append("\r\n");
				}
			}

			SB.append("\r\n").append("Please delete these items");

			// Printing is handed to DocketProcessor with the printer list chosen by
			// resolvePrinterForCancel.
			SimplePrintJob printJob = new SimplePrintJob(SB.toString(), resolvePrinterForCancel(saleOrder));
			DocketProcessor.printSimpleDocket(printJob);
			OnlineOrderResult result = new OnlineOrderResult();
			setResultCode(result, OnlineOrderResultCode.SUCCESS_CANCEL);
			return getResponse(result, Status.OK, getMediaType());
		} catch (Exception ex) {
			MelveFen.LOG.error("Cannot cancel online order", ex);
			return getBadRequestResponse(Boolean.FALSE.toString());
		}
	}

	/**
	 * Chooses printers in three tiers. First come the printers the matched account's dockets
	 * originally went to. Failing that, the first printer whose physical device port type is
	 * neither "None" nor "Windows". Last, the first printer of all. With no printers at all,
	 * get(0) throws, and cancelOrder answers 400.
	 */
	private List<VirtualPrinter> resolvePrinterForCancel(MelveFenSale saleOrder) {
		List<VirtualPrinter> vp = new ArrayList<>();

		//Get printers sent to at order time
		String extId = saleOrder.getExtOrderID();
		if (!StringUtils.isEmpty(extId)) {
			// The account is matched by external order id alone; the source is not part of this
			// query.
			Account account = PersistenceManager.getObject(Account.class,
					Query.select(Account.class)
							.equals(Account.Properties.EXT_ORDER_ID, extId)
							.toString());
			if (account != null) {
				List<SalesAccountDocket> dockets = PersistenceManager.getObjectList(SalesAccountDocket.class,
						Query.select(SalesAccountDocket.class)
								.equals(SalesAccountDocket.Properties.SALES_ACCOUNT, account)
								.toString());
				if (dockets != null) {
					for (SalesAccountDocket docket : dockets) {
						VirtualPrinter printer = docket.getOriginalPrinter();
						// A docket printer is kept only if it is not a window printer and its
						// device is a PhysicalPrinter.
						if (!printer.isWindowPrinter()) {
							if (printer.getPrintDevice() instanceof PhysicalPrinter) {
								vp.add(printer);
							}
						}
					}
					// The docket printers are returned only when at least one qualified; otherwise
					// control falls through to the port-type search.
					if (!vp.isEmpty()) {
						return vp;
					}
				}
			}
		}
		//if there is no printer resolved yet, try get a printer which have valid port type.
		//The valid port type means not none or windows.
		for (VirtualPrinter next : VirtualPrinter.getAllPrinters()) {
			if (next.getPrintDevice() instanceof PhysicalPrinter) {
				PhysicalPrinter printer = (PhysicalPrinter) next.getPrintDevice();
				// Only the first qualifying printer is used. For example, if printers have port
				// types "None", "Windows" and a third type, only the third printer is returned.
				if (!"None".equals(printer.getPortType())
						&& !"Windows".equals(printer.getPortType())) {
					vp.add(next);
					return vp;
				}
			}
		}
		//Last case, simply get the first printer. 
		vp.add(VirtualPrinter.getAllPrinters().get(0));
		return vp;
	}

	@POST
	@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/order")
	public Response processOrder(MelveFenSale saleOrder) {
		OnlineOrderResult onlineOrderResult = new OnlineOrderResult();
		// The integrator is chosen from the sale's account type before the duplicate check runs.
		OnlineAccountIntegrator onlineAccInt = getOnlineAccountIntegrator(saleOrder);

		// A sale whose external id is still in processing gets 409 CONFLICT with ERROR_DUPLICATE,
		// and the in-progress entry is left in place for the running request.
		if (isExistingOnlineOrder(saleOrder)) {
			onlineOrderResult.setResultDesc(OnlineOrderResultCode.ERROR_DUPLICATE.toString());
			return getResponse(onlineOrderResult, Status.CONFLICT, getMediaType());
		}
		try {
			// Registering the id here makes any concurrent request for the same external order hit
			// the check above.
			onlineOrderInProcessingCache.put(saleOrder.getExtOrderID(), saleOrder);
			localiseCustomerID(saleOrder);
			OnlineOrderPostwork postwork = onlineAccInt.process(saleOrder);
			// Success returns the new account id with SUCCESS. PendingRetry also returns the
			// account id and HTTP 200, but with SUCCESS_TABLE_LOCKED.
			if (ProcessedStatus.Success.equals(postwork.status)) {
				onlineOrderResult.setOrderId(postwork.prework.account.getID());
				setResultCode(onlineOrderResult, OnlineOrderResultCode.SUCCESS);
			} else if (ProcessedStatus.PendingRetry.equals(postwork.status)) {
				onlineOrderResult.setOrderId(postwork.prework.account.getID());
				setResultCode(onlineOrderResult, OnlineOrderResultCode.SUCCESS_TABLE_LOCKED);
			} else if (ProcessedStatus.Spam.equals(postwork.status)) {
				if (postwork.prework.account != null) {
					onlineOrderResult.setOrderId(postwork.prework.account.getID());
				}
				onlineOrderResult.setResultDesc(OnlineOrderResultCode.ERROR_DUPLICATE.toString());
				return getResponse(onlineOrderResult, Status.CONFLICT, getMediaType());
			} else {
				// Any other status becomes a 400 built from the prework's error message.
				return handleFailedProcessedOrder(postwork.prework);
			}
			// Reached only by the Success and PendingRetry branches.
			logResult(onlineOrderResult, saleOrder);
			saveLastOrderTime(saleOrder.getExtSourceName());
			return getResponse(onlineOrderResult, Status.OK, getMediaType());
		} catch (AccountHandlerException ex) {
			// Exceptions are mapped by type. AccountHandlerException goes to
			// handleExceptionInProcessOrder. IllegalStateException becomes 400, TableBusyException
			// becomes 503 with a plain-text message, and anything else becomes 500.
			return handleExceptionInProcessOrder(ex);
		} catch (IllegalStateException ex) {
			MelveFen.LOG.error("Error within processOrder method", ex);
			return getBadRequestResponse(ex.getMessage());
		} catch (TableBusyException ex) {
			return Response.status(Response.Status.SERVICE_UNAVAILABLE).
					type(MediaType.TEXT_PLAIN_TYPE).entity(ex.getMessage()).build();
		} catch (Exception ex) {
			MelveFen.LOG.error("Error within processOrder method", ex);
			return getInternalServerErrorResponse(ex.getMessage());
		} finally {
			// Runs on every exit from the try block, including early returns, so the external id
			// is released whatever the outcome.
			onlineOrderInProcessingCache.remove(saleOrder.getExtOrderID());
		}
	}

	/**
	 * True only for a non-null external id that is currently in the in-progress map.
	 */
	private boolean isExistingOnlineOrder(MelveFenSale saleOrder) {
		if (saleOrder.getExtOrderID() == null) {
			return false;
		} else if (onlineOrderInProcessingCache.containsKey(saleOrder.getExtOrderID())) {
			return true;
		}
		return false;
	}

	@POST
	@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/update")
	public Response updateOrder(MelveFenSale saleOrder) {
		MelveFen.LOG.info("Received update to order " + saleOrder.getExtOrderID() + " for " + saleOrder.getID());
		OnlineOrderResult onlineOrderResult = new OnlineOrderResult();
		OnlineAccountIntegrator onlineAccInt = new OnlineAccountIntegrator();

		try {
			Account existing = AccountQueries.getOnlineOrderAccountForThirdParty(saleOrder);
			if (existing == null) {
				ObjectQuery query = Query.select(Account.class).equals(Account.Properties.EXT_ORDER_ID,
						saleOrder.getExtOrderID()).equals(Account.Properties.SOURCE, saleOrder.getExtSourceName())
						.orderBy(Account.Properties.ID);
				existing = PersistenceManager.getObject(Account.class, query.toString());
			}

			if (existing == null) {
				// The body carries 403, but the HTTP status is 400; getBadResult keeps these two
				// apart.
				return getResponse(getBadResult(403, "Cannot update, doesn't exist"), Response.Status.BAD_REQUEST, getMediaType());
			}

			if (!existing.isOpen()) {
				return getResponse(getBadResult(403, "Cannot update, account is closed"), Response.Status.BAD_REQUEST, getMediaType());
			}

			// If another user holds the lock, the update is refused rather than waited for.
			if (!existing.lock(User.getSystemUser())) {
				return getResponse(getBadResult(403, "Cannot update, account is locked by another user"), Response.Status.BAD_REQUEST, getMediaType());
			}

			try {
				// scanAhead builds an Account from the sale for comparison, and that account is
				// used here only as a source of transactions and items.
				OnlineOrderPrework prework = new OnlineOrderPrework(saleOrder, null, null, true, true);
				Account incoming = onlineAccInt.scanAhead(prework);
				boolean save = false;

				// Only incoming transactions with a reference take part. One is added only when no
				// existing transaction has the same reference, so resending a payment does not add
				// it twice.
				for (FinanceTransaction txn : incoming.getFinanceTransactions()) {
					if (txn.getTransactionReference() != null) {
						FinanceTransaction match = null;
						for (FinanceTransaction nextExisting : existing.getFinanceTransactions()) {
							if (txn.getTransactionReference().equals(nextExisting.getTransactionReference())) {
								match = nextExisting;
								break;
							}
						}
						if (match == null) {
							save = true;
							existing.addFinanceTransaction(txn);
						}
					}
				}

				// Matched entries are removed from this list as they are used, so each existing
				// line can pair with at most one incoming line.
				List<SalesLineItem> existingItems = existing.getItems();
				for (SalesLineItem line : incoming.getItems()) {
					SalesLineItem match = null;
					// Unlike the payment loop there is no break, so the last equivalent line wins.
					// Example: the account has two equal coffees and the update has three. The
					// first two match and are removed, the third finds no match and is added, and
					// save becomes true.
					for (SalesLineItem exLine : existingItems) {
						if (line.isEquivalentTo(exLine)) {
							match = exLine;
						}
					}
					if (match != null) {
						existingItems.remove(match);
					} else {
						save = true;
						existing.addOrderedItemToAccount(line);
					}
				}

				// Saving and print preparation run only when at least one payment or line was
				// added, so an identical resend changes nothing.
				if (save) {
					SaveAccount saver = new SimpleSaveAccount(new DummyGUIHandler(), new SimplePrintAccount());
					saver.saveAccount(existing, new EventContext(User.getSystemUser()));
					saver.printPrep(existing);
				}

				// The success response carries an OnlineOrderResult with no result code set.
				return getResponse(onlineOrderResult, Response.Status.OK, getMediaType());
			} catch (Exception ex) {
				MelveFen.LOG.error("Problem updating account from online", ex);
			} finally {
				existing.unlock();
			}
			return getResponse(getBadResult(500, "Error while updating order"), Response.Status.INTERNAL_SERVER_ERROR, getMediaType());
		} catch (AccountHandlerException ex) {
			OnlineOrderPrework prework = ex.getPrework();
			String preWorkErrorMessage = prework.errorMessage;
			MelveFen.LOG.error("AccountHandlerException within processOrder method - " + preWorkErrorMessage);
			return getBadRequestResponse(preWorkErrorMessage);
		} catch (Exception ex) {
			MelveFen.LOG.error("Error within processOrder method", ex);
			return getInternalServerErrorResponse(ex.getMessage());
		}
	}

	/**
	 * KioskTable and OnlineTable sales go to the table integrator. Every other type, including any
	 * that getOnlineOrderAccountType does not recognise, goes to the plain integrator.
	 */
	protected OnlineAccountIntegrator getOnlineAccountIntegrator(MelveFenSale saleOrder) {
		OnlineAccountIntegrator onlineAccInt = null;
		OnlineOrderAccountType accType = OnlineOrderAccountType.getOnlineOrderAccountType(saleOrder.getAccountType());
		if (OnlineOrderAccountType.KioskTable.equals(accType) || OnlineOrderAccountType.OnlineTable.equals(accType)) {
			onlineAccInt = new OnlineTableAccountIntegrator();
		} else {
			onlineAccInt = new OnlineAccountIntegrator();
		}
		return onlineAccInt;
	}

	@POST
	@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/prepare_payment")
	public Response preparePayment(MelveFenSale saleOrder) {
		MelveFen.LOG.info("Receiving payment lock request");
		// getAccountById tries the POS id first and then the external id with its source.
		Account existing = getAccountById(saleOrder.getID(), saleOrder.getExtOrderID(), saleOrder.getExtSourceName());

		if (existing == null) {
			MelveFen.LOG.warn("Cannot prepare for payment, doesn't exist");
			return getResponse(getBadResult(403, "Cannot prepare for payment, doesn't exist"),
					Response.Status.BAD_REQUEST, getMediaType());
		}

		if (!existing.isOpen()) {
			MelveFen.LOG.warn("Cannot prepare for payment, account is closed");
			return getResponse(getBadResult(403, "Cannot prepare for payment, account is closed"),
					Response.Status.BAD_REQUEST, getMediaType());
		}

		// Only the first payment is checked, and it is cast to OnlinePrePayment; a request with no
		// payments is refused.
		if (!saleOrder.getPayments().isEmpty()) {
			OnlinePrePayment payment = (OnlinePrePayment) saleOrder.getPayments().get(0);

			Price amount = new Price(payment.getAmount(), 0.01);
			Price due = existing.getDue();

			// Overpaying is refused, while paying exactly the amount due is allowed. Example: with
			// 20.00 due, 25.00 is refused and 20.00 passes.
			if (due.lessThan(amount)) {
				MelveFen.LOG.warn("Cannot prepare for payment, overpay not allowed:" + amount + " due:" + due);
				return getResponse(getBadResult(403, "Cannot prepare for payment, overpay not allowed:" + amount + " due:" + due),
						Response.Status.BAD_REQUEST, getMediaType());
			}
		} else {
			MelveFen.LOG.warn("Cannot prepare for payment, no payments given");
			return getResponse(getBadResult(403, "Cannot prepare for payment, no payment given"),
					Response.Status.BAD_REQUEST, getMediaType());
		}

		// A lock already held by the system user is accepted, so repeating this request succeeds.
		// A lock held by anyone else is refused, and an unlocked account is locked now.
		if (existing.isLocked()) {
			if (!existing.isLocked(User.getSystemUser())) {
				MelveFen.LOG.warn("Cannot prepare for payment, account is locked by another user");
				return getResponse(getBadResult(403, "Cannot prepare for payment, account is locked by another user"),
						Response.Status.BAD_REQUEST, getMediaType());
			}
		} else {
			if (!existing.lock(User.getSystemUser())) {
				MelveFen.LOG.warn("Cannot prepare for payment, can't lock");
				return getResponse(getBadResult(403, "Cannot prepare for payment, can't lock"),
						Response.Status.BAD_REQUEST, getMediaType());
			}
		}

		OnlineOrderResult result = new OnlineOrderResult();
		// Success is reported as code 200 in the body with the account id in the description.
		result.setResultCode(BigInteger.valueOf(200));
		result.setResultDesc("Account " + existing.getID() + " locked, ready for payment");
		MelveFen.LOG.info("Payment lock request succeeded for " + existing.getID());
		return getResponse(result, Response.Status.OK, getMediaType());
	}

	@POST
	@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/cancel_payment")
	public Response cancelPayment(MelveFenSale saleOrder) {
		MelveFen.LOG.info("Receiving payment cancellation");
		Account existing = getAccountById(saleOrder.getID(), saleOrder.getExtOrderID(), saleOrder.getExtSourceName());
		try {
			OnlineOrderResult onlineOrderResult = new OnlineOrderResult();
			onlineOrderResult.setResultCode(BigInteger.valueOf(200));
			if (existing == null) {
				onlineOrderResult.setResultDesc("Payment request cancelled - account doesn't exist anyway");
			} else if (!existing.isOpen()) {
				onlineOrderResult.setResultDesc("Payment request cancelled - account is closed");
			} else if (existing.isLocked(User.getSystemUser()) || existing.lock(User.getSystemUser())) {
				MelveFen.LOG.info("Cancelling payment request");
				onlineOrderResult.setResultDesc("Payment request cancelled");
				existing.unlock();
			} else {
				onlineOrderResult.setResultDesc("Payment request cancelled - account isn't locked");
			}
			return getResponse(onlineOrderResult, Response.Status.OK, getMediaType());
		} catch (Exception ex) {
			MelveFen.LOG.error("Error cancel payment method", ex);
			return getResponse(getBadResult(501, ex.getMessage()), Response.Status.INTERNAL_SERVER_ERROR, getMediaType());
		}
	}

	@POST
	@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/payment")
	public Response updatePayment(MelveFenSale saleOrder) {
		MelveFen.LOG.info("Receiving payment request");
		Account existing = getAccountById(saleOrder.getID(), saleOrder.getExtOrderID(), saleOrder.getExtSourceName());

		try {
			if (existing == null) {
				return getResponse(getBadResult(403, "Cannot update, account doesn't exist"));
			}

			if (saleOrder.getPayments().isEmpty()) {
				MelveFen.LOG.info("Cancelling payment request");
				OnlineOrderResult onlineOrderResult = new OnlineOrderResult();
				onlineOrderResult.setResultCode(BigInteger.valueOf(200));
				onlineOrderResult.setResultDesc("Payment request cancelled");
				existing.unlock();
				return getResponse(onlineOrderResult, Response.Status.OK, getMediaType());
			}

			OnlinePrePayment payment = (OnlinePrePayment) saleOrder.getPayments().get(0);
			// On a closed account, a payment with a null reference never matches, so it always
			// ends in the 400 below.
			if (!existing.isOpen()) {
				for (FinanceTransaction txn : existing.getFinanceTransactions()) {
					if (payment.getReference() != null) {
						if (payment.getReference().equals(txn.getTransactionReference())) {
							OnlineOrderResult onlineOrderResult = new OnlineOrderResult();
							onlineOrderResult.setResultCode(BigInteger.valueOf(200));
							onlineOrderResult.setResultDesc("Payment already exists");
							return getResponse(onlineOrderResult, Response.Status.OK, getMediaType());
						}
					}
				}
				return getResponse(getBadResult(403, "Cannot update, account is closed"), Response.Status.BAD_REQUEST, getMediaType());
			}

			// The lock taken by prepare_payment is reused. If it is missing, it is taken now,
			// unless another user holds it.
			if (!existing.isLocked(User.getSystemUser())) {
				if (!existing.lock(User.getSystemUser())) {
					return getResponse(getBadResult(403, "Cannot update, account is locked by another user"),
							Response.Status.BAD_REQUEST, getMediaType());
				}
			}

			try {
				MelveFen.LOG.info("Processing payment request");
				OnlineOrderResult onlineOrderResult = new OnlineOrderResult();
				onlineOrderResult.setResultCode(BigInteger.valueOf(200));
				onlineOrderResult.setResultDesc("Payment request fulfilled");
				OnlineAccountIntegrator onlineAccInt = new OnlineAccountIntegrator();

				// The sale is marked paid with a zero total before the prework is built from it
				// for processPayment.
				saleOrder.setTotalPrice(BigDecimal.ZERO);
				saleOrder.setIsPaid(Boolean.TRUE);

				OnlineOrderPrework prework = new OnlineOrderPrework(saleOrder, null, null, true, true);

				// processPayment returning false means the payment was refused, giving 400. An
				// exception falls through to the 500 below. The finally block unlocks the account
				// in all of these cases.
				if (onlineAccInt.processPayment(prework, existing)) {
					return getResponse(onlineOrderResult, Response.Status.OK, getMediaType());
				} else {
					return getResponse(getBadResult(403, "Cannot add payment, refused"), Response.Status.BAD_REQUEST, getMediaType());
				}

			} catch (Exception ex) {
				MelveFen.LOG.error("Problem updating account payment from online", ex);
			} finally {
				existing.unlock();
			}
			// This error response passes a plain string as the entity rather than an
			// OnlineOrderResult.
			return getResponse("Error while paying order", Response.Status.INTERNAL_SERVER_ERROR, getMediaType());
		} catch (AccountHandlerException ex) {
			OnlineOrderPrework prework = ex.getPrework();
			String preWorkErrorMessage = prework.errorMessage;
			MelveFen.LOG.error("AccountHandlerException within payment method - " + preWorkErrorMessage);
			return getBadRequestResponse(preWorkErrorMessage);
		} catch (Exception ex) {
			MelveFen.LOG.error("Error within payment method", ex);
			return getInternalServerErrorResponse(ex.getMessage());
		}
	}

	@POST
	@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/checkin")
	public Response checkin(MelveFenSale saleOrder) {
		MelveFen.LOG.info("Receiving Checkin request");

		String specifiedTables = saleOrder.getExtWebTableName();
		List<String> list = StringUtils.splitToList(specifiedTables, ",");
		// An empty list is answered with 406 in a result body.
		if (list.isEmpty()) {
			return getResponse(getBadResult(406, "Cannot checkin, no tables"));
		}

		String sectionName = null;
		TableGroup section = null;
		List<String> tableNames = new ArrayList<>();
		for (String nextTable : list) {
			Pair<String, String> sectionAndTable = StringUtils.splitToPair(nextTable, "-");
			// Only the first entry looks up the TableGroup; an unknown section stops the request
			// with 406.
			if (sectionName == null) {
				sectionName = sectionAndTable.key;
				section = PersistenceManager.getObject(TableGroup.class,
						Query.select(TableGroup.class).equals(TableGroup.Properties.NAME, sectionName).toString());
				if (section == null) {
					return getResponse(getBadResult(406, "Cannot checkin, table group " + sectionName + " doesn't exist"));
				} else {
					tableNames.add(sectionAndTable.value);
				}
			} else if (sectionName.equals(sectionAndTable.key)) {
				tableNames.add(sectionAndTable.value);
			} else {
				MelveFen.LOG.warn("Will not include table for checkin, different section " + sectionAndTable.key + " is not " + sectionName);
			}
		}

		List<PhysicalTable> phTables = PhysicalTableQueries.getPhysicalTables(tableNames, section);
		if (phTables.isEmpty()) {
			return getResponse(getBadResult(406, "Cannot checkin, no available tables for " + specifiedTables));
		}

		// Only the logical table of the first physical table found is checked for whether it can
		// take orders.
		LogicalTable table = phTables.get(0).getLogicalTable();
		if (!table.canOrderTo()) {
			return getResponse(getBadResult(406, "Cannot checkin, table cannot be ordered to."));
		}

		OnlineOrderResult result = new OnlineOrderResult();
		boolean openTableOnCheckin = false;

		if (openTableOnCheckin) {
			EventContext context = new EventContext(Terminal.getServerMateTerminal(), User.getSystemUser());
			BigInteger patrons = saleOrder.getPatrons();
			if (patrons == null) {
				patrons = BigInteger.ONE;
			}
			TableAccount account = new TableAccount(context.getUser(), table, patrons.intValue(),
					context.getTerminal());

			account.setSource(saleOrder.getExtSourceName());
			account.setExtOrigin(saleOrder.getExtChannelName());
			account.setExtHRef(saleOrder.getExtHRef());

			if (saleOrder.getCustomer() != null) {
				SalesXMLIntegrationContext xmlContext = new SalesXMLIntegrationContext(null, context, true);
				CustomerHandler handler = new CustomerHandler(xmlContext);
				try {
					Customer customer = handler.importElement(saleOrder.getCustomer(), null);
					if (customer != null) {
						account.setCustomer(customer, context);
					}
				} catch (UnmarshalException ex) {
					MelveFen.LOG.warn("Cannot import customer for checkin", ex);
				}
			}

			MelveFen.LOG.info("Opening table for checkin");
			account.lock(context.getUser());
			account.save();
			account.unlock();

			result.setOrderId(account.getID());
		}

		result.setResultCode(BigInteger.valueOf(200));
		return getResponse(result, Response.Status.OK, getMediaType());
	}

	/**
	 * Looks up by POS id when given, then by external id through the third-party query, then
	 * through a further query that combines the external id with the source. It returns null when
	 * nothing matches or when both ids are null.
	 */
	private Account getAccountById(Long posId, String extId, String extSource) {
		Account existing = null;
		if (posId != null) {
			existing = PersistenceManager.getByID(posId, Account.class);
		}

		if (existing == null) {
			if (extId != null) {
				existing = AccountQueries.getOnlineOrderAccountForThirdParty(extId, extSource);
				if (existing == null) {
					ObjectQuery query = Query.select(Account.class).equals(Account.Properties.ID, extId)
							.equals(Account.Properties.SOURCE, extSource).orderBy(Account.Properties.ID);
					existing = PersistenceManager.getObject(Account.class, query.toString());
				}
			}
		}
		return existing;
	}

	/**
	 * Puts an application code and reason in the body, separate from the HTTP status the caller
	 * chooses. Example: a 403 body sent with HTTP 400.
	 */
	private OnlineOrderResult getBadResult(int status, String reason) {
		OnlineOrderResult onlineOrderResult = new OnlineOrderResult();
		onlineOrderResult.setResultCode(BigInteger.valueOf(status));
		onlineOrderResult.setResultDesc(reason);
		return onlineOrderResult;
	}

	/**
	 * Every path answers 400. A locked prework uses the prework's error message. Otherwise a
	 * non-empty exception message is used, falling back to the prework's error message.
	 */
	private Response handleExceptionInProcessOrder(AccountHandlerException ex) {
		OnlineOrderPrework prework = ex.getPrework();
		String preWorkErrorMessage = prework.errorMessage;
		MelveFen.LOG.error("AccountHandlerException within processOrder method - " + preWorkErrorMessage, ex);
		String exceptionMessage = ex.getMessage();
		if (ex.getPrework().locked) {
			return handleFailedProcessedOrder(ex.getPrework());
		} else if (exceptionMessage != null && !exceptionMessage.isEmpty()) {
			return getBadRequestResponse(exceptionMessage);
		} else {
			return getBadRequestResponse(preWorkErrorMessage);
		}
	}

	private Response handleFailedProcessedOrder(OnlineOrderPrework prework) {
		return getBadRequestResponse(prework.errorMessage);
	}

	@GET
	@Consumes({ MediaType.TEXT_PLAIN })
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/orderstatus")
	public Response getOrderStatus(@QueryParam("orderid") Long orderId, @QueryParam("vendorid") String vendor) {
		try {
			OnlineOrderResult result = new OnlineOrderResult();
			OnlineOrderStatusList list = new OnlineOrderStatusList();
			AccountStatusHelper helper = new AccountStatusHelper();
			OnlineOrderStatusEntry entry = helper.getStatus(orderId, vendor);
			list.getOnlineOrderStatus().add(entry);
			result.setStatusList(list);
			setResultCode(result, OnlineOrderResultCode.SUCCESS);
			return getResponse(result, Response.Status.OK, getMediaType());
		} catch (IllegalArgumentException ex) {
			MelveFen.LOG.error("Couldn't determine account status: ", ex);
			return getBadRequestResponse(ex.getMessage());
		} catch (Exception ex) {
			MelveFen.LOG.error("Couldn't determine account status: ", ex);
			return getInternalServerErrorResponse(ex.getMessage());
		}
	}

	@GET
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/orderdetails")
	public Response getOrderDetails(@QueryParam("orderid") Long orderId, @QueryParam("vendorid") String vendor,
			@QueryParam("options") String options) {
		EventContext context = new EventContext(User.getSystemUser());
		SalesXMLIntegrationContext xmlContext = new SalesXMLIntegrationContext(
				OnlineIntegrationConfig.getConfigFor(vendor).getInventoryProfile(), context, false);

		if (orderId == null || vendor == null) {
			MelveFen.LOG.warn("Cannot get account details for null id or vendor");
			return getBadRequestResponse("Cannot get account details for null id or vendor!");
		}

		Account account = PersistenceManager.getByID(orderId, Account.class);

		/*
		 * Only accounts of one of the valid account types are returned
		 */
		if (account == null || !isValidAccountType(account.getType())) {
			return getBadRequestResponse("No account exists for this ID!");
		}
		ObjectFactory factory = new ObjectFactory();
		AccountHandler accountHandler = (AccountHandler) xmlContext.getHandler(Account.class, MelveFenSale.class);
		accountHandler.setExportOptions(options);
		// The handler is fetched from the context by its domain and export classes and cast to
		// AccountHandler before exporting.
		MelveFenSale sale = accountHandler.exportDomainObject(account, factory);

		return getResponse(sale, Status.OK, getMediaType());
	}

	/**
	 * Compares the stored type string with the type strings of the three accepted account types.
	 */
	private boolean isValidAccountType(String accountType) {
		return (BarTabAccount.TYPE.getType().equals(accountType)
				|| AccountType.onlineDeliveryType.getType().equals(accountType)
				|| AccountType.deliveryType.getType().equals(accountType));
	}

	@GET
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/menu")
	public Response getMenu(@QueryParam("profileid") Long profileId, @QueryParam("pricelevelid") Long priceLevelId,
			@QueryParam("includeItemUpTo") String includeUpTo, @QueryParam("source") String source,
			@QueryParam("priceLevelPolicy") String priceLevelPolicyName) {
		try {
			OnlineOrderResult onlineOrderResult = new OnlineOrderResult();

			InventoryProfile profile = PersistenceManager.getObject(InventoryProfile.class,
					Query.select(InventoryProfile.class).equals(InventoryProfile.Properties.ID, profileId)
							.active(InventoryProfile.class).toString(), null);

			PriceLevel priceLevel = PersistenceManager.getObject(PriceLevel.class, Query.select(PriceLevel.class)
					.equals(PriceLevel.Properties.ID, priceLevelId).active(PriceLevel.class).toString(), null);

			if (profile == null) {
				return getBadRequestResponse(OnlineOrderResultCode.INVALID_PROFILE_PARAM.toString());
			}
			if (priceLevel == null) {
				return getBadRequestResponse(OnlineOrderResultCode.INVALID_PRICE_LEVEL_PARAM.toString());
			}

			MelveFenMenu menu = new MelveFenMenu();
			// The profile is reacquired for the exporter, and only the requested price level is
			// passed to it.
			InventoryProfilerExporter exporter = new InventoryProfilerExporter((InventoryProfile) PersistenceManager.reacquire(profile),
					Collections.singletonList(priceLevel), source);

			if (includeUpTo != null) {
				// "INACTIVE" and "DELETED" widen which items are exported. Null becomes "ACTIVE"
				// so the cache key never holds null. Any other value leaves the exporter's default
				// but is still stored in the key as given.
				if ("INACTIVE".equals(includeUpTo)) {
					exporter.setIncludeItemsUpTo(SystemState.INACTIVE_STATE);
				} else if ("DELETED".equals(includeUpTo)) {
					exporter.setIncludeItemsUpTo(SystemState.DELETED_STATE);
				}
			} else {
				includeUpTo = "ACTIVE";
			}

			if (priceLevelPolicyName != null) {
				// An unknown policy name is logged as a warning and the exporter keeps its default
				// policy. A null name becomes "" for the cache key.
				try {
					exporter.setPriceLevelPolicy(PriceLevelPolicy.valueOf(priceLevelPolicyName));
				} catch (IllegalArgumentException ex) {
					MelveFen.LOG.log(Level.WARN, "Invalid price level policy " + priceLevelPolicyName, ex);
				}
			} else {
				priceLevelPolicyName = "";
			}

			ExperimentalFeature cacheMenu = ExperimentalFeature.find("Cache Online Menu");
			// Caching is off when the feature is absent, and its value defaults to false.
			boolean useCache = (cacheMenu != null && cacheMenu.getBooleanValue(Boolean.FALSE));

			if (!useCache) {
				exporter.exportProfile(profile, menu);
				onlineOrderResult.setMenu(menu);
			} else {

				// The key is compared only while a cached menu is still reachable. Any difference
				// clears the reference and rewrites the key. Example: a menu cached at revision 10
				// is requested after the revision becomes 11; element 4 differs, so the menu is
				// exported again.
				if (menuRef.get() != null) {
					if (menuCacheKey.size() != 5 || !menuCacheKey.get(0).equals(profileId)
							|| !menuCacheKey.get(1).equals(priceLevelId) || !menuCacheKey.get(2).equals(includeUpTo)
							|| !menuCacheKey.get(3).equals(priceLevelPolicyName)
							|| !menuCacheKey.get(4).equals((long) SystemCurrentInfo.getMenuRevisionCount())) {
						menuRef = new WeakReference<MelveFenMenu>(null);
						menuCacheKey.clear();
						menuCacheKey.add(profileId);
						menuCacheKey.add(priceLevelId);
						menuCacheKey.add(includeUpTo);
						menuCacheKey.add(priceLevelPolicyName);
						menuCacheKey.add((long) SystemCurrentInfo.getMenuRevisionCount());
					}
				}

				// An export is done when nothing is cached, whether on first use, after
				// invalidation or after garbage collection, and the result is kept only through
				// the weak reference.
				if (menuRef.get() == null) {
					exporter.exportProfile(profile, menu);
					menuRef = new WeakReference<MelveFenMenu>(menu);
				}

				onlineOrderResult.setMenu(menuRef.get());
			}
			setResultCode(onlineOrderResult, OnlineOrderResultCode.SUCCESS);

			// The last menu import time is updated on every successful response, cached or not.
			saveLastMenuImportTime(source);

			return getResponse(onlineOrderResult, Response.Status.OK, getMediaType());
		} catch (Exception ex) {
			MelveFen.LOG.error("Error within getMenu method", ex);
			return getInternalServerErrorResponse(ex.getMessage());
		}
	}

	/**
	 * Runs on a new thread so the response does not wait for the save. The config is read without
	 * its cache, a null config is skipped, and failures on that thread never reach the caller.
	 */
	private void saveLastMenuImportTime(String source) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OnlineIntegrationConfig config = OnlineIntegrationConfig.getConfigWithoutCache(source);
				if (config != null) {
					config.setLastMenuImportTime(new Date());
					config.save();
				}
			}
		}).start();
	}

	/**
	 * Same background pattern as saveLastMenuImportTime, but it records the last order time;
	 * processOrder calls it only after Success or PendingRetry.
	 */
	private void saveLastOrderTime(String source) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OnlineIntegrationConfig config = OnlineIntegrationConfig.getConfigWithoutCache(source);
				if (config != null) {
					config.setLastOrderTime(new Date());
					config.save();
				}
			}
		}).start();
	}

	@GET
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/allprofiles")
	public Response getAllProfiles() {
		try {
			List<InventoryProfile> profilesList = InventoryProfile.getAllProfiles();
			OnlineOrderResult onlineOrderResult = new OnlineOrderResult();
			ProfileList exportList = new ProfileList();
			for (InventoryProfile profile : profilesList) {
				Profile exportProfile = new Profile();
				exportProfile.setId(profile.getID());
				exportProfile.setName(profile.getLabel());
				exportProfile.setMasterId(profile.getMasterId());
				exportList.getProfiles().add(exportProfile);
			}
			onlineOrderResult.setProfileList(exportList);
			setResultCode(onlineOrderResult, OnlineOrderResultCode.SUCCESS);
			return getResponse(onlineOrderResult, Response.Status.OK, getMediaType());
		} catch (Exception ex) {
			MelveFen.LOG.error("Error within getAllProfiles method", ex);
			return getInternalServerErrorResponse(ex.getMessage());
		}
	}

	@GET
	@Produces({ MediaType.APPLICATION_XML })
	@Path("/allpricelevels")
	public Response getAllPriceLevels() {
		try {
			List<PriceLevel> profilesList = PriceLevel.getAllPriceLevels();
			OnlineOrderResult onlineOrderResult = new OnlineOrderResult();
			PriceLevelList exportList = new PriceLevelList();
			for (PriceLevel priceLevel : profilesList) {
				// The fully qualified name is needed because the domain PriceLevel class is
				// already imported.
				melvefen.integration.jaxb.online.order.PriceLevel exportProfile = new melvefen.integration.jaxb.online.order.PriceLevel();
				exportProfile.setId(priceLevel.getID());
				exportProfile.setName(priceLevel.getLabel());
				exportProfile.setMasterId(priceLevel.getMasterId());
				exportList.getPriceLevels().add(exportProfile);
			}
			onlineOrderResult.setPriceLevelList(exportList);
			setResultCode(onlineOrderResult, OnlineOrderResultCode.SUCCESS);
			return getResponse(onlineOrderResult, Response.Status.OK, getMediaType());
		} catch (Exception ex) {
			MelveFen.LOG.error("Error within getAllPriceLevels method", ex);
			return getInternalServerErrorResponse(ex.getMessage());
		}
	}

	@Path("accountbycard")
	@GET
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	public Response getAccountIdForCustomerCard(@QueryParam("cardid") String cardId,
			@QueryParam("vendorid") String vendor) {
		CustomerCardHelper helper = new CustomerCardHelper();

		/* If the card id is malformed the card is not valid */
		if (!helper.isValidCardId(cardId)) {
			return getBadRequestResponse(
					"The card " + cardId + " is not a valid card: Perhaps missing a % or ;?");
		}

		/* If this card has scanned before */
		CustomerCard card = helper.getCardByCardId(cardId);

		if (card == null) {
			return getBadRequestResponse("The card " + cardId + " is not a known card.");
		}

		/* If this card has an open bar tab linked to it */
		BarTabAccount tab = helper.getBarTabForCard(card);
		if (tab == null) {
			return getBadRequestResponse("The card " + cardId + " is not linked to an open account.");
		}
		/* Return order details */
		return getOrderDetails(tab.getID(), vendor, null);
	}

	@GET
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/menumapping")
	public Response getMenuMapping() {
		try {
			MenuMappingData menuMappingData = new MenuMappingData();
			menuMappingData.setIdStrategy(OnlineIntegrationIDStrategy.MASTER_ID.equals(SystemProperty.getInstance().getOnlineIntegrationIdStrategy()) ? IdStrategy.MASTER : IdStrategy.POS);
			menuMappingData.getMenuMappings().add(getMenuMapping(InventoryProfile.getAllProfiles(), MenuMappingType.PROFILE));
			menuMappingData.getMenuMappings().add(getMenuMapping(PriceLevel.getAllPriceLevels(), MenuMappingType.PRICE_LEVEL));
			menuMappingData.getMenuMappings().add(getMenuMapping(InventoryCategory.getAllCategories(), MenuMappingType.CATEGORY));
			menuMappingData.getMenuMappings().add(getMenuMapping(InventoryGroupQueries.getAllGroups(), MenuMappingType.SECTION));
			menuMappingData.getMenuMappings().add(getMenuMapping(InventoryItemQueries.getAllActiveInventoryItems(), MenuMappingType.ITEM));
			menuMappingData.getMenuMappings().add(getMenuMapping(InventoryItemUnit.getPubliclyAccessibleInventoryItemUnits(), MenuMappingType.ITEM_UNIT));
			menuMappingData.getMenuMappings().add(getMenuMapping(PersistenceManager.getObjectList(InventoryAdd.class, InventoryAddQueries.getAllActiveAdds().toString(), null), MenuMappingType.PLUS));
			menuMappingData.getMenuMappings().add(getMenuMapping(PersistenceManager.getObjectList(InventoryRemove.class, InventoryRemoveQueries.getAllActiveRemoves().toString(), null), MenuMappingType.REMOVE));
			menuMappingData.getMenuMappings().add(getMenuMapping(PersistenceManager.getObjectList(InventoryOption.class, InventoryOptionQueries.getAllActiveOptions().toString(), null), MenuMappingType.OPTION));
			menuMappingData.getMenuMappings().add(getMenuMapping(InventoryCombo.getAllActiveCombos(), MenuMappingType.COMBO));
			menuMappingData.getMenuMappings().add(getMenuMapping(PersistenceManager.getObjectList(InventoryComboGroup.class, InventoryComboGroupQueries.getActiveComboGroups().toString(), null), MenuMappingType.COMBO_GROUP));
			menuMappingData.getMenuMappings().add(getMenuMapping(InventoryAddGroup.getAllAddGroups(), MenuMappingType.PLUS_GROUP));
			menuMappingData.getMenuMappings().add(getMenuMapping(InventoryOptionGroup.getOptionGroups(), MenuMappingType.OPTION_GROUP));
			menuMappingData.getMenuMappings().add(getMenuMapping(InventoryItemSize.getAllSizes(), MenuMappingType.SIZE));
			menuMappingData.getMenuMappings().add(getMenuMapping(InventoryItemPortion.getAllPortions(), MenuMappingType.PORTION));
			
			return getOKResponse(menuMappingData);
		} catch (Exception ex) {
			MelveFen.LOG.error("Error within getMenuMapping method", ex);
			return getInternalServerErrorResponse(ex.getMessage());
		}
	}
	
	/**
	 * Builds one mapping per object in list order, using 0 when there is no master id. Example: an
	 * object with id 42 and no master id gives the pair 42 and 0. An empty list gives a mapping
	 * with only its type.
	 */
	private <T extends ExportableObject> MenuMapping getMenuMapping(List<T> objectList, MenuMappingType type) {
		MenuMapping menuMapping = new MenuMapping();
		menuMapping.setType(type);
		for (T object : objectList) {
			IdMapping idMapping = new IdMapping();
			idMapping.setId(object.getID());
			idMapping.setMasterId(object.getMasterId() != null ? object.getMasterId().longValue() : 0L);
			menuMapping.getIdMappings().add(idMapping);
		}
		return menuMapping;
	}

	/**
	 * The numeric code goes in the result code and the enum's string form in the description.
	 */
	private void setResultCode(OnlineOrderResult result, OnlineOrderResultCode code) {
		result.setResultCode(BigInteger.valueOf(code.getCode()));
		result.setResultDesc(code.toString());
	}

	/**
	 * Writes one info line, for example "Online Order Processed: <code> ID: <account id> Desc:
	 * SUCCESS From <source>".
	 */
	private void logResult(OnlineOrderResult result, MelveFenSale order) {
		StringBuilder SB = new StringBuilder();
		SB.append("Online Order Processed: ").append(result.getResultCode()).append(" ID: ")
				.append(result.getOrderId()).append(" Desc: ").append(result.getResultDesc()).append(" From ")
				.append(order.getExtSourceName());
		MelveFen.LOG.info(SB.toString());
	}
}
