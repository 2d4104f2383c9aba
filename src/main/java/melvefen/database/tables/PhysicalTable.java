package melvefen.database.tables;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.image.IconLoader;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.swing.ImageIcon;

import melvefen.MelveFen;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Uses property access, so the getters define the columns. Hibernate caches rows read-write.
 */
@Entity
@Table(name = "config_table_physical")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class PhysicalTable extends PersistentObject implements SaveableChild
{
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property SYSTEM_STATE;

		public PropertiedObject.Property X;
		public PropertiedObject.Property Y;
		public PropertiedObject.Property NAME;
		public PropertiedObject.Property<LogicalTable> LOGICAL_TABLE;
		public PropertiedObject.Property SEATS;
		public PropertiedObject.Property PERMANENT_X;
		public PropertiedObject.Property PERMANENT_Y;
		public PropertiedObject.Property<PhysicalTable> PERMANENT_PRIMARY_PHYSICAL_TABLE;
		public PropertiedObject.Property TABLE_IMAGE_PATH;
		
		public PropertiedObject.Property CAN_ORDER_TO;
	}
	public static final Props Properties = new Props();
	
	/**
	 * Deleting only marks the row "DELETED" and saves it, so the row is kept.
	 */
	private String systemState = "ACTIVE";
	private int x;
	private int y;
	private String name;
	private Reference<LogicalTable> logicalTable = createReference(Properties.LOGICAL_TABLE);
	private int seats = 10;
	private int permanentX;
	private int permanentY;
	private Reference<PhysicalTable> permanentPrimaryPhysicalTable = createReference(Properties.PERMANENT_PRIMARY_PHYSICAL_TABLE);
	
	private boolean canOrderTo = true;
	
	private String tableImagePath;

	private Dimension tableSize;

	public PhysicalTable()
	{
	}
	
	/**
	 * Each new table gets its own logical table. While the table is not persistent, setX and setY
	 * also copy the position into the permanent position.
	 */
	public PhysicalTable(String newName, int xCoord, int yCoord)
	{
		this();
		
		setLogicalTable(new LogicalTable());

		setName(newName);
		setX(xCoord);
		setY(yCoord);
	}
	
	/**
	 * Copy constructor
	 */
	protected PhysicalTable(PhysicalTable toCopy)
	{
		// Copies the scalar fields only. The copy gets a fresh logical table and is its own
		// permanent primary. The cached table size is not copied and is worked out again when next
		// asked for.
		this();
		
		this.systemState = toCopy.systemState;
		this.x = toCopy.x;
		this.y = toCopy.y;
		this.name = toCopy.name;
		this.seats = toCopy.seats;
		this.permanentX = toCopy.permanentX;
		this.permanentY = toCopy.permanentY;
		this.canOrderTo = toCopy.canOrderTo;
		this.tableImagePath = toCopy.tableImagePath;
		
		setLogicalTable(new LogicalTable());
		setPermanentPrimaryPhysicalTable(this);
	}

	@Override
	public void saveChild()
	{
		if (logicalTable == null)
		{
			setLogicalTable(new LogicalTable());
		}

		// If we're not persistent yet, then we need to set the permanent primary physical table and x and y.
		if (!isPersistent() && permanentPrimaryPhysicalTable.isNull())
		{
			// Set the new physical tables permanent positions to be the supplied x and y position
			permanentX = x;
			permanentY = y;
			
			// Runs only when no permanent primary is set. A copy already points at itself, so it
			// skips this step.
			permanentPrimaryPhysicalTable.set(getLogicalTable().getPrimaryPhysicalTable());
		}
		
		PersistenceManager.saveChild(this);
	}

	@Override
	public void deleteChild()
	{
		// Soft delete: the row is saved with a DELETED state instead of being removed.
		this.systemState = "DELETED";
		PersistenceManager.saveChild(this);
	}

	@Override
	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChildChanged(this);
	}
	
	@Override
	public void prepareForSave(SaveContext context)
	{
	}

	@Column(name = "system_state")
	public String getSystemState()
	{
		return systemState;
	}

	@Transient
	public Rectangle getRect()
	{
		// The size comes from the table image, so each call looks the image up again.
		return new Rectangle(getX(), getY(), getTableImageWidth(), getTableImageHeight());
	}

	@Column(name = "X")
	public int getX()
	{
		return x;
	}

	@Column(name = "Y")
	public int getY()
	{
		return y;
	}

	/**
	 * Set the X of this table, clamped to be no less than zero.
	 * <p>
	 * If the table is not persistent yet, the permanent X is set to the same value.
	 * 
	 * @param xCoord
	 *            Table image X position
	 */
	public void setX(int xCoord)
	{
		// Clamped only from below. There is no upper bound here.
		x = xCoord;
		
		if (x < 0)
		{
			x = 0;
		}

		// If we're not presisted yet, then this is a new table. Set the permanent location to be this.
		if (!isPersistent())
		{
			permanentX = x;
		}
	}

	/**
	 * Set the Y of this table, clamped to be no less than zero.
	 * <p>
	 * If the table is not persistent yet, the permanent Y is set to the same value.
	 * 
	 * @param yCoord
	 *            Table image Y position
	 */
	public void setY(int yCoord)
	{
		y = yCoord;
		
		if (y < 0)
		{
			y = 0;
		}

		// If we're not presisted yet, then this is a new table. Set the permanent location to be this.
		if (!isPersistent())
		{
			permanentY = y;
		}
	}

	@Column(name = "Name")
	public String getName()
	{
		return name;
	}

	public void setName(String tableName)
	{
		name = tableName;
	}

	@Override
	public String toString()
	{
		return getName() != null ? getName() : "Physical Table : no name, ID:" + getID();
	}

	@Transient
	public Point getPosition()
	{
		return new Point(x, y);
	}

	public void setPosition(int xCoord, int yCoord)
	{
		setX(xCoord);
		setY(yCoord);
	}

	@Column(name = "PermanentX")
	public int getPermanentX()
	{
		return permanentX;
	}

	protected void setPermanentX(int newPermanentX)
	{
		this.permanentX = newPermanentX;
	}

	@Column(name = "PermanentY")
	public int getPermanentY()
	{
		return permanentY;
	}

	protected void setPermanentY(int newPermanentY)
	{
		this.permanentY = newPermanentY;
	}

	@Transient
	public Point getPermanentPosition()
	{
		return new Point(permanentX, permanentY);
	}

	public void setPermanentPosition(int xCoord, int yCoord)
	{
		this.permanentX = xCoord;
		this.permanentY = yCoord;

		if (permanentX < 0)
		{
			permanentX = 0;
		}

		if (permanentY < 0)
		{
			permanentY = 0;
		}
	}

	void restorePermanentPositions()
	{
		// Nothing to restore for a new table or for one with no recorded permanent primary.
		if (!isPersistent() || getPermanentPrimaryPhysicalTable() == null)
		{
			// if we're new, we don't actually have a permanent physical table / logical table, so we can amble on without worry
			return;
		}

		PhysicalTable permanentPrimary = getPermanentPrimaryPhysicalTable();
		TableGroup tableGroup = getLogicalTable().getTableGroup();

		// A table that is its own permanent primary needs no joining.
		if (!permanentPrimary.equals(this))
		{
			// This table needs to be joined to its permanent logical table.
			LogicalTable permanentLogical = tableGroup.getTableInstance(permanentPrimary.getLogicalTable());

			// The join is skipped when the permanent logical table is not in the group or this
			// table already belongs to it.
			if (permanentLogical != null && !permanentLogical.equals(getLogicalTable()))
			{
				tableGroup.getHelper().joinTables(permanentLogical, getLogicalTable(), true);
			}
		}

		// Restore the physical table coordinates
		x = getPermanentX();
		y = getPermanentY();
	}

	/**
	 * Records the current position and the current primary as the arrangement to restore later.
	 */
	void savePermanentPositions()
	{
		setPermanentPosition(x, y);
		setPermanentPrimaryPhysicalTable(getLogicalTable().getPrimaryPhysicalTable());
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_config_table_physical_permanent")
	public PhysicalTable getPermanentPrimaryPhysicalTable()
	{
		return permanentPrimaryPhysicalTable.get();
	}

	public void setPermanentPrimaryPhysicalTable(PhysicalTable table)
	{
		this.permanentPrimaryPhysicalTable.set(table);
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_config_table")
	public LogicalTable getLogicalTable()
	{
		// Outside head office a missing logical table is created on demand. At head office this
		// can return null.
		if (logicalTable.get() == null && !PersistenceManager.getPersistenceDelegate().isHeadOffice())
		{
			setLogicalTable(new LogicalTable());
		}

		return logicalTable.get();
	}

	public void setLogicalTable(LogicalTable newTable)
	{
		logicalTable.set(newTable);
	}

	@Column(name = "seats")
	public int getSeats()
	{
		return seats;
	}

	public void setSeats(int numSeats)
	{
		this.seats = numSeats;
	}

	public void setCanOrderTo(boolean canOrder)
	{
		this.canOrderTo = canOrder;
	}

	@Column(name = "can_order_to")
	public boolean isCanOrderTo()
	{
		return canOrderTo;
	}

	public void setTableImagePath(String path)
	{
		this.tableImagePath = path;
		// Clears the cached size so the next getTableSize measures the new image.
		this.tableSize = null;
	}

	@Column(name = "table_image")
	public String getTableImagePath()
	{
		return tableImagePath;
	}

	@Transient
	public ImageIcon getTableImage()
	{
		ImageIcon image = null;
		
		// An explicit image path wins. A null or empty path falls back to the group's default
		// image.
		if (tableImagePath != null && !tableImagePath.isEmpty())
		{
			try
			{
				image = IconLoader.get(tableImagePath);
			}
			catch (IconLoader.IconNotFoundException e)
			{
				if (image == null)
				{
					// The broken icon is registered under the failing path and returned in place
					// of the image.
					image = IconLoader.getBrokenIcon();
					IconLoader.put(tableImagePath, image);
					MelveFen.LOG.warn("Could not resolve image path for table : " + this + "  path:" + tableImagePath);
				}
			}			
			
			return image; 				
		}
		else	// Otherwise return the Table Group default table image
		{
			LogicalTable logicTable = getLogicalTable();
			
			if (null != logicTable)
			{
				TableGroup group = logicTable.getTableGroup();
				
				if (null != group)
				{
					return group.getDefaultTableImage();
				}
			}
		}
		
		// If this fails then we just return the edit table icon.
		return IconLoader.get("/waitermate/images/icon_edittable16.png");
	}

	@Transient
	public int getTableImageWidth()
	{
		return getTableImage().getIconWidth();
	}
	
	@Transient
	public int getTableImageHeight()
	{
		return getTableImage().getIconHeight();
	}
	
	public PhysicalTable copy()
	{
		return new PhysicalTable(this);
	}

	@Transient
	public Dimension getTableSize()
	{
		if (this.tableSize == null)
		{
			this.tableSize = calcTableSize();
		}
		return this.tableSize;
	}

	/**
	 * Measures only the explicit path, unlike getTableImage, which falls back to the group
	 * default. If a NullPointerException is thrown, the size stays 0 by 0.
	 */
	private Dimension calcTableSize()
	{
		Dimension retval = new Dimension(0, 0);
		
		String tableImName = this.getTableImagePath();
		
		try
		{
			ImageIcon imageIcon = IconLoader.get(tableImName);
			retval.width = imageIcon.getIconWidth();
			retval.height = imageIcon.getIconHeight();
		}
		catch (NullPointerException e)
		{
			MelveFen.LOG.warn("Couldn't obtain size of table : " + this.getID() + " with table image \""+tableImName+"\"", e);
		}
		
		return retval;
	}

	protected void setSystemState(String newSystemState)
	{
		systemState = newSystemState;
	}
}
