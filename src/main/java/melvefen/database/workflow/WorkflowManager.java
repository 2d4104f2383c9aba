/*
 * Tracks workflow records in memory: it loads them, creates new ones from prep print jobs,
 * advances them on a timer and drops them once their account is closed. initialiseManager starts a
 * daemon timer and reloads state from the database. It keeps the active workflows grouped by
 * account and the prototypes ordered by sequence. interceptPrintJob builds new workflows from the
 * first prototype that is active for the job's context, while serviceAllWorkflows, on the timer
 * thread, runs each workflow's action sets until it is done. Print-finished, KTS docket,
 * account-change and scan notifications add events to the workflows of the account involved. The
 * servicedWorkflows set stops the timer and the interceptor from working on the same workflow at
 * once.
 */
package melvefen.database.workflow;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.synchronisation.PersistenceListener;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;
import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import melvefen.MelveFen;
import melvefen.database.docket.AbstractDocket;
import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.PhysicalPrintDevice;
import melvefen.database.hardware.physical.kts.KTSDocketData;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.workflow.action.WorkflowAction;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.action.WorkflowActionType;
import melvefen.database.workflow.action.WorkflowPrintAction;
import melvefen.database.workflow.action.condition.WorkflowCondition;
import melvefen.database.workflow.event.WorkflowEvent;
import melvefen.database.workflow.event.WorkflowKTSEvent;
import melvefen.database.workflow.event.WorkflowPrintEvent;
import melvefen.database.workflow.event.WorkflowScannedEvent;
import melvefen.docketprocessor.AbstractPrintJob;
import melvefen.docketprocessor.PrepPrintJob;
import melvefen.docketprocessor.PrintJobInterceptor;
import melvefen.docketprocessor.WorkflowPrepPrintJob;

public class WorkflowManager implements PrintJobInterceptor, PersistenceListener {

    /**
     * Built eagerly when the class loads, so getInstance never returns null. The maps and lists
     * stay empty until initialiseManager runs.
     */
    private static final WorkflowManager instance = new WorkflowManager();
    /**
     * Prototypes in SEQUENCE order. It is null until initialiseManager runs and is replaced by a
     * new list on every reinitialisation.
     */
    private List<Workflow> prototypes;
    /**
     * Locking order is this map first, then the per-account list. Every method here that holds
     * both locks takes them in that order.
     */
    private final Map<Account, List<Workflow>> accountWorkflowMap = new HashMap<>();
    /**
     * Workflows that a thread is servicing or processing right now. serviceWorkflow skips any
     * workflow in this set.
     */
    private Set<Workflow> servicedWorkflows = new HashSet<>();

    private Timer timer;

    private static String INVALID_WORKFLOW_NO_ACCOUNT = "Workflow has no Account";

    /**
     * Number of days added to today to get the stale cutoff. At -2, a run at noon on the 10th
     * gives a cutoff of noon on the 8th.
     */
    private static int CUTOFF_DAYS = -2;

    /**
     * Delay in minutes between marking a workflow's account as closed and dropping the workflow.
     */
    private static int MINUTES_TO_DROP = 1; // default 1 min

    public static WorkflowManager getInstance() {
        return instance;
    }

    private WorkflowManager() {
    }

    List<Workflow> getPrototypes() {
        return prototypes;
    }

    /**
     * @param account
     *            the <code>Account</code> to retrieve handling
     *            <code>Workflow</code> for
     * @return a <code>List</code> of <code>Workflow</code>s that have items
     *         registered on account and are thus recognised by the
     *         <code>WorkflowManager</code>
     */
    List<Workflow> getWorkflowsHandlingAccount(Account account) {

        // The list is copied while both locks are held, so callers can iterate without holding a
        // lock. When the account has no workflows, the shared immutable empty list is returned, so
        // callers must not add to the result.
        synchronized (accountWorkflowMap) {

            List<Workflow> workflowList = accountWorkflowMap.get(account);

            if (workflowList != null) {

                synchronized (workflowList) {
                    return new ArrayList<>(workflowList);
                }
            }

            return Collections.emptyList();
        }
    }

    /**
     * Relies on prototypes having been loaded by initialiseManager. Each trigger link of each
     * prototype is collapsed in prototype order.
     */
    public void updateWorkflowTriggers() {
        for (Workflow workflow : prototypes) {

            for (WorkflowTriggerLink link : workflow.getTriggerLinks()) {

                link.collapseTrigger();

            }
        }
    }

    /**
     * Restarts the workflow manager, waits for two times the workflow frequency
     * first, to ensure current workflow cycles are finished
     */
    public void restartManager() {

        MelveFen.LOG.info("Restarting workflows");

        // Cancelling here stops new timer cycles. A cycle that is already running continues until
        // it finishes, which is why the sleep follows.
        if (timer != null) {
            timer.cancel();
        }

        try {
            // With a workflow frequency of 5000 ms, the thread sleeps 10000 ms before reloading.
            // An interrupt ends the sleep early and the reload still goes ahead.
            long sleepTime = SystemProperty.getInstance().getWorkflowFrequency() * 2L;
            MelveFen.LOG.info("Waiting " + sleepTime + " millis for last workflow cycle to finish");
            Thread.sleep(sleepTime);
        } catch (InterruptedException ie) {
        }

        initialiseManager();
    }

    /**
     * Reinitialises the manager, purging the in-memory workflows and reloading
     * them from the database
     */
    public void initialiseManager() {
        initialiseManager(SystemProperty.getInstance().getWorkflowFrequency().longValue());
    }

    /**
     * Package-private overload that takes the cycle period directly. The first service run happens
     * after one delay and then repeats every delay milliseconds.
     */
    void initialiseManager(long delay) {

        if (timer != null) {
            timer.cancel();
        }

        // A daemon timer, so it does not keep the JVM alive. The old timer is cancelled first so
        // that two timers never service the same workflows.
        timer = new Timer(true);
        // The timer is scheduled before the map is cleared and reloaded, so a short delay could
        // let a cycle run while the reload is still going on.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                serviceAllWorkflows();
            }
        }, delay, delay);

        MelveFen.LOG.info("Initialising workflows");
        accountWorkflowMap.clear();

        prototypes = new ArrayList<>();

        retrieveWorkflows();
    }

    /**
     * Resumes the non-prototype workflows, oldest first, and deletes stale ones from the database
     * instead of resuming them. It then appends the prototypes in sequence order to the prototypes
     * list.
     */
    private void retrieveWorkflows() {

        // active (non-prototype) workflows
        ObjectQuery query = Query.select(Workflow.class).equals(Workflow.Properties.PROTOTYPE, "0").orderBy(Workflow.Properties.DATE_CREATED);

        List<Workflow> activeFlows = PersistenceManager.getObjectList(Workflow.class, query.toString());

        // cutoff dates
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, CUTOFF_DAYS);

        Date todaysDate = cal.getTime();

        // count of old and current workflows
        int resuming = 0;
        int deleting = 0;

        for (Workflow flow : activeFlows) {

            // A stale workflow is deleted straight from the database and is never added to the
            // account map.
            if (isStaleWorkflow(flow, todaysDate)) {
                MelveFen.LOG.warn("Stale workflow found - deleting from database Workflow: " + flow + "\n Account:" + flow.getAccount());
                flow.delete();
                deleting++;
                continue;
            }

            addWorkflow(flow);
            resuming++;
        }

        MelveFen.LOG.info("Deleted " + deleting + " stale workflows, resuming " + resuming + " current workflows");

        query = Query.select(Workflow.class).equals(Workflow.Properties.PROTOTYPE, "1").orderBy(Workflow.Properties.SEQUENCE);

        List<Workflow> prototypeFlows = PersistenceManager.getObjectList(Workflow.class, query.toString());

        prototypes.addAll(prototypeFlows);

        MelveFen.LOG.info("Found " + prototypes.size() + " prototypical workflows");
    }

    /**
     * A workflow is stale when it has no account, or when its account is CLOSED and it was created
     * before the cutoff. A workflow on a closed account created three days ago, with the -2 day
     * cutoff, is stale. One created yesterday is kept and left for the normal drop path.
     */
    private boolean isStaleWorkflow(Workflow flow, Date cutoffDate) {
        // workflow should have an account, but if not drop it
        if (flow.getAccount() == null) {
            return true;
        }
        return flow.getAccount().getAccountState().equals(AccountState.CLOSED) && flow.getDateCreated().before(cutoffDate);
    }

    /**
     * Only plain prep print jobs are handled. WorkflowPrepPrintJob instances are excluded, so a
     * job already produced by workflow processing does not start another workflow. Any other job
     * type, or a missing prototype list, returns the job unchanged.
     */
    @Override
    public AbstractPrintJob interceptPrintJob(AbstractPrintJob job) {

        // quit if there are no prototype workflows
        if ((prototypes == null) || prototypes.isEmpty()) {
            return job;
        }

        if (job instanceof PrepPrintJob && !(job instanceof WorkflowPrepPrintJob)) {
            PrepPrintJob prepJob = (PrepPrintJob) job;
            TriggerActivationContext context = prepJob.createTriggerContext();
            Account account = context.getAccount();

            // Null when no prototype is active for the context. The job is then returned
            // unchanged, apart from the cast.
            Workflow workflow = createWorkflow(context);

            if (workflow != null) {
                workflow.setRushed(prepJob.isRushed());

                // Holds the workflow generated from this job and is passed to
                // WorkflowProcess.process. The loop below handles each entry the list holds after
                // that call.
                List<Workflow> workflows = new ArrayList<>();
                workflows.add(workflow);

                // The account's existing workflows are marked as serviced while process runs, so
                // the timer skips them. The finally block clears the mark even if process throws.
                List<Workflow> workflowList = getWorkflowsHandlingAccount(account);

                synchronized (servicedWorkflows) {
                    servicedWorkflows.addAll(workflowList);
                }

                try {
                    prepJob = WorkflowProcess.process(job, workflowList, workflows);
                } finally {
                    synchronized (servicedWorkflows) {
                        servicedWorkflows.removeAll(workflowList);
                    }
                }

                for (Workflow newWorkflow : workflows) {
                    // A workflow that handles no items, or a total handled quantity of zero or
                    // less, is not saved or registered.
                    if (newWorkflow.getHandledItemQuantities().isEmpty()) {
                        MelveFen.LOG.info("Workflow dropped: Handles no items for the account: " + workflow.getAccount());
                        continue;
                    }

                    if (SalesQuantity.ZERO.greaterThanOrEquals(newWorkflow.getNumOfHandledQuantities())) {
                        MelveFen.LOG.info("Workflow dropped: Handles no items for the account: " + workflow.getAccount());
                        continue;
                    }

                    MelveFen.LOG.info("Creating new Workflow for account:" + newWorkflow.getLabel());

                    // Only the workflow generated from the prototype is initialised and serviced
                    // at once. Any other entry is just saved and registered, and the timer picks
                    // it up on a later cycle.
                    if (newWorkflow.equals(workflow)) {
                        newWorkflow.initialise();
                    }

                    // Saved before it is registered, so the timer never services a workflow that
                    // has not been persisted.
                    newWorkflow.save();
                    addWorkflow(newWorkflow);

                    // only the newly created workflow is serviced immediately
                    if (newWorkflow.equals(workflow)) {
                        serviceWorkflow(newWorkflow);
                    }

                }
            }

            return prepJob;
        }

        return job;
    }

    /*
     * Creates a prep workflow based on the supplied context.
     */
    private Workflow createWorkflow(TriggerActivationContext context) {

        Workflow newFlow = null;

        for (Workflow workflow : prototypes) {

            if (workflow.isActive(context)) {
                newFlow = workflow.generateWorkflow(context.getAccount(), context);
                break;
            }
        }

        return newFlow;
    }

    /**
     * Adds the workflow to its account's list, creating the list on first use. A null account
     * becomes a key of its own in the HashMap.
     */
    private void addWorkflow(Workflow workflow) {

        Account account = workflow.getAccount();

        synchronized (accountWorkflowMap) {
            if (!accountWorkflowMap.containsKey(account)) {
                accountWorkflowMap.put(account, new ArrayList<Workflow>());
            }

            accountWorkflowMap.get(account).add(workflow);
        }
    }

    /**
     * Services the active workflows
     */
    private void serviceAllWorkflows() {

        Set<List<Workflow>> toService = new HashSet<>();

        synchronized (accountWorkflowMap) {
            toService.addAll(accountWorkflowMap.values());
        }

        for (List<Workflow> list : toService) {

            List<Workflow> copy = new ArrayList<>(list.size());
            synchronized (list) {
                copy.addAll(list);
            }

            for (Workflow workflow : copy) {
                serviceWorkflow(workflow);
            }
        }
    }

    /**
     * Runs one service step. An unfinished workflow has its ready action sets started and its
     * print cache flushed. A finished workflow on a non-open account is first marked
     * account-closed, then dropped on a later cycle after MINUTES_TO_DROP. A finished workflow on
     * an open account stays registered.
     */
    protected void serviceWorkflow(Workflow workflow) {

        synchronized (servicedWorkflows) {

            // Returns at once if another thread already holds this workflow. Otherwise the
            // workflow is claimed before the lock is released, so only one thread services it.
            if (servicedWorkflows.contains(workflow)) {

                return;
            }

            servicedWorkflows.add(workflow);
        }

        try {

            // we can't do anything without an account
            // so a workflow without one must be invalid
            if (workflow.getAccount() != null) {

                if (!isWorkflowDone(workflow)) {
                    serviceSets(workflow);

                    workflow.getPrintCache().doPrint();
                } else {

                    Account account = workflow.getAccount();
                    if (!account.isOpen()) {

                        if (!workflow.isAccountClosed()) {
                            markAccountClosed(workflow);
                        } else {
                            // drop this workflow if currently after
                            // recommended time to drop workflow
                            if (shouldDropWorkflow(workflow)) {
                                dropWorkflow(workflow);
                            }
                        }

                    }

                }
            } else {
                dropInvalidWorkflow(workflow, INVALID_WORKFLOW_NO_ACCOUNT);
            }

        } catch (Throwable e) {
            MelveFen.LOG.error("Workflow: " + workflow.getLabel() + " " + workflow.getID(), e);

            // sanity check that the workflow is still valid
            // if not drop invalid workflow so we don't loop on it forever
            checkValidAndDropIfRequired(workflow);

        } finally {
            synchronized (servicedWorkflows) {
                servicedWorkflows.remove(workflow);
            }
        }
    }

    /**
     * A workflow is invalid when its account is null, the account has no ID, or no Account with
     * that ID can be loaded.
     */
    private void checkValidAndDropIfRequired(Workflow workflow) {
        // if account is null or
        // if account is an invalid ID
        if (workflow.getAccount() == null || workflow.getAccount().getID() == null
                || PersistenceManager.getByID(workflow.getAccount().getID(), Account.class) == null) {
            dropInvalidWorkflow(workflow, INVALID_WORKFLOW_NO_ACCOUNT);
        }

    }

    /**
     * Marks the workflow done and account-closed and saves it, then removes it from the map and
     * deletes it from the database.
     */
    private void dropInvalidWorkflow(Workflow workflow, String reason) {
        MelveFen.LOG.info("Workflow: " + workflow.getLabel() + " " + workflow.getID() + " dropped, " + reason);
        workflow.setDone(true);
        markAccountClosed(workflow);
        dropWorkflow(workflow);
    }

    private void markAccountClosed(Workflow workflow) {
        workflow.setAccountClosed(Calendar.getInstance().getTime());
        workflow.save();

        if (workflow.getAccount() != null) {
            MelveFen.LOG
                    .info("Marking workflow account_closed: " + workflow.getLabel() + " " + workflow.getID() + ", Account: " + workflow.getAccount().getLabel());
        } else {
            MelveFen.LOG
                    .info("Marking workflow account_closed: " + workflow.getLabel() + " " + workflow.getID() + ", Account: No Account");
        }

    }

    /**
     * True once MINUTES_TO_DROP minutes have passed since the account-closed time. Closed at
     * 10:00, it returns false at 10:00:30 and true on the first cycle after 10:01.
     */
    private boolean shouldDropWorkflow(Workflow workflow) {
        Calendar cal = Calendar.getInstance();

        cal.setTime(workflow.getAccountClosed());

        cal.add(Calendar.MINUTE, MINUTES_TO_DROP);

        return cal.before(Calendar.getInstance());
    }

    /**
     * A set is started when it is not completed and all its conditions are met. A set with no
     * conditions counts as met. The && stops calling isMet on later conditions once one fails.
     */
    private void serviceSets(Workflow workflow) {
        for (WorkflowActionSet set : workflow.getActionSets()) {
            if (!set.isCompleted()) {

                boolean conditionsMet = true;

                for (WorkflowCondition condition : set.getConditions()) {
                    conditionsMet = conditionsMet && condition.isMet();
                }
                if (conditionsMet) {
                    set.start();

                }
            }
        }
    }

    /**
     * A workflow is done if it is already flagged done, its account is marked closed, its handled
     * quantity is zero or less, or every non-optional action set is completed. A workflow with no
     * action sets is therefore done.
     */
    private boolean isWorkflowDone(Workflow workflow) {

        if (workflow.isDone()) {
            return true;
        }

        // On every path that reaches here, done ends up true unless the action-set loop finds a
        // required set that is not completed.
        boolean done = true;

        // first we check if account is closed
        if (workflow.isAccountClosed()) {
            MelveFen.LOG.info("Account(" + workflow.getAccount() + ") is closed. Mark the related workflow ID(" + workflow.getID() + ") as done.");
            done = true;
        } else if (SalesQuantity.ZERO.greaterThanOrEquals(workflow.getNumOfHandledQuantities())) {
            MelveFen.LOG.info("Account(" + workflow.getAccount() + ") has no quantity items. Mark the related workflow ID(" + workflow.getID() + ") as done.");
            done = true;
        } else {
            for (WorkflowActionSet actionSet : workflow.getActionSets()) {
                if (!actionSet.isOptional() && !actionSet.isCompleted()) {
                    done = false;
                    break;
                }
            }
        }

        // On the first call that finds the workflow done, its sets get a final service run and it
        // is marked done and saved. Later calls return early through the isDone check.
        if (done) {
            // service the sets a final time before marking the workflow done
            serviceSets(workflow);
            workflow.markAsDone();
            workflow.save();
        }

        return done;
    }

    /**
     * Removes the workflow from its account's list and removes the account key once that list is
     * empty. It then deletes the workflow from the database.
     */
    private void dropWorkflow(Workflow workflow) {

        MelveFen.LOG.info("Workflow completed, dropping workflow:" + workflow + "with account ID="
                + (workflow.getAccount() != null ? workflow.getAccount().getID() : null));

        List<Workflow> workflowList = null;
        synchronized (accountWorkflowMap) {

            workflowList = accountWorkflowMap.get(workflow.getAccount());
            synchronized (workflowList) {
                workflowList.remove(workflow);
                if (workflowList.isEmpty()) {
                    accountWorkflowMap.remove(workflow.getAccount());
                }
            }
        }

        workflow.delete();
    }

    /**
     * Only sales account dockets are handled. Each print action of each unfinished workflow on the
     * account records a print event, for that action's printer groups, against the docket's
     * original virtual printer.
     */
    public void docketFinishedPrinting(AbstractDocket docket) {
        if (!docket.getClassType().equals(AbstractDocket.DocketClassType.SALES_ACCOUNT)) {
            return;
        }
        SalesAccountDocket salesAccDocket = (SalesAccountDocket) docket;
        Account salesAcc = salesAccDocket.getSalesAccount();

        VirtualPrinter vPrinter = salesAccDocket.getOriginalPrinter();

        for (WorkflowAction workflowAction : getAllActionsForAccount(salesAcc)) {

            if (workflowAction instanceof WorkflowPrintAction) {

                WorkflowPrintAction wfPrintAction = (WorkflowPrintAction) workflowAction;

                docketPrinted(vPrinter, salesAccDocket.getLastPrinter(), salesAcc, wfPrintAction.getPrinterGroups());
            }
        }
    }

    /**
     * Collects the actions of every set of the account's unfinished workflows, in workflow and set
     * order. Duplicates are kept.
     */
    protected List<WorkflowAction> getAllActionsForAccount(Account salesAcc) {
        List<Workflow> relatedWorkflows = getWorkflowsHandlingAccount(salesAcc);
        List<WorkflowAction> workflowActions = new ArrayList<>();

        for (Workflow workflow : relatedWorkflows) {
            if (!workflow.isDone()) {
                List<WorkflowActionSet> workflowActionSets = workflow.getActionSets();
                for (WorkflowActionSet was : workflowActionSets) {
                    workflowActions.addAll(was.getActions());
                }
            }
        }
        return workflowActions;
    }

    /**
     * A null group set means every printer group counts as printed. A print event is added only
     * for a group and virtual printer pair the workflow does not already have, so repeated calls
     * do not add duplicates. Each unfinished workflow is saved even when no event was added.
     */
    protected void docketPrinted(VirtualPrinter vPrinter, PhysicalPrintDevice printDevice, Account account, Set<PrinterGroup> groups) {

        List<Workflow> workflowList = getWorkflowsHandlingAccount(account);

        if (workflowList.isEmpty()) {
            return;
        }

        Set<PrinterGroup> printedGroups = new HashSet<>();

        if (groups != null) {
            printedGroups.addAll(groups);
        } else {
            printedGroups.addAll(PrinterGroup.getPrinterGroups());
        }

        for (Workflow workflow : workflowList) {

            if (workflow.isDone()) {

                continue;
            }

            for (PrinterGroup group : printedGroups) {

                if (!hasPrintEventForGroup(workflow, group, vPrinter)) {

                    MelveFen.LOG.info("Printed event:" + group.getLabel() + " printed to " + vPrinter.getLabel());
                    workflow.addEvent(new WorkflowPrintEvent(workflow, printDevice, vPrinter, group));
                }
            }

            workflow.save();
        }
    }

    /**
     * Compares the group first, so a stored event with a null group or printer does not match.
     */
    private boolean hasPrintEventForGroup(Workflow workflow, PrinterGroup group, VirtualPrinter virtualPrinter) {
        List<WorkflowEvent> events = workflow.getEvents();

        for (WorkflowEvent event : events) {
            if (event instanceof WorkflowPrintEvent) {
                WorkflowPrintEvent printEvent = (WorkflowPrintEvent) event;

                if (group.equals(printEvent.getPrinterGroup()) && virtualPrinter.equals(printEvent.getVirtualPrinter())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A changed KTS docket record is reloaded by ID and routed to ktsDocketChanged. A change to
     * Account or any subclass goes to accountChanged. All other types are ignored.
     */
    @Override
    public void objectChanged(PersistentObjectSnapshot snapshot, PersistenceOperation operation) {
        if (KTSDocketData.class.equals(snapshot.getObjectType())) {
            ktsDocketChanged(PersistenceManager.getByID(snapshot.getID(), KTSDocketData.class));
        } else if (Account.class.isAssignableFrom(snapshot.getObjectType())) {
            accountChanged(snapshot);
        }

    }

    /**
     * Adds KTS events to the workflows of the docket's sales account and, if it has one, of its
     * target account. A record that no longer loads, or one with no docket, is ignored.
     */
    void ktsDocketChanged(KTSDocketData data) {

        if (data == null) {
            return;
        }

        SalesAccountDocket docket = data.getSalesAccountDocket();
        if (docket == null) {
            return;
        }

        // check if this docket should add events to our workflow
        List<Workflow> workflowsList = getWorkflowsHandlingAccount(docket.getSalesAccount());

        for (Workflow workflow : workflowsList) {
            addKTSEventIfRequired(workflow, data);
        }

        // prep workflows check if there is an target account
        if (docket.getTargetAccount() != null) {
            List<Workflow> targetAccWorkflowsList = getWorkflowsHandlingAccount(docket.getTargetAccount());
            for (Workflow workflow : targetAccWorkflowsList) {
                addKTSEventIfRequired(workflow, data);
            }
        }
    }

    /**
     * Adds at most one KTS event per call. The event is added and saved for the first print action
     * whose docket equals the record's docket. The cast relies on the Print type check that comes
     * before it.
     */
    private void addKTSEventIfRequired(Workflow workflow, KTSDocketData data) {
        SalesAccountDocket docket = data.getSalesAccountDocket();

        for (WorkflowActionSet actionSet : workflow.getActionSets()) {

            for (WorkflowAction action : actionSet.getActions()) {

                if (action.getActionType().equals(WorkflowActionType.Print) && ((WorkflowPrintAction) action).getDocket() != null
                        && ((WorkflowPrintAction) action).getDocket().equals(docket)) {
                    WorkflowKTSEvent event = new WorkflowKTSEvent(workflow, data.getPrinter(), data.getState());

                    MelveFen.LOG.info("KTS Docket Changed ID: " + docket.getID() + ", adding event to workflow ID: " + workflow.getID());

                    workflow.addEvent(event);
                    workflow.save();

                    return;
                }
            }
        }
    }

    /**
     * Reloads the account for any state other than OPEN and points each of its workflows at the
     * loaded instance. The lookup depends on the loaded Account being equal to the key stored in
     * the map.
     */
    private void accountChanged(PersistentObjectSnapshot snapshot) {

        AccountState accountState = (AccountState) snapshot.get(Account.Properties.ACCOUNT_STATE);

        // open accounts are ignored; only non-open accounts are refreshed
        if (AccountState.OPEN.equals(accountState)) {
            return;
        }

        Account account = PersistenceManager.getByID((Long) snapshot.get(Account.Properties.ID), Account.class);

        synchronized (accountWorkflowMap) {

            if (accountWorkflowMap.containsKey(account)) {

                List<Workflow> flowList = accountWorkflowMap.get(account);

                synchronized (flowList) {
                    for (Workflow flow : flowList) {
                        flow.setAccount(account);
                    }
                }

                accountWorkflowMap.put(account, flowList);
            }
        }
    }

    /**
     * Adds one scanned event, tagged with where the scan came from, to each workflow registered
     * for the account. These events are not saved here.
     */
    public void accountScanned(Account theAccount, String fromWhere) {

        List<Workflow> workflows = getWorkflowsHandlingAccount(theAccount);

        for (Workflow workflow : workflows) {
            WorkflowScannedEvent event = new WorkflowScannedEvent(workflow, fromWhere);
            workflow.addEvent(event);
        }
    }

    Timer getTimer() {
        return timer;
    }

    /**
     * Creates a new handler for each barcode, so no handler state is shared between scans.
     */
    public WorkflowAccountScanRedemptionResult gotBarcode(String barcode, String scannedAt) {
        WorkflowBarcodeHandler handler = new WorkflowBarcodeHandler();
        return handler.handleBarcode(barcode, scannedAt);
    }

}
