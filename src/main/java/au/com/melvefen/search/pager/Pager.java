package au.com.melvefen.search.pager;

public interface Pager {

    int getPageIndex();

    boolean hasMorePages();

    boolean hasPreviousPages();

    void setListSize(int rowCount);

    int getListSize();

    int getNumPages();

    /**
     * @return the number of elements (rows) per page, or 0 for an unpaged query
     */
    int getElementsPerPage();

    /**
     * In PagerModel this is true only when more than 0 elements per page are set.
     */
    boolean isPaged();

}
