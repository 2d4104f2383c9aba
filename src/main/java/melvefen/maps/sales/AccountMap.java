/*
 * Describes the sales_account table as the root of the Account hierarchy, using acc_class as the
 * discriminator column. Plain columns come from the properties array. Child collections come from
 * listMappings, and each is tied back to the account through a foreign-key property on the child
 * class. Subclass maps, such as the takeaway and bar tab maps, take a superclass map in their
 * constructors. preload reads an account's total and its sales item data for their side effects
 * only.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.TakeawayTicketData;
import melvefen.database.sales.coupon.SalesCouponUsage;
import melvefen.database.users.LockingUserReference;
import melvefen.database.users.User;

public class AccountMap extends AbstractSuperClassMap {

    public AccountMap() {
        super("sales_account", Account.class);
    }

    /**
     * Three enum columns decode through their own registers: AccountType.register,
     * AccountState.getRegister() and Account.ReceiptPrintState.register. Only the USER reference
     * uses LockingUserReference, keyed on Account.Properties.USER; the opening, assigned and
     * closing users are separate columns, each resolved through CachedFKReference for User. eta,
     * closed_time and mod_time are the only timestamps marked setAllowNulls(true). SOURCE is the
     * only entry given no column name.
     */
    private final ColumnPropertyMapping[] properties = new ColumnPropertyMapping[] {
            new IDMapping(),
            new EnumMapping(Account.Properties.ACCOUNT_TYPE, "account_type", false,
                    AccountType.register),
            new EnumMapping(Account.Properties.ACCOUNT_STATE, "account_state", false,
                    AccountState.getRegister()),
            new TimestampMapping(Account.Properties.CREATION_DATE_TIME, "Creation_time"),
            new EnumMapping(Account.Properties.RECEIPT_STATE, "receipt_state", false,
                    Account.ReceiptPrintState.register),
            new PriceMapping(Account.Properties.SAVED_TOTAL, "saved_total", .01),
            new BooleanMapping(Account.Properties.ON_HOLD, "on_hold"),
            new ReferenceMapping(Account.Properties.CUSTOMER, "FK_sales_customer",
                    new CachedFKReference(Customer.class).collapseOnSerialize(true)),
            new ReferenceMapping(Account.Properties.USER, "FK_config_user", false,
                    new LockingUserReference(Account.Properties.USER).collapseOnSerialize(true)),
            new ReferenceMapping(Account.Properties.OPENING_USER, "FK_config_user_opened", false,
                    new CachedFKReference(User.class).collapseOnSerialize(true)),
            new ReferenceMapping(Account.Properties.ASSIGNED_USER, "FK_config_user_assigned", false,
                    new CachedFKReference(User.class).collapseOnSerialize(true)),
            new ReferenceMapping(Account.Properties.CLOSING_USER, "FK_config_user_closed", false,
                    new CachedFKReference(User.class).collapseOnSerialize(true)),
            new ReferenceMapping(Account.Properties.TRADING_DAY, "FK_finance_trading_day",
                    new CachedFKReference(TradingDay.class).collapseOnSerialize(true)),
            new ReferenceMapping(Account.Properties.SHIFT, "FK_finance_shift",
                    new CachedFKReference(Shift.class).collapseOnSerialize(true)),
            new ReferenceMapping(Account.Properties.SALES_LOCATION, "fk_config_sales_location",
                    new CachedFKReference(SalesLocation.class).collapseOnSerialize(true)),

            new InstanceVarMapping(Account.Properties.NUM_PATRONS, "patrons"),
            new InstanceVarMapping(Account.Properties.CARD_ID, "card_id"),
            new InstanceVarMapping(Account.Properties.COMMENT, "comment"),

            new TimestampMapping(Account.Properties.ETA, "eta").setAllowNulls(true),
            new TimeMapping(Account.Properties.TIME_DUE, "Time_Due"),
            new DateMapping(Account.Properties.DATE_DUE, "Date_Due"),
            new InstanceVarMapping(Account.Properties.PREP_PRINT_DUE, "prep_docket_print_time"),
            new TimestampMapping(Account.Properties.CLOSED_DATE_TIME, "closed_time").setAllowNulls(true),
            new TimestampMapping(Account.Properties.MOD_DATE_TIME, "mod_time").setAllowNulls(true),
            
            new InstanceVarMapping(Account.Properties.EXT_HREF, "ext_href"),
            new InstanceVarMapping(Account.Properties.SOURCE),
            new InstanceVarMapping(Account.Properties.EXT_DOCKET_HREF, "ext_docket_href"),
            new InstanceVarMapping(Account.Properties.EXT_ORDER_ID, "ext_order_id"),
            new InstanceVarMapping(Account.Properties.EXT_ORDER_DATE_TIME, "ext_order_date_time"),
            new InstanceVarMapping(Account.Properties.EXT_ORIGIN, "ext_origin"),
    };

    /**
     * Child collections for the account. ITEMS keeps only rows whose sales_item.fK_sales_combo is
     * null, ordered by id. Finance transactions, debtor sales and price adjustments are set to
     * deleteOnRemove(true); of these, only adjustments set tearDownLinkBack(true), while the other
     * two set it to false. Ticket data and coupon usages keep the default FKList settings, and
     * voucher transactions alone use CachedFKList.
     */
    private final ListMapping[] listMappings = new ListMapping[] {

            new ListMapping<SalesLineItem>(Account.Properties.ITEMS,
            new FKList<SalesLineItem>(SalesLineItem.class, SalesLineItem.Properties.ACCOUNT)
                    .whereClause("sales_item.fK_sales_combo is null").orderBy(
                            SalesLineItem.Properties.ID)),

            new ListMapping<FinanceTransaction>(Account.Properties.ALL_FINANCE_TRANSACTIONS,
                    new FKList<FinanceTransaction>(FinanceTransaction.class,
                            FinanceTransaction.Properties.ACCOUNT).orderBy(
                            FinanceTransaction.Properties.ID).deleteOnRemove(true).tearDownLinkBack(false)),

            new ListMapping<DebtorSale>(Account.Properties.DEBTOR_SALE,
                    new FKList<DebtorSale>(DebtorSale.class, DebtorSale.Properties.SALE_ACCOUNT)
                            .deleteOnRemove(true).tearDownLinkBack(false)),

            new ListMapping<SalesPriceAdjustment>(Account.Properties.ADJUSTMENTS,
                    new FKList<SalesPriceAdjustment>(SalesPriceAdjustment.class,
                            SalesPriceAdjustment.Properties.ACCOUNT).deleteOnRemove(true).orderBy(
                            SalesPriceAdjustment.Properties.ID).tearDownLinkBack(true)),

            new ListMapping<TakeawayTicketData>(Account.Properties.TICKET_DATA,
            new FKList<TakeawayTicketData>(TakeawayTicketData.class, TakeawayTicketData.Properties.ACCOUNT)),

            new ListMapping<SalesCouponUsage>(Account.Properties.COUPON_USAGES,
            new FKList<SalesCouponUsage>(SalesCouponUsage.class, SalesCouponUsage.Properties.ACCOUNT)),

            new ListMapping<GiftVoucherTransaction>(Account.Properties.VOUCHER_TXNS,
            new CachedFKList<GiftVoucherTransaction>(GiftVoucherTransaction.class,
            GiftVoucherTransaction.Properties.ACCOUNT)),

    };

    /**
     * The value stored in acc_class selects the concrete Account subclass; subclass maps register
     * values such as Account.AccountClassType.TAKE_AWAY or BAR_TAB.
     */
    @Override
    public String getDiscriminatorColumn() {
        return "acc_class";
    }

    /**
     * Returns the field itself, so every caller receives the same array object; the same holds for
     * getSuperClassListMappings.
     */
    @Override
    protected ColumnPropertyMapping[] getRawSuperClassMappings() {
        return this.properties;
    }

    @Override
    protected ListMapping[] getSuperClassListMappings() {
        return this.listMappings;
    }

    /**
     * The cast is unchecked, so any object that is not an Account raises a ClassCastException.
     * Every result is discarded, so each call here matters only for its side effects.
     */
    @Override
    public void preload(PersistentObjectI object) {
        Account acc = (Account) object;
        acc.getTotal();
        // Line items come from getAllItems. If an account has none, only getTotal has run by the
        // time the method returns. Otherwise, each sales item of each line item has five getters
        // called, in the order shown.
        for (SalesLineItem li : acc.getAllItems()){
            for (SalesItem is : li.getSalesItems()){
                is.getLabel();
                is.hasFinanceTransactions();
                is.getComponentList(); // combodata
                is.getPriceAdjustments();
                is.getSalesItemQuantities();
            }
        }
       
    }

}
