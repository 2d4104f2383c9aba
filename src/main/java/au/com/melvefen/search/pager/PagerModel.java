package au.com.melvefen.search.pager;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * a special type of object which can be used to query the same list of objects where they are sub-divided into pages. <br>
 * This can be used to break up queries/search results. The developer of this object is responsible for providing methods for
 * paging results, in conjunction with this model. A filter can be used in tandem with this model to look for objects in the
 * correct subset of the list (determined by the paging)
 */
public class PagerModel implements Pager {

    private int currentPageIndex = 0;
    private int listSize = 0;
    /**
     * Zero or less means unpaged, and getNumPages divides by this value.
     */
    private int elementsPerPage;

    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    public static final String PROP_LIST_SIZE = "listSize";
    public static final String PROP_PAGE_INDEX = "pageIndex";

    private static final int DEFAULT_ELEM_PER_PAGE = 1000;

    public PagerModel() {
        this(DEFAULT_ELEM_PER_PAGE);
    }

    public PagerModel(final int itemsPerPage) {
        this.elementsPerPage = itemsPerPage;
    }

    public int getPageIndex() {
        return currentPageIndex;
    }

    public boolean hasMorePages() {
        // The index is zero-based, so with 3 pages, index 2 has no more pages.
        return getPageIndex() + 1 < getNumPages();
    }

    public boolean hasPreviousPages() {
        return getPageIndex() > 0;
    }

    public void setListSize(final int numElements) {
        int previousSize = this.listSize;
        this.listSize = numElements;
        // PropertyChangeSupport fires nothing when the old and new sizes are equal.
        pcs.firePropertyChange(PROP_LIST_SIZE, previousSize, this.listSize);

        // This runs after the event. It resets only a non-empty list whose current page is now out
        // of range; an empty list keeps its index.
        if (this.listSize > 0 && currentPageIndex >= getNumPages()) {
            setPageIndex(0);
        }
    }

    public int getListSize() {
        return listSize;
    }

    public int getNumPages() {
        // E.g. 2,500 rows at 1,000 per page gives 3 pages, and 0 rows gives 0.
        return (int) Math.ceil((double) listSize / getElementsPerPage());
    }

    public int getElementsPerPage() {
        return elementsPerPage;
    }

    public void setPageIndex(final int index) {
        if (index >= 0 && index < getNumPages()) {
            int prevValue = this.currentPageIndex;
            this.currentPageIndex = index;
            pcs.firePropertyChange(PROP_PAGE_INDEX, prevValue, this.currentPageIndex);
        }
        else {
            // When paged, an invalid index throws. When unpaged, it falls back to page 0 and still
            // fires the change.
            if (isPaged()) {
                throw new IndexOutOfBoundsException("Index must zero or greater and less than numPages: " + getNumPages()
                        + ", index: " + index);
            }
            int prevValue = this.currentPageIndex;
            this.currentPageIndex = 0;
            pcs.firePropertyChange(PROP_PAGE_INDEX, prevValue, this.currentPageIndex);

        }
    }

    /**
     * Throws on the last page instead of staying put.
     */
    public void next() {
        if (!hasMorePages()) {
            throw new IllegalStateException("No more pages");
        }
        setPageIndex(this.currentPageIndex + 1);
    }

    public void previous() {
        if (!hasPreviousPages()) {
            throw new IllegalStateException("No previous pages");
        }
        setPageIndex(this.currentPageIndex - 1);
    }

    /**
     * One-based, unlike the page index: hasPage(1) is the first page.
     */
    public boolean hasPage(final int pageNumber) {
        return pageNumber > 0 && pageNumber <= getNumPages();
    }

    public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName, listener);
    }

    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public void setElementsPerPage(final int value) {
        this.elementsPerPage = value;
    }

    public boolean isPaged() {
        return this.elementsPerPage > 0;
    }

}
