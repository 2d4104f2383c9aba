/*
 * Maps StockArea onto the stock_area table and attaches its GL links as a child list. The scalar
 * columns and the GL_CODE account reference come from maps. getListMappings adds GL_LINKS, whose
 * rows live in stock_area_gl_link and point back to the area through
 * StockAreaGlLink.Properties.STOCK_AREA.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import java.sql.ResultSet;

import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockAreaGlLink;

public class StockAreaMap extends AbstractQueryableColumnClassMap {

    public StockAreaMap() {
        super("stock_area", StockArea.class);
    }

    /**
     * LABEL and MASTER_ID use the column names Name and masterId, while the scandata flags use
     * snake_case, so each string must match the table column exactly. SYSTEM_STATE is a plain
     * InstanceVarMapping here, whereas ScheduleMap uses EnumMapping.getSystemStateMapping.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
    	  new IDMapping()
    	, new InstanceVarMapping(StockArea.Properties.LABEL, "Name")
        , new InstanceVarMapping(StockArea.Properties.SYSTEM_STATE, "system_state")
    	, new BooleanMapping(StockArea.Properties.SCANDATA_EXPORTED, "scandata_exported")
				, new BooleanMapping(StockArea.Properties.SCANDATA_CONSOLIDATED, "scandata_consolidated")
    	, new InstanceVarMapping(StockArea.Properties.MASTER_ID, "masterId")
				, new ReferenceMapping(StockArea.Properties.GL_CODE, "FK_config_integration_acc_gl_account", new CachedFKReference<>(GLAccount.class).collapseOnSerialize(true))
    	
    };
    
    /**
     * deleteOnRemove(true) is set on the GL link list. The back-reference property must be the one
     * StockAreaGlLinkMap maps to fk_stock_area, or the list will not match its rows.
     */
    private ListMapping[] listMappings = new ListMapping[] {
            new ListMapping<>(StockArea.Properties.GL_LINKS, new FKList<>(StockAreaGlLink.class, StockAreaGlLink.Properties.STOCK_AREA).deleteOnRemove(true))
    };
    
    @Override
	public PersistentObjectI createFromResultSet(ResultSet rs) throws Exception {
		// Returns the superclass result unchanged, so rows load exactly as
		// AbstractQueryableColumnClassMap loads them.
		return super.createFromResultSet(rs);
	}
    
    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
    
    @Override
    public ListMapping[] getListMappings() {
    	return listMappings;
    }
}
