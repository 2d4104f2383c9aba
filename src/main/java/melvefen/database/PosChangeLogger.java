/*
 * Records a list of changes to persistent objects, each tagged as a new object, an edit or a
 * deletion, and can write that list out as CSV. Callers feed objects in through detectChange or
 * markDeleted. The entries accumulate until reset clears them. Edits are found by comparing an
 * object's last-saved snapshot with its current one.
 */
package melvefen.database;

import au.com.melvefen.persistence.CSVPropertiedObjExporter;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melvefen.MelveFen;

public class PosChangeLogger {

    private List<PosChange> changes = new ArrayList<PosChange>();

    public enum ChangeType {

        New, Edit, Delete;
    }

    public void reset() {
        changes.clear();
    }

    public List<PosChange> getChanges() {
        // Read-only view over the live list, so later additions show through it and callers cannot
        // modify it.
        return Collections.unmodifiableList(changes);
    }

    public void markDeleted(PersistentObject obj) {
        // Only persisted objects are recorded, with the object's toString as the description.
        if (obj.isPersistent()) {
            changes.add(new PosChange(ChangeType.Delete, obj.getClass(), obj.getID(), obj.toString()));
        }
    }

    /**
     * A non-persistent object is logged as New with a null ID. A persistent one is compared
     * property by property and logged as a single Edit only if at least one property differs.
     */
    public void detectChange(PersistentObject obj) {
        if (obj.isPersistent()) {
            PersistentObjectSnapshot oldSnappy = obj.getLastSavedSnapshot();

            PersistentObjectSnapshot newSnappy = obj.getSnapshot();

            StringBuilder sb = new StringBuilder();

            for (Object prop : newSnappy.getProperties()) {
                if (PersistentObject.Properties.VERSION.equals(prop)) {
                    continue;
                }// Don't report change of version number.

                Object newThing = newSnappy.get((PropertiedObject.Property) prop);

                Object oldThing = oldSnappy.get((PropertiedObject.Property) prop);

                // Treats both-null as unchanged and null on one side only as a change; non-null
                // old values are compared with equals.
                if ((oldThing != null && !oldThing.equals(newThing)) || (oldThing == null && newThing != null)) {
                    // this prop was changed, add it to the list of changes
                    sb.append(((PropertiedObject.Property) prop).getName()).append(" was '").append(oldThing).append("' now '").append(newThing).append("', ");
                }
            }

            if (sb.length() != 0) {
                // Each change was appended as "name was 'old' now 'new', ", so cutting the last
                // two characters drops the trailing comma and space. One property changed from 5
                // to 6 yields "name was '5' now '6'".
                changes.add(new PosChange(ChangeType.Edit, obj.getClass(), obj.getID(), sb.substring(0, sb.length() - 2)));
            }
        } else {
            changes.add(new PosChange(ChangeType.New, obj.getClass(), null, obj.toString()));
        }
    }

    public String getAsCsv() {
        // On an IOException the error is logged and whatever text was written before the failure
        // is returned, possibly an empty string.
        CSVPropertiedObjExporter<PosChange> changeExporter = new CSVPropertiedObjExporter<PosChange>(PosChange.class, Collections.emptySet());

        StringWriter writer = new StringWriter();

        try {
            changeExporter.export(writer, changes);

            writer.flush();
        } catch (IOException ex) {
            MelveFen.LOG.error("Cannot export changes to CSV", ex);
        }
        return writer.getBuffer().toString();
    }

    /**
     * Immutable record of one change, exposed through the Props property set so the CSV exporter
     * can read its type, class, ID and description.
     */
    public static class PosChange implements PropertiedObject {

        public static class Props extends PropertiedObject.Props {

            public Property<ChangeType> TYPE;

            public Property<Class> CLAZZ;

            public Property<Long> ID;

            public Property<String> DESCRIPTION;
        }
        public static final Props Properties = new Props();

        private final ChangeType type;

        private final Class clazz;

        private final Long id;

        private final String description;

        PosChange(ChangeType type, Class clazz, Long id, String description) {
            this.type = type;
            this.clazz = clazz;
            this.id = id;
            this.description = description;
        }

        public ChangeType getType() {
            return type;
        }

        public Class getClazz() {
            return clazz;
        }

        public Long getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public Props getProperties() {
            return Properties;
        }

        @Override
        public <T> T getPropertyValue(Property<T> prop) {
            return PropsHelper.getPropertyValue(this, prop);
        }
    }
}
