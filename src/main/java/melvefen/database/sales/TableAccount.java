/*
 * Persisted account subtype stored under the TABLE discriminator that ties a sales account to a
 * LogicalTable. Save, close, lock and unlock keep the table's account link and its lock in step
 * with the account. The ephemeral flag turns all of that table handling off. It also keeps one
 * SalesAccountCourse link per course, which records print hold status and last print time, plus
 * customer-to-seat links. Both lists are written as children during save.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.course.CoursePrintStatus;
import melvefen.database.course.SalesAccountCourse;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.Course;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.customer.CustomerSeatLink;
import melvefen.database.sales.reservation.ReservationsHelper;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.LogicalTableState;
import melvefen.database.users.User;
import melvefen.integration.ReservationIntegrationUtils;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("TABLE")
@AccessType("property")
public class TableAccount extends Account
{

    /**
     * Default account type, used by the no-argument constructor and whenever a null type is passed
     * in.
     */
    public static final AccountType TYPE = AccountType.tableType;
    /**
     * Property descriptors used by the field initialisers below to create the table and course
     * references and the child lists.
     */
    public static final TableAccount.Props Properties = new Props();

    public static class Props extends Account.Props
    {
        public PropertiedObject.Property<LogicalTable> TABLE;
        public PropertiedObject.Property<Course> CURRENT_COURSE;
        public PropertiedObject.Property SEATS;
        public PropertiedObject.Property<CustomerSeatLink> SEAT_LINKS;
        public PropertiedObject.Property<SalesAccountCourse> SALES_ACCOUNT_COURSES;
    }

    /**
     * Reference rather than a loaded object, so isAllocated can test the stored ID without
     * fetching the table.
     */
    private Reference<LogicalTable> table = createReference(TableAccount.Properties.TABLE);
    private Reference<Course> currentCourse = createReference(TableAccount.Properties.CURRENT_COURSE);
    private int seats;
    /**
     * Built lazily by getLabel and cleared by setTable so the label follows the current table.
     */
    private String labelCache;
    /**
     * Set only through markEphemeral. When true, save, close, lock and unlock leave the table
     * untouched.
     */
    private transient boolean ephemeral = false;
    private PersistentWriteableList<CustomerSeatLink> seatLinks = createWriteableList(TableAccount.Properties.SEAT_LINKS);
    private PersistentWriteableList<SalesAccountCourse> salesAccountCourses = createWriteableList(TableAccount.Properties.SALES_ACCOUNT_COURSES);

    /**
     * No-argument constructor for the persistence layer, as JPA entities require.
     */
    public TableAccount()
    {
        super(TYPE);
    }

    public TableAccount(User createUser, LogicalTable theTable, int numPatronsOnTable, Terminal createdOn)
    {
        this(TYPE, createUser, theTable, numPatronsOnTable, createdOn);
    }

    /**
     * Order matters here. The table and patron count are set first. The table is then moved to the
     * state mapped to OPEN, and the current course is taken from that state. Course links are
     * created, and finally the automatic price adjustment is applied. With no mapped state or no
     * table, the table update and course are skipped, but the links and adjustment still happen.
     */
    public TableAccount(AccountType type, User createUser, LogicalTable theTable, int numPatronsOnTable, Terminal createdOn)
    {
        super(new EventContext(createdOn, createUser), type == null ? TYPE : type);
        setTable(theTable);
        setNumPatrons(numPatronsOnTable);
        LogicalTableState state = LogicalTableState.getStateFor(AccountState.OPEN);
        if ((state != null) && (theTable != null))
        {
            theTable.updateTableState(state, new EventContext(createdOn, createUser));
            setCurrentCourse(state.getCourse());
        }
        createSalesAccountCourse();
        getPriceAdjHelper().applyAutomaticAdjustment(new EventContext(createdOn, createUser), null);
    }

    @Override
    public boolean needsInfo()
    {
        return false;
    }

    /**
     * A closed account with no items has its patron count reset to zero before it is written.
     * After the base save, the seat and course child lists are saved.
     */
    @Override
    public void save()
    {
        if (!isOpen() && getItems().isEmpty())
        {
            setNumPatrons(0);
        }

        super.save();

        seatLinks.saveChild();
        salesAccountCourses.saveChild();

        LogicalTable ourTable = getTable();

        // Nothing more is done for an ephemeral account or one with no table.
        if (ourTable == null || ephemeral)
        {
            return;
        }

        // While open, the account claims the table and throws if the table already belongs to a
        // different account. Once closed, the table is unlinked and unlocked only if it still
        // points at this account, so a table reused by a newer account is left alone.
        if (isOpen())
        {
            if (ourTable.hasAccount() && !ourTable.getAccount().equals(this))
            {
                throw new IllegalStateException("Table " + ourTable + " already has an account!");
            }
            ourTable.setAccount(this);

            ourTable.saveChild();
        }
        else
        {
            if (ourTable.getAccount() != null && ourTable.getAccount().equals(this))
            {
                ourTable.setAccount(null);
                ourTable.unlock();
                ourTable.saveChild();
            }
        }
    }

    /**
     * The table is moved to the CLOSED state and unlinked before the base close runs. Ephemeral or
     * tableless accounts skip this step.
     */
    @Override
    public void close(EventContext context)
    {
        if (!ephemeral && getTable() != null)
        {
            getTable().updateTableState(LogicalTableState.getStateFor(AccountState.CLOSED), context);
            getTable().setAccount(null);
            getTable().saveChild();
        }

        super.close(context);
    }

    /**
     * Seat numbers are only used with more than one patron, so a single-patron table reports
     * false.
     */
    @Override
    public boolean usesSeatNums()
    {
        return getNumPatrons() > 1;
    }

    @JoinColumn(name = "fk_config_course")
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    public Course getCurrentCourse()
    {
        return currentCourse.get();
    }

    public void setCurrentCourse(Course value)
    {
        this.currentCourse.set(value);
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_config_table")
    public LogicalTable getTable()
    {
        // Guards against the reference being unset. In that case a warning is logged and null is
        // returned.
        if (table == null)
        {
            MelveFen.LOG.warn("The table member is not yet initialized, returning null.");
            return null;
        }
        return (table).get();
    }

    public void setTable(LogicalTable newTable)
    {
        // Clearing the cache forces getLabel to rebuild the text for the new table.
        table.set(newTable);
        labelCache = null;
    }

    /**
     * For an open, non-ephemeral account, the account lock is taken first and then matched against
     * the table. With no table, success. If the table is unlocked, the table is locked too, and
     * the account lock is rolled back if that fails. If the table is held by the same user,
     * success. If it is held by anyone else, the account lock is rolled back and false is
     * returned. Closed or ephemeral accounts use only the account lock.
     */
    @Override
    public boolean lock(User user)
    {

        if (isOpen() && !ephemeral)
        {
            boolean lockSucceeded = false;
            if (super.lock(user))
            {
                if (getTable() == null)
                {
                    lockSucceeded = true;
                }
                else if (getTable().getUser() == null)
                {
                    lockSucceeded = (getTable().lock(user));
                    if (!lockSucceeded)
                    {
                        super.unlock();
                    }
                }
                else if ((getTable().getUser()).equals(user))
                {
                    lockSucceeded = true;
                }
                else
                {
                    super.unlock();
                    lockSucceeded = false;
                }
            }
            return lockSucceeded;
        }
        else
        {
            return super.lock(user);
        }
    }

    @Override
    public void unlock()
    {
        User tableUser;
        // The account's user is read before the base unlock. The table is then released only when
        // its holder equals that user, so a table locked by someone else stays locked.
        User accountUser = getUser();
        super.unlock();
        if (getTable() != null && !ephemeral)
        {
            tableUser = getTable().getUser();
            if (accountUser != null && tableUser != null)
            {
                if ((tableUser).equals(accountUser))
                {
                    getTable().unlock();
                }
            }
        }
    }

    @Transient
    @Override
    public String getLabel()
    {
        // Example results are "Table " followed by the table's group and label, or "Table is
        // unallocated" when there is no table. The text is cached until setTable is called.
        if (labelCache == null)
        {
            String s = "Table ";
            if (getTable() != null)
            {
                s += getTable().getGroupAndLabel();
            }
            else
            {
                s += "is unallocated";
            }
            labelCache = s;
        }
        return labelCache;
    }

    /**
     * The count is adjusted only when moving to a new, empty target and not transferring the whole
     * item list. In that case it is this count minus the target's, with a floor of one. For
     * example, 6 patrons with a target of 2 gives 4, and a target of 6 gives 0, which becomes 1.
     * Otherwise the current count is returned unchanged.
     */
    public int evaluateNumberPatrons(Account target, List transferItems)
    {

        int retValue = getNumPatrons();
        if (!target.isPersistent() && target.getItems().isEmpty() && !getItems().equals(transferItems))
        {

            int newNumPatrons = getNumPatrons() - target.getNumPatrons();
            if (newNumPatrons > 0)
            {
                retValue = newNumPatrons;
            }
            else
            {
                retValue = 1;
            }
        }

        return retValue;
    }

    @Override
    public boolean isNumberPatronsModifiable(List itemsToTransfer)
    {
        // A null list counts as modifiable. Transferring a list equal to all of this account's
        // items does not.
        return itemsToTransfer == null ? true : !getItems().equals(itemsToTransfer);
    }

    /**
     * Allocated tables use the base rule. For unallocated tables with cloud reservations
     * configured, any reservation blocks closing; with none, the final check applies. The online
     * table type uses the base rule. Every other case also requires that the account has no items.
     */
    @Override
    @Transient
    public boolean isClosePossible()
    {
        if (isAllocated())
        {
            return super.isClosePossible();
        }
        else if (ReservationIntegrationUtils.isCloudReservationsConfigured())
        {
            if (!ReservationsHelper.getReservationsForTableAccount(this).isEmpty())
            {
                return false;
            }
        }
        else if (getType().equals(AccountType.onlineTableType.getType()))
        {
            return super.isClosePossible();
        }

        return super.isClosePossible() && !hasItems();
    }

    @Transient
    public boolean isAllocated()
    {
        // Allocation is decided by the stored table ID alone.
        return table.getID() != null;
    }

    @Override
    public void printPrepDockets(Terminal printedFrom) throws Exception
    {
        // Prep dockets for an unallocated table are withheld when the terminal defers them.
        // Otherwise printing proceeds through the base class.
        if (isAllocated() || !printedFrom.isDeferUnallocatedTablePrepDockets())
        {
            super.printPrepDockets(printedFrom);
        }
    }

    @Override
    public boolean allowsHold(Terminal terminal)
    {
        // Because && binds tighter than ||, this reads as the allocated, ordering and hold-table
        // test taken together, or else the base rule.
        return isAllocated() && allowsOrderingItems() && terminal.isHoldTable() || super.allowsHold(terminal);
    }

    @Override
    public boolean requiresTicketDataName(Terminal term)
    {
        // Ticket data is required only for unallocated tables, only when the terminal asks for it,
        // and only until ticket data exists. The stand number check below follows the same rule.
        return !isAllocated() && term.getTableTicketDataName() && !hasTicketData();
    }

    @Override
    public boolean requiresTicketDataStandNum(Terminal terminal)
    {
        return !isAllocated() && terminal.isQuicksaleDineinStandNum() && !hasTicketData();
    }

    /**
     * Print is pending if any item from getAllItems is unprinted, or if any component of a combo
     * is, even when the combo itself shows as printed.
     */
    @Transient
    private boolean isItemsPrintPending()
    {
        List<SalesLineItem> allItems = getAllItems();
        for (SalesLineItem salesLineItem : allItems)
        {
            if (!salesLineItem.isPrinted())
            {
                return true;
            }
            if (salesLineItem instanceof SalesCombo)
            {
                SalesCombo combo = (SalesCombo) salesLineItem;
                for (SalesItem items : combo.getSalesItems())
                {
                    if (!items.isPrinted())
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Transient
    private boolean isAnyCourseOnHold()
    {
        List<SalesAccountCourse> salesAccountCourseList = getSalesAccountCourses();
        for (SalesAccountCourse salesAccountCourse : salesAccountCourseList)
        {
            if (salesAccountCourse.isCoursePrintOnHold())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    @Transient
    public Color getBackgroundColor()
    {
        // In single-course printing mode, any unprinted item among getItems marks the account as
        // not fully printed. Otherwise the hold colour needs both a course on hold and something
        // still unprinted. Anything else falls back to the base colour.
        if (SystemProperty.getInstance().isSingleCoursePrinting())
        {
            for (SalesLineItem lineItem : getItems())
            {
                if (!lineItem.isPrinted())
                {
                    return NOT_FULLY_PRINTED;
                }
            }
        }
        else
        {
            if (isAnyCourseOnHold() && isItemsPrintPending())
            {
                return HOLD_COLOR;
            }
        }
        return super.getBackgroundColor();
    }

    public void markEphemeral()
    {
        ephemeral = true;
    }

    @Column(name = "seats")
    public int getSeats()
    {
        return seats;
    }

    public void setSeats(int seats)
    {
        this.seats = seats;
    }

    @Transient
    public void createSalesAccountCourse()
    {
        // Appends to the existing links without clearing them first.
        salesAccountCourses.addAll(CourseHoldStrategyHelper.createSalesAccountCourseLinks(this));
    }

    @Transient
    public List<SalesAccountCourse> getSalesAccountCourses()
    {
        return salesAccountCourses.getUnmodifiable();
    }

    @Transient
    public SalesAccountCourse getSalesAccountCourse(Course course)
    {
        // Courses are matched by course index, not by identity, and the first match wins. A null
        // course or no match gives null.
        if (course == null)
        {
            return null;
        }
        SalesAccountCourse result = null;
        for (SalesAccountCourse salesAccountCourse : salesAccountCourses)
        {
            if (salesAccountCourse.getCourse().getCourseIndex() == course.getCourseIndex())
            {
                result = salesAccountCourse;
                break;
            }
        }
        return result;
    }

    @Transient
    public SalesAccountCourse getSalesAccountCourse(int index)
    {
        // The index must be within the array from getCourses(). The name found there is looked up
        // and then matched by course index.
        String[] courseNames = getCourses();
        Course course = Course.getCourseByName(courseNames[index]);
        return getSalesAccountCourse(course);
    }

    @Transient
    public boolean isCoursePrintOnHold(Course course)
    {
        SalesAccountCourse salesAccountCourse = getSalesAccountCourse(course);
        if (salesAccountCourse == null)
        {
            MelveFen.LOG.warn("SalesAccountCourse is null for Table Account " + getLabel() + " for Course : " + course.getName());
            return false;
        }
        return salesAccountCourse.getCoursePrintStatus() == CoursePrintStatus.HOLD;
    }

    @Transient
    public boolean isCoursePrintOnHold(int index)
    {
        SalesAccountCourse salesAccountCourse = getSalesAccountCourse(index);
        if (salesAccountCourse == null)
        {
            MelveFen.LOG.warn("SalesAccountCourse is null for Table Account " + getLabel() + " for Course Index : "
                    + index);
            return false;
        }
        return salesAccountCourse.getCoursePrintStatus() == CoursePrintStatus.HOLD;
    }

    @Transient
    public void setCoursePrintOnHold(int index, boolean hold)
    {
        SalesAccountCourse salesAccountCourse = getSalesAccountCourse(index);
        if (salesAccountCourse == null)
        {
            MelveFen.LOG.warn("SalesAccountCourse is null for Table Account " + getLabel() + " for Course index : "
                    + index + " hold : " + hold);
            return;
        }
        CoursePrintStatus coursePrintStatus = hold ? CoursePrintStatus.HOLD : CoursePrintStatus.PRINT;
        salesAccountCourse.setCoursePrintStatus(coursePrintStatus);
        salesAccountCourse.save();
    }

    public void setLastPrintedTime(int index, Date lastPrintedTime)
    {
        SalesAccountCourse salesAccountCourse = getSalesAccountCourse(index);
        if (salesAccountCourse != null)
        {
            salesAccountCourse.setLastPrintedTime(lastPrintedTime);
            salesAccountCourse.save();
        }
    }

    @Transient
    public List<CustomerSeatLink> getSeatLinks()
    {
        return seatLinks.getUnmodifiable();
    }

    protected void setSeatLinks(List<CustomerSeatLink> seatLinks)
    {
        this.seatLinks.set(seatLinks);
    }

    @Transient
    public void addSeatLink(CustomerSeatLink link)
    {
        // The contains check keeps a link from being added twice.
        if (!seatLinks.contains(link))
        {
            seatLinks.add(link);
        }
    }

    @Transient
    public void removeSeatLink(CustomerSeatLink link)
    {
        seatLinks.remove(link);
    }

    @Transient
    public void removeSeatLinks(List<CustomerSeatLink> toRemove)
    {
        seatLinks.removeAll(toRemove);
    }

    /**
     * Only the first link found for the seat is removed.
     */
    public void removeSeatLink(int seat)
    {
        CustomerSeatLink toRemove = null;
        for (CustomerSeatLink link : seatLinks)
        {
            if (link.getSeat() == seat)
            {
                toRemove = link;
                break;
            }
        }

        if (toRemove != null)
        {
            removeSeatLink(toRemove);
        }
    }

    @Transient
    public Customer getCustomerForSeat(int seat)
    {
        for (CustomerSeatLink link : getSeatLinks())
        {
            if (link.getSeat() == seat)
            {
                return link.getCustomer();
            }
        }
        return null;
    }

    @Transient
    public List<SalesLineItem> getItemsForCustomer(Customer customer)
    {
        // A null customer yields an empty list rather than matching items that have no customer.
        List<SalesLineItem> matching = new ArrayList();
        for (SalesLineItem item : getItems())
        {
            if (customer != null && customer.equals(item.getCustomer()))
            {
                matching.add(item);
            }
        }
        return matching;
    }

    @Transient
    public List<SalesLineItem> getItemsForSeat(int seat)
    {
        List<SalesLineItem> matching = new ArrayList();
        for (SalesLineItem item : getItems())
        {
            if (item.getSeat() == seat)
            {
                matching.add(item);
            }
        }
        return matching;
    }

    @Transient
    public List<Sellable> getSellablesForSeat(int seat)
    {
        SellableWrapperFactory factory=new SellableWrapperFactory();
        List<Sellable> matching = new ArrayList();
        for (Sellable sellable : factory.getSellables(this))
        {
            if (sellable.getSeat() == seat)
            {
                matching.add(sellable);
            }
        }
        return matching;
    }

}
