/*
 * Offers a combo box of predefined date periods that, when one is chosen, writes its start and end
 * into a linked date range panel. A manual change in the range panel sets the combo back to its
 * custom placeholder, and the changing flag stops this panel's own writes from triggering that
 * reset. The list is reloaded whenever a DayPart edit is broadcast.
 */
package au.com.melvefen.search.control;

import au.com.melvefen.gui.ObjectEditedDespatch;
import au.com.melvefen.gui.ObjectEditedListener;
import au.com.melvefen.gui.adminkit.ComponentUtils;
import au.com.melvefen.search.filter.FixedPeriod;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import melvefen.database.misc.DayPart;
import melvefen.gui.model.NullableEventComboBoxModel;

public class FixedPeriodsPanel extends JPanel implements ActionListener, ObjectEditedListener{

	private String NULL_PLACEHOLDER = "<Custom>";
	private IDateRangePanel rangePanel;
	private JComboBox datesCombo;
	private NullableEventComboBoxModel model;
	final private EventList<FixedPeriod> datesList = new BasicEventList<FixedPeriod>();
    
    /**
     * True while this panel is driving the range panel or the combo, so the range panel callback
     * skips reset.
     */
    private boolean changing = false;
    
    public FixedPeriodsPanel(IDateRangePanel yourPanel)
    {
    	if(yourPanel == null) throw new IllegalArgumentException("Cannot have a Fixed Period Panel withour a DateRangePanel");
    	
    	rangePanel = yourPanel;
        setupComponents();
        
        ObjectEditedDespatch.getInstance().addListener(DayPart.class, this);

        rangePanel.addAction(new AbstractAction(){
			@Override
			public void actionPerformed(ActionEvent e) {
				if(!changing)
					reset();
			}
        	
        });
        
    	
    }
    
    private void setupComponents()
    {
    	// The model must exist before refreshList runs, since refreshList prepends the placeholder
    	// into it.
    	model = new NullableEventComboBoxModel(datesList, NULL_PLACEHOLDER);
    	
    	refreshList();
    	
        datesCombo = new JComboBox(model);
        datesCombo.setSelectedItem(NULL_PLACEHOLDER);
        datesCombo.addActionListener(this);
        
        ComponentUtils.setupComboBox(datesCombo);
        
        add(datesCombo);
    }
    
    @Override
    public void setEnabled(boolean value)
    {
    	super.setEnabled(value);
    	datesCombo.setEnabled(value);
    }
    
    private void refreshList()
    {
    	try {
    		// Clearing and refilling happen under the list's write lock so readers holding the
    		// read lock do not see it half rebuilt.
    		datesList.getReadWriteLock().writeLock().lock();
    		
    		datesList.clear();
    		datesList.addAll(FixedPeriod.getDefaultFixedPeriods());
    		
    		// With no periods the whole panel is hidden instead of showing a placeholder alone.
    		if(datesList.size() == 0)
        	{
        		setVisible(false);
        	}
        	else
        	{
        		setVisible(true);
        		model.prependNullPlaceholder(datesList);
        		model.setSelectedItem(null);
        	}
		} finally
		{
			datesList.getReadWriteLock().writeLock().unlock();
		}
    	
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// A null selection, as set by reset, changes nothing in the range panel.
		if(e.getSource() == datesCombo && datesCombo.getSelectedItem() != null)
		{
			changing = true;
			final FixedPeriod date = (FixedPeriod) model.getSelectedItem();
			
			if(date!=null)
			{
				rangePanel.setDates(date.getStartDate(), date.getEndDate());
				
				rangePanel.fireRefresh();
			}
			
			changing = false;
		}
		
	}

	public void reset() {

		changing = true;
		datesCombo.setSelectedItem(null);
		changing = false;
	}

	@Override
	public void objectEdited(Class clazz) {
		if(DayPart.class.equals(clazz))
		{
			// Detaching the listener keeps the reload's selection changes from pushing dates into
			// the range panel.
			datesCombo.removeActionListener(this);
			refreshList();
			datesCombo.addActionListener(this);
			
		}
		
	}
	
	public DayPart getSelectedDayPart()
	{
		return (DayPart) datesCombo.getSelectedItem();
	}
	
}
