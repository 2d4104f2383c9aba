/*
 * Decides which sales item quantities a print action covers, and hands them to the workflow's
 * print cache for one virtual printer. The action keeps persistent links to its printer groups and
 * to its chosen quantities. initialiseQuantities keeps only quantities whose items belong to a
 * linked group, so the groups must be set before the quantities are chosen. performAction checks
 * the account, the printer and the quantities, then passes the printer, the quantities and the
 * action itself to the print cache. The copy constructor builds a child action limited to the
 * given quantities, and saveChild and deleteChild cascade to both link lists.
 */
package melvefen.database.workflow.action;

import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

/**
 * An action that prints the specified items to the specified printer, in the correct printergroups.
 */
public class WorkflowPrintAction extends WorkflowAction {
	
   /**
    * Property keys that the printer reference, the two link lists and the docket reference below
    * are created against.
    */
   public static class Props extends WorkflowAction.Props {
       public PropertiedObject.Property<VirtualPrinter> VIRTUAL_PRINTER;
       public PropertiedObject.Property<WorkflowActionPrinterGroup> ACTION_PRINTER_GROUPS;
       public PropertiedObject.Property<WorkflowActionSalesItemQuantity> ACTION_QTYS;
       public PropertiedObject.Property<SalesAccountDocket> DOCKET;
       public PropertiedObject.Property CHILD;
       public PropertiedObject.Property<KTSDocketState> KTS_STATE;
   }
   
   public static final WorkflowPrintAction.Props Properties = new WorkflowPrintAction.Props();
   
   private Reference<VirtualPrinter> virtualPrinter = createReference(Properties.VIRTUAL_PRINTER);   
   private PersistentWriteableList<WorkflowActionPrinterGroup> actionPrinterGroups = (PersistentWriteableList) createList(Properties.ACTION_PRINTER_GROUPS);
   private PersistentWriteableList<WorkflowActionSalesItemQuantity> actionQtys = (PersistentWriteableList) createList(Properties.ACTION_QTYS);
   private Reference<SalesAccountDocket> docket = createReference(Properties.DOCKET);
   /**
    * Set to true by the copy constructor, so actions split off for a subset of quantities are
    * marked as children; setChild can also change it.
    */
   private boolean child = false;
   /**
    * Defaults to Live; copies and children take the value of the action they are built from.
    */
   private KTSDocketState ktsState = KTSDocketState.Live;
   
   public WorkflowPrintAction() {
   }
   
   public WorkflowPrintAction(WorkflowActionSet actionSet) {
       super(actionSet);
   }
   
   /**
    * Builds a child in the same action set with the source's printer, groups and KTS state. The
    * groups must be set before initialiseQuantities runs, because it keeps only quantities whose
    * items fall in those groups, and with no groups linked every quantity would be dropped.
    */
   public WorkflowPrintAction(WorkflowPrintAction toCopy, List<SalesItemQuantity> qtysToPrint) {
       super(toCopy.getActionSet());
       setVirtualPrinter(toCopy.getVirtualPrinter());
       setPrinterGroups(toCopy.getPrinterGroups());
       this.child = true;
       initialiseQuantities(qtysToPrint);
       setKtsState(toCopy.getKtsState());
   }
   
   @Override
   public void initialiseAction() {
       // Passing null makes initialiseQuantities take every quantity the workflow has handled,
       // filtered by this action's groups.
       initialiseQuantities(null);
   }
   
   public VirtualPrinter getVirtualPrinter() {
       return virtualPrinter.get();
   }
   
   public void setVirtualPrinter(VirtualPrinter printer) {
       this.virtualPrinter.set(printer);
       clearLabel();
   }
   
   protected List<WorkflowActionPrinterGroup> getActionPrinterGroups() {
       return actionPrinterGroups;
   }
   
   protected void setActionPrinterGroups(List<WorkflowActionPrinterGroup> newGroups) {
       actionPrinterGroups = actionPrinterGroups.clone();
       actionPrinterGroups.set(newGroups);
       clearLabel();
   }
   
   /**
    * Ignores a group that is already linked, so adding through this method never creates a second
    * link for the same group; the label is cleared only when a link is added.
    */
   public void addPrinterGroup(PrinterGroup group) {
       if (findPrinterGroup(group) == null) {
           WorkflowActionPrinterGroup newLink = new WorkflowActionPrinterGroup(this, group);
           getActionPrinterGroups().add(newLink);
           clearLabel();
       }
   }
   
   /**
    * Unlinks the group and also deletes the link object itself; a group that is not linked is
    * ignored.
    */
   public void removePrinterGroup(PrinterGroup group) {
       WorkflowActionPrinterGroup link = findPrinterGroup(group);
       if (link != null) {
           getActionPrinterGroups().remove(link);
           link.deleteChild();
           clearLabel();
       }
   }
   
   /**
    * Linear search calling equals on the argument, so the argument must not be null; returns the
    * first matching link or null.
    */
   private WorkflowActionPrinterGroup findPrinterGroup(PrinterGroup group) {
       for (WorkflowActionPrinterGroup nextLink : getActionPrinterGroups()) {
           if (group.equals(nextLink.getPrinterGroup())) {
               return nextLink;
           }
       }
       return null;
   }
   
   @Override
   protected boolean performAction(Account account, EventContext eventContext) {
       MelveFen.LOG.info("Printing " + Arrays.toString(getActionPrinterGroups().toArray()) + " to " + getVirtualPrinter() + ", ID " + getID());
       if (account == null) {
           MelveFen.LOG.error("Cannot print a null account.");
           return true;
       }
       
       if (getVirtualPrinter() == null) {
           MelveFen.LOG.warn("Cannot print to null printer");
           return true;
       }
       
       Set<PrinterGroup> groups = getPrinterGroups();
       if (groups == null) {
           MelveFen.LOG.info("Nothing printed, no groups");
           return true;
       }
       
       List<SalesItemQuantity> qtys = getQuantitiesToPrint();
       if (qtys == null || qtys.isEmpty()) {
           MelveFen.LOG.info("Nothing to print");
           return true;
       }    
       
       getActionSet().getWorkflow().getPrintCache().cacheItemsToPrint(getVirtualPrinter(), qtys, this);
       return true;
   }
   
   @Override
   protected WorkflowAction createWorkflowAction(WorkflowActionSet parent) {
       WorkflowPrintAction action = new WorkflowPrintAction(parent);
       action.setVirtualPrinter(getVirtualPrinter());
       for (WorkflowActionPrinterGroup group : getActionPrinterGroups()) {
           action.addPrinterGroup(group.getPrinterGroup());
       }
       action.setKtsState(getKtsState());
       return action;
   }
   
   @Override
   protected String verbaliseAction() {
       // With groups Bar and Kitchen and printer Front, this builds "print Bar, Kitchen, ", trims
       // the last comma to "print Bar, Kitchen ", then appends "to Front as " and the KTS state.
       // With no groups and no printer it gives "print nothing to nowhere as " and the state.
       StringBuilder SB = new StringBuilder("print ");       
       if (actionPrinterGroups.isEmpty()) {
           SB.append("nothing ");
       } else {
           for (WorkflowActionPrinterGroup nextGroup : getActionPrinterGroups()) {
               SB.append(nextGroup.getPrinterGroup().getLabel()).append(", ");
           }
           // Remove the last ",", keeping its trailing " "
           SB.deleteCharAt(SB.length() - 2);           
       }                     
       SB.append("to ");
       if (getVirtualPrinter() == null) {
           SB.append("nowhere");
       } else {
           SB.append(getVirtualPrinter().getLabel());
       }
       SB.append(" as ").append(getKtsState());
       return SB.toString();
   }

   @Override
   public WorkflowActionType getActionType() {
       return WorkflowActionType.Print;
   }
   
   public List<WorkflowActionSalesItemQuantity> getActionQtys() {
       return actionQtys;
   }
   
   public void setActionQtys(List<WorkflowActionSalesItemQuantity> qtys) {
       actionQtys = actionQtys.clone();
       actionQtys.set(qtys);
   }
   
   @Override
   public void saveChild() {      
       super.saveChild();
       actionQtys.saveChild();
       actionPrinterGroups.saveChild();
   }
   
   @Override
   public void deleteChild() {
       super.deleteChild();
       actionQtys.deleteChild();
       actionPrinterGroups.deleteChild();
   }

   public boolean isChild() {
       return child;
   }

   protected void setChild(boolean value) {
       child = value;
   }         

   /**
    * Null means every quantity the workflow has handled. Each quantity gets at most one link per
    * call: the inner loop breaks at the first item whose first inventory item's printer group is
    * linked, so a line with two Kitchen items under a linked Kitchen group adds one link, not two.
    * Existing links are left in place and new ones are appended.
    */
   public void initialiseQuantities(List<SalesItemQuantity> changedQuantities) {
       List<SalesItemQuantity> allQtys = changedQuantities;
       if (changedQuantities == null) {
           allQtys = getActionSet().getWorkflow().getHandledItemQuantities();
       }
       Set<PrinterGroup> groups = getPrinterGroups();
       
       for (SalesItemQuantity qty : allQtys) {
           for (SalesItem item : qty.getSalesLineItem().getSalesItems()) {            
               if (groups.contains(item.getFirstInventoryItem().getPrinterGroup())) {
                   WorkflowActionSalesItemQuantity actionQty = new WorkflowActionSalesItemQuantity(this, qty);
                   actionQtys.add(actionQty);
                   break;
               }
           }
       }       
   }
   
   /**
    * Returns a new list on each call, in link order; changing it does not change the action's
    * links.
    */
   public List<SalesItemQuantity> getQuantitiesToPrint() {
       List<SalesItemQuantity> toPrint = new ArrayList<>();       
       for (WorkflowActionSalesItemQuantity nextQty : actionQtys) {
           toPrint.add(nextQty.getSalesItemQuantity());
       }
       return toPrint;
   }
   
   @Override
   public Set<PrinterGroup> getPrinterGroups() {
       Set<PrinterGroup> printerGroups = new HashSet<>();
       for (WorkflowActionPrinterGroup group : actionPrinterGroups) {
           printerGroups.add(group.getPrinterGroup());
       }
       return printerGroups;
   }
   
   /**
    * Null selects every printer group.
    */
   public void setPrinterGroups(Set<PrinterGroup> groups) {
       Set<PrinterGroup> toSet = groups;
       if (toSet == null) {
           /* Default behaviour - print to all PrinterGroups */
           toSet = new HashSet<>(PrinterGroup.getPrinterGroups());
       }
       // Copy the list so we don't get a concurrent modification exception, and delete links to groups that
       // we don't want.
       List<WorkflowActionPrinterGroup> localCopy = new ArrayList<>(getActionPrinterGroups());
       for (WorkflowActionPrinterGroup nextGroup : localCopy) {
           if (!toSet.contains(nextGroup.getPrinterGroup())) {
               actionPrinterGroups.remove(nextGroup);
               nextGroup.deleteChild();
           }
       }
       
       // addPrinterGroup skips groups that are already linked, so kept links are reused rather
       // than duplicated.
       for (PrinterGroup group : toSet) {
           addPrinterGroup(group);
       }   
       clearLabel();
   }
   
   public SalesAccountDocket getDocket() {
       return docket.get();
   }
   
   public void setDocket(SalesAccountDocket value) {
       docket.set(value);
       // Attaching a docket also marks the action Completed.
       setState(WorkflowActionState.Completed);
   }

   public KTSDocketState getKtsState() {
       return ktsState;
   }
   
   public void setKtsState(KTSDocketState state) {
       ktsState = state;
   }

   @Override
   public WorkflowAction copyNoID(WorkflowActionSet newActionSet) {
        WorkflowPrintAction newWorkflowAction = new WorkflowPrintAction(newActionSet);
        newWorkflowAction.setVirtualPrinter(getVirtualPrinter());
        newWorkflowAction.setPrinterGroups(getPrinterGroups());
        newWorkflowAction.setKtsState(getKtsState());
        newWorkflowAction.setChild(isChild());
        newWorkflowAction.setState(getState());
        
        return newWorkflowAction;
   }
}
