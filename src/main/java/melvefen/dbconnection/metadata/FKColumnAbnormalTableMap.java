package melvefen.dbconnection.metadata;

import java.util.HashMap;

/**
 * Because the number of FK columns don't map to the table they reference in some abnormal ways this
 * class maps out the exceptions.
 * 
 * Also - this has the side advantage of documenting all these wrong references in one place. 
 */
//TODO move this into persistent storage?  Should we do this?
public class FKColumnAbnormalTableMap {
    
    /**
     * Keys match the exact column case; re-adding a column replaces its table.
     */
    private HashMap<String, String> map = new HashMap<String,String>();
    
    public void addColumn(String columnName, String tableName) {
        map.put(columnName, tableName);
    }
    
    protected boolean isInAbnormalFKColumnMap(String fkColumn) {
        return map.containsKey(fkColumn);
    }
    
    /**
     * Call only after isInAbnormalFKColumnMap returns true; an unknown column throws
     * NullPointerException.
     */
    protected String getTableName(String fkColumn) {
        return map.get(fkColumn).toString();
    }
}
