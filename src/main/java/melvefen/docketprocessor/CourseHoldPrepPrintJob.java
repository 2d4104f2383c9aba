/*
 * A prep print job that collects items course by course, in the order Course.getCourses returns
 * them. Courses that a table account has placed on hold are skipped, while any other account gets
 * every course. Both constructors pass straight through to PrepPrintJob.
 */
package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.course.CoursePrintStatus;
import melvefen.database.course.SalesAccountCourse;
import melvefen.database.misc.Course;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.printSummary.PrepDocketHelper;

public class CourseHoldPrepPrintJob extends PrepPrintJob {
     
    CourseHoldPrepPrintJob(Account printAccount, EventContext context) {
        super(printAccount, context);
    }
    
    CourseHoldPrepPrintJob(Account printAccount, EventContext context, boolean prepsums, boolean rushed) {
        super(printAccount, context, prepsums, rushed);
    }
        
    /**
     * Collects the items of every course, skipping courses that are on hold
     * for a table account.
     */
    protected List<SalesItem> getItemsToPrint(PrepDocketHelper helper) {
        Account account = getAccount();
        List<Course> courses = Course.getCourses();
        List<SalesItem> finalList = new ArrayList<SalesItem>();
        
        // The hold check applies only to a TableAccount. A course with no SalesAccountCourse
        // record for the table counts as not held.
        for (Course course : courses) {
            if (account instanceof TableAccount) {
                TableAccount tableAccount = (TableAccount) account;
                SalesAccountCourse salesAccountCourse = tableAccount.getSalesAccountCourse(course);
                if (salesAccountCourse != null && salesAccountCourse.getCoursePrintStatus() == CoursePrintStatus.HOLD) {
                    continue;
                }                
            }
            // Items are appended course by course, so the final list keeps the course order.
            finalList.addAll(helper.getItemsOnCourse(course, false));
        }
        
        return finalList;
    }
}
