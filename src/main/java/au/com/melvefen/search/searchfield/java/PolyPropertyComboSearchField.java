/*
 * A search field whose panel pairs a check-box combo of properties with a condition combo, both
 * feeding one PolyEmptyPropertySearchFilter. Ticking properties changes the check renderer's
 * selection list, and listChanged copies every ticked Property into the filter. Picking a
 * condition fires actionPerformed, which passes it to the filter. The constructor registers both
 * listeners before loading data and selecting condition 0, so that first selection already reaches
 * the filter. setEnabled also sends the enabled flag to the filter as its search value.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.gui.adminkit.AdminGuiUtils;
import au.com.melvefen.gui.renderer.JCheckBoxCellRenderer;
import au.com.melvefen.oquery.search.filter.abstracts.AbstractPolyPropertySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.PolyEmptyPropertySearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.SearchFilterI;
import au.com.melvefen.util.Stringifier;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class PolyPropertyComboSearchField extends SearchGuiField implements ListEventListener, ActionListener
{
	private JPanel searchFieldPanel=new JPanel(new FlowLayout());	
	private JComboBox comboBox;
	private JComboBox conditionComboBox;
	private EventComboBoxModel model;
	private EventComboBoxModel conditionModel;
	protected final JCheckBoxCellRenderer checkRenderer;
	private final PolyEmptyPropertySearchFilter searchFilter;
	
	public PolyPropertyComboSearchField(String searchFieldLabel,
			PolyEmptyPropertySearchFilter searchProp,
			Action refreshAction, EventList dataList,EventList dataList2) 
	{
		this(searchFieldLabel, searchProp, refreshAction, dataList, dataList2,null);
	}
	
	public PolyPropertyComboSearchField(String searchFieldLabel,
			PolyEmptyPropertySearchFilter searchProp,
			Action refreshAction, EventList dataList,EventList dataList2,Format formatter) 
	{
		// The refresh action is passed as null here because the superclass would call addAction
		// while comboBox is still null; it is added at the addAction call below instead.
		super(searchFieldLabel, null);
		searchFieldPanel.setName(searchFieldLabel);
		comboBox = new JComboBox();
		comboBox.setName(searchFieldLabel+"ComboBox");
		AdminGuiUtils.getInstance().standardComboSetup(comboBox);
		conditionComboBox=new JComboBox();
		//TODO: Fix this name - same name as the main combo box
		conditionComboBox.setName(searchFieldLabel+"ComboBox");
		AdminGuiUtils.getInstance().standardComboSetup(conditionComboBox);
		conditionComboBox.setPreferredSize(new Dimension(80,20));
		if(formatter != null) {
			comboBox.setRenderer(createRenderer(formatter));
			// The same formatter renders both combos, so it must be able to format the elements of
			// both data lists.
			conditionComboBox.setRenderer(createRenderer(formatter));
			comboBox.setEditable(false);
			conditionComboBox.setEditable(false);
		}
		
		searchFieldPanel.add(comboBox);
		searchFieldPanel.add(conditionComboBox);
		addAction(refreshAction);
		searchFilter = searchProp;
		//this checks the values in this combo box to set the search values
		checkRenderer = JCheckBoxCellRenderer.install(getComboBox(), "Fields");
		
		checkRenderer.setDecoratedRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// Non-null values are cast to Property and shown by their user-visible label; null
				// falls back to default rendering.
				if(value != null)
					setText(((PropertiedObject.Property)value).getUserVisibleLabel());
				else
					super.getListCellRendererComponent(list, value, index, isSelected,
							cellHasFocus);
				return this;
			}
		});
		checkRenderer.setStringFormat(new Stringifier<PropertiedObject.Property>() {
			public String stringify(PropertiedObject.Property object) {
				return object.getUserVisibleLabel();
			}
		});
		
		// This listener must be added before the data is set so that every later tick or untick
		// reaches listChanged.
		checkRenderer.getSelectionEventList().addListEventListener(this);
		conditionComboBox.addActionListener(this);
		// Setup Data
		setComboListData(dataList);
		setSubComboListData(dataList2);
		
		//Select the first condition by default
		conditionComboBox.setSelectedIndex(0);
	}
	
	/**
	 * Sets the renderer that decorates the check box cells. Only
	 * DefaultListCellRenderer instances are accepted.
	 */
	public PolyPropertyComboSearchField setRenderer(ListCellRenderer renderer) {
		// Returns this so calls can be chained; any other renderer type is rejected with
		// IllegalArgumentException.
		if(renderer instanceof DefaultListCellRenderer) {
			checkRenderer.setDecoratedRenderer((DefaultListCellRenderer) renderer);
			return this;
		}
		
		throw new IllegalArgumentException("Can only use defaultListCellRenderer, the decorated renderer must return a JLabel as a component"); 
	}
	/**
	 * Sets up the data for the combo
	 */
	public void setComboListData(EventList data) {
		// The model wraps the EventList, so the combo follows later changes to that list.
		model = new EventComboBoxModel(data);
		comboBox.setModel(model);
	}
	
	public void setSubComboListData(EventList data) {
		conditionModel = new EventComboBoxModel(data);
		conditionComboBox.setModel(conditionModel);
	}
	
	/**
	 * Get the combo box from the search panel
	 */
	protected JComboBox getComboBox() {
		return comboBox;
	}
	
	protected JComboBox getSubComboBox() {
		return conditionComboBox;
	}
	/**
	 * Get the actual search panel
	 */
	public Component getGuiComponent() {
		return searchFieldPanel;
	}
/*
 * Add a refresh action to the combo box
 */
	public void addAction(Action action) {
		if(action != null)
			getComboBox().addActionListener(action);
	}
	
	public void reset() {
		// The size checks are needed because setSelectedIndex(0) throws on an empty model.
		if(model.getSize() > 0)
			getComboBox().setSelectedIndex(0);
		if(conditionModel.getSize() > 0)
			getSubComboBox().setSelectedIndex(0);
	}

	public SearchFilterI getSearchProperty() {
		return searchFilter;
	}
	
	public void setVisible(boolean flag) {
		comboBox.setVisible(flag);
		conditionComboBox.setVisible(flag);
	}

	public boolean isVisible() {
		// Only the main combo's state is reported, even though both combos are shown and hidden
		// together.
		return comboBox.isVisible();
	}
	
	public void setEnabled(boolean flag) {
		comboBox.setEnabled(flag);
		conditionComboBox.setEnabled(flag);
		// The filter receives the boolean as its search value, so enabling or disabling the field
		// also switches the filter.
		searchFilter.setSearchValue(flag);
	}

	public boolean isEnabled() {
		return comboBox.isEnabled();
	}
	
	private ListCellRenderer createRenderer(final Format formatter) {
		ListCellRenderer renderer = new DefaultListCellRenderer() {

			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				JLabel comp = (JLabel) super.getListCellRendererComponent(list,value,index, isSelected,cellHasFocus);
				// A null value gives empty text rather than being passed to the formatter.
				comp.setText(value == null ? null : formatter.format(value));
				return comp;
			}
		};
		
		return renderer;
	}
	
	/**
	 * Each change rebuilds the whole array from the selection list. For example, ticking two
	 * properties gives an array of length 2 in selection-list order. A non-Property element causes
	 * a ClassCastException.
	 */
	public void listChanged(ListEvent listChanges) {
		//TODO: Is there a way to pass the list directly to the search filter
		List props = listChanges.getSourceList();
		
		PropertiedObject.Property[] array=new PropertiedObject.Property[props.size()];
		for(int i=0;i<props.size();i++) {
			array[i]=(PropertiedObject.Property) props.get(i);
		}
		searchFilter.setProperties(array);
	}

	public void actionPerformed(ActionEvent e) {
		// Only events from the condition combo change the filter. The cast requires dataList2 to
		// hold Condition values.
		if(e.getSource() == conditionComboBox)
			searchFilter.setCondition((AbstractPolyPropertySearchFilter.Condition) conditionComboBox.getSelectedItem());
		
	}

}
