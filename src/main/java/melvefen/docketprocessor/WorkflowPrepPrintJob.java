/*
 * Prints prep dockets for a workflow step. Only the given item quantities whose items fall in the
 * chosen printer groups are printed, optionally limited to one printer. It overrides PrepPrintJob
 * methods: getItemsToPrint filters items by printer group and course hold,
 * determinePrintersForItems narrows printers to the fixed one, createSalesDocket sets the KTS
 * state, links matching print actions and stamps an elapsed time, and getParams overwrites slots
 * of the base parameter list. setNotifyPrinterQuantities should be called before printing, or slot
 * 10 is filled with null.
 */
package melvefen.docketprocessor;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.EventContext;
import melvefen.database.course.CoursePrintStatus;
import melvefen.database.course.SalesAccountCourse;
import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.printSummary.PrepDocketHelper;
import melvefen.database.workflow.QuantitiesToPrint;
import melvefen.database.workflow.action.WorkflowPrintAction;

public class WorkflowPrepPrintJob extends PrepPrintJob {

  private VirtualPrinter printer;
  private Set<WorkflowPrintAction> printActions;
  private List<SalesItemQuantity> itemQtys;
  private Set<PrinterGroup> groups;
  private final Account targetAccount;
  private Map<VirtualPrinter,Set<QuantitiesToPrint>> notifyPrinterQuantities;

  public WorkflowPrepPrintJob(Account printAccount, EventContext context, VirtualPrinter vPrinter,
                              Set<WorkflowPrintAction> thePrintActions, List<SalesItemQuantity> qtys, Set<PrinterGroup> theGroups) {
    // Chains through the eight-argument form with no target account and rushed false, which in
    // turn sets prepSum to true.
    this(printAccount, context, vPrinter, thePrintActions, qtys, theGroups, null, false);
  }

  public WorkflowPrepPrintJob(Account printAccount, EventContext context, VirtualPrinter vPrinter,
                              Set<WorkflowPrintAction> thePrintActions, List<SalesItemQuantity> qtys, Set<PrinterGroup> theGroups, Account targetAccount, boolean prepSum, boolean rushed) {
    super(printAccount, context, prepSum, rushed);
    // Reloads the printer by ID so the job works on its stored state; a null printer stays null
    // and means no printer restriction.
    printer = refreshPrinter(vPrinter);
    printActions = thePrintActions;
    groups = theGroups;
    itemQtys = qtys;
    this.targetAccount = targetAccount;
    // Null quantities or groups are rejected; empty ones are allowed and simply print nothing.
    if (itemQtys == null) {
      throw new IllegalArgumentException("Cannot print empty quantities");
    }
    if (groups == null) {
      throw new IllegalArgumentException("Cannot selectively print with no printer groups");
    }
  }

  private VirtualPrinter refreshPrinter(VirtualPrinter cachedPrinter) {
    if (cachedPrinter == null) {
      return cachedPrinter;
    }
    return PersistenceManager.getObject(VirtualPrinter.class,
                Query.select(VirtualPrinter.class).equals(VirtualPrinter.Properties.ID, cachedPrinter.getID()).toString());
  }

  public WorkflowPrepPrintJob(Account printAccount, EventContext context, VirtualPrinter vPrinter,
                              Set<WorkflowPrintAction> thePrintActions, List<SalesItemQuantity> qtys, Set<PrinterGroup> theGroups, Account targetAccount, boolean rushed){
    // Always passes prepSum as true.
    this(printAccount, context, vPrinter, thePrintActions, qtys, theGroups, targetAccount, true, rushed);
  }


  protected List<SalesItem> getItemsToPrint(PrepDocketHelper helper) {

    List<SalesItem> toPrint = new ArrayList<SalesItem>();

    // An item is printed when its course is not on hold and its first inventory item's printer
    // group is in groups. For example, with groups {Bar}, a Bar drink on a held course is skipped,
    // and a Kitchen dish is skipped whatever its course.
    for (SalesItemQuantity qty : itemQtys) {
      for (SalesItem item : qty.getSalesLineItem().getSalesItems()) {
        if (isOnCourseHold(item)) continue;
        PrinterGroup pg = item.getFirstInventoryItem().getPrinterGroup();
        if (groups.contains(pg)) {
          toPrint.add(item);
        }
      }
    }

    return toPrint;
  }

  private boolean isOnCourseHold(SalesItem item) {
    // Only table accounts have course holds; items on other accounts are never treated as held.
    if (getAccount() instanceof TableAccount){
      SalesAccountCourse salesAccountCourse = ((TableAccount) getAccount()).getSalesAccountCourse(item.getCourse());
      if (salesAccountCourse != null && salesAccountCourse.getCoursePrintStatus() == CoursePrintStatus.HOLD)
        return true;
    }
    return false;
  }

  protected Collection<VirtualPrinter> determinePrintersForItems(List<SalesItem> itemsToPrint, Terminal terminal) {
    Collection<VirtualPrinter> printers = super.determinePrintersForItems(itemsToPrint, terminal);
    // With no fixed printer, the base choice stands. With one, it prints only there, and only if
    // the base would also have chosen it; otherwise the list is empty and this job prints nothing.
    if (printer != null) {
      if (printers.contains(printer)) {
        printers = Collections.singleton(printer);
      }
      else {
        printers = Collections.emptyList();
      }
    }
    return printers;
  }


  protected SalesAccountDocket createSalesDocket(VirtualPrinter printer, String xml) {
    SalesAccountDocket docket = super.createSalesDocket(printer, xml);
    // State is set and the docket saved before any print action is pointed at it.
    docket.setInitialState(determineDocketState());
    docket.save();
    if (printActions != null) {
      for (WorkflowPrintAction action : printActions) {
        // Only actions for this docket's printer are linked to it, but every action is checked for
        // the elapsed time below.
        if (printer.equals(action.getVirtualPrinter())) {
          action.setDocket(docket);
          action.saveChild();
        }

        //Note that all print actions probably have the same workflow.
        if (docket.getInitialTime() == 0 && action.getActionSet() != null && action.getActionSet().getWorkflow() != null) {
          // Elapsed milliseconds since the workflow was created, set only while still 0, so the
          // first qualifying action wins; e.g. a workflow created 90 s ago gives 90000.
          docket.setInitialTime((int)(System.currentTimeMillis() - action.getActionSet().getWorkflow().getDateCreated().getTime()));
        }
      }
    }
    return docket;
  }

  /**
   * Returns the lowest KTS state, by compareTo, among actions on this job's printer, or null when
   * no such action has one.
   */
  private KTSDocketState determineDocketState() {
    KTSDocketState state = null;
    if (printActions != null) {
      for (WorkflowPrintAction action : printActions) {
        if (action.getVirtualPrinter() != null && action.getVirtualPrinter().equals(printer)) {
          if (action.getKtsState() != null) {
            if (state == null || action.getKtsState().compareTo(state) < 0) {
              state = action.getKtsState();
            }
          }
        }
      }
    }
    return state;
  }


  /**
   * Relies on the base list having at least 12 entries; set throws IndexOutOfBoundsException
   * otherwise. Slot 8 becomes the chosen quantities and slot 5 the target account, which may be
   * null.
   */
  protected List getParams(VirtualPrinter printer) {
    List params = super.getParams(printer);
    params.set(8, itemQtys);
    params.set(5, targetAccount);
    setAdditionalParams(params);
    return params;
  }

  private void setAdditionalParams(List params) {
    //now for all the qtys we basically find out where they are going to print to
    //and then get the union of all the printers which should get notified.
    HashSet<VirtualPrinter> notifyPrinters = new HashSet<VirtualPrinter>();
    // Collects the notify printers of every printer that any selected line item prints to, with
    // duplicates merged by the set.
    for (SalesItemQuantity quantity : itemQtys) {
      for (VirtualPrinter docketPrinter : quantity.getSalesLineItem().getDocketPrinters(getTerminal())) {
        notifyPrinters.addAll(docketPrinter.getNotifyPrinters());
      }
    }

    //Remove the current printer from this list.
    notifyPrinters.remove(params.get(2));

    // Slot 9 is the notify printers with the printer in slot 2 removed, slot 10 the quantities map
    // (null if never set), and slot 11 true.
    params.set(9, notifyPrinters);
    params.set(10, notifyPrinterQuantities);
    params.set(11, true);
  }

  Account getTargetAccount() {
    return targetAccount;
  }

  protected List<SalesItemQuantity> getQuantitiesToPrint() {
    return itemQtys;
  }

  /**
   * Must be called before getParams runs to reach the docket.
   */
  public void setNotifyPrinterQuantities(Map<VirtualPrinter, Set<QuantitiesToPrint>> notifyPrinterQuantities) {
    this.notifyPrinterQuantities = notifyPrinterQuantities;
  }
}
