package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.printSummary.PrepDocketHelper;

public class CoursePrepPrintJob extends PrepPrintJob {
    
    /**
     * Highest course to print. Items on this course or an earlier one are included.
     */
    private int course;
    
    /**
     * Constructor to set the fields of the object
     * @param printAccount
     * @param context 
     * @param printUpToCourse
     */
    CoursePrepPrintJob(Account printAccount, EventContext context, int printUpToCourse) {
        super(printAccount, context);
        this.course = printUpToCourse;
    }

    /**
     * When marking the items as printed only mark those that are on or less
     * than the course selected.
     * @param copyOfAccount 
     */
    @Override
    protected void markPrintedItemsAsPrinted(Account copyOfAccount) {
        // Marks items on the account copy passed in, by course number, rather than the list from
        // getItemsToPrint.
        PrepDocketHelper.create(copyOfAccount).markCourseItemsAsPrinted(course);
    }

    @Override
    protected List<SalesItem> getItemsToPrint(PrepDocketHelper helper) {
       return helper.getUnprintedItemsOnOrBeforeCourse(course);
    }
    
    /**
     * Override to only include quantities on the items to print.
     */
    @Override
    protected List<SalesItemQuantity> getQuantitiesToPrint() {
        return getPrintableItemQuantities();
    }
    
    /**
     * Iterates through the sales items on the account and builds up a list of
     * all sales item quantities that are to be printed.
     * @return all the quantities on items to be printed
     */
    private List<SalesItemQuantity> getPrintableItemQuantities() {
        List<SalesItemQuantity> qtys = new ArrayList<SalesItemQuantity>();
        
        // Uses a new helper on the current account, so the quantities follow the same course
        // filter as getItemsToPrint.
        for (SalesItem item : getItemsToPrint(PrepDocketHelper.create(getAccount()))) 
            qtys.addAll(item.getSalesItemQuantities());

        return qtys;
    }
}
