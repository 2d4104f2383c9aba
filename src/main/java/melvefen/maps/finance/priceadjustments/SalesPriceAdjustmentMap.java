/*
 * Describes how rows of the sales_price_adjustment table map onto SalesPriceAdjustment objects, as
 * a superclass map whose rows are split by the "unit" discriminator column. A column-mapping array
 * and a list-mapping array are built per instance and returned by the overridden getters that
 * AbstractSuperClassMap calls. The discriminator name lives in one constant, shared by the
 * DiscriminatorColumnMapping entry and getDiscriminatorColumn, so the two cannot drift apart. The
 * usages list links to SalesPriceAdjustmentUsageMap through that map's SALES_PRICE_ADJUSTMENT
 * reference.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DiscriminatorColumnMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesItemPriceAdjustmentLink;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.database.users.User;

public class SalesPriceAdjustmentMap extends AbstractSuperClassMap{
    /**
     * Table name passed to the base constructor together with the mapped class.
     */
    private static final String TABLE = "sales_price_adjustment";
    /**
     * Column read to choose the concrete subclass, decoded through PriceAdjustmentUnit.register;
     * also returned by getDiscriminatorColumn.
     */
    private static final String DISCRIMINATOR = "unit";

    public SalesPriceAdjustmentMap() {
        super(TABLE, SalesPriceAdjustment.class);
    }
    /**
     * Sixteen mappings in a fixed order. Enum columns pass false and the enum's register. Among
     * the references, only user, account and customer omit collapseOnSerialize(true). SOURCE is
     * the only mapping given no explicit column name.
     */
    private final ColumnPropertyMapping[] maps = {
            new IDMapping(),
            new DiscriminatorColumnMapping(SalesPriceAdjustment.Properties.UNIT, DISCRIMINATOR,PriceAdjustmentUnit.register),
            new EnumMapping(SalesPriceAdjustment.Properties.TYPE, "type", false, PriceAdjustmentType.register),
            new InstanceVarMapping(SalesPriceAdjustment.Properties.LABEL, "name"),
            new EnumMapping(SalesPriceAdjustment.Properties.LEVEL, "level", false, PriceAdjustmentLevel.register),
            new EnumMapping(SalesPriceAdjustment.Properties.DIRECTION, "direction", false, PriceAdjustmentDirection.register),
            new TimestampMapping(SalesPriceAdjustment.Properties.TIMESTAMP, "timestamp"),
            new ReferenceMapping(SalesPriceAdjustment.Properties.USER, "FK_config_user", new CachedFKReference<>(User.class)),
            new ReferenceMapping(SalesPriceAdjustment.Properties.INVENTORY_PRICE_ADJUSTMENT, "FK_inventory_price_adjustment", new CachedFKReference<>(InventoryPriceAdjustment.class).collapseOnSerialize(true)),
            new ReferenceMapping(SalesPriceAdjustment.Properties.TRADING_DAY, "FK_finance_trading_day", new CachedFKReference<>(TradingDay.class).collapseOnSerialize(true)),
            new ReferenceMapping(SalesPriceAdjustment.Properties.SHIFT, "FK_finance_shift", new CachedFKReference<>(Shift.class).collapseOnSerialize(true)),
            new ReferenceMapping(SalesPriceAdjustment.Properties.TERMINAL, "FK_config_terminal", new CachedFKReference<>(Terminal.class).collapseOnSerialize(true)),
            new ReferenceMapping(SalesPriceAdjustment.Properties.SALES_LOCATION, "fk_config_sales_location", new CachedFKReference<>(SalesLocation.class).collapseOnSerialize(true)),
            new ReferenceMapping(SalesPriceAdjustment.Properties.ACCOUNT, "FK_sales_account", new CachedFKReference<>(Account.class)),
            new ReferenceMapping(SalesPriceAdjustment.Properties.CUSTOMER, "FK_sales_customer", new CachedFKReference<>(Customer.class)),
            new InstanceVarMapping(SalesPriceAdjustment.Properties.SOURCE)
    };
    /**
     * Each FKList names the child class and the child property that points back at this
     * adjustment. Only the usages list sets deleteOnRemove and tearDownLinkBack; the sales item
     * links list sets neither.
     */
    private ListMapping[] listMappings = new ListMapping[]{
            new ListMapping(SalesPriceAdjustment.Properties.SALES_ITEM_LINKS, new FKList<>(SalesItemPriceAdjustmentLink.class, SalesItemPriceAdjustmentLink.Properties.SALES_PRICE_ADJUSTMENT)),
            new ListMapping(SalesPriceAdjustment.Properties.PRICE_ADJUSTMENT_USAGES, new FKList<>(SalesPriceAdjustmentUsage.class, SalesPriceAdjustmentUsage.Properties.SALES_PRICE_ADJUSTMENT).deleteOnRemove(true).tearDownLinkBack(true))
    };
    /**
     * Returns the same array instance on every call, so callers share it.
     */
    @Override
    protected ListMapping[] getSuperClassListMappings() {
        return listMappings;
    }

    /**
     * Must match the column named in the DiscriminatorColumnMapping above; both read the same
     * constant.
     */
    @Override
    public String getDiscriminatorColumn() {
        return  DISCRIMINATOR;
    }

    /**
     * Returns the same shared column array; entries are not copied.
     */
    @Override
    protected ColumnPropertyMapping[] getRawSuperClassMappings() {
        return maps;
    }
}
