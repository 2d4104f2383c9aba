/*
 * Wraps a DataService as a SaveContext so save code can reach the data service; the constructor
 * rejects null, so getDataService never returns null.
 */
package melvefen.database;

import au.com.melvefen.persistence.SaveContext;

public class DataServiceSaveContext implements SaveContext {

    private final DataService dataService;

    public DataServiceSaveContext(DataService dataService) {
        if (dataService == null) {
            throw new IllegalArgumentException("Data service cannot be null");
        }
        this.dataService = dataService;
    }

    public DataService getDataService() {
        return dataService;
    }

}
