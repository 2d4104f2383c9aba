/*
 * Converts sales accounts to MelveFenSale XML objects and back. Export always writes the account
 * basics, then the customer, items and combos as chosen by exportOptions, and finally lists the
 * customers found on lines as extra customers. Import builds the account through a per-type
 * handler and attaches its customer. It may move the event context to a triggered online terminal,
 * then imports each line with its adjustments and loyalty redemptions and applies account-wide
 * adjustments. Last, it adds a discount or surcharge so that the account total matches the sale
 * total. The three maps are instance state that nothing here clears, so their entries last as long
 * as the handler.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentFactory;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.hardware.OnlineTerminalMap;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountSaveContext;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.Customer;
import melvefen.database.sales.OnlineAccount;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.loyalty.LoyaltyPointAdministrator;
import melvefen.database.tables.LogicalTable;
import melvefen.database.users.User;
import melvefen.integration.jaxb.online.sales.DeliveryStatus;
import melvefen.integration.jaxb.online.sales.ExportCustomer;
import melvefen.integration.jaxb.online.sales.ExportCustomerRef;
import melvefen.integration.jaxb.online.sales.ExportSalesCombo;
import melvefen.integration.jaxb.online.sales.ExportSalesItem;
import melvefen.integration.jaxb.online.sales.ExportSalesPriceAdjustment;
import melvefen.integration.jaxb.online.sales.LineItem;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.AccountTypeHandlerFactory;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderAccountType;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPrework;

public class AccountHandler extends AbstractHandler<Account, MelveFenSale, ObjectFactory>{

	/**
	 * Chooses a handler for each account type from the sale's account type token;
	 * createDomainInstance and isImportReady both go through it.
	 */
	private AccountTypeHandlerFactory factory = new AccountTypeHandlerFactory();
	/**
	 * A null value exports everything; an empty string exports only the basics; otherwise it holds
	 * comma-separated options, each handled by exportForOption.
	 */
	private String exportOptions;
	/**
	 * Maps customer XMLRefID to its exported customer, so a customer that appears on several lines
	 * is kept once.
	 */
	private HashMap<String,ExportCustomer> exportCustomerMap = new HashMap<String,ExportCustomer>();

	/**
	 * Records the LineItem that each imported SalesItem came from; createDiscountIfNecessary uses
	 * it to see whether the item carried adjustments. Combos are not recorded.
	 */
	private HashMap<SalesItem, LineItem> salesItemMap = new HashMap<SalesItem, LineItem>();
	/**
	 * Maps customer XMLRefID to the imported Customer, so the account and its lines share one
	 * instance per reference ID.
	 */
	private HashMap<String, Customer> customerMap = new HashMap<String, Customer>();



	public AccountHandler(AbstractXMLIntegrationContext vendor){
		super(Account.class, MelveFenSale.class, vendor);
	}

	public String getExportOptions() {
		return exportOptions;
	}

	public void setExportOptions(String exportOptions) {
		this.exportOptions = exportOptions;
	}

	/**
	 * Option matching is exact and case-sensitive and parts are not trimmed. For example,
	 * "customer,items" runs both exports, while "customer, items" runs only the customer export
	 * because the second part is " items".
	 */
	@Override
	public MelveFenSale exportDomainObject(Account salesAccount, ObjectFactory objectFactory) throws ExportException {
		MelveFenSale exportSale = objectFactory.createMelveFenSale();

        exportAccountBasics(salesAccount, exportSale, objectFactory);

        if(exportOptions == null){ // no export options given, so export everything
            exportCustomerDetails(salesAccount, exportSale, objectFactory);
            exportSalesItems(salesAccount, exportSale, objectFactory);
            exportSalesCombos(salesAccount, exportSale, objectFactory);
        }else if(exportOptions.isEmpty()){ // If options string is given but is empty then no need to export anything.
        }else{ // exportOptions is given, e.g. customer or items export
            // Might be comma separated if more options there.
            String[] options = exportOptions.split(",");
            // split never returns null. A string made only of commas, such as ",", splits to zero
            // parts, so nothing beyond the basics is exported.
            if(options != null && options.length > 0){
                for(String option:options){
                    exportForOption(option,salesAccount,exportSale,objectFactory);
                }
            }
        }

        // Because the map is not cleared, customers collected by earlier calls on this handler are
        // listed here as well.
        for(ExportCustomer customer : exportCustomerMap.values()) {
            // The main customer is left out by matching reference IDs. When no main customer was
            // exported, every collected customer becomes an extra customer.
            if(exportSale.getCustomer() == null || !exportSale.getCustomer().getXMLRefID().equals(customer.getXMLRefID())) {
                exportSale.getExtraCustomers().add(customer);
            }
        }

	    return exportSale;
	}

	/**
	 * Returns true for bar tabs and phone accounts, including their subclasses.
	 */
	private boolean isAccountValidForExport(Account account){
        return ( (account instanceof BarTabAccount ) || (account instanceof PhoneAccount) );
    }

	/**
	 * A bar tab is checked before a table account. Any other account, including phone and online
	 * accounts, maps to Default.
	 */
	private OnlineOrderAccountType determineType(Account salesAccount) {
		OnlineOrderAccountType type = null;
		if(salesAccount instanceof BarTabAccount){
			type = OnlineOrderAccountType.OnlineBartab;
		}else if(salesAccount instanceof TableAccount){
			type = OnlineOrderAccountType.OnlineTable;
		}else{
			type = OnlineOrderAccountType.Default;
		}
		return type;
	}

    /**
     * The "items" option covers both plain items and combos. An unrecognised option is ignored
     * without error.
     */
    private void exportForOption(String option, Account account, MelveFenSale sale, ObjectFactory obFactory) {
        if(option.equals("customer")) {
            exportCustomerDetails(account, sale, obFactory);
        }else if(option.equals("items")) { // exportOptions are items ...
            exportSalesItems(account, sale, obFactory);
            exportSalesCombos(account, sale, obFactory);
        }
    }


	/**
	 * The account counts as paid when the amount due is not above zero. For example, a due of
	 * -0.50 after an overpayment gives isPaid true.
	 */
	private void exportAccountBasics(Account account, MelveFenSale sale, ObjectFactory obFactory) {
		sale.setAccountType(determineType(account).getToken());

		sale.setID(account.getID());
		sale.setOpen(account.isOpen());
		sale.setOrderDate(getDateTime(account.getCreationDateTime()));
		sale.setIsDelivery(account.isDeliverable());
		sale.setIsPaid(!account.getDue().greaterThan(Price.ZERO_DOLLAR));
		sale.setAmountPaid((account.getPaid().toBigDecimal()));
		sale.setTotalPrice(account.getTotal().toBigDecimal());

		exportTypeSpecificProperties(account, sale);
	}
	/**
	 * The Customer handler is fetched from the integration context, and its result is cast to
	 * ExportCustomer.
	 */
	private void exportCustomerDetails(Account account, MelveFenSale sale, ObjectFactory obFactory) {
        sale.setCustomer((ExportCustomer) getHandler(Customer.class, ExportCustomer.class).exportDomainObject(account.getCustomer(), obFactory));
    }


	/**
	 * OnlineAccount must be tested before PhoneAccount. It is a PhoneAccount, since it is passed
	 * to a PhoneAccount parameter, so online accounts get only the delivery status and never the
	 * time due.
	 */
	private void exportTypeSpecificProperties(Account account,MelveFenSale sale) {

		if(account instanceof OnlineAccount){
            // Online
            exportDeliveryAccountProperties((OnlineAccount)account, sale);
		} else if(account instanceof TableAccount){
            // Table
            exportTableAccountProperties((TableAccount)account, sale);
		}else if(account instanceof BarTabAccount){
            // Bartab
            exportBarTabAccountProperties((BarTabAccount)account, sale);
		}else if(account instanceof PhoneAccount){
            // Telephone
            exportPhoneAccountProperties((PhoneAccount)account, sale);
		}
	}
    /**
     * A missing due time is written as an explicit null. The delivery status is then added, as for
     * online accounts.
     */
    private void exportPhoneAccountProperties(PhoneAccount account, MelveFenSale sale) {
        Date dueDate = account.getTimeDue();

        //set date
        if(dueDate != null)
            sale.setTimeDue(getDateTime(dueDate));
        else
            sale.setTimeDue(null);

        exportDeliveryAccountProperties(account,sale);

    }
	/**
	 * The external table ID is set only when the whole chain from table to physical table ID is
	 * present; otherwise it is left unset.
	 */
	private void exportTableAccountProperties(TableAccount account,MelveFenSale sale) {
        LogicalTable table = account.getTable();
        if(table != null && table.getPrimaryPhysicalTable() != null && table.getPrimaryPhysicalTable().getID() != null){
            sale.setExtWebTableID(table.getPrimaryPhysicalTable().getID().toString());
        }

	}
    /**
     * The balance is the credit limit still remaining, and the account name is the tab's card ID.
     */
    private void exportBarTabAccountProperties(BarTabAccount tab, MelveFenSale sale) {
        sale.setCreditLimit(tab.getCreditLimit().toBigDecimal());
        sale.setBalance(tab.getCreditLimitRemaining().toBigDecimal());
        sale.setAccountName(tab.getCardId());
    }
	/**
	 * Only delivery and online-delivery account types get a status. A delivered account is
	 * COMPLETED even if a driver is set; otherwise an assigned driver gives ASSIGNED_TO_DRIVER,
	 * and anything else gives NOT_ASSIGNED.
	 */
	private void exportDeliveryAccountProperties(PhoneAccount account,MelveFenSale sale) {
		if(AccountType.deliveryType.getType().equals(account.getType()) ||
				AccountType.onlineDeliveryType.getType().equals(account.getType())){
			if(account.isDelivered()){
				sale.setDelivery(DeliveryStatus.COMPLETED);
			}
			else if(account.getDelivery() != null && account.getDelivery().getDriver() != null){
				sale.setDelivery(DeliveryStatus.ASSIGNED_TO_DRIVER);
			}
			else{
				sale.setDelivery(DeliveryStatus.NOT_ASSIGNED);
			}
		}
	}
	/**
	 * The line's customer is collected even when the item export returns null. Course and points
	 * are set after the LineItem is added, which still affects the output because the LineItem
	 * holds the same object.
	 */
	private void exportSalesItems(Account account, MelveFenSale sale, ObjectFactory obFactory) {
		List<SalesItem> salesItems = account.getItemHelper().getSalesItems();
		for(SalesItem salesItem : salesItems) {
		    addExtraCustomer(salesItem.getCustomer(),obFactory);

			ExportSalesItem exportItem = (ExportSalesItem) getHandler(SalesItem.class, ExportSalesItem.class).exportDomainObject(salesItem, obFactory);
			if(exportItem != null){
                LineItem item = new LineItem();
                item.setSalesItem(exportItem);
                sale.getLineItems().add(item);
                exportItem.setCourse(salesItem.getCourse());
                exportItem.setRedeemPoints(BigInteger.valueOf(salesItem.getLoyaltyPointsCost()));
                exportItem.setEarnPoints(BigInteger.valueOf(salesItem.getLoyaltyPointsEarned()));
            }
		}
	}

    /**
     * Combo lines are added after all item lines and carry points but no course.
     */
    private void exportSalesCombos(Account account, MelveFenSale sale, ObjectFactory obFactory) {
        List<SalesCombo> salesCombos = account.getSalesCombos();

        for(SalesCombo salesCombo : salesCombos){
            addExtraCustomer(salesCombo.getCustomer(),obFactory);

            ExportSalesCombo exportCombo = (ExportSalesCombo) getIntegrationContext().getHandler(SalesCombo.class, ExportSalesCombo.class).exportDomainObject(salesCombo, obFactory);
            if(exportCombo != null){
                LineItem item = new LineItem();
                item.setSalesCombo(exportCombo);
                sale.getLineItems().add(item);
                exportCombo.setRedeemPoints(BigInteger.valueOf(salesCombo.getLoyaltyPointsCost()));
                exportCombo.setEarnPoints(BigInteger.valueOf(salesCombo.getLoyaltyPointsEarned()));
            }
        }
    }


    /**
     * The Customer handler runs on every call, but only the first export for each reference ID is
     * kept.
     */
    private void addExtraCustomer(Customer customer, ObjectFactory factory) {
        if(customer == null){

            return;
        }

        ExportCustomer exportCustomer = (ExportCustomer)getHandler(Customer.class, ExportCustomer.class).exportDomainObject(customer,factory);

        if(!exportCustomerMap.containsKey(exportCustomer.getXMLRefID()))
            exportCustomerMap.put(exportCustomer.getXMLRefID(),exportCustomer);

    }

    /**
     * Active terminal maps are tried in SEQUENCE order. The first whose isActive accepts the
     * context supplies the terminal, and null is returned if none does.
     */
    public Terminal getTriggerOnlineTerminal(TriggerActivationContext context) {
        ObjectQuery query = Query.select(OnlineTerminalMap.class).equals(OnlineTerminalMap.Properties.SYSTEM_STATE, SystemState.ACTIVE_STATE).orderBy(OnlineTerminalMap.Properties.SEQUENCE);
        List<OnlineTerminalMap> otmList = PersistenceManager.getObjectList(OnlineTerminalMap.class, query.toString());
        for(OnlineTerminalMap otm: otmList) {
            if(otm.isActive(context)) {
                return otm.getTerminal();
            }
        }
        return null;
    }


    /**
     * The sale is registered as the current object before any work, so nested handlers can read it
     * during the import.
     */
    @Override
	public Account importElement(MelveFenSale exportSalesOrder, PersistentObject parent) throws UnmarshalException {
        AbstractXMLIntegrationContext<ObjectFactory> integrationContext = getIntegrationContext();
        integrationContext.setCurrentObject(MelveFenSale.class, exportSalesOrder);
		Account account = createDomainInstance(exportSalesOrder);

		// When the type handler builds no account, the import ends before the customer, lines or
		// adjustments are touched.
		if(account == null){
			return null;
		}

		// An existing account comment is replaced only when the sale supplies one.
		if(exportSalesOrder.getComment() != null){
			account.setComment(exportSalesOrder.getComment());
		}
		ExportCustomer exportCustomer = exportSalesOrder.getCustomer();
		Customer customer = (Customer) getHandler(Customer.class, ExportCustomer.class).importElement(exportCustomer, null);
        if(customer != null){
            // Only a new, unsaved customer gets an external origin. The channel name is preferred
            // and the source name is the fallback.
            if (!customer.isPersistent()) {
                if(!StringUtils.isEmpty(exportSalesOrder.getExtChannelName()))
                    customer.setExtOrigin(exportSalesOrder.getExtChannelName());
                else
                    customer.setExtOrigin(exportSalesOrder.getExtSourceName());
            }
            // Registering the main customer here lets getCustomer give line items that reference
            // the same ID this exact instance.
            customerMap.put(exportCustomer.getXMLRefID(),customer);

            account.setCustomer(customer, getIntegrationContext().getEventContext());

            // Reads the comments the Customer handler kept during the importElement call above, so
            // it must follow that call.
            String commentFromCustomer = ((CustomerHandler) getHandler(Customer.class, ExportCustomer.class)).getOriginalCustomerComments();
            setCustomerComment(commentFromCustomer, account);
        }

		EventContext eventContext = integrationContext.getEventContext();

		TriggerActivationContext context = new TriggerActivationContext(
				                                   eventContext, account);

		Terminal triggeredTerminal = getTriggerOnlineTerminal(context);

		if(triggeredTerminal != null) {
			// Keeps the user, trading day and shift but swaps in the triggered terminal. Because
			// the integration context is replaced, the item imports and adjustments below use the
			// new terminal. The save context is initialised before it is read, then rebuilt with
			// the same reason, usage and user.
			EventContext newEventContex = new EventContext(triggeredTerminal,eventContext.getUser(),eventContext.getTradingDay(),eventContext.getShift());
			integrationContext.setEventContext(newEventContex);
            account.initCurrentSaveContext();
			AccountSaveContext oldAccContext = account.getCurrentSaveContext();
            account.setCurrentSaveContext(new AccountSaveContext(oldAccContext.reason, oldAccContext.usage, triggeredTerminal, oldAccContext.getUser() ));
		}

        // Collects every new line, including split-off redeemed parts.
        List<SalesLineItem> items = new ArrayList<SalesLineItem>();

        for(LineItem lineItem: exportSalesOrder.getLineItems()) {
            if(lineItem.getSalesItem() != null){
                ExportSalesItem exportItem = lineItem.getSalesItem();

                // BigDecimal.equals compares scale, so only a quantity of exactly 0 is skipped;
                // 0.00 is still imported.
                if(BigDecimal.ZERO.equals(exportItem.getQty())){
                    continue;
                }
                // Unlike combos, items are imported with the account as parent.
                SalesItem salesItem = (SalesItem) getHandler(SalesItem.class, ExportSalesItem.class).importElement(exportItem, account);
                // add price adjustments for this item
                addItemAdjustments(exportItem, salesItem, exportSalesOrder);

                Customer itemCustomer = getCustomer(exportItem.getCustomer());
                if(itemCustomer != null ){
                    salesItem.setCustomer(itemCustomer);
                }

                items.add(salesItem);
                account.getItemHelper().addItem(salesItem);
                // When a separate redeemed part is split off, it becomes its own line and is
                // reported. Otherwise the whole item is reported as redeemed, which also happens
                // when redeemLineItem did nothing, for example with a quantity of 0.
                if(lineItem.getSalesItem().getRedeemQty() != null){
                    SalesLineItem redeemed = redeemLineItem(lineItem.getSalesItem().getRedeemQty(), salesItem);
                    if(redeemed != null){
                        account.getItemHelper().addItem(redeemed);
                        items.add(redeemed);
                        ((SalesXMLIntegrationContext)getIntegrationContext()).redeemed(redeemed); // redemption of free item on this item
                    }else{
                        ((SalesXMLIntegrationContext)getIntegrationContext()).redeemed(salesItem); // redemption on this item
                    }
                }
                salesItemMap.put(salesItem, lineItem);
            }else if(lineItem.getSalesCombo() != null){
                ExportSalesCombo exportCombo = lineItem.getSalesCombo();

                if(BigDecimal.ZERO.equals(exportCombo.getQty())){
                    continue;
                }
                // The combo is imported without a parent.
                SalesCombo salesCombo = (SalesCombo) getHandler(SalesCombo.class, ExportSalesCombo.class).importElement(exportCombo, null);
                List<ExportSalesItem> exportItems = lineItem.getSalesCombo().getSalesComboItems();
                List<SalesItem> saleComboItems = salesCombo.getSalesItems();
                // Adjustments are paired by position, so the export's combo item list must be at
                // least as long as the imported combo's items.
                for(int i = 0; i < saleComboItems.size(); i++) {
                    addItemAdjustments(exportItems.get(i),saleComboItems.get(i), exportSalesOrder);
                }
                Customer itemCustomer = getCustomer(exportCombo.getCustomer());
                if(itemCustomer != null ){
                    salesCombo.setCustomer(itemCustomer);
                }

                items.add(salesCombo);
                account.getItemHelper().addItem(salesCombo);
                if(lineItem.getSalesCombo().getRedeemQty() != null){
                    SalesLineItem redeemed = redeemLineItem(lineItem.getSalesCombo().getRedeemQty(), salesCombo);
                    if(redeemed != null){
                        account.getItemHelper().addItem(redeemed);
                        items.add(redeemed);
                        ((SalesXMLIntegrationContext)getIntegrationContext()).redeemed(redeemed); // redemption of free item on this salescombo
                    } else{
                        ((SalesXMLIntegrationContext)getIntegrationContext()).redeemed(salesCombo); // redemption on salescombo
                    }
                }
            }
        } // for all items

        // Account-wide adjustments follow all lines, so the reconciliation below sees both.
        addAccountAdjustments(account, exportSalesOrder);

		// Must run last, since it compares everything added so far against the sale total.
		createDiscountIfNecessary(account, items, exportSalesOrder);

		return account;
	}




    /**
     * The referenced customer is imported every time, but if its reference ID was already seen,
     * the earlier instance is returned instead. The first import for an ID therefore wins, and a
     * null reference gives null.
     */
    private Customer getCustomer(ExportCustomerRef exportCustomerRef) throws UnmarshalException {
        if (exportCustomerRef != null) {

            ExportCustomer itemExportCustomer = exportCustomerRef.getXMLRefID();
            Customer itemCustomer = (Customer) getHandler(Customer.class, ExportCustomer.class).importElement(itemExportCustomer, null);

            String xmlRefId = itemExportCustomer.getXMLRefID();
            if(customerMap.containsKey(xmlRefId)) {
                itemCustomer = customerMap.get(xmlRefId);
            } else {
                customerMap.put(xmlRefId, itemCustomer);
            }
            return itemCustomer;
        } else {
            return null;
        }
    }

    /**
     * Requires that the account already has a customer. With the reassign property on an online
     * account, the text is appended to the account comment; for example, "Leave at door" and "Nut
     * allergy" give "Leave at door, Nut allergy". Otherwise it replaces the customer's comments.
     */
    private void setCustomerComment(String commentFromCustomer, Account account) {
        if(!StringUtils.isEmpty(commentFromCustomer)) {
            if(SystemProperty.getInstance().isReassignCustomerComment() && account instanceof OnlineAccount) {
                OnlineAccount onlineAcc = (OnlineAccount) account;
                if(!StringUtils.isEmpty(onlineAcc.getComment())) {
                    onlineAcc.setComment(onlineAcc.getComment() + ", " + commentFromCustomer);
                } else {
                    onlineAcc.setComment(commentFromCustomer);
                }
            } else {
                account.getCustomer().setComments(commentFromCustomer);
            }
        }
    }

    /**
     * Multiplies the open price by the quantity; for example, 4.50 × 2 gives 9.00.
     */
    private Price getOpenPrice(SalesLineItem item) {
        return item.getOpenPrice().multiply((item.getQuantity()));
    }

    /**
     * Adjustments that are null or zero as a Price are skipped. Only the absolute amount is
     * stored, because findAdjustment has already set the direction from the sign.
     */
    private void addItemAdjustments(ExportSalesItem salesItem, SalesItem salesLineItem, MelveFenSale sale) {
        List<ExportSalesPriceAdjustment> exAdjs = salesItem.getAdjustment(); // These are per item type adjustments (here)

        if(!exAdjs.isEmpty()){
            for(ExportSalesPriceAdjustment exAdj : exAdjs ){
                if(exAdj.getPrice() != null && !Price.ZERO_DOLLAR.equals(new Price(exAdj.getPrice(),0.01))){
                    Price price = new Price(exAdj.getPrice(),0.01);
                    InventoryPriceAdjustment invAdj = findAdjustment(exAdj,sale);
                    invAdj.setDollarAmount(price.abs());
                    invAdj.createSalesPriceAdjustment(salesLineItem,getIntegrationContext().getEventContext());
                }
            }
        }
    }

    /**
     * Works like addItemAdjustments, but attaches each adjustment to the account instead of to a
     * line.
     */
    private void addAccountAdjustments(Account account, MelveFenSale exportSalesOrder) {

        List<ExportSalesPriceAdjustment> exAdjs = exportSalesOrder.getPriceAdjustments(); // These are account wide adjustments
        if(!exAdjs.isEmpty()){
            for(ExportSalesPriceAdjustment exAdj : exAdjs ){
                if(exAdj.getPrice() != null && !Price.ZERO_DOLLAR.equals(new Price(exAdj.getPrice(),0.01))){
                    Price price = new Price(exAdj.getPrice(),0.01);
                    InventoryPriceAdjustment invAdj = findAdjustment(exAdj,exportSalesOrder);
                    invAdj.setDollarAmount(price.abs());
                    invAdj.createSalesPriceAdjustment(account,getIntegrationContext().getEventContext());
                }
            }
        }
    }

    /**
     * A posId that is not numeric is ignored, and the adjustment is then treated as unknown.
     */
    private InventoryPriceAdjustment findAdjustment(ExportSalesPriceAdjustment exAdj, MelveFenSale sale){
        Long id = null;
        try{
            if(exAdj.getPosId() != null)
                id = Long.valueOf(exAdj.getPosId());
        }catch (Exception e) {
            // noop
        }

        InventoryPriceAdjustment invAdj = null;
        if(id != null){
            invAdj = PersistenceManager.getByID(id,InventoryPriceAdjustment.class);
        }
        // The direction follows the sign: -2.00 gives DISCOUNT and 1.50 gives SURCHARGE. The first
        // argument is always the raw label, which may be null, while the second falls back to the
        // sale's external source name.
        if(invAdj == null){ // if we could not identify the adjustment, we must create an online one
            PriceAdjustmentDirection dir = exAdj.getPrice().doubleValue() < 0 ?
                    PriceAdjustmentDirection.DISCOUNT :
                    PriceAdjustmentDirection.SURCHARGE;
            String label = exAdj.getLabel();
            if(label == null) {
              label = sale.getExtSourceName();
            }
            invAdj = PriceAdjustmentType.ONLINE.makeOnlinePriceAdjustment(exAdj.getLabel(),label , dir);
        }
        return invAdj;
    }

    /**
    * This method will compare the total price with what is calculated
    * for the account. The difference is added to the account as either a
    * surcharge or a discount.
    */
    private void createDiscountIfNecessary(Account account, Collection<SalesLineItem> items, MelveFenSale exportSalesOrder) {
        // The expected total is built from scratch from the unsaved lines and adjustments only.
        Price expectedPrice = Price.ZERO_NO_ROUND;

        // Persistent lines are skipped, so only lines created by this import count.
        for(SalesLineItem item : account.getAllItems()) {
            if(item.isPersistent()) {
                continue;
            }

            if(item instanceof SalesCombo) {
                expectedPrice = expectedPrice.add(item.getItemLevelPrice());
            }else if(salesItemMap.get(item) != null && salesItemMap.get(item).getSalesItem() != null && salesItemMap.get(item).getSalesItem().getAdjustment().size() > 0) {
                expectedPrice = expectedPrice.add((item.getOpenPrice() == null)? item.getItemLevelPrice() : (getOpenPrice(item).subtract(item.getDiscountsTotal())));
            }else{
                expectedPrice = expectedPrice.add((item.getOpenPrice() == null) ? item.getItemLevelPrice() : getOpenPrice(item));
            }
        }

        // Only unsaved ONLINE adjustments are subtracted, which matches those created by
        // findAdjustment when no adjustment was found by ID.
        for(SalesPriceAdjustment adj : account.getPriceAdjustments()) {
            if(!adj.isPersistent() && PriceAdjustmentType.ONLINE.equals(adj.getType())) {
                expectedPrice = expectedPrice.subtract(adj.getValue());
            }
        }
        BigDecimal decimal = exportSalesOrder.getTotalPrice();
        Price enforcedPrice = new Price(decimal, 0.01);
        // The difference is positive when the calculated total is too high. For example, a
        // calculated 25.00 against a sale total of 23.50 gives a 1.50 custom discount, while 20.00
        // against 21.00 gives a 1.00 surcharge.
        Price difference = expectedPrice.subtract(enforcedPrice);
        MelveFen.LOG.info("Enforced amount:" + enforcedPrice + "  Calculated amount: "
                           + expectedPrice + " dif:" + difference);

        // Differences below one cent produce no adjustment.
        if(difference.abs().getNumCents() > 0) {
            InventoryPriceAdjustment adj = null;
            if(difference.greaterThan(Price.ZERO_DOLLAR)) {
                adj = PriceAdjustmentFactory.getInstance().createCustomDiscount(difference.doubleValue(), PriceAdjustmentUnit.DOLLAR_UNIT);
            } else if(difference.lessThan(Price.ZERO_DOLLAR)) {
                adj = PriceAdjustmentFactory.getInstance().createCustomSurcharge(Math.abs(difference.doubleValue()), PriceAdjustmentUnit.DOLLAR_UNIT);
            } else {
                // Reached only when the cent count is non-zero yet the difference is neither above
                // nor below zero; it logs and adds nothing.
                MelveFen.LOG.warn("Prices were not approximately equal, but difference was equal to zero :" + enforcedPrice + " : " + expectedPrice);
                return;
            }
            MelveFen.LOG.info("OnlineOrder price was different to that calculated. Adding an adjustment to match. " + enforcedPrice + " : " + expectedPrice);

            // The account is held under the system user while the adjustment is created and saved.
            account.lock(User.getSystemUser());

            SalesPriceAdjustment salesPriceAdjustment = adj.createSalesPriceAdjustment(account, getIntegrationContext().getEventContext());
            // The adjustment is tagged with the sale's source and the account's customer before it
            // is saved as a child.
            salesPriceAdjustment.setSource(exportSalesOrder.getExtSourceName());
            salesPriceAdjustment.setCustomer(account.getCustomer());
            salesPriceAdjustment.saveChild();

            account.unlock();
        }
    }

    /**
     * Every imported sale resolves to OnlineAccount, whatever its account type.
     */
    @Override
    protected Class<? extends Account> determineConcreteType(MelveFenSale entity){
		return OnlineAccount.class;
	}

    /**
     * Chooses the builder from the sale's account type token, using the current event context.
     */
    @Override
    protected Account createDomainInstance(MelveFenSale entity) {
		return factory.getHandler(entity.getAccountType()).buildAccount(getIntegrationContext().getEventContext(),entity);
	}

    /**
     * Uses the same per-type handler as createDomainInstance to prepare the import; parent is not
     * used.
     */
    public OnlineOrderPrework isImportReady(MelveFenSale entity, PersistentObject parent) {
		OnlineOrderPrework readiness = factory.getHandler(entity.getAccountType()).prepareForImport(getIntegrationContext().getEventContext(),entity);
        return readiness;
    }


    /**
     * Acts only for a positive quantity in a context that is for real. For example, redeeming 1 of
     * a splittable 3-item line splits off 1 and returns it. If the line cannot be split, or the
     * split returns null, the whole line is redeemed and null is returned. Failing to consume the
     * points throws IllegalStateException.
     */
    private SalesLineItem redeemLineItem(BigInteger quantity, SalesLineItem toRedeem) {
        SalesLineItem redeemThis = null;
        if(quantity.intValue() > 0 && ((SalesXMLIntegrationContext)getIntegrationContext()).isForReal()) {

            // split the redeemables
            if(toRedeem.isSplittable()) {
                redeemThis = toRedeem.split(new SalesQuantity(BigDecimal.valueOf(quantity.intValue())), getIntegrationContext().getEventContext());
            }
            if(redeemThis == null) {
                redeemThis = toRedeem;
            }

            if(!LoyaltyPointAdministrator.getInstance().redeemLoyaltyPoints(redeemThis, toRedeem.getCustomer(), getIntegrationContext().getEventContext())) {
                throw new IllegalStateException("Cannot consume loyalty points for customer.");
            }

        }

        return redeemThis != toRedeem ? redeemThis : null;
    }

}
