/*
 * Models a persisted group of restaurant tables: its logical tables, display images, ordering
 * sequence, lock owner, online flag and trigger links. Changes go through save(), which clears the
 * group query cache, persists the row, bumps reload_num in memory and in the database, then saves
 * the child table and trigger lists. Other terminals spot those changes through reloadSyncState()
 * and isReloadRequired(), which compare the stored reload_num with this instance's copy. Locking
 * runs on the server connection so two users cannot both take an unlocked group. The static
 * helpers work across all groups from TableGroupQueries, for example to pick free names and to
 * filter the groups a terminal can show.
 */
package melvefen.database.tables;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.util.image.IconLoader;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.swing.ImageIcon;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Lockable;
import melvefen.database.Sequenced;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryGroupTriggerLink;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.queries.tables.TableGroupQueries;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;
import org.hibernate.annotations.Where;

@Entity
@Table(name = "config_table_group")
@AccessType("property")
public class TableGroup extends PersistentDisplayableObject implements Saveable, Lockable, TriggerActivated
{
    private static final long serialVersionUID = 1L;
    /**
     * Shared descriptor instance whose property handles are used to create the reference and list
     * fields and to build queries such as the one in reloadSyncState().
     */
    public static final Props Properties = new Props();

    public static class Props extends PersistentDisplayableObject.Props
    {
        public PropertiedObject.Property SYSTEM_STATE;
        public PropertiedObject.Property NAME;
        public PropertiedObject.Property SEQUENCE;
        public PropertiedObject.Property BACKGROUND_IMAGE;
        public PropertiedObject.Property TABLE_IMAGE;
        public PropertiedObject.Property RELOAD_NUM;
        public PropertiedObject.Property<LogicalTable> LOGICAL_TABLES;
        public PropertiedObject.Property<User> USER;
        public PropertiedObject.Property<String> EXT_ID;
        public PropertiedObject.Property<Boolean> ONLINE;
        public PropertiedObject.Property<TriggerActivationStrategy> TRIGGER_ACTIVATION_STRATEGY;
        public PropertiedObject.Property<TableGroupTriggerLink> TRIGGER_LINKS;

        /**
         * Derived from the trigger links rather than mapped to a column; its values come from
         * getTriggers().
         */
        public PersistentObject.DerivedProperty<AbstractTrigger> TRIGGERS = new PersistentObject.DerivedProperty<>(TableGroup.class, "triggers");
    }

    public static final String DEFAULT_BG_IMAGE = "/melvefen/images/greyBreadLarge.png";
    public static final String DEFAULT_TABLE_IMAGE = "/melvefen/images/tableMedium.png";

    private PersistentWriteableList<LogicalTable> logicalTables;
    private String systemState;
    private String name;
    private int sequence;
    private String backgroundImage;
    private String tableImage;
    /**
     * Persisted reload counter as loaded or as last incremented by this instance; compared with
     * currentReloadNumber to detect changes made elsewhere.
     */
    private long reloadNum;
    private String extId;
    private Reference<User> user;
    private boolean online = false;
    /**
     * Reload counter last read from the database; init() starts it equal to reloadNum and
     * reloadSyncState() refreshes it.
     */
    private long currentReloadNumber;
    /**
     * Built lazily by getHelper() and transient, so it is not serialized with the group.
     */
    private transient TableGroupHelper helper;
    private TriggerActivationStrategy triggerActivationStrategy;
    /**
     * Created at field initialization, unlike logicalTables and user, so it already exists when
     * Hibernate calls setTriggerLinks on an instance made with the no-argument constructor.
     */
    private PersistentWriteableList<TableGroupTriggerLink> triggerLinks = createWriteableList(Properties.TRIGGER_LINKS);

    @Deprecated
    public TableGroup()
    {}

    /**
     * New groups start ACTIVE with the default images and an empty table list, and use the
     * ALL_TRIGGERS strategy. A link is added for whatever
     * AbstractTrigger.getDefaultTriggerIfExists() returns.
     */
    public TableGroup(String groupName)
    {
        this.systemState = "ACTIVE";
        this.backgroundImage = DEFAULT_BG_IMAGE;
        this.tableImage = DEFAULT_TABLE_IMAGE;
        this.user = createReference(Properties.USER);
        this.logicalTables = createWriteableList(Properties.LOGICAL_TABLES);

        this.name = groupName;

        this.triggerActivationStrategy = TriggerActivationStrategy.ALL_TRIGGERS;
        this.addTrigger(AbstractTrigger.getDefaultTriggerIfExists());
    }

    @Override
    public void init()
    {
        super.init();
        // Syncs the counters after loading so a fresh instance does not report that it needs a
        // reload.
        this.currentReloadNumber = this.reloadNum;
    }

    @Override
    public void delete()
    {
        // The cache is cleared and the table update is recorded before the state change, so later
        // group queries run against the database again.
        TableGroupQueries.clearCache();
        SystemCurrentInfo.setTablesUpdate("Table group deleted");

        // A soft delete: the row stays but is marked DELETED, and the child tables are deleted
        // through the writeable list before the group itself is saved.
        this.systemState = "DELETED";
        this.logicalTables.deleteChild();

        PersistenceManager.save(this);
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context)
    {}

    @Override
    public void save()
    {
        TableGroupQueries.clearCache();
        SystemCurrentInfo.setTablesUpdate("Table group created");

        // The row is saved first. The in-memory counter and the SQL increment then move together,
        // so this instance and the database agree, e.g. 4 becomes 5 in both, while other instances
        // still holding 4 will see a reload is required.
        PersistenceManager.save(this);

        this.reloadNum++;
        PersistenceManager.getPersistenceDelegate().executeUpdate("UPDATE config_table_group SET reload_num = reload_num + 1 WHERE ID = ? ", new Object[]
        { this.getID() });

        // Child lists are saved after the group row, so new logical tables and trigger links are
        // written once the group has been persisted.
        this.logicalTables.saveChild();
        this.triggerLinks.saveChild();
    }

    @Override
    @Transient
    public User getUser()
    {
        return this.user.get();
    }

    @Override
    @Transient
    public boolean isLocked()
    {
        // The lock is held whenever the user reference points at any user; this reflects the local
        // copy, which reloadSyncState() and lock() refresh.
        return !this.user.isNull();
    }

    @Override
    public boolean isLocked(User byUser)
    {
        // Compares persistent IDs rather than object identity, so a different in-memory copy of
        // the same user still counts as the lock holder.
        return !this.user.isNull() && this.user.getObjectID().equals(PersistenceManager.getID(byUser));
    }

    @Transient
    public boolean isReloadRequired()
    {
        // Queries the database each time, so calling this costs one round trip and also refreshes
        // the local lock owner as a side effect.
        this.reloadSyncState();

        return this.currentReloadNumber != this.reloadNum;
    }

    /**
     * Bumps every group's stored counter without touching any in-memory reloadNum, so after a sync
     * every loaded group reports a reload is required.
     */
    public static void incrementAllReloadNum()
    {
        PersistenceManager.getPersistenceDelegate().executeUpdate("UPDATE config_table_group SET reload_num = reload_num + 1 ", null);
    }

    /**
     * Same paired increment as in save(): memory and database both rise by one, keeping this
     * instance current while other copies fall behind.
     */
    public void incrementReloadNum()
    {
        this.reloadNum++;
        PersistenceManager.getPersistenceDelegate().executeUpdate("UPDATE config_table_group SET reload_num = reload_num + 1 WHERE ID = ? ", new Object[]
        { this.getID() });
    }

    public void reloadSyncState()
    {

        // Transient groups have no row to read, so their local state is left as is.
        if (this.isPersistent())
        {
            String query = Query.select(Properties.USER)
                    .select(Properties.RELOAD_NUM)
                    .equals(Properties.ID, this.getID())
                    .toString();

            // Reads the first row of the result for this ID. Column 0 is the lock user's ID, which
            // may be null, and column 1 is reload_num.
            Object[][] syncData = PersistenceManager.getPersistenceDelegate().executeQuery(query, null);
            Object userIDObj = syncData[0][0];
            // The user ID is converted through its string form, so whatever numeric type the query
            // returns becomes a Long.
            Long userID = userIDObj != null ? Long.valueOf(userIDObj.toString()) : null;
            this.currentReloadNumber = (Long) syncData[0][1];
            // The cached user object is cleared before the ID is set, so the reference resolves
            // the current lock holder from the new ID instead of keeping a stale object.
            this.user.set(null);
            this.user.setObjectID(userID);
        }
    }

    @Override
    public synchronized boolean lock(User lockUser)
    {
        User resultingUser;
        boolean lockSucceeded;

        // For persisted groups the lock attempt runs synchronously through the server connection.
        // It succeeds only when the returned holder equals lockUser, which also covers a user who
        // already held the lock.
        if (this.isPersistent())
        {
            resultingUser = (User) PersistenceManager.getServerConnection().runSync(new TableGroupLocker(this, lockUser));
            lockSucceeded = resultingUser != null && resultingUser.equals(lockUser);
        }
        else
        {
            // A group that has not been saved cannot be contended, so the lock is granted locally.
            resultingUser = lockUser;
            lockSucceeded = true;
        }

        // The local reference is set to whoever holds the lock afterwards, possibly another user
        // or null, so isLocked() and getUser() reflect the server's answer even when locking
        // fails.
        this.user.set(resultingUser);

        return lockSucceeded;
    }

    /**
     * Carries descriptors instead of live objects into the server-side execution and resolves them
     * there, so the check and set use the current state of the group and user.
     */
    private static class TableGroupLocker extends Executable<User>
    {
        private PersistentObjDescriptor<User> lockingUserRef;
        private PersistentObjDescriptor<TableGroup> tableGroupRef;

        private TableGroupLocker(TableGroup group, User lockingUser)
        {
            this.lockingUserRef = new PersistentObjDescriptor<User>(lockingUser);
            this.tableGroupRef = new PersistentObjDescriptor<TableGroup>(group);
        }

        @Override
        public User execute()
        {
            TableGroup fresh = this.tableGroupRef.resolveObject();
            User lockUser = this.lockingUserRef.resolveObject();
            return this.attemptLock(fresh, lockUser);
        }

        /**
         * Sets and persists only the USER property when the group is free; otherwise it leaves the
         * row untouched and returns the existing holder.
         */
        private User attemptLock(TableGroup group, User lockUser)
        {
            if (!group.isLocked())
            {
                group.user.set(lockUser);
                PersistenceManager.update(group, Properties.USER);
                return lockUser;
            }
            else
            {
                return group.getUser();
            }
        }
    }

    /**
     * Reloads the given table, then puts the fresh instance into this group's list at the position
     * of the equal entry. Throws IllegalArgumentException when no entry in this group equals it.
     */
    public LogicalTable reacquireTable(LogicalTable lt)
    {
        LogicalTable table = (LogicalTable) PersistenceManager.reacquire(lt);

        if (!this.replaceTableInstance(table))
        {
            throw new IllegalArgumentException("LogicalTable \"" + lt + "\" does not belong in TableGroup \"" + this.getName() + "\"");
        }
        else
        {
            return table;
        }
    }

    /**
     * Returns this group's own instance that equals the given table, which may be a different
     * object from the argument, or null when there is none.
     */
    public LogicalTable getTableInstance(LogicalTable table)
    {
        int index = this.logicalTables.indexOf(table);

        if (index != -1)
        {
            return this.logicalTables.get(index);
        }
        else
        {
            return null;
        }
    }

    /**
     * Searches every physical table of every logical table in this group and returns the first one
     * equal to physTable, or null when none matches.
     */
    public PhysicalTable getTableInstance(PhysicalTable physTable)
    {
        Iterator i = this.logicalTables.iterator();

        while (i.hasNext())
        {
            LogicalTable table = (LogicalTable) i.next();

            Iterator j = table.getPhysicalTables().iterator();

            while (j.hasNext())
            {

                PhysicalTable pt = (PhysicalTable) j.next();

                if (pt.equals(physTable))
                {
                    return pt;
                }
            }
        }

        return null;
    }

    private boolean replaceTableInstance(LogicalTable table)
    {
        int index = this.logicalTables.indexOf(table);

        if (index != -1)
        {
            // The old instance is replaced and the back-reference is reset, so the new table
            // points at this group object.
            this.logicalTables.set(index, table);
            table.setTableGroup(this);
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean relock(User lockUser)
    {
        // The lock is released and persisted before lock() runs again, and the result is whatever
        // lock() reports for lockUser.
        this.unlock();
        return this.lock(lockUser);
    }

    @Override
    public synchronized void unlock()
    {
        // The unlock is logged before the reference is cleared, because the event context takes
        // the current holder from getUser().
        TerminalEventLog.logUnlockTableGroup(this, new EventContext(Terminal.getLocalHost(), this.getUser()));

        this.user.set(null);

        // The cleared owner is written only for persisted groups; unsaved groups just drop it
        // locally.
        if (this.isPersistent())
        {
            PersistenceManager.update(this, Properties.USER);
        }
    }

    @Transient
    public List<LogicalTable> getTables()
    {
        return this.logicalTables.getUnmodifiable();
    }

    @Transient
    public List<LogicalTable> getOrderableTables()
    {
        // Builds a new snapshot on each call containing only tables whose canOrderTo() is true,
        // returned read-only.
        List<LogicalTable> orderableTables = new ArrayList<LogicalTable>();

        for (LogicalTable table : this.logicalTables)
        {
            if (table.canOrderTo())
            {
                orderableTables.add(table);
            }
        }

        return Collections.unmodifiableList(orderableTables);
    }

    @Column(name = "system_state")
    public String getSystemState()
    {
        return this.systemState;
    }

    @Transient
    public String getName()
    {
        return this.name;
    }

    public void setName(String sectionName)
    {
        this.name = sectionName;
    }

    /**
     * The label and the name are the same value, so setting the label renames the group.
     */
    @Override
    public void setLabel(String label)
    {
        this.name = label;
    }

    @Override
    @Column(name = "Sequence")
    public int getSequence()
    {
        return this.sequence;
    }

    public void setSequence(int seq)
    {
        this.sequence = seq;
    }

    @Transient
    public ImageIcon getBackgroundImageIcon()
    {
        return IconLoader.get(this.backgroundImage);

    }

    @Column(name = "BGImage")
    public String getBackgroundImage()
    {
        return this.backgroundImage;
    }

    public void setBackgroundImage(String imName)
    {
        this.backgroundImage = imName;
    }

    @Transient
    public String getTableImageName()
    {
        return this.tableImage;
    }

    public void setTableImageName(String imName)
    {
        this.tableImage = imName;
    }

    @Column(name = "reload_num")
    public long getReloadNum()
    {
        return this.reloadNum;
    }

    public boolean hasPhysicalTable(String tableName)
    {
        List physTables = this.getPhysicalTableNames();
        return physTables.contains(tableName);
    }

    /**
     * Falls back to a 0x0 size and logs a warning when reading the background icon throws a
     * NullPointerException.
     */
    @Transient
    public Dimension getSizeOnScreen()
    {
        Dimension retval = new Dimension(0, 0);

        String bgImName = this.getBackgroundImage();

        try
        {
            ImageIcon imageIcon = IconLoader.get(bgImName);
            retval.width = imageIcon.getIconWidth();
            retval.height = imageIcon.getIconHeight();
        }
        catch (NullPointerException e)
        {
            MelveFen.LOG.warn("Couldn't obtain size of section background image \"" + bgImName + "\"", e);
        }

        return retval;
    }

    @Override
    @Transient
    public String getLabel()
    {
        // Unnamed groups get a placeholder label built from the ID, so callers comparing labels
        // never see null.
        return this.getName() != null ? this.getName() : "No Table Group Name, ID:" + this.getID();
    }

    /**
     * Checks the name against the labels of every loaded group except forTableGroup, so a group
     * can keep its own name. A null forTableGroup checks against all groups.
     */
    public static boolean isValidNewSectionName(String name, TableGroup forTableGroup)
    {
        List sections = getTableGroups();

        Iterator i = sections.iterator();
        while (i.hasNext())
        {
            TableGroup tg = (TableGroup) i.next();

            if (!tg.equals(forTableGroup) && tg.getLabel().equals(name))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Only tables that can be ordered to take part in the check, so a name used by a non-orderable
     * table is still accepted.
     */
    public boolean isValidNewTableName(String tableName)
    {
        Iterator i = this.getPhysicalTables().iterator();

        while (i.hasNext())
        {
            PhysicalTable pt = (PhysicalTable) i.next();

            if (pt.isCanOrderTo() && pt.getName().equals(tableName))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null when the prototype's name is already used by an orderable table. Otherwise a
     * copy of the prototype, with the same name and position, becomes the primary table of a new
     * logical table added to this group, and it is persisted on the next save().
     */
    public PhysicalTable createTable(PhysicalTable protoType)
    {
        String tableName = protoType.getName();

        if (!isValidNewTableName(tableName))
        {
            return null;
        }

        PhysicalTable physicalTable = protoType.copy();
        physicalTable.setName(tableName);
        physicalTable.setPosition(protoType.getX(), protoType.getY());

        LogicalTable logicalTable = new LogicalTable();
        logicalTable.setTableGroup(this);
        logicalTable.setPrimaryPhysicalTable(physicalTable);

        this.logicalTables.add(logicalTable);

        return physicalTable;

    }

    public void removeTable(LogicalTable table)
    {
        // The checks run in order: membership first, then lock, then open account. The first
        // failing one throws IllegalArgumentException and nothing is removed.
        if (!this.logicalTables.contains(table))
        {
            throw new IllegalArgumentException("Cannot remove table, table group \"" + this.getName() + "\" does not contain table \"" + table + "\"");
        }

        if (table.isLocked())
        {
            throw new IllegalArgumentException("Table \"" + table + "\" is locked, cannot remove.");
        }

        if (table.hasAccount())
        {
            throw new IllegalArgumentException("Table \"" + table + "\" currently has an account, cannot remove.");
        }

        this.logicalTables.remove(table);
    }

    @Transient
    public TableGroupHelper getHelper()
    {
        if (this.helper == null)
        {
            this.helper = new TableGroupHelper(this);
        }

        return this.helper;
    }

    /**
     * Asks each physical table in the group to save its permanent position, then logs the section
     * name.
     */
    public void savePermanentPositions()
    {
        Iterator i = this.getPhysicalTables().iterator();

        while (i.hasNext())
        {
            PhysicalTable pt = (PhysicalTable) i.next();
            pt.savePermanentPositions();
        }

        MelveFen.LOG.info("Saving permanent positions in section \"" + this.getName() + "\"");
    }

    /**
     * Flattens the physical tables of all logical tables into a new list; changing the list does
     * not change the group.
     */
    @Transient
    List<PhysicalTable> getPhysicalTables()
    {
        List<PhysicalTable> retval = new ArrayList<PhysicalTable>();
        for (LogicalTable logicalTable : this.logicalTables)
        {
            for (PhysicalTable physicalTable : logicalTable.getPhysicalTables())
            {
                retval.add(physicalTable);
            }
        }

        return retval;
    }

    /**
     * Picks the smallest positive integer not already used as an orderable table name. For
     * example, with names 1, 2 and 4, it tries 1 and 2, finds both taken, and returns 3.
     */
    public String generateTableName()
    {
        List tableNames = this.getPhysicalTableNames();

        int number = 1;
        boolean foundName = false;

        String suggestedName = "";
        while (!foundName)
        {
            suggestedName = String.valueOf(number);

            if (!tableNames.contains(suggestedName))
            {
                foundName = true;
            }
            else
            {
                number++;
            }

        }

        return suggestedName;
    }

    /**
     * Tries A to Z, then A1 to Z1, A2 and so on, and returns the first name no loaded group uses.
     * For example, if A to Z are all taken, letter passes Z, wraps to A with number 1, and the
     * result is A1.
     */
    public static String generateTableGroupName()
    {
        List sectionNames = getTableGroupNames();

        char letter = 'A';
        boolean foundName = false;

        String suggestedName = "";
        int number = 0;
        while (!foundName)
        {
            suggestedName = String.valueOf(letter);

            if (number > 0)
            {
                suggestedName = suggestedName + number;
            }

            if (!sectionNames.contains(suggestedName))
            {
                foundName = true;
            }
            else
            {
                letter++;

                if (letter > 'Z')
                {
                    letter = 'A';
                    number++;
                }
            }
        }

        return suggestedName;
    }

    @Transient
    private List<String> getPhysicalTableNames()
    {
        List<PhysicalTable> physicalTables = this.getPhysicalTables();

        List<String> tableNames = new ArrayList<String>(physicalTables.size());

        Iterator i = physicalTables.iterator();

        while (i.hasNext())
        {
            PhysicalTable table = (PhysicalTable) i.next();

            // Non-orderable tables are left out, so generateTableName and hasPhysicalTable ignore
            // their names.
            if (table.isCanOrderTo())
            {
                tableNames.add(table.getName());
            }
        }

        return tableNames;
    }

    private static List getTableGroupNames()
    {
        List<TableGroup> tableGroups = getTableGroups();

        List<String> groupNames = new ArrayList<String>(tableGroups.size());

        Iterator i = tableGroups.iterator();

        while (i.hasNext())
        {
            TableGroup tableGroup = (TableGroup) i.next();
            groupNames.add(tableGroup.getName());
        }

        return groupNames;
    }

    /**
     * Sets every group's stored counter to 0. In-memory reloadNum values are unchanged, so any
     * instance whose value is not 0 will report a reload is required.
     */
    public static void resetReloadNums()
    {
        PersistenceManager.getPersistenceDelegate().executeUpdate("UPDATE config_table_group SET reload_num = 0", null);
    }

    public static int getNumTableGroups()
    {
        return getTableGroups().size();
    }

    @Transient
    public ImageIcon getDefaultTableImage()
    {
        return IconLoader.get(this.tableImage);
    }

    @Transient
    public int getBackgroundImageWidth()
    {
        return this.getBackgroundImageIcon().getIconWidth();
    }

    @Transient
    public int getBackgroundImageHeight()
    {
        return this.getBackgroundImageIcon().getIconHeight();
    }

    protected static List<TableGroup> getTableGroups()
    {
        return TableGroupQueries.getTableGroups();

    }

    /**
     * Keeps groups whose trigger strategy is active for this terminal's context. Online groups are
     * kept only when the terminal's isShowOnline() is true.
     */
    public static List<TableGroup> getActiveTableGroups(EventContext eventContext)
    {
        List<TableGroup> allSections = TableGroupQueries.getTableGroups();
        List<TableGroup> activeSections = new ArrayList<TableGroup>();

        boolean showOnline = eventContext.getTerminal().isShowOnline();

        TriggerActivationContext triggerContext = new TriggerActivationContext(eventContext);

        for (TableGroup group : allSections)
        {
            if (group.isActive(triggerContext) && (!group.isOnline() || showOnline))
            {
                activeSections.add(group);
            }
        }

        return activeSections;
    }

    public static List<TableGroup> getTableGroupsPreload()
    {
        List<TableGroup> groups = getTableGroups();
        List<TableGroup> preloaded = new ArrayList<TableGroup>(groups.size());

        for (Iterator it = groups.iterator(); it.hasNext();)
        {
            TableGroup group = (TableGroup) it.next();
            preloaded.add((TableGroup) PersistenceManager.preload(group));
        }

        return preloaded;
    }

    @Override
    public int compareTo(Object arg0)
    {
        // Orders groups through the shared sequence comparator, so sorting follows the Sequence
        // column.
        return Sequenced.SequenceComparator.getInst().compare(this, arg0);
    }

    /**
     * Returns 0 when there are no groups, or when every sequence is 0 or less.
     */
    public static int getMaxSequence()
    {
        int max = 0;

        for (Iterator it = getTableGroups().iterator(); it.hasNext();)
        {
            TableGroup group = (TableGroup) it.next();

            if (group.getSequence() > max)
            {
                max = group.getSequence();
            }
        }

        return max;
    }

    @OneToMany(mappedBy = "tableGroup",
    targetEntity = LogicalTable.class,
    fetch = FetchType.LAZY)
    @Where(clause = "system_state = 'ACTIVE'")
    protected List<LogicalTable> getLogicalTables()
    {
        return this.logicalTables;
    }

    /**
     * Called for property access when the group is loaded. The first call creates the list; later
     * calls put the contents into a clone instead of the current list instance.
     */
    protected void setLogicalTables(List<LogicalTable> tables)
    {
        if (this.logicalTables == null)
        {
            this.logicalTables = createWriteableList(Properties.LOGICAL_TABLES);
        }
        else
        {
            this.logicalTables = this.logicalTables.clone();
        }
        this.logicalTables.set(tables);
    }

    protected void setReloadNum(long reloadNumber)
    {
        this.reloadNum = reloadNumber;
    }

    @Column(name = "default_table_image")
    protected String getTableImage()
    {
        return this.tableImage;
    }

    protected void setTableImage(String image)
    {
        this.tableImage = image;
    }

    /**
     * Creates the reference on first use, since instances built by the no-argument constructor
     * have no user reference yet.
     */
    protected void setUser(User usr)
    {
        if (this.user == null)
        {
            this.user = createReference(Properties.USER);
        }
        this.user.set(usr);
    }

    protected void setSystemState(String state)
    {
        this.systemState = state;
    }

    @Column(name = "ext_id")
    public String getExtId()
    {
        return this.extId;
    }

    public void setExtId(String value)
    {
        this.extId = value;
    }

    @Override
    @Column(name = "trigger_activation_strategy")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping",
    parameters =
    { @Parameter(name = "enumClass", value = "melvefen.database.inventory.triggers.activation.TriggerActivationStrategy") })
    public TriggerActivationStrategy getTriggerActivationStrategy()
    {
        return this.triggerActivationStrategy;
    }

    @Override
    public void setTriggerActivationStrategy(TriggerActivationStrategy value)
    {
        triggerActivationStrategy = value;
    }

    @Override
    public boolean isActive(TriggerActivationContext context)
    {
        // Active status depends entirely on the configured strategy. The strategy must be
        // non-null, which the naming constructor ensures for new groups.
        return this.triggerActivationStrategy.isActive(this, context);
    }

    @OneToMany(mappedBy = "tableGroup",
    targetEntity = TableGroupTriggerLink.class,
    fetch = FetchType.LAZY,
    cascade = CascadeType.ALL)
    public List<TableGroupTriggerLink> getTriggerLinks()
    {
        return this.triggerLinks.getUnmodifiable();
    }

    /**
     * Puts the given links into a clone of the current list rather than the existing instance, as
     * setLogicalTables does for tables.
     */
    public void setTriggerLinks(List<InventoryGroupTriggerLink> linksList)
    {
        this.triggerLinks = this.triggerLinks.clone();
        this.triggerLinks.set(linksList);
    }

    @Override
    @Transient
    public List<AbstractTrigger> getTriggers()
    {
        // Produces one entry per link, in link order, so a trigger linked twice appears twice.
        List<AbstractTrigger> triggers = new ArrayList<AbstractTrigger>();

        for (TableGroupTriggerLink triggerLink : this.triggerLinks)
        {
            triggers.add(triggerLink.getTrigger());
        }

        return triggers;
    }

    /**
     * Removes the link for each currently linked trigger, then adds a new link for each given
     * trigger. Duplicates in the input list produce duplicate links.
     */
    public void setTriggers(List<AbstractTrigger> triggers)
    {
        for (AbstractTrigger trigger : this.getTriggers())
        {
            this.removeTrigger(trigger);
        }

        for (AbstractTrigger trigger : triggers)
        {
            this.addTrigger(trigger);
        }
    }

    @Override
    public boolean removeTrigger(AbstractTrigger trigger)
    {
        TableGroupTriggerLink toRemove = null;

        // The loop does not stop early, so when several links hold the trigger, the last matching
        // one is removed and only that one per call.
        for (TableGroupTriggerLink link : this.triggerLinks)
        {
            if (link.getTrigger().equals(trigger))
            {
                toRemove = link;
            }
        }

        if (toRemove != null)
        {
            this.triggerLinks.remove(toRemove);
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public TriggerLink addTrigger(AbstractTrigger trigger)
    {
        // Every call makes a new link even when the trigger is already linked, and the link is
        // saved with the group on the next save().
        TableGroupTriggerLink newLink = new TableGroupTriggerLink(trigger, this);
        this.triggerLinks.add(newLink);
        return newLink;
    }

    @Column(name = "online")
    public boolean isOnline()
    {
        return this.online;
    }

    public void setOnline(boolean value)
    {
        this.online = value;
    }
}
