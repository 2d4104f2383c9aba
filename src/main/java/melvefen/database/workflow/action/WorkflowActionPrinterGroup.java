/*
 * Persistent link record that joins one WorkflowAction to one PrinterGroup through two references.
 * It saves and deletes itself as a child through PersistenceManager, and prepareForSave does
 * nothing extra. The text form is the group's label.
 */
package melvefen.database.workflow.action;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import melvefen.database.hardware.PrinterGroup;

public class WorkflowActionPrinterGroup extends PersistentObject implements SaveableChild {
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   PROPERTIES
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {


        public PropertiedObject.Property<WorkflowAction> ACTION;


        public PropertiedObject.Property<PrinterGroup> PRINTER_GROUP;

    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // INSTANCE VARIABLES
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private Reference<WorkflowAction> action = createReference(Properties.ACTION);


    private Reference<PrinterGroup> printerGroup = createReference(Properties.PRINTER_GROUP);

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTION
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public WorkflowActionPrinterGroup() {

    }

    /**
     * Sets both ends of the link. The no-argument constructor leaves both references unset.
     */
    public WorkflowActionPrinterGroup(WorkflowAction parentAction, PrinterGroup parentGroup) {
        this.setAction(parentAction);
        this.setPrinterGroup(parentGroup);
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // ACCESS
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public WorkflowAction getAction() {
        return action.get();
    }

    protected void setAction(WorkflowAction value) {
        this.action.set(value);
    }


    public PrinterGroup getPrinterGroup() {
        return printerGroup.get();
    }

    protected void setPrinterGroup(PrinterGroup group) {
        this.printerGroup.set(group);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // FUNCTIONALITY
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void prepareForSave(SaveContext context) {

    }

    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    /**
     * Change detection calls PersistenceManager.hasChanged on this object.
     */
    public boolean hasChildChanged() {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public String toString() {
        // A link with no group prints as "Nothing". Otherwise the group's label is shown.
        return getPrinterGroup() == null ? "Nothing" : getPrinterGroup().getLabel();
    }
}
