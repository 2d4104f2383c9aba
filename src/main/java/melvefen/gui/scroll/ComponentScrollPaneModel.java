/*
 * Adapts a single JComponent to the paging interface by placing it in a JViewport, so each page is
 * a vertical scroll step of pixelsPerRow pixels. Every page request moves the view position and
 * returns the same one-element list holding the viewport. Columns, rows per page and listeners are
 * fixed or ignored, because this model never fires events.
 */
package melvefen.gui.scroll;

import java.awt.Point;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JViewport;

public class ComponentScrollPaneModel implements CustomScrollPaneModel {

	private int pixelsPerRow = 40;	
	private JComponent wrappedComponent;	
	private JViewport viewport;
	private List compList;
	
	public ComponentScrollPaneModel(JComponent component) {
		this(component, 40);		
	}	
	
	public ComponentScrollPaneModel(JComponent component, int numPixelsPerRow) {
		wrappedComponent = component;		
		pixelsPerRow = numPixelsPerRow;
		viewport = new JViewport();
		viewport.setView(component);
		viewport.setOpaque(false);
		compList = Collections.singletonList(viewport);
	}
	
	
	public int[] getColumnWidths() {		
		return null;
	}
	
	public void setColumns(int columns){
		// cannot set columns on a component viewer
		throw new IllegalStateException("Cannot set the number of columns for a Component scroll pane");
	}	
	
	public int getColumns() {
		return 1;
	}
	
	public boolean customWidths() {
		return false;
	}
	
	public int getRows() {
		// For example, a 200 px component in a 100 px viewport at 40 px per row gives ceil(100 /
		// 40) + 1 = 4 pages, at offsets 0, 40, 80 and 120.
		return (int) Math.ceil((double) (wrappedComponent.getSize().height - viewport.getSize().height) / pixelsPerRow) + 1;
	}

	public int getSize() {
		return getRows();
	}
	
	public void setRowsPerPage(int rowsPerPage) {
		// ignore
	}
	
	public int getRowsPerPage() {
		return 1;
	}
	
	public int getPageCount() {
		return getRows();
	}
	
	public boolean hasPageNumber(int page) {
		if (page < 0) {
			return false;
		} else if (page == 0) {
			return true;
		} else if (wrappedComponent.getSize().height == 0) { // not visible
			return true;
		} else {
			int totalPages = (int) Math.ceil((double) (wrappedComponent.getSize().height - viewport.getSize().height) / pixelsPerRow) + 1;
			return totalPages >= page;
		}				
	}
	
	public List getComponentsForPageNumber(int page) {		
		Point point = new Point(0, (pixelsPerRow * page));
		// The component is laid out before the view moves, so the scroll offset applies to its
		// current size.
		wrappedComponent.validate();
		viewport.setViewPosition(point);						
		return compList;
	}
	
	public void addScrollPaneModelListener(ScrollPaneModelListener l){
		// model is never going to fire change ever.
	}
	
	public void removeScrollPaneModelListener(ScrollPaneModelListener l){
		
	}
	
	
}
