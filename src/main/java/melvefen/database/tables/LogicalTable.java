/*
 * Models one seating unit made of one or more physical tables, with a primary table that supplies
 * its name and position. It tracks a lock held by a user, a table account and bar tabs, a service
 * state with its start time, and where its tables sit on the table group's background. Lock,
 * account, bar-tab and state-time changes call the table group's incrementReloadNum, and most of
 * them also clear a cached background colour. Locking a persisted table runs LogicalTableLocker
 * through the server connection, which re-reads the row before writing the user. New tables are
 * placed by collecting candidate points around existing tables, discarding colliding ones, and
 * picking the nearest point that fits.
 */
package melvefen.database.tables;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.DateTimeUtils;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Lockable;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.misc.colour.ConfigColor;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.users.User;
import melvefen.integration.PropertyIntegrationUtils;
import melvefen.integration.ReservationIntegrationUtils;

import org.apache.logging.log4j.Level;
import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Where;

@Entity
@Table(name = "config_table")
@AccessType(value = "property")
public class LogicalTable extends PersistentObject implements SaveableChild, Lockable, Displayable
{
	/**
	 * 30,000 ms; getStateTimeAsString rebuilds its cached text once it is older than this, so the
	 * elapsed time it shows is at most about half a minute stale.
	 */
	private static final long HALF_MINUTE = 30 * 1000;

	private final static long serialVersionUID = 1L;

	/**
	 * Property descriptors handed to the persistence layer; each reference and list field below is
	 * created from one of them, and LABEL is derived from getLabel.
	 */
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<PhysicalTable> PHYSICAL_TABLES;
		public PropertiedObject.Property<TableGroup> TABLE_GROUP;
		public PropertiedObject.Property<User> USER;
		public PropertiedObject.Property<PhysicalTable> PRIMARY_PHYSICAL_TABLE;
		public PropertiedObject.Property<TableAccount> ACCOUNT;
		public PropertiedObject.Property<BarTabAccount> BAR_TABS;
		public PropertiedObject.Property<String> SYSTEM_STATE;
		public PropertiedObject.Property<LogicalTableState> TABLE_STATE;
		public PropertiedObject.Property<Long> STATE_TIME;

		public PersistentObject.DerivedProperty<String> LABEL = new PersistentObject.DerivedProperty<String>(LogicalTable.class, "label");
	}

	public static final Props Properties = new Props();

	/**
	 * Shared by all instances; the same colour marks both a user lock and a table whose bar tabs
	 * are all locked.
	 */
	private static Reference TABLE_LOCKED = ConfigColor.createLocalCachedReference("Table Locked");

	private static Reference TABLE_OPEN = ConfigColor.createLocalCachedReference("Table Open");

	/**
	 * Member tables, including the primary. The add and remove methods below reset boundingBox
	 * when they change it.
	 */
	private PersistentWriteableList<PhysicalTable> physicalTables = (PersistentWriteableList) createList(Properties.PHYSICAL_TABLES);

	private Reference<TableGroup> tableGroup = createReference(Properties.TABLE_GROUP);

	private Reference<User> user = createReference(Properties.USER);

	private Reference<PhysicalTable> primaryPhysicalTable = createReference(Properties.PRIMARY_PHYSICAL_TABLE);

	private Reference<TableAccount> account = createReference(Properties.ACCOUNT);

	private PersistentWriteableList<BarTabAccount> barTabs = (PersistentWriteableList) createList(Properties.BAR_TABS);

	private String systemState = "ACTIVE";

	private Long stateTime;

	private Reference<LogicalTableState> tableState = createReference(Properties.TABLE_STATE);

	/**
	 * Reset to null by layout changes; getBoundingRect recomputes and stores it on every call.
	 */
	private Rectangle boundingBox = null;

	/**
	 * A separate flag is needed because null is a valid cached result: a free table has no
	 * background colour.
	 */
	private boolean backgroundIsCached = false;

	private Color backgroundCachedColor = null;

	/**
	 * Transient, so the cached state text and its refresh time are not persisted.
	 */
	private transient String timeString;

	private transient long lastUpdate = 0;

	/**
	 * Static, so it applies to every LogicalTable: true makes the bounding box the union of all
	 * member tables, false uses only the primary table's rectangle.
	 */
	private static boolean boundingBoxIncludesAllTables;

	public LogicalTable()
	{
	}

	public static void setBoundingBoxIncludesAllTables(boolean val)
	{
		boundingBoxIncludesAllTables = val;
	}

	public static boolean isBoundingBoxIncludesAllTables()
	{
		return boundingBoxIncludesAllTables;
	}

	/**
	 * Touching the physical table list after super.init matches the primary reference to its
	 * instance in the list, except on head office.
	 */
	@Override
	public void init()
	{
		super.init();
		getPhysicalTables();
	}

	/**
	 * Cascades the DELETED state to each physical table before saving this table.
	 */
	public void deleteChild()
	{
		this.systemState = "DELETED";
		for (Iterator i = physicalTables.iterator(); i.hasNext();)
		{
			PhysicalTable pt = (PhysicalTable) i.next();
			pt.deleteChild();
		}
		PersistenceManager.saveChild(this);
	}

	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChildChanged(this);
	}

	public void prepareForSave(SaveContext context)
	{
	}

	/**
	 * If no group is set, the first existing table group is assigned; if there are no groups, the
	 * table is saved without one.
	 */
	public void saveChild()
	{
		// ensure that a table group exists against which to save this table
		if (tableGroup.get() == null && TableGroup.getTableGroups().size() > 0)
			setTableGroup((TableGroup) TableGroup.getTableGroups().get(0));

		// if the primary physical table was not yet persisted, its reference
		// is written again once everything has been saved
		boolean isPrimaryTablePersistent = primaryPhysicalTable.isExpanded() && !primaryPhysicalTable.isNull() && primaryPhysicalTable.get().isPersistent();

		// This table is saved before its primary reference and table list. The
		// isPrimaryTablePersistent flag is taken before these saves, which may change it. An
		// unexpanded reference also counts as not persistent, so the USER-style single-property
		// update of the primary then always runs.
		PersistenceManager.saveChild(this);

		primaryPhysicalTable.saveChild();
		physicalTables.saveChild();

		if (!isPrimaryTablePersistent)
			PersistenceManager.updateChild(this, new PropertiedObject.Property[] { Properties.PRIMARY_PHYSICAL_TABLE });
	}

	@Column(name = "system_state")
	public String getSystemState()
	{
		return systemState;
	}

	private void clearBackgroundCache()
	{
		this.backgroundCachedColor = null;
		this.backgroundIsCached = false;
	}

	/**
	 * Priority: user lock, then all bar tabs locked, then an account or bar tab present, otherwise
	 * null. Example: no table account but one unlocked bar tab gives hasAccount true and
	 * getAccount null, so TABLE_OPEN is used. The result stays cached until clearBackgroundCache
	 * runs.
	 */
	@Transient
	public Color getBackgroundColor()
	{
		if (backgroundIsCached)
		{
			return backgroundCachedColor;
		}

		Color retval = null;

		if (isLocked())
		{
			retval = ((ConfigColor) TABLE_LOCKED.get()).getColor();
		}
		else if (isLockedByBarTab())
		{
			retval = ((ConfigColor) TABLE_LOCKED.get()).getColor();
		}
		else if (hasAccount())
		{
			TableAccount currentAccount = getAccount();

			if (currentAccount != null)
			{
				retval = currentAccount.getBackgroundColor();
			}
			if (retval == null)
			{
				retval = ((ConfigColor) TABLE_OPEN.get()).getColor();
			}
		}
		else
		{
			retval = null;
		}

		this.backgroundCachedColor = retval;
		this.backgroundIsCached = true;

		return retval;
	}

	/**
	 * The first access while the reference is unexpanded re-points it at the matching list
	 * instance.
	 */
	@Transient
	public PhysicalTable getPrimaryPhysicalTable()
	{
		if (!primaryPhysicalTable.isExpanded())
			matchPrimaryTableReference();
		return (PhysicalTable) primaryPhysicalTable.get();
	}

	/**
	 * indexOf matches by equals, so an equal but separate primary instance is replaced by the
	 * list's own object, and both paths then reach the same PhysicalTable.
	 */
	private void matchPrimaryTableReference()
	{
		// point the primary reference at the matching instance in the list of
		// physical tables
		PhysicalTable primary = (PhysicalTable) primaryPhysicalTable.get();
		int index = physicalTables.indexOf(primary);

		if (index != -1)
		{
			primaryPhysicalTable.set(physicalTables.get(index));
		}
		else
		{
			// If there are no tables in the collection then we are probably
			// deleting a table group.
			if (physicalTables.size() != 0 || !getSystemState().equals("DELETED"))
				MelveFen.LOG.warn("LogicalTable@" + System.identityHashCode(this) + " with ID: " + getID() + " :  Couldn't find primary physical table \"" + primary
						+ "\" in table list " + physicalTables);
		}
	}

	/**
	 * Also adds a non-null table to the list if it is absent, so the primary is then a member.
	 */
	void setPrimaryPhysicalTable(PhysicalTable pt)
	{
		primaryPhysicalTable.set(pt);
		if (pt != null && !physicalTables.contains(pt))
			physicalTables.add(pt);
		boundingBox = null;
	}

	/**
	 * Compares using the primary table's equals.
	 */
	public boolean isPrimaryPhysicalTable(PhysicalTable table)
	{
		return getPrimaryPhysicalTable().equals(table);
	}

	/**
	 * Returns an unmodifiable view, so membership changes must go through the package-private add
	 * and remove methods. Head office skips the primary matching.
	 */
	@OneToMany(mappedBy = "logicalTable", targetEntity = PhysicalTable.class, fetch = FetchType.LAZY)
	@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
	@Where(clause = "system_state = 'ACTIVE'")
	public List<PhysicalTable> getPhysicalTables()
	{
		// the list is lazily loaded, so match the primary table reference
		// again while it is not yet expanded
		if (!PersistenceManager.getPersistenceDelegate().isHeadOffice())
			if (!physicalTables.isExpanded())
				matchPrimaryTableReference();

		return physicalTables.getUnmodifiable();
	}

	/**
	 * True when there is a table account or at least one bar tab.
	 */
	public synchronized boolean hasAccount()
	{
		return getAccount() != null || !getBarTabs().isEmpty();
	}

	/**
	 * Moves every physical table out of toAdd into this table. With rearrange, the whole group is
	 * shifted by one offset, from toAdd's bounding rect to the nearest free cell, so the tables
	 * keep their relative layout. Example: bounding rect at (300,200) and nearest cell at (120,40)
	 * give an offset of (-180,-160), so a table at (320,200) moves to (140,40). Without rearrange,
	 * positions are kept. It returns false only when no cell fits, and toAdd is then left
	 * unchanged.
	 */
	boolean addLogicalTable(LogicalTable toAdd, boolean rearrange)
	{
		if (rearrange)
		{
			Rectangle bounding = toAdd.getBoundingRect();
			Rectangle nearestPt = getNearestAdjacentCell(bounding);
			if (nearestPt != null)
			{
				int xOffset = nearestPt.x - bounding.x;
				int yOffset = nearestPt.y - bounding.y;
				List extraPhysicalTables = toAdd.removeAllTables();
				for (Iterator tables = extraPhysicalTables.iterator(); tables.hasNext();)
				{
					PhysicalTable nextTable = (PhysicalTable) tables.next();
					nextTable.setPosition(nextTable.getX() + xOffset, nextTable.getY() + yOffset);
					physicalTables.add(nextTable);
				}
				boundingBox = null;
				return true;
			}

			MelveFen.LOG.log(Level.WARN, "Cannot add table, no point available");
			return false;
		}
		else
		{
			physicalTables.addAll(toAdd.removeAllTables());
			return true;
		}
	}

	/**
	 * Requires at least one existing table, and places each new table in turn, so later tables are
	 * placed around the ones added before them.
	 */
	void addPhysicalTables(List physTables)
	{
		if (physicalTables.isEmpty())
		{
			throw new IllegalStateException("Cannot call LogicalTable.addPhysicalTables() before primary table has been added.");
		}

		for (Iterator i = physTables.iterator(); i.hasNext();)
		{
			PhysicalTable physTable = (PhysicalTable) i.next();
			addPhysicalTable(physTable);
		}
	}

	/**
	 * Duplicates are ignored. The table is moved to the free cell nearest its current position,
	 * linked back to this logical table and added. If no cell fits, nothing changes and no
	 * exception is thrown.
	 */
	void addPhysicalTable(PhysicalTable physTable)
	{
		if (physicalTables.isEmpty())
		{
			throw new IllegalStateException("Cannot call LogicalTable.addPhysicalTable() before primary table has been added.");
		}
		if (physicalTables.contains(physTable))
			return;
		if (!physicalTables.isEmpty())
		{
			Rectangle nearestPt = getNearestAdjacentCell(new Rectangle(physTable.getX(), physTable.getY(), physTable.getTableImageWidth(), physTable.getTableImageHeight()));
			if (nearestPt != null)
			{
				physTable.setPosition(nearestPt.x, nearestPt.y);
				physTable.setLogicalTable(this);
				physicalTables.add(physTable);
				boundingBox = null;
			}
		}
	}

	/**
	 * Shifts every table by one offset so the bounding rect's top-left lands on (x,y). Example:
	 * rect at (50,60) and setPosition(100,60) give offset (50,0).
	 */
	public void setPosition(int x, int y)
	{
		Rectangle boundingRect = getBoundingRect();
		int offsetX = x - boundingRect.x;
		int offsetY = y - boundingRect.y;
		for (Iterator i = getPhysicalTables().iterator(); i.hasNext();)
		{
			PhysicalTable table = (PhysicalTable) i.next();
			table.setX(table.getX() + offsetX);
			table.setY(table.getY() + offsetY);
		}

		boundingRect = null;
	}

	void removeTable(PhysicalTable table)
	{
		physicalTables.remove(table);
		boundingBox = null;
	}

	void removeTables(List tables)
	{
		physicalTables.removeAll(tables);
		boundingBox = null;
	}

	List<PhysicalTable> removeAllTables()
	{
		// The copy is taken before clearing, so the caller receives the tables that were removed.
		List<PhysicalTable> tables = new ArrayList<PhysicalTable>(physicalTables);
		physicalTables.clear();
		boundingBox = null;
		return tables;
	}

	/**
	 * Any user reference at all counts as locked, whoever holds it.
	 */
	@Transient
	public synchronized boolean isLocked()
	{
		return !user.isNull();
	}

	/**
	 * Needs at least one bar tab and every one of them locked; an empty list gives false.
	 */
	@Transient
	public synchronized boolean isLockedByBarTab()
	{
		if (barTabs.size() == 0)
			return false;
		for (BarTabAccount bTab : barTabs)
		{
			if (!bTab.isLocked())
				return false;
		}

		return true;
	}

	/**
	 * Compares the stored object ID with byUser's ID instead of loading the user.
	 */
	public synchronized boolean isLocked(User byUser)
	{
		return !user.isNull() && user.getObjectID().equals(PersistenceManager.getID(byUser));
	}

	/**
	 * For a persisted table, the server runs LogicalTableLocker synchronously: a null result means
	 * the lock was taken, and any other result is the current holder, so the lock fails. The local
	 * user is set to that holder either way, so local state follows the server. An unsaved table
	 * locks locally without a server call. needToIncrement compares against the old value, so it
	 * must run before setUser.
	 */
	public synchronized boolean lock(User lockUser)
	{
		boolean lockSucceeded;
		User resultingUser;
		if (isPersistent())
		{
			resultingUser = (User) PersistenceManager.getServerConnection().runSync(new LogicalTableLocker(lockUser));
			if (resultingUser == null)
			{
				lockSucceeded = true;
				resultingUser = lockUser;
			}
			else
				lockSucceeded = false;
		}
		else
		{
			resultingUser = lockUser;
			lockSucceeded = true;
		}

		// only increment the reload num if the lock user is different
		if (needToIncrement(resultingUser))
			getTableGroup().incrementReloadNum();

		setUser(resultingUser);

		if (lockSucceeded)
		{
			// Only successful locks are written to the terminal event log.
			TerminalEventLog.logLockTable(this, resultingUser, Terminal.getLocalHost());
		}

		clearBackgroundCache();

		return lockSucceeded;
	}

	/**
	 * Both null gives false; both set and the same instance gives false (identity, not equals);
	 * every other case gives true. Example: a table held by A and locked again with A's own object
	 * does not increment.
	 */
	private boolean needToIncrement(User aUser)
	{
		boolean needToIncrement;
		if (aUser == null && user.isNull())
			needToIncrement = false;
		else if (aUser != null && !user.isNull())
		{
			if (aUser == user.get())
			{
				needToIncrement = false;
			}
			else
				needToIncrement = true;
		}
		else
			needToIncrement = true;
		return needToIncrement;
	}

	/**
	 * Runs on the server side. reacquire loads the current copy, so locks taken by other terminals
	 * are seen. Only the USER property is written. It returns null on success, otherwise the
	 * existing holder.
	 */
	private final class LogicalTableLocker extends Executable<User>
	{
		private final User lockUser;

		private LogicalTableLocker(User newLockUser)
		{
			this.lockUser = newLockUser;
		}

		@Override
		public User execute()
		{
			LogicalTable fresh = (LogicalTable) PersistenceManager.reacquire(LogicalTable.this);
			if (!fresh.isLocked())
			{
				fresh.user.set(lockUser);
				PersistenceManager.updateChild(fresh, new PropertiedObject.Property[] { LogicalTable.Properties.USER });
				return null;
			}
			else
			{
				return fresh.getUser();
			}
		}
	}

	/**
	 * Both steps run under this object's monitor. For a persisted table, unlock writes a null user
	 * before lock tries again.
	 */
	public synchronized boolean relock(User lockUser)
	{
		unlock();
		return lock(lockUser);
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_config_user")
	public synchronized User getUser()
	{
		return (User) user.get();
	}

	protected void setUser(User aUser)
	{
		this.user.set(aUser);
	}

	/**
	 * Clears the lock whoever holds it. The reload number moves only if a user was set, and only
	 * the USER column is written.
	 */
	public synchronized void unlock()
	{
		if (needToIncrement(null))
			getTableGroup().incrementReloadNum();
		setUser(null);
		if (isPersistent())
		{
			PersistenceManager.updateChild(this, new PropertiedObject.Property[] { Properties.USER });
		}
		clearBackgroundCache();
	}

	@Transient
	public TableAccount getAccount()
	{
		return (TableAccount) account.get();
	}

	public void setAccount(TableAccount acct)
	{
		if ((acct == null) != hasAccount())
			getTableGroup().incrementReloadNum();

		account.set(acct);
		// A new or removed account can switch the colour between the account's colour, Table Open
		// and none.
		clearBackgroundCache();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_config_table_group")
	public TableGroup getTableGroup()
	{
		return (TableGroup) tableGroup.get();
	}

	/**
	 * saveChild falls back to the first table group when this is left null.
	 */
	public void setTableGroup(TableGroup group)
	{
		tableGroup.set(group);
		boundingBox = null;
	}

	@Transient
	public List<BarTabAccount> getBarTabs()
	{
		return barTabs;
	}

	@Transient
	protected void setBarTabs(List<BarTabAccount> values)
	{
		this.barTabs = barTabs.clone();
		barTabs.set(values);
		// Bar tab lock states feed into the background colour, so the cached colour is dropped.
		clearBackgroundCache();
	}

	/**
	 * Linking a tab already in the list changes nothing and does not bump the reload number.
	 */
	public void linkBarTab(BarTabAccount toLink)
	{
		if (!barTabs.contains(toLink))
		{
			getTableGroup().incrementReloadNum();
			barTabs.add(toLink);
			clearBackgroundCache();
		}
	}

	/**
	 * Bumps the reload number even when toLink was not linked.
	 */
	public void delinkBarTab(BarTabAccount toLink)
	{
		barTabs.remove(toLink);
		getTableGroup().incrementReloadNum();
		clearBackgroundCache();
	}

	/**
	 * The primary table's name, or an empty string when there is no primary; toString and LABEL
	 * use this.
	 */
	@Transient
	public String getLabel()
	{
		if (getPrimaryPhysicalTable() != null)
		{
			return getPrimaryPhysicalTable().getName();
		}
		else
		{
			return "";
		}
	}

	/**
	 * Sums seats over the active, primary-matched list. getNumberOfTables uses the raw list size
	 * without that matching.
	 */
	@Transient
	public int getNumberOfSeats()
	{
		int seats = 0;
		for (Iterator i = getPhysicalTables().iterator(); i.hasNext();)
		{
			PhysicalTable pt = (PhysicalTable) i.next();
			seats += pt.getSeats();
		}
		return seats;
	}

	@Transient
	public int getNumberOfTables()
	{
		return physicalTables.size();
	}

	// look for empty spaces on an exterior of the table
	private Set<Point> getEmptyAdjacentPoints(Rectangle cellSize)
	{
		// Builds candidate top-left points for a cell of cellSize around each table. These are the
		// four sides, the far-edge-aligned corners, and centred positions when the sizes differ.
		// Example: a table at (0,0) sized 100x50 and a new 40x40 cell give (100,0), (-40,0),
		// (0,50), (0,-40), (60,-40), (60,50), (100,10), (-40,10), centred (30,-40) and (30,50),
		// and side-centred (-40,5) and (100,5).
		int newTableWidth = cellSize.width;
		int newTableHeight = cellSize.height;
		List<Point> tablePositions = new ArrayList<Point>(physicalTables.size());
		for (Iterator i = physicalTables.iterator(); i.hasNext();)
		{
			PhysicalTable pt = (PhysicalTable) i.next();
			tablePositions.add(pt.getPosition());
		}

		Set<Point> emptyAdjacentPoints = new HashSet<Point>();
		for (Iterator i = physicalTables.iterator(); i.hasNext();)
		{
			PhysicalTable pt = (PhysicalTable) i.next();
			// just outside each corner
			emptyAdjacentPoints.add(new Point(pt.getX() + pt.getTableImageWidth(), pt.getY()));
			emptyAdjacentPoints.add(new Point(pt.getX() - newTableWidth, pt.getY()));
			emptyAdjacentPoints.add(new Point(pt.getX(), pt.getY() + pt.getTableImageHeight()));
			emptyAdjacentPoints.add(new Point(pt.getX(), pt.getY() - newTableHeight));

			emptyAdjacentPoints.add(new Point(pt.getX() + pt.getTableImageWidth() - newTableWidth, pt.getY() - newTableHeight));
			emptyAdjacentPoints.add(new Point(pt.getX() + pt.getTableImageWidth() - newTableWidth, pt.getY() + pt.getTableImageHeight()));
			emptyAdjacentPoints.add(new Point(pt.getX() + pt.getTableImageWidth(), pt.getY() + pt.getTableImageHeight() - newTableHeight));
			emptyAdjacentPoints.add(new Point(pt.getX() - newTableWidth, pt.getY() + pt.getTableImageHeight() - newTableHeight));

			// just inside tables top + bottom
			if (pt.getTableImageWidth() != newTableWidth)
			{
				emptyAdjacentPoints.add(new Point(pt.getX() + (pt.getTableImageWidth() - newTableWidth) / 2, pt.getY() - newTableHeight));
				emptyAdjacentPoints.add(new Point(pt.getX() + (pt.getTableImageWidth() - newTableWidth) / 2, pt.getY() + pt.getTableImageHeight()));
			}

			// just inside tables left + right
			if (pt.getTableImageHeight() != newTableHeight)
			{
				emptyAdjacentPoints.add(new Point(pt.getX() - newTableWidth, pt.getY() + (pt.getTableImageHeight() - newTableHeight) / 2));
				emptyAdjacentPoints.add(new Point(pt.getX() + pt.getTableImageWidth(), pt.getY() + (pt.getTableImageHeight() - newTableHeight) / 2));
			}
		}

		// Drops only points exactly equal to an existing table's position; overlaps are handled by
		// cullCollidingPoints.
		emptyAdjacentPoints.removeAll(tablePositions);

		cullCollidingPoints(emptyAdjacentPoints, cellSize);

		return emptyAdjacentPoints;
	}

	// remove all points whose empty space would collide with tables
	private void cullCollidingPoints(Set pointSet, Rectangle newTableBounds)
	{
		// Every candidate is built entirely outside the table it came from, so with a single table
		// nothing can collide and the check is skipped.
		if (physicalTables.size() > 1)
		{
			for (Iterator points = pointSet.iterator(); points.hasNext();)
			{
				Point nextPoint = (Point) points.next();

				Rectangle toPlace = new Rectangle(0, 0, newTableBounds.width, newTableBounds.height);
				toPlace.setLocation(nextPoint.x, nextPoint.y);
				Rectangle testTable = new Rectangle();

				for (Iterator i = physicalTables.iterator(); i.hasNext();)
				{
					PhysicalTable nextTable = (PhysicalTable) i.next();
					// The test rectangle uses getTableSize, while the candidates were built from
					// the image width and height.
					testTable.setLocation(nextTable.getPosition());
					testTable.setSize(nextTable.getTableSize());

					if (testTable.intersects(toPlace))
					{
						// this point would result in an overlap
						points.remove();
						break; // don't keep checking this point
					}
				}
			}
		}
	}

	// get nearest adjacent empty cell for sectionSize given the table size
	// supplied
	public Rectangle getNearestAdjacentCell(Rectangle newTableSize)
	{
		// Chooses the candidate with the smallest squared distance to newTableSize's top-left
		// corner among cells lying fully inside the group's background image, taken from origin
		// (0,0). It returns null when there are no candidates or none fit. Because candidates come
		// from a HashSet, the winner among equal distances depends on set order.
		List<Point> emptyAdjacentPoints = new ArrayList<Point>(getEmptyAdjacentPoints(newTableSize));
		if (emptyAdjacentPoints.isEmpty())
			return null;

		int x = newTableSize.x;
		int y = newTableSize.y;
		int tableWidth = newTableSize.width;
		int tableHeight = newTableSize.height;

		Rectangle sectionSize = new Rectangle(0, 0, getTableGroup().getBackgroundImageWidth(), getTableGroup().getBackgroundImageHeight());

		Rectangle closestEmptyCell = null;
		boolean foundValue = false;
		int minDistance = 0;
		for (Iterator i = emptyAdjacentPoints.iterator(); i.hasNext();)
		{
			Point pt = (Point) i.next();
			int dx = pt.x - x;
			int dy = pt.y - y;
			int distSq = dx * dx + dy * dy;
			Rectangle currentCell = new Rectangle(pt.x, pt.y, tableWidth, tableHeight);
			// foundValue is needed because minDistance starts at 0, which would otherwise reject
			// every point. Using >= keeps the first point seen on a tie.
			if (foundValue && distSq >= minDistance) // found value with lesser
																								// distance already
				continue;
			if (!sectionSize.contains(currentCell)) // doesn't fit into section
																							// area
				continue;
			foundValue = true;
			minDistance = distSq;
			closestEmptyCell = currentCell;
		}

		return closestEmptyCell;
	}

	// returns a list of tables whose position is not contiguous with the
	// primary
	@Transient
	List<PhysicalTable> getLonelyPhysicalTables()
	{
		// Flood-fills from the primary table; any active table not reached is returned.
		ArrayList<PhysicalTable> lonelyList = new ArrayList<PhysicalTable>(getPhysicalTables());
		HashSet<PhysicalTable> connectedTables = new HashSet<PhysicalTable>();
		addConnectedTables(getPrimaryPhysicalTable(), connectedTables);
		lonelyList.removeAll(connectedTables);
		return lonelyList;
	}

	/**
	 * Recursive depth-first search; the contains check stops tables from being revisited, which
	 * ends the recursion.
	 */
	private void addConnectedTables(PhysicalTable toExamine, Set<PhysicalTable> connectedTables)
	{
		if (connectedTables.contains(toExamine))
			return;

		// add this table to our set, then proceed with adjacent intersections.
		connectedTables.add(toExamine);

		// Verticals are restricted by the vertical width, and horizontals are
		// restricted by vertical height.
		Rectangle vTouch = new Rectangle(toExamine.getPosition().x, toExamine.getPosition().y - 1, toExamine.getTableImageWidth(), toExamine.getTableImageHeight() + 2);
		Rectangle hTouch = new Rectangle(toExamine.getPosition().x - 1, toExamine.getPosition().y, toExamine.getTableImageWidth() + 2, toExamine.getTableImageHeight());

		for (Iterator it = physicalTables.iterator(); it.hasNext();)
		{
			PhysicalTable nextTable = (PhysicalTable) it.next();
			if (connectedTables.contains(nextTable))
			{
				continue;
			}

			// check to see if it touches us in either the vertical or
			// horizontal
			if (vTouch.intersects(nextTable.getX(), nextTable.getY(), nextTable.getTableImageWidth(), nextTable.getTableImageHeight()))
			{
				addConnectedTables(nextTable, connectedTables);
			}
			else if (hTouch.intersects(nextTable.getX(), nextTable.getY(), nextTable.getTableImageWidth(), nextTable.getTableImageHeight()))
			{
				addConnectedTables(nextTable, connectedTables);
			}
		}
	}

	@Transient
	public int getX()
	{
		// Both coordinates come from getBoundingRect, so they follow the
		// boundingBoxIncludesAllTables mode.
		return getBoundingRect().x;
	}

	@Transient
	public int getY()
	{
		return getBoundingRect().y;
	}

	@Transient
	public Rectangle getBoundingRect()
	{
		boundingBox = calculateBoundingBox();
		return boundingBox;
	}

	private Rectangle calculateBoundingBox()
	{
		// Union mode example: tables at (0,0,100,50) and (100,0,40,40) give (0,0,140,50).
		if (boundingBoxIncludesAllTables)
		{
			int minX = Integer.MAX_VALUE;
			int minY = Integer.MAX_VALUE;
			int maxX = Integer.MIN_VALUE;
			int maxY = Integer.MIN_VALUE;
			for (Iterator i = physicalTables.iterator(); i.hasNext();)
			{
				PhysicalTable table = (PhysicalTable) i.next();
				int tx = table.getX();
				int ty = table.getY();
				if (tx < minX)
					minX = tx;
				if (tx + table.getTableImageWidth() > maxX)
					maxX = tx + table.getTableImageWidth();
				if (ty < minY)
					minY = ty;
				if (ty + table.getTableImageHeight() > maxY)
					maxY = ty + table.getTableImageHeight();
			}
			return new Rectangle(minX, minY, maxX - minX, maxY - minY);
		}
		else
		{
			return getPrimaryPhysicalTable().getRect();
		}
	}

	protected void setPhysicalTables(List<PhysicalTable> tables)
	{
		this.physicalTables = physicalTables.clone();
		physicalTables.set(tables);
	}

	protected void setSystemState(String newState)
	{
		this.systemState = newState;
	}

	@Transient
	public LogicalTableState getTableState()
	{
		return tableState.get();
	}

	protected void setTableState(LogicalTableState value)
	{
		tableState.set(value);
	}

	@Column(name = "state_time", nullable = true)
	public Long getStateTime()
	{
		return stateTime;
	}

	/**
	 * Clearing timeString makes the next read rebuild it. The reload number is bumped except on
	 * head office or when there is no group.
	 */
	public void setStateTime(Long value)
	{
		stateTime = value;
		timeString = null;

		if (!PersistenceManager.getPersistenceDelegate().isHeadOffice() && getTableGroup() != null)
			getTableGroup().incrementReloadNum();

		lastUpdate = System.currentTimeMillis();
	}

	@Transient
	public String getStateTimeAsString()
	{
		// Rebuilt when there is no text yet or it is older than HALF_MINUTE.
		if (timeString == null || (System.currentTimeMillis() - lastUpdate) > HALF_MINUTE)
			updateTimeString();
		return timeString;
	}

	/**
	 * Produces the state's short label, followed by the time elapsed since stateTime when
	 * stateTime is positive. With no state it produces an empty string. lastUpdate serves as
	 * "now", so the elapsed time matches the refresh moment.
	 */
	private void updateTimeString()
	{
		lastUpdate = System.currentTimeMillis();
		if (getTableState() != null)
		{
			StringBuilder SB = new StringBuilder(tableState.get().getShortLabel());
			if (stateTime != null && stateTime > 0)
			{
				SB.append(" ");
				SB.append(DateTimeUtils.toHoursMinutes(lastUpdate - stateTime));
			}
			timeString = SB.toString();
		}
		else
			timeString = "";
	}

	/**
	 * getForegroundColor and getIcon both return null.
	 */
	@Transient
	public Color getForegroundColor()
	{
		return null;
	}

	@Transient
	public String getIcon()
	{
		return null;
	}

	public String toString()
	{
		return getLabel();
	}

	/**
	 * True if any physical table allows ordering; an empty list gives false. After the first true,
	 * || skips calling isCanOrderTo.
	 */
	public boolean canOrderTo()
	{
		boolean canOrder = false;
		for (PhysicalTable physTable : physicalTables)
		{
			canOrder = canOrder || physTable.isCanOrderTo();
		}
		return canOrder;
	}

	/**
	 * A state equal by reference to the current one is a no-op. The change is logged before
	 * setTableState so the log sees the old state. The integrations are told the new state along
	 * with the account. The state time becomes now, or null when the state is cleared.
	 */
	public void updateTableState(LogicalTableState state, EventContext context)
	{
		if (state != getTableState())
		{
			TerminalEventLog.logTableStateChanged(this, getTableState(), state, context, getAccount());
			this.setTableState(state);
			PropertyIntegrationUtils.tableStateUpdated(getAccount(), state);
			ReservationIntegrationUtils.tableStateUpdated(getAccount(), state);
			this.setStateTime(state != null ? Long.valueOf(System.currentTimeMillis()) : null);
		}
	}

	/**
	 * Prefixes the table group's label and a space only when a group exists and the system
	 * property asks for sections on dockets; otherwise it returns just the table's label.
	 */
	@Transient
	public String getGroupAndLabel()
	{
		TableGroup parent = this.getTableGroup();
		if (parent != null && SystemProperty.getInstance().isShowSectionOnDockets())
		{
			StringBuilder SB = new StringBuilder(parent.getLabel());
			SB.append(" ").append(getLabel());
			return SB.toString();
		}
		else
		{
			return getLabel();
		}
	}
}
