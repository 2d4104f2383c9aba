package melvefen.gui.scroll;

import java.util.List;

/**
 * The model for a CustomScrollPane.
 * 
 * 
 */
@SuppressWarnings("rawtypes")
public interface CustomScrollPaneModel {    
    /**
     * Method to return an array of the related column widths
     */
    int[] getColumnWidths();
    
    /**
     * Sets the number of columns that are present for the model.
     */
    void setColumns (int columns);

    /**
     * The number of columns that are present for the model.
     */
    int getColumns ();

    /**
     * Returns if the column widths are custom widths
     */
    boolean customWidths();
   
    /**
     * Get the total number of rows (ie. the number for all display pages) for this
     * model.  The rows for all pages is given by
     * <pre>
     *     pageCount * rowsPerPage
     * </pre>
     * @return The number of rows for this model.
     */
    int getRows();
    
    /**
     * @return The total number of components in this model.
     */
    int getSize ();
    /**
     * Sets the number of rows each page will display
     * @param rowsPerPage The number of rows for the page.
     */
    void setRowsPerPage (int rowsPerPage);
    
    /**
     * The number of rows per display page.
     */
    int getRowsPerPage ();
  
    /**
     * @return the number of "pages" to display.
     */
    int getPageCount ();


    /**
     * Test to see if there is a page number in the model.
     *
     * @param pageNumber the page number to test for.
     * @return true if the page exists false otherwise.
     */
    boolean hasPageNumber(int pageNumber);
    
    /**
     * Get the components for the page number, such that the first page is zero.
     * 
     * @param pageNumber The page number we want.
     * @return The list of components for the page requested.
     */
    List getComponentsForPageNumber (int pageNumber);
    
    /**
    Add a scroll pane model listener, a listener which is notified when the model
     *   changes (or at least varies significantly).
   
    @param listener the listener to add, should not be null.
     */
    void addScrollPaneModelListener (ScrollPaneModelListener listener);
    
    /**
    remove the scroll pane model listener.
     */
    void removeScrollPaneModelListener (ScrollPaneModelListener listener);
}
