/*
 * Presents one date picker whose date becomes the start of a range filter, with the end computed
 * from that start by the supplied offset function, so the user picks only where the range begins.
 * getSearchProperty writes both bounds into the filter from the superclass on every call, or sets
 * both to null while the picker is disabled. Visibility and enabled state are read from and
 * written to the picker itself.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.gui.adminkit.AdminGuiUtils;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.search.IRangedSearchFilter;
import au.com.melvefen.search.offset.DateOffsetFunction;

import java.awt.Component;
import java.util.Date;

import javax.swing.Action;

import org.jdesktop.swingx.JXDatePicker;

/**
 * This class represents AbstractDateRangeSearchField but with fixed dates range
 * which cannot be changed.<br>
 * Fixed date range is implemented by setting user selected start date and getting
 * end date by offsetting start date by day specified by the passed offset function.
 */
public class FixedDateRangeSearchField 
	extends AbstractDateRangeSearchField {
	
	private final JXDatePicker datePicker;
	/**
	 * Maps a start date to the range end; it is applied afresh on each getSearchProperty call.
	 */
	private final DateOffsetFunction dayOffsetFunc;
	
	public FixedDateRangeSearchField(String label, IRangedQuerySearchFilter<Date> prop, DateOffsetFunction dateOffsetFunction, Action refreshAction) {
		super(label, prop, refreshAction);
		// Starts at the current moment, time of day included, not at midnight.
		datePicker = AdminGuiUtils.getInstance().standardDatePickerSetup(new JXDatePicker(new Date()));
		this.dayOffsetFunc = dateOffsetFunction;
		datePicker.addActionListener(refreshAction);
	}
	
	@Override
	public Component getGuiComponent() {
		return datePicker;
	}
	
	@Override
	public void addAction(Action action) {
		// The check matters only if this runs before the constructor has assigned the picker.
		if (datePicker != null) {
			datePicker.addActionListener(action);
		}
	}

	@Override
	public void reset() {
		datePicker.setDate(new Date());
	}

	@Override
	public IRangedSearchFilter<Date> getSearchProperty() {
		IRangedSearchFilter<Date> searchProp = super.getSearchProperty();
		
		Date start = datePicker.getDate();		
		
		// For example, with a picker date of 1 March and an offset function that adds seven days,
		// the filter gets 1 March to 8 March.
		if (isEnabled()) {
			searchProp.setStart(start);
			searchProp.setEnd(dayOffsetFunc.calcOffset(start));
		}
		else {
			searchProp.setStart(null);
			searchProp.setEnd(null);
		}		
		return searchProp;
	}
	
	@Override
	public void setVisible(boolean flag) {
		getGuiComponent().setVisible(flag);
	}
	
	@Override
	public boolean isVisible() {
		return getGuiComponent().isVisible();
	}
	
	@Override
	public void setEnabled(boolean flag) {
		getGuiComponent().setEnabled(flag);
	}
	
	@Override
	public boolean isEnabled() {
		return getGuiComponent().isEnabled();
	}
}
