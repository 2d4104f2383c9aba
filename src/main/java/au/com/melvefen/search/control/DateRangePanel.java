/*
 * Lays out two labelled date pickers side by side for picking a start and an end day, and turns
 * their selections into dates, shifts or trading days. Actions added through addAction listen to
 * both pickers, so a change to either end reaches the same listeners. The end date is widened to
 * the last second of its day, while the start date is returned as picked.
 */
package au.com.melvefen.search.control;

import au.com.melvefen.gui.adminkit.AdminGuiUtils;

import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

import melvefen.database.finance.Shift;
import melvefen.database.misc.TradingDay;

import org.jdesktop.swingx.JXDatePicker;

public class DateRangePanel extends JPanel implements IDateRangePanel {

	JXDatePicker startDatePicker = new JXDatePicker(Calendar.getInstance().getTime());

	JXDatePicker endDatePicker = new JXDatePicker(Calendar.getInstance().getTime());

	public DateRangePanel()
	{
        this(Calendar.getInstance(), Calendar.getInstance(), null, null);
	}
	
	public DateRangePanel(Calendar start, Calendar end, String customStartLabel, String customEndLabel)
	{
		super(new FlowLayout(10, 0, 0));
        // Both pickers are rebuilt here after field initialisation, so these configured instances
        // are the ones laid out and returned by the getters.
        startDatePicker = AdminGuiUtils.getInstance().standardDatePickerSetup(new JXDatePicker(start.getTime()));
        endDatePicker = AdminGuiUtils.getInstance().standardDatePickerSetup(new JXDatePicker(end.getTime()));
        
        final JPanel startPanel = new JPanel();
        // A null custom label falls back to the default text.
        startPanel.add(new JLabel(customStartLabel != null ? customStartLabel : "Start date:"));
        startPanel.add(startDatePicker);
        // Naming the pickers and their text editors lets them be found by name.
        startDatePicker.setName("startDate");
        startDatePicker.getEditor().setName("startDateField");
        
        final JPanel endPanel = new JPanel();
        endPanel.add(new JLabel(customEndLabel != null ? customEndLabel : "End date:"));
        endPanel.add(endDatePicker);
        endDatePicker.setName("endDate");
        endDatePicker.getEditor().setName("endDateField");
        
		
		add(startPanel);
		add(endPanel);
	}


	@Override
	public void addAction(Action action) {
		
		if (action != null)
		{
			startDatePicker.addActionListener(action);
			endDatePicker.addActionListener(action);
		}
	}
	
	/**
	 * @return {@code TradingDay} object for start date selected, or null 
	 * if no trading day 
	 */
	public TradingDay getStartTradingDay()
	{
		// Resolves the trading day through the first shift of the selected start date; no shift
		// gives null.
		final Shift shift = getStartShift();
		if(shift == null) return null; 
		return shift.getTradingDay();
	}

	/**
	 * @return {@code TradingDay} object for end date selected, or null 
	 * if no trading day 
	 */
	public TradingDay getEndTradingDay()
	{
		final Shift shift = getEndShift();
		if(shift == null) return null;
		return shift.getTradingDay();
	}
	
	/**
	 * @return {@code Shift} object for start date selected, or null 
	 * if no trading day 
	 */
	public Shift getStartShift()
	{
		return Shift.getFirstShiftForDate(startDatePicker.getDate());
	}

	/**
	 * @return {@code Shift} object for end date selected, or null 
	 * if no trading day 
	 */
	public Shift getEndShift()
	{
		return Shift.getFirstShiftForDate(endDatePicker.getDate());
	}

	
	public Date getStartDate() {
		
		Date startDate = startDatePicker.getDate();
		
		if (startDate != null)
		{
			// Copies the picked date into a new Date through a Calendar rather than returning the
			// picker's own instance.
			final Calendar cal = Calendar.getInstance();
			
			cal.setTime(startDate);
			
			return cal.getTime();
		}
		else
			return null;
	}

	public Date getEndDate() 
	{
		Date endDate = endDatePicker.getDate();
		
		if (endDate != null)
		{
			final Calendar cal = Calendar.getInstance();
			
			cal.setTime(endDatePicker.getDate());
			
			// Moving forward a day and back one second turns a midnight pick into 23:59:59 of that
			// same day, making the end inclusive.
			cal.add(Calendar.DATE,1);
			cal.add(Calendar.SECOND, -1);
			
			return cal.getTime();
		}
		else
			return null;
	}

	public void setDates(Calendar start, Calendar end)
	{
		setDates(start.getTime(), end.getTime());
	}
	
	@Override
	public void setDates(Date startDate, Date endDate)
	{
		setStartDate(startDate);
		setEndDate(endDate);
	}

	public void setStartDate(Date start)
	{
		startDatePicker.setDate(start);
	}
	
	public void setEndDate(Date end)
	{
		endDatePicker.setDate(end);
	}

	
	@Override
	public void setEnabled(boolean enabled)
	{
		getStartPicker().setEnabled(enabled);
		getEndPicker().setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	@Override
	public boolean isEnabled()
	{
		// The pickers are null if this runs during the JPanel superclass constructor, before field
		// initialisers, and the panel then reports disabled.
		if (getStartPicker() != null && getEndPicker() != null)
		{
			// Enabled only when both pickers are enabled.
			return getStartPicker().isEnabled() && getEndPicker().isEnabled();
		}
		else
			return false;
	}
	
	public JXDatePicker getStartPicker()
	{
		return startDatePicker;
	}
	
	public JXDatePicker getEndPicker()
	{
		return endDatePicker;
	}

	@Override
	public void fireRefresh() {
		// stop edit if any
		getStartPicker().cancelEdit();
		
	}
}
