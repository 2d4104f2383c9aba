/*
 * Persistent link record that ties a WorkflowAction to a SalesItemQuantity through two references.
 * It saves, deletes and checks for changes as a child through PersistenceManager, and has no extra
 * save preparation. Its text form shows the quantity's sales line item and the quantity itself, or
 * a null marker.
 */
package melvefen.database.workflow.action;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import melvefen.database.sales.SalesItemQuantity;

public class WorkflowActionSalesItemQuantity extends PersistentObject implements SaveableChild {
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   PROPERTIES
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {


        public PropertiedObject.Property<WorkflowAction> WORKFLOW_ACTION;


        public PropertiedObject.Property<SalesItemQuantity> SALES_ITEM_QUANTITY;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // INSTANCE VARIABLES
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private Reference<WorkflowAction> workflowAction = createReference(Properties.WORKFLOW_ACTION);


    private Reference<SalesItemQuantity> salesItemQuantity = createReference(Properties.SALES_ITEM_QUANTITY);

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTION
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public WorkflowActionSalesItemQuantity() {

    }

    /**
     * Package-private, so only code in this package can create a link that is already populated.
     * The public no-argument constructor leaves both references empty.
     */
    WorkflowActionSalesItemQuantity(WorkflowAction action, SalesItemQuantity quantity) {
        this.setWorkflowAction(action);
        this.setSalesItemQuantity(quantity);
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // ACCESS
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public WorkflowAction getWorkflowAction() {
        return workflowAction.get();
    }

    protected void setWorkflowAction(WorkflowAction value) {
        this.workflowAction.set(value);
    }

    public SalesItemQuantity getSalesItemQuantity() {
        return salesItemQuantity.get();
    }

    protected void setSalesItemQuantity(SalesItemQuantity value) {
        this.salesItemQuantity.set(value);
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
        // Guards against a missing quantity. Without it, getSalesLineItem would be called on null.
        if (getSalesItemQuantity() == null) {
            return "SalesLineItem = null";
        } else {
            // getSalesItemQuantity is fetched twice, once for its line item and once for its own
            // text.
            return "SalesLineItem = " + getSalesItemQuantity().getSalesLineItem()
                    + " SalesItemQuantity = " + getSalesItemQuantity();
        }

    }

}
