/*
 * Stores one persisted display rule for a KTS docket printer: a property type, a key and a value,
 * linked to its printer through a persistence Reference. Saving, deleting and change checks are
 * passed to PersistenceManager with this object as the child, and nothing is prepared before a
 * save.
 */
package melvefen.database.hardware.physical.kts;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

public class KTSProperty extends PersistentObject implements SaveableChild {

    /**
     * The printer is read and written only through this Reference, built from the PRINTER handle;
     * Properties is static, so it is already set when this instance initializer runs.
     */
    private Reference<KTSDocketPrinter> printer = this.createReference(Properties.PRINTER);
    private KTSPropertyType type;
    private String key;
    private String value;
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property<KTSDocketPrinter> PRINTER;
        public PropertiedObject.Property<KTSPropertyType> TYPE;
        public PropertiedObject.Property<String> KEY;
        public PropertiedObject.Property<String> VALUE;
    }

    @Deprecated
    public KTSProperty() {
    }

    /**
     * Package-private, so only code in this package builds a filled-in property; no argument is
     * checked, and nulls are stored as given.
     */
    KTSProperty(KTSDocketPrinter printer, KTSPropertyType type, String key, String value) {
        this.printer.set(printer);
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public KTSDocketPrinter getPrinter() {
        return printer.get();
    }

    protected void setPrinter(KTSDocketPrinter value) {
        this.printer.set(value);
    }

    public KTSPropertyType getType() {
        return type;
    }

    public void setType(KTSPropertyType type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }
}
