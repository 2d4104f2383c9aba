/*
 * Persistent workflow attached to an account, holding action sets, events, trigger links and the
 * sales item quantities it handles. Prototype workflows act as templates: generateWorkflow builds
 * a non-prototype instance for an account with newly generated action sets, while copyNoID clones
 * any workflow, events included, onto another account. A workflow is active only when its system
 * state is active and its trigger activation strategy agrees. Handled quantities and printer
 * groups are cached in transient fields derived from the quantity links, and save and delete
 * cascade to the four child lists.
 */
package melvefen.database.workflow;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.EventContext;
import melvefen.database.Sequenced;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.users.User;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.event.WorkflowEvent;

/**
 * A workflow attached to an account. Uses the strategy pattern (see {@link TriggerActivationStrategy}) to decide whether the workflow is active.
 * Prototypical workflows are used to generate the workflow instances of accounts.
 */
public class Workflow extends PersistentObject implements TriggerActivated, Saveable {

    /**
     * Takes only the sequence and label from the source. The creation date is now, the result is
     * never a prototype, and user, terminal, shift and trading day come from the given context,
     * which must not be null. Action sets and events are left to the callers.
     */
    private Workflow(Workflow thePrototype, Account anAccount, EventContext context)  {
        super();
        setAccount(anAccount);
        dateCreated = new Date();
        sequence = thePrototype.sequence;
        label = thePrototype.label;
        prototype = false;
        setUser(context.getUser());
        setTerminal(context.getTerminal());
        setShift(context.getShift());
        setTradingDay(context.getTradingDay());
    }

    /**
     * Creates a workflow instance for use by an activated account, generating its action sets from those of this workflow. This method
     * should only ever be called on prototypical workflow instances.
     */
    public Workflow generateWorkflow(Account anAccount, EventContext eventContext) {
        if (!prototype) {
            throw new IllegalStateException("Can only create a workflow from a prototypical workflow");
        }
        
        if (anAccount == null) {
            throw new IllegalArgumentException("Cannot create a workflow without an account");
        }

        Workflow newFlow = new Workflow(this, anAccount, eventContext);

        for (WorkflowActionSet set : actionSets) {
            // Each set is generated against the new workflow. Trigger links and handled quantities
            // are not carried over.
            newFlow.addActionSet(set.generateActionSet(newFlow));
        }

        return newFlow;
    }

    /**
     * Unlike generateWorkflow, this works on any workflow, prototype or not, and also copies
     * events. Trigger links and handled quantities are not copied.
     */
    public Workflow copyNoID(Account anAccount, EventContext eventContext)  {
        if (anAccount == null) {
            throw new IllegalArgumentException("Cannot create a workflow without an account");
        }

        Workflow newFlow = new Workflow(this, anAccount, eventContext);

        for (WorkflowActionSet set : actionSets) {
            newFlow.addActionSet(set.copyNoID(this));
        }

        for (WorkflowEvent event : events) {
            newFlow.addEvent(event.copyNoID(this));
        }

        return newFlow;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int value) {
        sequence = value;
    }

    public String getLabel()  {
        return label;
    }

    public void setLabel(String value) {
        label = value;
    }

    public SystemState getSystemState() {
        return systemState;
    }

    public void setSystemState(SystemState value) {
        systemState = value;
    }

    public Date getDateCreated()  {
        return dateCreated;
    }

    protected void setDateCreated(Date value)  {
        dateCreated = value;
    }

    public Account getAccount() {
        return account.get();
    }

    protected void setAccount(Account theAccount) {
        account.set(theAccount);
    }

    /**
     * Returns a snapshot taken under the list's lock, so callers can iterate over it while
     * addEvent runs on another thread.
     */
    public List<WorkflowEvent> getEvents()  {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    protected void setEvents(List<WorkflowEvent> value)  {
        events = events.clone();
        events.set(value);
    }

    public void addEvent(WorkflowEvent event)  {
        synchronized (events) {
            events.add(event);
        }
    }

    public void addActionSet(WorkflowActionSet actionSet)  {
        actionSets.add(actionSet);
    }

    public void removeActionSet(WorkflowActionSet actionSet)  {
        actionSets.remove(actionSet);
    }

    /**
     * @see Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object o) {
        int compare = 0;

        // Objects that are not Sequenced compare as equal. Otherwise the sign comes from the
        // sequence difference, e.g. sequence 3 against 5 gives -2, so this one sorts first.
        if (o instanceof Sequenced) {
            Sequenced seq = (Sequenced) o;
            compare = sequence - seq.getSequence();
        }

        return compare;
    }

    @Override
    public TriggerActivationStrategy getTriggerActivationStrategy() {
        return triggerActivationStrategy;
    }

    @Override
    public void setTriggerActivationStrategy(TriggerActivationStrategy strategy) {
        triggerActivationStrategy = strategy;
    }

    public boolean isPrototype()  {
        return prototype;
    }

    public void setPrototype(boolean value) {
        prototype = value;
    }

    @Override
    public boolean isActive(TriggerActivationContext theContext) {
        // Short-circuits: a workflow in any other system state is inactive and the strategy,
        // ALL_TRIGGERS by default, is not consulted.
        return SystemState.ACTIVE_STATE.equals(getSystemState()) && triggerActivationStrategy.isActive(this, theContext);
    }

    @Override
    public List<AbstractTrigger> getTriggers() {
        List<AbstractTrigger> triggers = new ArrayList<AbstractTrigger>();

        for (WorkflowTriggerLink link : triggerLinks) {
            triggers.add(link.getTrigger());
        }

        return triggers;
    }

    /**
     * Makes the trigger links match newTriggers: triggers already linked keep their links, missing
     * ones get new links, and links to triggers not in the list are removed. Example: current
     * links {A, B} and newTriggers [B, C] leave B, add C and remove A.
     */
    public void setTriggers(List<? extends AbstractTrigger> newTriggers) {
        Set<AbstractTrigger> removeTriggers = new HashSet<AbstractTrigger>();

        for (WorkflowTriggerLink link : triggerLinks) {
            removeTriggers.add(link.getTrigger());
        }

        for (AbstractTrigger newTrigger : newTriggers) {
            WorkflowTriggerLink alreadyHaveLink = findLink(newTrigger);

            if (alreadyHaveLink != null) {
                removeTriggers.remove(newTrigger);
            } else {
                // A duplicate in newTriggers finds the link added for its first occurrence, so no
                // trigger is linked twice.
                triggerLinks.add(new WorkflowTriggerLink(this, newTrigger));
            }

        }

        for (AbstractTrigger removeTrigger : removeTriggers) {
            WorkflowTriggerLink currentLink = findLink(removeTrigger);
            if (currentLink != null) {
                triggerLinks.remove(currentLink);
            }
        }
    }

    @Override
    public boolean removeTrigger(AbstractTrigger trigger) {
        WorkflowTriggerLink toRemove = findLink(trigger);
        if (toRemove != null) {
            triggerLinks.remove(toRemove);
            return true;
        }
        return false;
    }

    @Override
    public TriggerLink addTrigger(AbstractTrigger trigger) {
        // Adding a trigger that is already linked returns the existing link.
        WorkflowTriggerLink theLink = findLink(trigger);
        if (theLink == null) {
            theLink = new WorkflowTriggerLink(this, trigger);
            triggerLinks.add(theLink);
        }
        return theLink;
    }

    /**
     * Linear search using trigger.equals, so trigger must not be null. Returns the first matching
     * link, or null if there is none.
     */
    private WorkflowTriggerLink findLink(AbstractTrigger trigger) {
        WorkflowTriggerLink foundLink = null;

        for (WorkflowTriggerLink link : triggerLinks) {
            if (trigger.equals(link.getTrigger())) {
                foundLink = link;
                break;
            }
        }

        return foundLink;
    }

    protected List<WorkflowTriggerLink> getTriggerLinks()  {
        return triggerLinks.getUnmodifiable();
    }

    protected void setTriggerLinks(List<WorkflowTriggerLink> values)  {
        triggerLinks = triggerLinks.clone();
        triggerLinks.set(values);
    }

    public List<WorkflowActionSet> getActionSets()  {
        return actionSets.getUnmodifiable();
    }

    protected void setActionSets(List<WorkflowActionSet> newSets)  {
        actionSets = actionSets.clone();
        actionSets.set(newSets);
    }

    public User getUser() {
        return user.get();
    }

    protected void setUser(User value)  {
        user.set(value);
    }

    public Terminal getTerminal() {
        return terminal.get();
    }

    protected void setTerminal(Terminal value)  {
        terminal.set(value);
    }

    public Shift getShift() {
        return shift.get();
    }

    protected void setShift(Shift value)  {
        shift.set(value);
    }

    public TradingDay getTradingDay() {
        return tradingDay.get();
    }

    protected void setTradingDay(TradingDay value)  {
        tradingDay.set(value);
    }

    public boolean isDone() {
        return done;
    }

    protected void setDone(boolean value) {
        this.done = value;
    }

    public void markAsDone() {
        this.done = true;
    }

    /**
     * Built on the first call from the current user, terminal, trading day and shift, then kept.
     * Later setter calls do not refresh it.
     */
    public EventContext getContext() {
        if (this.context == null) {
            this.context = new EventContext(getTerminal(), getUser(), getTradingDay(), getShift());
        }
        return this.context;
    }



    protected List<WorkflowSalesItemQuantity> getSalesItemQuantities()  {
        return salesItemQuantities.getUnmodifiable();
    }

    protected void setSalesItemQuantities(List<WorkflowSalesItemQuantity> qtys)  {
        salesItemQuantities = salesItemQuantities.clone();
        salesItemQuantities.set(qtys);
        // Drops the derived cache so the next getHandledItemQuantities rebuilds it from the new
        // links. The printer group cache is left as it is.
        handledQtys = null;
    }

    /**
     * Lazily rebuilds the cache from the quantity links, one entry per link in list order. Callers
     * get a read-only view.
     */
    public List<SalesItemQuantity> getHandledItemQuantities()  {
        if (handledQtys == null) {
            handledQtys = new ArrayList<SalesItemQuantity>(salesItemQuantities.size());

            for (WorkflowSalesItemQuantity quantity : salesItemQuantities) {
                handledQtys.add(quantity.getSalesItemQuantity());
            }
        }

        return Collections.unmodifiableList(handledQtys);
    }

    public SalesQuantity getNumOfHandledQuantities()  {
        List<SalesItemQuantity> handledItemQuantities = getHandledItemQuantities();

        // Starts from ZERO, so an empty workflow reports ZERO. Example: handled lines of 2 and 3
        // give 5.
        SalesQuantity handled = SalesQuantity.ZERO;

        for (SalesItemQuantity handledQty : handledItemQuantities) {
            handled = handled.add(handledQty.getQuantity());
        }
        return handled;
    }

    /**
     * Built once from the printer group of every inventory item in every component of every sales
     * item of every handled quantity. Changing quantities does not clear it; only
     * clearPrinterGroupCache does.
     */
    public Set<PrinterGroup> getCurrentlyHandledPrinterGroups() {
        if (handledGroups == null) {
            synchronized (this) {
                handledGroups = new HashSet<PrinterGroup>();
                for (SalesItemQuantity qty : getHandledItemQuantities()) {
                    for (SalesItem item : qty.getSalesLineItem().getSalesItems()) {
                        for (SalesComponent comp : item.getComponentList()) {
                            handledGroups.add(comp.getInventoryItem().getPrinterGroup());
                        }
                    }
                }
            }
        }
        return Collections.unmodifiableSet(handledGroups);
    }

    public synchronized void clearPrinterGroupCache()
    {
        handledGroups = null;
    }

    /**
     * One-shot: throws once any quantity link exists. Otherwise it copies the list into the cache
     * and creates one link per quantity, so cache and links start in step.
     */
    void setHandledItemQuantities(List<SalesItemQuantity> qtys)  {
        if (!getSalesItemQuantities().isEmpty()) {
            throw new IllegalStateException("Cannot set the handled quantities on a workflow more than once.");
        }

        handledQtys = new ArrayList<SalesItemQuantity>(qtys);

        for (SalesItemQuantity qty : handledQtys) {
            salesItemQuantities.add(new WorkflowSalesItemQuantity(this, qty));
        }
    }

    /**
     * Recomputed on every call from each action set's prototype-handled groups, unlike the cached
     * current groups. The process classes subtract this set from all groups to target leftover
     * dockets.
     */
    public Set<PrinterGroup> getPrototypeHandledPrinterGroups() {
        Set<PrinterGroup> groups = new HashSet<PrinterGroup>();

        for (WorkflowActionSet actionSet : getActionSets()) {
            groups.addAll(actionSet.findPrototypeHandledGroups());
        }

        return groups;
    }

    /**
     * @see Saveable#prepareForSave(SaveContext)
     */
    @Override
    public void prepareForSave(SaveContext saveContext) {

    }

    @Override
    public void save()  {
        // The workflow is saved before its children, and events are saved under their lock because
        // addEvent may run at the same time.
        PersistenceManager.save(this);

        synchronized (events) {
            events.saveChild();
        }

        actionSets.saveChild();
        triggerLinks.saveChild();
        salesItemQuantities.saveChild();
    }

    @Override
    public void delete()  {
        // Deletion runs the other way round: children first, then the workflow itself.
        events.deleteChild();
        actionSets.deleteChild();
        triggerLinks.deleteChild();
        salesItemQuantities.deleteChild();

        PersistenceManager.delete(this);
    }

    /**
     * @see Saveable#hasChanged()
     */
    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public String toString() {
        // Without a label only the placeholder is shown, with no ID or done flag.
        return label == null ? "<No Label>" : label + " ID(" + getID() + ") isDone(" + isDone() + ") ";
    }


    /**
     * Property descriptors used to create the references and child lists below. TRIGGERS and
     * CONTEXT are declared as derived properties; all the others are plain properties.
     */
    public static final Props Properties = new Props();
    public static class Props extends PersistentObject.Props {
        public Property<String> LABEL;
        public Property<SystemState> SYSTEM_STATE;
        public Property<Account> ACCOUNT;
        public Property<Date> DATE_CREATED;
        public Property SEQUENCE;
        public Property PROTOTYPE;
        public Property DONE;

        public Property<WorkflowEvent> EVENTS;
        public Property<WorkflowActionSet> ACTION_SETS;
        public Property<WorkflowTriggerLink> TRIGGER_LINKS;
        public Property<WorkflowSalesItemQuantity> SALES_ITEM_QUANTITIES;

        public DerivedProperty<AbstractTrigger> TRIGGERS = new DerivedProperty<AbstractTrigger>(Workflow.class, "triggers");

        public DerivedProperty<EventContext> CONTEXT = new DerivedProperty<EventContext>(Workflow.class, "context");

        public Property<TriggerActivationStrategy> TRIGGER_ACTIVATION_STRATEGY;

        public Property<User> USER;
        public Property<Terminal> TERMINAL;
        public Property<TradingDay> TRADING_DAY;
        public Property<Shift> SHIFT;

        public Property<Date> ACCOUNT_CLOSED;
    }

    /**
     * Adds a link and keeps the handled-quantity cache in step. Unlike setHandledItemQuantities,
     * it can be called any number of times. The printer group cache is not updated.
     */
    void addQuantity(SalesItemQuantity newQty) {
        salesItemQuantities.add(new WorkflowSalesItemQuantity(this, newQty));

        if (handledQtys == null) {
            // Rebuilding the cache already picks up the quantity just added
            getHandledItemQuantities();
        } else {
            handledQtys.add(newQty);
        }
    }

    /**
     * Initialises each action set in list order.
     */
    public void initialise() {
        for (WorkflowActionSet newSets : getActionSets()) {
            newSets.initialise();
        }
    }

    public WorkflowPrintCache getPrintCache() {
        return printCache;
    }

    public Date getAccountClosed() {
        return this.accountClosed;
    }

    public void setAccountClosed(Date accountClosed) {
        this.accountClosed = accountClosed;
    }

    public boolean isAccountClosed() {
        // A workflow counts as closed as soon as any closing date is set.
        return this.accountClosed != null;
    }

    public void setRushed(boolean value) {
        this.rushed = value;
    }

    public boolean isRushed() {
        return this.rushed;
    }

    /**
     * Leaves the field defaults in place: active state, ALL_TRIGGERS strategy, not a prototype,
     * not done, and no account or creation date.
     */
    public Workflow() {
        super();
    }

    private int sequence;
    private String label;
    private SystemState systemState = SystemState.ACTIVE_STATE;
    private TriggerActivationStrategy triggerActivationStrategy = TriggerActivationStrategy.ALL_TRIGGERS;
    private boolean prototype = false;
    private boolean done = false;
    private Date dateCreated;
    private Date accountClosed;
    /**
     * Each reference is bound to its property descriptor in Properties, which the getters and
     * setters above read and write through.
     */
    private Reference<Account> account = createReference(Properties.ACCOUNT);
    private Reference<User> user = createReference(Properties.USER);
    private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
    private Reference<Shift> shift = createReference(Properties.SHIFT);
    private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);

    /**
     * Transient values derived from the persisted fields and rebuilt on demand.
     */
    private transient EventContext context;
    private transient List<SalesItemQuantity> handledQtys;
    private transient Set<PrinterGroup> handledGroups;
    private transient boolean rushed = false;

    private transient List<SalesItemQuantity> newItems = null;

    /**
     * Each workflow owns its own print cache, created together with it.
     */
    private transient WorkflowPrintCache printCache = new WorkflowPrintCache(this);

    /**
     * Child lists bound to their property descriptors; save and delete cascade through all four.
     */
    private PersistentWriteableList<WorkflowEvent> events = (PersistentWriteableList<WorkflowEvent>) createList(Properties.EVENTS);
    private PersistentWriteableList<WorkflowActionSet> actionSets = (PersistentWriteableList<WorkflowActionSet>) createList(Properties.ACTION_SETS);
    private PersistentWriteableList<WorkflowTriggerLink> triggerLinks = (PersistentWriteableList<WorkflowTriggerLink>) createList(Properties.TRIGGER_LINKS);
    private PersistentWriteableList<WorkflowSalesItemQuantity> salesItemQuantities = (PersistentWriteableList<WorkflowSalesItemQuantity>) createList(Properties.SALES_ITEM_QUANTITIES);
}
