package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.gui.adminkit.AdminGuiUtils;
import au.com.melvefen.oquery.search.filter.implementation.CustomerTenureSearchFilter;
import au.com.melvefen.search.SearchFilterI;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;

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

/**
 * This class provides the time length spinner and the time unit combo for Customer tenure search Combos
 * It receives the list of time units the combo will show, it is up to the caller of this to format
 * them in a relevant manner
 */
public class CustomerTenureSearchField extends SearchGuiField implements ActionListener, ChangeListener {

    // The panel to which the spinner and time combo box gets added
    private JPanel tenureFieldPanel = new JPanel(new FlowLayout());

    // The time length spinner
    private JSpinner timeLengthSpinner;

    // The time length combo box
    private JComboBox lengthTypeComboBox;

    // The Event Combo Box Model
    private EventComboBoxModel lengthTypeModel;

    // The minimum spinner value
    private static final int SPINNER_MODEL_MIN = 1;

    // The maximum spinner value
    private static final int SPINNER_MODEL_MAX = 1500;

    private CustomerTenureSearchFilter searchFilter;

    /**
     * The combo must hold at least one unit: setSelectedIndex(0) below throws
     * IllegalArgumentException on an empty list.
     */
    public CustomerTenureSearchField(final String searchFieldLabel, final CustomerTenureSearchFilter searchProperty, final Action refreshAction, final Format formatter, final EventList dataList) {
        super(searchFieldLabel, refreshAction);

        tenureFieldPanel.setName(searchFieldLabel);

        // Setup the spinner
        timeLengthSpinner = new JSpinner();
        timeLengthSpinner.setName(searchFieldLabel + "TimeLengthSpinner");
        AdminGuiUtils.getInstance().standardSpinnerSetup(timeLengthSpinner);

        // Setup the combo box
        lengthTypeComboBox = new JComboBox();
        lengthTypeComboBox.setName(searchFieldLabel + "LengthTypeComboBox");

        // if there is a formatter, set up the renderer
        if (formatter != null) {
            lengthTypeComboBox.setRenderer(createRenderer(formatter));
            // Kept non-editable so the combo shows values through the formatting renderer.
            lengthTypeComboBox.setEditable(false);
        }

        // Put the spinner in the panel
        JPanel timeLengthSpinnerPanel = new JPanel();
        timeLengthSpinnerPanel.add(timeLengthSpinner);

        // Add the spinner and the combo to the main tenure panel
        tenureFieldPanel.add(timeLengthSpinnerPanel);
        tenureFieldPanel.add(lengthTypeComboBox);

        // Add any actions
        addAction(refreshAction);

        // Keep a reference to the search filter
        searchFilter = searchProperty;

        // Set the EventList model for the ComboBox
        setRangeTypeComboListData(dataList);

        // Set the spinner model
        timeLengthSpinner.setModel(new SpinnerNumberModel(SPINNER_MODEL_MIN, SPINNER_MODEL_MIN, SPINNER_MODEL_MAX, SPINNER_MODEL_MIN));

        // Set the initial selected index
        lengthTypeComboBox.setSelectedIndex(0);

        // Add in listeners
        lengthTypeComboBox.addActionListener(this);
        timeLengthSpinner.addChangeListener(this);
    }

    public CustomerTenureSearchField(final String searchFieldLabel, final CustomerTenureSearchFilter searchProperty, final Action refreshAction, final EventList dataList) {
         this(searchFieldLabel,searchProperty,refreshAction,null,dataList);
    }

    /**
     * Sets the EventList for rendering elements of the combo box
     *
     * @param data EventList of UnitOfTime
     */
    public void setRangeTypeComboListData(final EventList data) {
        lengthTypeModel = new EventComboBoxModel(data);
        lengthTypeComboBox.setModel(lengthTypeModel);
    }

    /**
     * Handles when the time length spinner is changed
     */
    public void stateChanged(final ChangeEvent e) {
        Object source = e.getSource();
        if (source == timeLengthSpinner) {
            // The cast holds because the spinner model was built with int values.
            final int spinnerValue = (Integer) timeLengthSpinner.getValue();
            searchFilter.setRangeValue(spinnerValue);
        }
    }

    /**
     * Handles when the time unit of tenure combo box is changed
     */
    public void actionPerformed(final ActionEvent e) {
        Object source = e.getSource();
        if (source == lengthTypeComboBox) {
            // Combo items must be UnitOfTime, or this cast throws ClassCastException.
            searchFilter.setRangeType((CustomerTenureSearchFilter.UnitOfTime) lengthTypeComboBox.getSelectedItem());
        }
    }

    public Component getGuiComponent() {
        return tenureFieldPanel;
    }

    public void addAction(final Action action) {
        // Do nothing, as we don't have a button to add listeners to
    }

    /**
     * Resets to the first unit and a length of 1, the spinner minimum. Both changes reach the
     * filter through the listeners.
     */
    public void reset() {

        // Reset the combo box to default index
        if (lengthTypeModel.getSize() > 0) {
            getLengthTypeComboBox().setSelectedIndex(0);
        }

        // Reset the spinner
        getTimeLengthSpinner().setValue(1);
    }

    @Override
    public SearchFilterI getSearchProperty() {
        return searchFilter;

    }

    /**
     * Only the two controls are toggled, not the panel. isVisible reports the combo alone.
     */
    public void setVisible(boolean flag) {
        lengthTypeComboBox.setVisible(flag);
        timeLengthSpinner.setVisible(flag);
    }

    @Override
    public boolean isVisible() {
        return lengthTypeComboBox.isVisible();
    }

    @Override
    public void setEnabled(boolean flag) {
        lengthTypeComboBox.setEnabled(flag);
        timeLengthSpinner.setEnabled(flag);

        // clearSearch discards the range, so enabling re-applies the current spinner value and
        // unit.
        if(!flag){
            searchFilter.clearSearch();
        }
        else{
            searchFilter.setRangeValue((Integer)timeLengthSpinner.getValue());
            searchFilter.setRangeType((CustomerTenureSearchFilter.UnitOfTime)lengthTypeComboBox.getSelectedItem());

        }
    }

    @Override
    public boolean isEnabled() {
        return lengthTypeComboBox.isEnabled();
    }

    //-------------------PRIVATE METHODS-------------------------------

    private ListCellRenderer createRenderer(final Format formatter) {
        // Non-null values are shown through the formatter. A null value shows no text.
        final ListCellRenderer renderer = new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
                JLabel comp = ((JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus));
                comp.setText(value == null ? null : formatter.format(value));
                return comp;
            }
        };
        return renderer;
    }

    protected JComboBox getLengthTypeComboBox() {
        return lengthTypeComboBox;
    }

    protected JSpinner getTimeLengthSpinner() {
        return timeLengthSpinner;
    }
}
