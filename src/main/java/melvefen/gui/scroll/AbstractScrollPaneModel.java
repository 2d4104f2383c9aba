/*
 * Base paging model that lays items out in a grid of numColumns per row and rowsPerPage rows per
 * page. Subclasses supply getSize and getComponent, and all row, page and slice arithmetic is
 * derived from those two. Listeners get a ScrollPaneModelEvent when the column or row settings
 * change. Subclasses that edit their item list should call preListChange before the edit and
 * postListChange after it, so the event carries the old page range together with the new page
 * count. Static helpers build fixed-size buttons for use as items.
 */
package melvefen.gui.scroll;

import au.com.melvefen.persistence.Displayable;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import melvefen.gui.button.CustomButton;

public abstract class AbstractScrollPaneModel implements CustomScrollPaneModel {

	private static final int DEFAULT_COLUMNS = 3;
	private static final int DEFAULT_ROWS = 5;

	/**
	 * Set only by the widths constructor and left null otherwise; customWidths records which
	 * constructor was used.
	 */
	protected int[] colWidths;

	protected int numColumns = 1;

	protected int rowsPerPage;

	protected boolean customWidths;

	protected List<ScrollPaneModelListener> listeners = new ArrayList<ScrollPaneModelListener>();

	/**
	 * startPage and endPage hold the range captured by preListChange until postListChange reports
	 * it.
	 */
	private int startPage;

	private int endPage;

	public AbstractScrollPaneModel() {
		this(DEFAULT_COLUMNS, DEFAULT_ROWS);
	}

	public AbstractScrollPaneModel(int columns, int numRowsPerPage) {
		rowsPerPage = numRowsPerPage;
		customWidths = false;
		numColumns = columns;
	}

	public AbstractScrollPaneModel(int[] widths, int numRowsPerPage) {
		colWidths = widths;
		rowsPerPage = numRowsPerPage;
		customWidths = true;
		// The column count follows the widths array, so {100, 200} gives two columns.
		numColumns = colWidths.length;
	}

	public abstract int getSize();

	protected abstract Component getComponent(int index);

	public int[] getColumnWidths() {
		return colWidths;
	}

	public int getColumns() {
		return numColumns;
	}

	public int getRows() {
		// Rows are rounded up; for example, 7 items in 3 columns need 3 rows.
		return (int) Math.ceil((double) getSize() / (double) numColumns);
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public void setColumns(int newColumns) {
		int start, end;
		start = 0;
		// The end page is taken before the column count changes, so the event covers the pages
		// that existed before, while its page count reflects the new layout.
		end = getPageCount() - 1;
		customWidths = false;
		numColumns = newColumns;
		fireModelEvent(start, end, getPageCount());
	}

	public void setRowsPerPage(int newRowsPerPage) {
		int start, end;
		start = 0;
		end = getPageCount() - 1;
		rowsPerPage = newRowsPerPage;
		fireModelEvent(start, end, getPageCount());
	}

	public int getPageCount() {
		// For example, 7 items in 3 columns with 5 rows per page gives ceil(3 / 5) = 1 page; an
		// empty model also reports 1.
		int pageCount = (int) Math.ceil((double) getRows() / (double) rowsPerPage);
		if (pageCount < 1) {
			pageCount = 1;
		}
		return pageCount;
	}

	public List getComponentsForPageNumber(int page) {
		if (!hasPageNumber(page)) {
			return new ArrayList();
		}
		int firstComponent, lastComponent;
		// A page holds rowsPerPage * numColumns items; with 5 rows and 3 columns, page 1 covers
		// indices 15 up to 30, clipped to getSize.
		firstComponent = page * (rowsPerPage * numColumns);
		lastComponent = firstComponent + (rowsPerPage * numColumns);
		if (lastComponent >= getSize()) {
			lastComponent = getSize();
		}
		ArrayList componentList = new ArrayList();
		for (int i = firstComponent; i < lastComponent; ++i) {
			componentList.add(getComponent(i));
		}
		return componentList;
	}

	public void addScrollPaneModelListener(ScrollPaneModelListener l) {
		listeners.add(l);
	}

	public void removeScrollPaneModelListener(ScrollPaneModelListener l) {
		listeners.remove(l);
	}

	public boolean hasPageNumber(int page) {
		// A page exists when its first index is non-negative and below the size, so an empty model
		// has no valid page, not even page 0.
		int firstComponent = page * (rowsPerPage * numColumns);
		boolean tooBig = firstComponent >= getSize();
		boolean tooSmall = page < 0;
		return !(tooBig || tooSmall);
	}

	protected final void fireModelEvent(int theStartPage, int theEndPage, int numPages) {

		ScrollPaneModelEvent event = new ScrollPaneModelEvent(this, theStartPage, theEndPage, numPages);

		Iterator it = listeners.iterator();

		while (it.hasNext()) {
			ScrollPaneModelListener listener = (ScrollPaneModelListener) it.next();
			listener.paneChanged(event);
		}
	}

	/**
	 * Must run before the list is changed, because it uses the page count of the old contents.
	 */
	protected final void preListChange() {
		startPage = 0;
		endPage = getPageCount() - 1;
		if (endPage < 0) {
			endPage = 0;
		}
	}

	protected final void postListChange() {
		int numPages = getPageCount();
		fireModelEvent(startPage, endPage, numPages);
	}

	public final void refresh() {
		// An empty model fires nothing.
		if (getSize() != 0) {
			int numPages = getPageCount();
			fireModelEvent(0, numPages, numPages);
		}
	}

	public boolean customWidths() {
		return customWidths;
	}

	public static List<JButton> constructButtons(String[] buttonText, int width, int height) {
		return constructButtons(Arrays.asList(buttonText), width, height);
	}

	public static List<JButton> constructButtons(List<String> buttonText, int width, int height) {
		List<JButton> buttons = new ArrayList<JButton>(buttonText.size());
		for (int i = 0; i < buttonText.size(); ++i) {
			JButton newButton = new JButton(buttonText.get(i));
			newButton.setPreferredSize(new Dimension(width, height));
			buttons.add(newButton);
		}
		return buttons;
	}

	public static List<JButton> constructButtons(String[] buttonText) {
		return constructButtons(buttonText, 200, 50);
	}

	public static List<CustomButton> constructButtons(Collection<? extends Displayable> displayableItems) {
		List<CustomButton> buttons = new ArrayList<CustomButton>();

		for (Iterator<? extends Displayable> iterator = displayableItems.iterator(); iterator.hasNext();) {
			Displayable object = iterator.next();
			CustomButton button = new CustomButton(object);
			// Every Displayable gets its own CustomButton at a fixed 200x50.
			button.setPreferredSize(new Dimension(200, 50));
			buttons.add(button);
		}
		return buttons;
	}

	public static JButton constructButton(String icon, String text, String name) {
		JButton toSetup = new JButton();
		// The icon argument is a resource path resolved relative to this class.
		toSetup.setIcon(new ImageIcon(AbstractScrollPaneModel.class.getResource(icon)));
		toSetup.setHorizontalTextPosition(SwingConstants.CENTER);
		toSetup.setVerticalTextPosition(SwingConstants.BOTTOM);
		toSetup.setText(text);
		toSetup.setName(name);
		return toSetup;
	}
}
