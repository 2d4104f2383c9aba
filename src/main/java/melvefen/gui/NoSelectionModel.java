/*
 * List selection model that ignores requests to add or set selection intervals, leaving the
 * selection unchanged.
 */
package melvefen.gui;

import javax.swing.DefaultListSelectionModel;

public class NoSelectionModel extends DefaultListSelectionModel {

    public NoSelectionModel() {
        super();
    }

    public void addSelectionInterval(int anchor, int lead) {
        return;
    }

    public void setSelectionInterval(int anchor, int lead) {
        return;
    }
}
