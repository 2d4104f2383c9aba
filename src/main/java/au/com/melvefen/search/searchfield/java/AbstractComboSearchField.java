package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.gui.adminkit.AdminGuiUtils;
import au.com.melvefen.gui.adminkit.ComponentUtils;
import au.com.melvefen.gui.renderer.FormatListCellRenderer;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import java.text.Format;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

/**
 * An abstract combo box used for the searching. This is a non-editable combo box which should implement equals and toString
 * methods.
 */
public abstract class AbstractComboSearchField extends SearchGuiField {
    private JComboBox comboBox;
    private EventComboBoxModel model;
    @SuppressWarnings("rawtypes")
	private EventList listData;
    /**
     * Used by reset. Only -1 clears the selection; other negatives, or an index at or past the
     * list size, make JComboBox throw.
     */
    private int defaultValueIndex = 0;

    @SuppressWarnings("rawtypes")
	public AbstractComboSearchField(String searchFieldLabel, Action refreshAction, EventList dataList, Format formatter) {
        this(searchFieldLabel, refreshAction, formatter);
        setListData(dataList);
    }

    public AbstractComboSearchField(String searchFieldLabel, Action refreshAction, Format formatter) {
        // The refresh action goes to the overridden addAction below, which needs comboBox already
        // created.
        super(searchFieldLabel, null);
        comboBox = new JComboBox();
        comboBox.setName(searchFieldLabel);
        AdminGuiUtils.getInstance().standardComboSetup(comboBox);
        ComponentUtils.setupComboBox(comboBox);
        // A null formatter keeps the renderer from the standard setup.
        if (formatter != null) {
            setFormat(formatter);
        }
        addAction(refreshAction);
    }

    /**
     * Set the data for the combo box. Use negative numbers for the default index if you do not want anything selected by default.
     * 
     * @param data
     */

    public void setListData(@SuppressWarnings("rawtypes") EventList data) {
        // Replacing the model drops the old selection. The model stays null until this is first
        // called.
        model = new EventComboBoxModel(data);
        comboBox.setModel(model);
        this.listData = data;
    }

    @SuppressWarnings("rawtypes")
	public EventList getListData() {
        return listData;
    }

    @SuppressWarnings("rawtypes")
	protected EventComboBoxModel getModel() {
        return model;
    }

    @Override
    public JComboBox getGuiComponent() {
        return getComboBox();
    }

    /**
     * Reset the combo box
     */
    public void reset() {
        // Requires setListData to have been called, otherwise model is null.
        if (model.getSize() > 0) {
            getComboBox().setSelectedIndex(defaultValueIndex);
        }
    }

    public AbstractComboSearchField setRenderer(ListCellRenderer r) {
        getComboBox().setRenderer(r);
        return this;
    }

    /**
     * Sets a renderer on the combo box which uses the supplied format. Finally, the combobox is set as non-editable.
     * 
     * @param format
     */
    public AbstractComboSearchField setFormat(Format format) {
        comboBox.setRenderer(new FormatListCellRenderer(format));
        // Not editable, so the selection is always one of the list items.
        comboBox.setEditable(false);
        return this;
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    @Override
    public void addAction(Action a) {
        if (a != null) {
            getComboBox().addActionListener(a);
        }
    }

    public void setDefaultValueIndex(int defaultValueIndex) {
        this.defaultValueIndex = defaultValueIndex;
    }
}
