package melvefen.hom.synchronisation;

/**
 * Used to track how much has been synchronised.
 */
public interface SynchronisationModel {
    
    /**
     * Adds a processed table to the list.
     * 
     * @param tableName the table name
     */
    void addTable(String tableName);
    
    /**
     * Updates the record count on each table.
     * 
     * @param totalRecords the count of records
     */
    void updateCount(int totalRecords);
    
    /**
     * Updates the total records processed.
     * 
     * @param total the total records processed
     */
    void updateTotal(int total);
    
    /**
     * Used to clear the current model.
     */
    void clear();
}
