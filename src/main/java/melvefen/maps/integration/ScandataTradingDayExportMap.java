/*
 * Maps ScandataTradingDayExport to config_scandata_tradingday: each export row references a
 * TradingDay and records whether it was exported and under which filename. Besides the column
 * mappings from getRawMappings, getListMappings supplies the export's scandata entries. Those
 * entries are loaded from PersistentScandata rows whose TRADING_DAY_EXPORT reference points back
 * at the export.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.misc.TradingDay;
import melvefen.integration.liquorfile.scandata.PersistentScandata;
import melvefen.integration.liquorfile.scandata.ScandataTradingDayExport;

public class ScandataTradingDayExportMap extends AbstractQueryableColumnClassMap {
    public ScandataTradingDayExportMap() {
        super("config_scandata_tradingday", ScandataTradingDayExport.class);
    }

    private ColumnPropertyMapping[] mapping = new ColumnPropertyMapping[] {
            new IDMapping(),
            new ReferenceMapping(ScandataTradingDayExport.Properties.TRADING_DAY, "FK_finance_trading_day",
                    new CachedFKReference(TradingDay.class)),
            new BooleanMapping(ScandataTradingDayExport.Properties.EXPORTED, "exported"),
            new InstanceVarMapping(ScandataTradingDayExport.Properties.FILENAME, "filename"),
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return mapping;
    }

    /**
     * The FKList links by PersistentScandata.Properties.TRADING_DAY_EXPORT, the property that
     * PersistentScandataMap stores in FK_config_scandata_tradingday. It applies orderBy first to
     * LIQUORFILE_ID and then to STOCK_INVENTORY_USAGE_LINK, and is configured with
     * deleteOnRemove(true) and tearDownLinkBack(false).
     */
    private ListMapping[] lists = new ListMapping[] {
            new ListMapping<>(ScandataTradingDayExport.Properties.SCANDATA_ENTRIES,
                    new FKList<>(PersistentScandata.class, PersistentScandata.Properties.TRADING_DAY_EXPORT)
                            .orderBy(PersistentScandata.Properties.LIQUORFILE_ID)
                            .orderBy(PersistentScandata.Properties.STOCK_INVENTORY_USAGE_LINK)
                            .deleteOnRemove(true)
                            .tearDownLinkBack(false)
            )
    };

    @Override
    public ListMapping[] getListMappings() {
        return lists;
    }
}
