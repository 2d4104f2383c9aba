package au.com.melvefen.search.control;

import java.util.Date;

import javax.swing.Action;

import net.sf.jasperreports.engine.component.Component;

/**
 * Interface for panels that provide Date range functionality on them 
 *
 */
public interface IDateRangePanel extends Component{

	/**
	 * Sets (programmatically) the date range for the panel.
	 * NOTE: Might be better to have protected methods ({@code setStart} & {@code setEnd}) 
	 * @param startDate
	 * @param endDate
	 */
	public void setDates(Date startDate, Date endDate);
	
	/**
	 * Add an action that will get triggered every time the range is changed
	 * @param action
	 */
	public void addAction(Action action);
	
	/**
	 * Refreshes the panel after the dates have been changed programmatically.
	 */
	public void fireRefresh();

}
