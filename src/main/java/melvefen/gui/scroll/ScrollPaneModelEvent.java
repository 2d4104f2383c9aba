package melvefen.gui.scroll;

import java.util.EventObject;

/*
 * An event that encapsulates a change in the pages of a scroll pane model.
 */
public class ScrollPaneModelEvent extends EventObject {

	/**
	 * The start and end pages give the range of pages affected, and numPages is the page count.
	 * The values are stored as given, with no range checks.
	 */
	private int startPage;

	private int endPage;

	private int numPages;

	/**
	 * Construct a <code>ScrollPaneModelEvent</code> object.
	 * 
	 * @param src
	 *            the ScrollPaneModel that originated the event
	 * @param theStartPage
	 *            the first page for this event
	 * @param theEndPage
	 *            the last page for this event
	 * @param numOfPages
	 *            the number of pages
	 */
	public ScrollPaneModelEvent(Object src, int theStartPage, int theEndPage,
			int numOfPages) {
		super(src);
		startPage = theStartPage;
		endPage = theEndPage;
		numPages = numOfPages;
	}

	/**
	 * @return the number of pages
	 */
	public int getNumPages() {
		return numPages;
	}

	/**
	 * Get the first page for this event
	 * 
	 * @return the first page
	 */
	public int getFirstPage() {
		return startPage;
	}

	/**
	 * Get the last page for this event
	 * 
	 * @return the last page
	 */
	public int getLastPage() {
		return endPage;
	}
}
