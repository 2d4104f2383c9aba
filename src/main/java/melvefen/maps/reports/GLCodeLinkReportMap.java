/*
 * Maps each GL code link report row onto GLCodeLinkReport. The ID and description are read
 * directly, and two enum columns, export type and GL type, are decoded through EnumMapping. A GL
 * account and seven further linked records are resolved through cached foreign-key lookups. The
 * array is built once per instance and returned unchanged by getRawMappings.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.FinanceAccountingGroup;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.integration.giftvoucher.GiftVoucherConfigurationGLAccountLink;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.integration.finance.AccountingExportType;
import melvefen.reports.accounting.GLCodeLinkReport;
import melvefen.reports.accounting.GLType;

public class GLCodeLinkReportMap extends AbstractColumnClassMap {

    public GLCodeLinkReportMap() {
        super(GLCodeLinkReport.class);
    }

    /**
     * Final, so the field always points at this one array, but anyone holding the array from
     * getRawMappings can still change its contents.
     */
    private final ColumnPropertyMapping[] maps = {
        new InstanceVarMapping(GLCodeLinkReport.Properties.ID, "ID", null),
        new EnumMapping(GLCodeLinkReport.Properties.EXPORT_TYPE, "export_type", null, false, AccountingExportType.register),
        new InstanceVarMapping(GLCodeLinkReport.Properties.DESCRIPTION, "description", null),
        new ReferenceMapping(GLCodeLinkReport.Properties.GL_ACCOUNT, "gl_account", new CachedFKReference(GLAccount.class), null),
        new ReferenceMapping(GLCodeLinkReport.Properties.STOCK_AREA, "stock_area", new CachedFKReference(StockArea.class), null),
        new ReferenceMapping(GLCodeLinkReport.Properties.STOCK_GROUP, "stock_group", new CachedFKReference(StockGroup.class), null),
        new ReferenceMapping(GLCodeLinkReport.Properties.INVENTORY_GROUP, "inventory_group", new CachedFKReference(InventoryGroup.class), null),
        new ReferenceMapping(GLCodeLinkReport.Properties.INVENTORY_CATEGORY, "inventory_category", new CachedFKReference(InventoryCategory.class), null),
        new ReferenceMapping(GLCodeLinkReport.Properties.FINANCE_ACCOUNTING_GROUP, "finance_accounting_group", new CachedFKReference(FinanceAccountingGroup.class), null),
        new ReferenceMapping(GLCodeLinkReport.Properties.SALES_LOCATION, "sales_location", new CachedFKReference(SalesLocation.class), null),
        new EnumMapping(GLCodeLinkReport.Properties.GL_TYPE, "gl_type", null, false, GLType.allGlTypes),
        new ReferenceMapping(GLCodeLinkReport.Properties.VOUCHER_LINK, "voucher_link", new CachedFKReference(GiftVoucherConfigurationGLAccountLink.class), null),
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
