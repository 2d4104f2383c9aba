/*
 * Holds one application-wide instance of shared Swing setup helpers. installGuiUtils must run
 * before getInstance, which throws until then. The helpers style combo boxes, date pickers and
 * spinners, select a table row clamped into range, and bring a glazed-lists EventList in line with
 * new data. The month view, tree and list setup methods make no change to their component.
 */
package au.com.melvefen.gui.adminkit;

import ca.odell.glazedlists.EventList;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import melvefen.gui.AutoCompletion;

import org.apache.commons.collections.CollectionUtils;
import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXMonthView;

public class AdminGuiUtils {

    private static AdminGuiUtils instance;

    // only the first installed instance is kept
    public static void installGuiUtils(AdminGuiUtils utils) {
        // Rejecting null here means getInstance never returns null once something is installed.
        if (utils == null)
            throw new IllegalStateException("null passed in to installGuiUtils(), AdminGuiUtils.getInstance() cannot return null!");

        // Only the first installed instance is kept; later calls are ignored.
        if (instance == null) {
            synchronized (AdminGuiUtils.class) {
                if (instance == null) {
                    instance = utils;
                }
            }
        }
    }

    public static AdminGuiUtils getInstance() {
        if (instance == null) {
            throw new IllegalStateException("instance was not configured!, ensure the application performs ConfigureGuiUtilsTask before getInstance is called");
        } else {
            return instance;
        }
    }

    /**
     * Clamps the row into range. With 5 rows, row 7 selects 4 and row -2 selects 0. An empty table
     * selects nothing and returns -1.
     */
    public int selectIfPossible(JTable table, int row) {
        int rowActuallySelected = -1;
        int rowCount = table.getRowCount();
        if (rowCount > 0) {
            if (row >= rowCount) {
                rowActuallySelected = rowCount - 1;
            } else if (row < 0) {
                rowActuallySelected = 0;
            } else {
                rowActuallySelected = row;
            }
            table.setRowSelectionInterval(rowActuallySelected, rowActuallySelected);
        }
        return rowActuallySelected;
    }

    public void standardComboSetup(JComboBox combo) {
        // The popup shows up to 20 items before it scrolls.
        final int COMBO_ROW_COUNT = 20;
        AutoCompletion.enable(combo);
        combo.setPreferredSize(new Dimension(160, 20));
        combo.setMinimumSize(new Dimension(100, 20));
        combo.setMaximumRowCount(COMBO_ROW_COUNT);
        ComponentUtils.setupComboBox(combo);
    }

    public JXDatePicker standardDatePickerSetup(JXDatePicker datePicker) {
        // This is the only format, so typed dates are read day first, then month.
        DateFormat[] formats = {new SimpleDateFormat("dd/MM/yyyy")};
        datePicker.setFormats(formats);
        return datePicker;
    }

    public JXMonthView standardMonthViewSetup(JXMonthView monthView) {
        return monthView;
    }

    public void standardTreeSetup(JTree tree) {
        tree.toString();
    }

    public void standardSpinnerSetup(JSpinner spinner) {
        final javax.swing.JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) spinner.getEditor();

        final JTextField textField = editor.getTextField();
        textField.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                // Selection is deferred until pending events are processed, so it is applied after
                // the field's own focus handling.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        textField.selectAll();
                    }
                });
            }
        });
    }

    public void standardListSetup(JList list) {
        list.toString();
    }

    public void refreshListWithCollection(EventList listToRefesh, Collection newData) {
        // Copied into a List because refreshList needs indexOf and get.
        refreshList(listToRefesh, new ArrayList(newData));
    }

    /**
     * Edits the list in place rather than clearing it, so kept items stay where they are and new
     * items go on the end. For example, with [A,B,C] and new data [B2,D], where B2 equals B:
     * retainAll leaves [B], B is replaced by the B2 instance giving [B2], then D is appended,
     * giving [B2,D].
     */
    public void refreshList(EventList listToRefresh, List newListData) {

        listToRefresh.retainAll(newListData);
        Set removeList = new HashSet(listToRefresh);
        for (Iterator it = removeList.iterator(); it.hasNext();) {
            Object obj = it.next();
            int i = newListData.indexOf(obj);
            if (i != -1) {
                Object newObj = newListData.get(i);

                // An equal but different instance replaces the old one, so the list holds the
                // newest objects.
                if (obj != newObj) {
                    Collections.replaceAll(listToRefresh, obj, newObj);
                }
                it.remove();
            }
        }

        listToRefresh.removeAll(removeList);
        // subtract takes away one occurrence for each element already present, so only data not
        // yet in the list is added.
        Collection newElements = CollectionUtils.subtract(newListData, listToRefresh);
        listToRefresh.addAll(newElements);
    }
}
