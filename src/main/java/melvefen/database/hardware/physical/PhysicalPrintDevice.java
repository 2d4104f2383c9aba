/*
 * Abstract base for printers stored in one config_printer table, with the discriminator column
 * print_device_type telling the subclasses apart. Subclasses supply print, canPrint and their own
 * type, and this class adds a soft-delete state, an optional backup printer and lookups by label.
 * The device type is read from the stored column when loaded, or taken from the subclass and
 * cached when not.
 */
package melvefen.database.hardware.physical;

import au.com.melvefen.networkio.NotificationDetails;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.io.IOException;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.docket.AbstractDocket;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name="config_printer")
@DiscriminatorColumn(name="print_device_type")
public abstract class PhysicalPrintDevice extends Device
{
	public static class Props extends Device.Props
	{
		public PropertiedObject.Property<PhysicalPrintDevice> BACKUP_PRINTER;
		public PropertiedObject.Property<String> SYSTEM_STATE;
	}
	
	public static final Props Properties = new Props();
	
	private PhysicalPrintDeviceType printDeviceType;
	
	private String systemState = "ACTIVE";

	private Reference<PhysicalPrintDevice> backupPrinter = createReference(Properties.BACKUP_PRINTER);

	public abstract void print(AbstractDocket docket, NotificationDetails details) throws IOException;
	public abstract boolean canPrint(AbstractDocket docket);
	
	@Transient
	protected abstract PhysicalPrintDeviceType getDeviceType();
	
	public static List<PhysicalPrintDevice> getAllActivePrintDevices()
	{
		// Keeps rows passing the active filter and orders them by label.
		String sql = Query.select(PhysicalPrintDevice.class)
				.active(PhysicalPrintDevice.class)
				.orderBy(Properties.LABEL).toString();

		List<PhysicalPrintDevice> printers = PersistenceManager.getObjectList(PhysicalPrintDevice.class, sql, null);

		return printers;
	}

	public static PhysicalPrintDevice getPrintDeviceByLabel(String label)
	{
		// Looks up one printer by exact label match; no active filter is applied, so deleted
		// printers are included.
		return PersistenceManager.getObject(
				PhysicalPrintDevice.class,
				Query.select(PhysicalPrintDevice.class).equals(Properties.LABEL, label).toString());
	}
	
	@Column(name="system_state")
	public String getSystemState()
	{
		return systemState;
	}

	protected void setSystemState(String value)
	{
		systemState = value;
	}

	/**
	 * Self-reference: the backup is another config_printer row, joined through
	 * FK_config_printer_backup.
	 */
	@ManyToOne
	@JoinColumn(name="FK_config_printer_backup")
	public PhysicalPrintDevice getBackupPrinter()
	{
		return backupPrinter.get();
	}

	public void setBackupPrinter(PhysicalPrintDevice backup)
	{
		backupPrinter.set(backup);
	}
	
	/**
	 * Soft delete, unlike Device.delete: the row stays with state DELETED and the terminals are
	 * not deleted.
	 */
	public void delete()
	{
		systemState = "DELETED";
		save();
	}
	
	/**
	 * Not insertable or updatable, so Hibernate reads the discriminator value here but never
	 * writes it through this property.
	 */
	@Column(name="print_device_type", insertable=false, updatable=false)
	@Type(type="au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters={ @Parameter(name="enumClass", value="melvefen.database.hardware.physical.PhysicalPrintDeviceType")})
	public PhysicalPrintDeviceType getPrintDeviceType()
	{
		PhysicalPrintDeviceType deviceType;
		// Falls back to the subclass's getDeviceType and caches the answer, so a new unsaved
		// printer still reports its type.
		if (printDeviceType == null)
		{
			printDeviceType = deviceType = getDeviceType();
		}
		else
		{
			deviceType = printDeviceType;
		}
		
		return deviceType;
	}
	
	/**
	 * Used by Hibernate when loading under property access; nothing else in this class calls it.
	 */
	@SuppressWarnings("unused")
	protected void setPrintDeviceType(PhysicalPrintDeviceType newType)
	{
		printDeviceType = newType;
	}
}
