/*
 * Builds a panel of a spinner, a unit-of-time combo, a search-type combo and a start date picker,
 * and turns their state into the start, end, range type and search type of a frequent-customer
 * filter. The end date is the start date plus the spinner count in the chosen unit, recomputed by
 * setDateRange when the unit, start date or enabled state changes. This object listens to its own
 * combos and picker, while each external action is attached to every control. Disabling the field
 * clears the filter, and enabling it recomputes the range.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.gui.adminkit.AdminGuiUtils;
import au.com.melvefen.oquery.search.filter.implementation.FrequentCustomerSearchFilter;
import au.com.melvefen.search.SearchFilterI;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Search field used specifically for frequent customers rules search
 *
 */
public class FrequentCustomerSearchField extends SearchGuiField implements ActionListener {

	private JPanel searchFieldPanel = new JPanel(new FlowLayout());
	private JComboBox rangeTypeComboBox;
	private JComboBox missingComboBox;
	private JSpinner rangeSpinner;
	private JXDatePicker startDate;
	private EventComboBoxModel rangeTypeModel;
	private EventComboBoxModel missingModel;
	private SpinnerNumberModel rangeSpinnerModel;

	private static final int SPINNER_MODEL_MIN = 2;
	/**
	 * Spinner bounds: the range count runs from 2 to 10 in steps of 1 and resets to 2.
	 */
	private static final int SPINNER_MODEL_MAX = 10;
	
	/**
	 * One filter instance shared with callers; every listener here mutates it in place.
	 */
	final private FrequentCustomerSearchFilter searchFilter;
	
	public FrequentCustomerSearchField(String searchFieldLabel, FrequentCustomerSearchFilter searchProp, Action refreshAction, EventList dataList, EventList subDataList) {
		this(searchFieldLabel, searchProp, refreshAction, dataList, subDataList, null);
	}
	
	/**
	 * Both lists must be non-empty, because selecting index 0 below throws
	 * IllegalArgumentException on an empty combo. The range-type list must hold UnitOfTime values,
	 * since setDateRange casts the selected item.
	 */
	public FrequentCustomerSearchField(String searchFieldLabel, FrequentCustomerSearchFilter searchProp, Action refreshAction,
			EventList dataList, EventList subDataList, Format formatter) {
		super(searchFieldLabel, null);
		
		// set panel name
		searchFieldPanel.setName(searchFieldLabel);
		
		rangeTypeComboBox = new JComboBox();
		rangeTypeComboBox.setName(searchFieldLabel + "RangeTypeComboBox");
		missingComboBox = new JComboBox();
		missingComboBox.setName(searchFieldLabel + "MissingComboBox");
		rangeSpinner = new JSpinner();
		rangeSpinner.setName(searchFieldLabel + "RangeSpinner");
		
		AdminGuiUtils.getInstance().standardSpinnerSetup(rangeSpinner);
		
		startDate = new JXDatePicker();
		startDate.setName(searchFieldLabel + "StartDate");
		
		AdminGuiUtils.getInstance().standardDatePickerSetup(startDate);
		
		if (formatter != null) {
			// modify rendering of missing text
			rangeTypeComboBox.setRenderer(createRenderer(formatter));
			missingComboBox.setRenderer(createRenderer(formatter));		
			
			rangeTypeComboBox.setEditable(false);
			missingComboBox.setEditable(false);
		}
		
		// add spinner to its panel to centre it
		JPanel rangeSpinnerPanel = new JPanel();
		rangeSpinnerPanel.add(rangeSpinner);
		
		// add components to panel
		searchFieldPanel.add(rangeSpinnerPanel);
		searchFieldPanel.add(rangeTypeComboBox);
		searchFieldPanel.add(missingComboBox);
		
		JPanel startDatePanel = new JPanel();
		startDatePanel.add(new JLabel("Start date:"));
		startDatePanel.add(startDate);
		// need to set the name of this component in order to test it in automation
		startDate.getEditor().setName("startDateField");
		searchFieldPanel.add(startDatePanel);
		
		// The refresh action is attached before this object is. JComboBox notifies its action
		// listeners newest first, so a combo change reaches actionPerformed here before the
		// refresh action runs.
		addAction(refreshAction);
		
		searchFilter = searchProp;         
		
		// setup the lists of data
		setRangeTypeComboListData(dataList);
		setSubComboListData(subDataList);
		
		// setup the spinner model for the range
		rangeSpinner.setModel(new SpinnerNumberModel(SPINNER_MODEL_MIN, SPINNER_MODEL_MIN, SPINNER_MODEL_MAX, 1));
		
		// setDateRange reads this date and the selected unit, so both must be set before it runs.
		startDate.setDate(todayDate());
		rangeTypeComboBox.setSelectedIndex(0);
		missingComboBox.setSelectedIndex(0);
		
		// calculate dates before registering as listener
		setDateRange();
		
		// register this as the listener for field changes
		rangeTypeComboBox.addActionListener(this);
		missingComboBox.addActionListener(this);
		startDate.addActionListener(this);
	}
	
	/**
	 * Set the data for the range type combo box
	 * Data should contain instances of FrequentCustomerSearchFilter.UnitOfTime
	 * @param data
	 */
	public void setRangeTypeComboListData(EventList data) {
		// Replaces the model, which drops the current selection; the filter is not updated until a
		// combo event or setDateRange follows.
		rangeTypeModel = new EventComboBoxModel(data);
		
		rangeTypeComboBox.setModel(rangeTypeModel);
	}

	/**
	 * set the data for the "subCombo" the frequent/missing/never orders combo
	 * @param data
	 */
	public void setSubComboListData(EventList data) {
		missingModel = new EventComboBoxModel(data);
		
		missingComboBox.setModel(missingModel);
	}
	
	protected JComboBox getRangeTypeComboBox() {
		return rangeTypeComboBox;
	}
	
	protected JComboBox getMissingComboBox() {
		return missingComboBox;
	}
	
	protected JSpinner getRangeSpinner() {
		return rangeSpinner;
	}
	
	public JXDatePicker getStartDatePicker() {
		return startDate;
	}
	
	@Override
	public Component getGuiComponent() {
		return searchFieldPanel;
	}
	
	@Override
	public void addAction(Action action) {
		if (action != null) {
			rangeTypeComboBox.addActionListener(action);
			missingComboBox.addActionListener(action);
			startDate.addActionListener(action);
			if (rangeSpinner != null) {
				// Spinner changes reach the action through this listener with a null event, so the
				// action must not dereference its argument. They do not call setDateRange here.
				rangeSpinner.addChangeListener(new ChangeListener() {
					
					@Override
					public void stateChanged(ChangeEvent e) {
						action.actionPerformed(null);
					}
				});
			}
		}
	}

	@Override
	public void reset() {
		// The size checks avoid the exception that selecting index 0 in an empty combo would
		// throw.
		if (rangeTypeModel.getSize() > 0) {
			getRangeTypeComboBox().setSelectedIndex(0);
		}
		
		if (missingModel.getSize() > 0) {
			getMissingComboBox().setSelectedIndex(0);
		}
		
		getStartDatePicker().setDate(todayDate());
		getRangeSpinner().setValue(SPINNER_MODEL_MIN);
	}

	@Override
	public SearchFilterI getSearchProperty() {
		return searchFilter;
	}
	
	@Override
	public void setVisible(boolean flag) {
		rangeTypeComboBox.setVisible(flag);
		missingComboBox.setVisible(flag);
		rangeSpinner.setVisible(flag);
		startDate.setVisible(flag);
	}

	@Override
	public boolean isVisible() {
		return rangeTypeComboBox.isVisible();
	}
	
	@Override
	public void setEnabled(boolean flag) {
		rangeTypeComboBox.setEnabled(flag);
		missingComboBox.setEnabled(flag);
		rangeSpinner.setEnabled(flag);
		startDate.setEnabled(flag);
		// Disabling clears the filter's search. Enabling recomputes only the dates from the
		// current controls.
		if (!flag) {
			searchFilter.clearSearch();
		}
		else {
			setDateRange();
		}
	}

	@Override
	public boolean isEnabled() {
		return rangeTypeComboBox.isEnabled();
	}
	
	/**
	 * Shows null items as empty text and formats everything else. It is installed only when a
	 * formatter is given, and then both combos are made non-editable.
	 */
	private ListCellRenderer createRenderer(final Format formatter) {
		ListCellRenderer renderer = new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				
                JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				comp.setText(value == null ? null : formatter.format(value));

				return comp;
			}			
		};
		
		return renderer;
	}
	
	/**
	 * Midnight today in the default time zone, so a range starting today covers the whole day.
	 */
	private Date todayDate() {
		Calendar today = new GregorianCalendar();
		
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		
		return today.getTime();
	}
	
	/**
	 * Worked case: with a start of 10 January at midnight, a unit whose calendar field is
	 * DAY_OF_MONTH and a spinner value of 3, Calendar.add gives an end of 13 January at midnight.
	 * Calendar.add rolls over month and year boundaries. A null start date or a selected item that
	 * is not a UnitOfTime makes this throw.
	 */
	private void setDateRange() {
		Date[] dateRange = new Date[2];
		// start date
		dateRange[0] = startDate.getDate();
		
		// get the start date and modify it according to the selected type and range
		// add the range (+) to the start date to get the end date
		Calendar cal = new GregorianCalendar();
	        
		cal.setTime(dateRange[0]);
		
		cal.add(((FrequentCustomerSearchFilter.UnitOfTime)rangeTypeComboBox.getSelectedItem()).getCalendarField(), ((Number)rangeSpinner.getValue()).intValue());
		
		dateRange[1] = cal.getTime();
		
		searchFilter.setStart(dateRange[0]);
		searchFilter.setEnd(dateRange[1]);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		// The unit is stored in the filter first, then the dates are recomputed with it.
		if (source == rangeTypeComboBox) {
			searchFilter.setRangeType((FrequentCustomerSearchFilter.UnitOfTime)rangeTypeComboBox.getSelectedItem());
			setDateRange();
		}
		else if (source == missingComboBox) {
			// Only the search type changes here; the dates stay as they are.
			searchFilter.setSearchType((FrequentCustomerSearchFilter.FrequentCustomerSearchType)missingComboBox.getSelectedItem());
		}
		else if (source == rangeSpinner) {			
			setDateRange();	
		}
		else if (source == startDate) {
			setDateRange();
		}
	}
}
