/*
 * Maps StockAreaGlLink rows in stock_area_gl_link, each linking a stock area to a GL account under
 * one GL type. StockAreaMap reads these rows back as a stock area's GL_LINKS list, matching on the
 * STOCK_AREA property that is mapped here to fk_stock_area.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockAreaGlLink;
import melvefen.reports.accounting.GLType;

public class StockAreaGlLinkMap  extends AbstractQueryableColumnClassMap {

    public StockAreaGlLinkMap() {
        super("stock_area_gl_link", StockAreaGlLink.class);
    }

    /**
     * Although it is declared after the constructor, this is still a field initializer, so it is
     * filled in right after the superclass constructor runs. GL_TYPE is mapped against
     * GLType.stockMovementGlTypes rather than a general register.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping()
            , new ReferenceMapping(StockAreaGlLink.Properties.STOCK_AREA, "fk_stock_area", new CachedFKReference<>(StockArea.class).collapseOnSerialize(true))
            , new ReferenceMapping(StockAreaGlLink.Properties.GL_ACCOUNT, "fk_config_integration_acc_gl_account", new CachedFKReference<>(GLAccount.class).collapseOnSerialize(true))
            , new EnumMapping(StockAreaGlLink.Properties.GL_TYPE, "gl_type", false, GLType.stockMovementGlTypes)
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
