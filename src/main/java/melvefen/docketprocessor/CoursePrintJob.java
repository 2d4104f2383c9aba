package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.docket.DocketTemplate;
import melvefen.database.docket.SimpleDocket;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.Course;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.printSummary.PrepDocketHelper;
import melvefen.dockets.groovy.XmlDocket;

/**
 * Specific callcourse job that is created by the local terminal, not by a remote
 * terminal, i.e. the results are accessed via local service calls operating
 * directly on the table.
 */
public class CoursePrintJob extends AbstractTerminalPrintJob {

    public static final String COURSE_DOCKET_TYPE = "COURSE";

    /**
     * The account that has the unprinted items
     */
    private TableAccount account;

    /**
     * The course upto to print the items for
     */
    private Course course;

    /**
     * Constructor
     * @param theAccount the table account to print the items for
     * @param theCourse the course to print
     * @param newContext
     */
    CoursePrintJob(TableAccount theAccount, Course theCourse, EventContext newContext){
        // No fixed printer list is passed. getPrinters works the printers out from the course's
        // items.
        super(null, newContext);
        account = theAccount;
        course = theCourse;
    }

    /**
     * Printers are obtained from all the items on the course.
     * @return the collection of printers this job is to print to.
     */
    @Override
    public Collection<VirtualPrinter> getPrinters()
    {
        // Recomputed on each call, so the printers follow the course's items and the terminal at
        // that moment.
        List<SalesItem> allItemsForCourse = PrepDocketHelper.create(account, null).getCourseStateItems(course.getCourseIndex(), null);
        return VirtualPrinter.getDocketPrintersForItems(allItemsForCourse, getTerminal());
    }
    
    /**
     * Obtains the docket type label
     * @return the course docket type label
     */
    @Override
    protected String getDocketType() {
        return DocketTemplate.DocketType.COURSE_DOCKET.getLabel();
    }

    /**
     * Returns the docket template to use. If no account is set then don't bother
     * Returns Null if not found.
     * @return the Course docket template or null if none
     */
    @Override
    protected DocketTemplate getTemplate()
    {
        DocketTemplate retValue = null;
        
        // Without an account no template lookup is done and null is returned.
        if (account!=null)
            retValue = DocketTemplate.getHighestTemplate(DocketTemplate.DocketType.COURSE_DOCKET, new TriggerActivationContext(getContext(), account));
        
        return retValue;
    }

    /**
     * Описание печатной задания
     */
    @Override
    public String toString(){
        // Needs both course and account to be set.
        return "Call Course "+course.getName()+" For "+account.getLabel();
    }
    
    /**
     * Parameter order: account, course, seat-number flag, printer, terminal, user.
     */
    protected List<Object> getParams(VirtualPrinter printer) { 
        List<Object> params = new ArrayList<>();
        params.add(account);
        params.add(course);
        // Seat numbers are used only when both the terminal and the account use them.
        params.add(getTerminal().getSeatNums() && account.usesSeatNums());
        params.add(printer);
        params.add(getTerminal());
        params.add(getUser());
        return params;
    } 

    @Override
    protected void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {
        XmlDocket gDocket = GroovyDocket.getCourseDocket();
        gDocket.setParams(getParams(printer));
        // The template may be null when no account is set.
        gDocket.setTemplate(getTemplate());
        String xml = gDocket.generateXml();
        SimpleDocket docket = new SimpleDocket(printer, xml, toString(), getDocketType(),0);
        router.printDocket(docket);
    }     
}
