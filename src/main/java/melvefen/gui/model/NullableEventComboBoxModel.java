/*
 * Glazed Lists combo box model that adds a placeholder entry to the front of the list and reports
 * a selected placeholder as null. The placeholder is the given object, or the string "None" when
 * none is given. It is inserted once, from the constructor, while the list's write lock is held.
 */
package melvefen.gui.model;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventComboBoxModel;

public class NullableEventComboBoxModel extends EventComboBoxModel {

    private Object nullObject;

    public NullableEventComboBoxModel(EventList eventList) {
        this( eventList, null) ;
    }

    public NullableEventComboBoxModel(EventList eventList, Object nullPlaceholder) {
        super( eventList );
        if ( nullPlaceholder == null ) {
            nullObject = "None";
        } else { 
            nullObject = nullPlaceholder;
        }
        prependNullPlaceholder( eventList );
    }

    public Object getSelectedItem() {
        Object item = super.getSelectedItem();
        // The comparison is by identity, so only the placeholder object itself maps to null, not
        // an equal string.
        if ( item == nullObject ) {
            item = null;
        }
        return item;
    }

    public void prependNullPlaceholder( EventList eventList ) {
        try {
            eventList.getReadWriteLock().writeLock().lock();
            // An empty list gets no placeholder, and items added later do not add one unless this
            // method is called again.
            if ( getSize() > 0 ) { // eventList was not empty
                // This check keeps repeated calls from inserting a second placeholder.
                if ( !eventList.contains( nullObject )) {
                    eventList.add( 0, nullObject );
                }
            }
        } finally {
            eventList.getReadWriteLock().writeLock().unlock();
        }
    }
}
