/*
 * JPA entity for table config_printer_group whose name is stored as the inherited label, mapped to
 * the Name column by the attribute override. Groups are listed or found by name with SQL on that
 * table and saved or deleted through PersistenceManager; a masterId column and a fixed audit name
 * complete the entity.
 */
package melvefen.database.hardware;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.Auditable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.inventory.Inventory;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_printer_group")
@AccessType("property")
@AttributeOverride(name = "label", column=@Column(name = "Name"))
public class PrinterGroup extends PersistentDisplayableObject implements Saveable, Auditable,Inventory,ExportableObject {
	public static class Props extends PersistentDisplayableObject.Props {
		public Property<Long> MASTER_ID;
	}
	public static final Props Properties = new Props();

	private Long masterId;

	public PrinterGroup() {
		super();
	}

	/**
	 * Audit log text in the form name(<label>), e.g. a group labelled Kitchen gives name(Kitchen).
	 */
	@Transient
	public String getLogDetail() {
		return "name(" + getName() + ")";
	}

	public PrinterGroup(String name) {
		super();
		setName(name);
	}

	public PrinterGroup(PersistentDisplayableObject toCopy) {
		super(toCopy);
	}

	/**
	 * Alias for the label; marked transient so the Name column is mapped once, through label.
	 */
	@Transient
	public String getName() {
		return getLabel();
	}

	public void setName(String name) {
		setLabel(name);
	}

	public void delete() {
		PersistenceManager.delete(this);
	}

	public void save() {
		PersistenceManager.save(this);
	}

	public void prepareForSave(SaveContext context) {
	}

	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	/**
	 * Selects every row of config_printer_group with no filter and no ORDER BY.
	 */
	public static List<PrinterGroup> getPrinterGroups() {
		return PersistenceManager.getObjectList(PrinterGroup.class, "SELECT * FROM config_printer_group", null);
	}

	public static PrinterGroup getPrinterGroup(String name) {
		// Matches the Name column exactly, with the name passed as the bound parameter.
		return PersistenceManager.getObject(PrinterGroup.class, "SELECT * FROM config_printer_group WHERE config_printer_group.Name = ?", name);
	}

	@Column(name="masterId")
	public Long getMasterId() {
		return masterId;
	}

	public void setMasterId(Long id) {
		this.masterId = id;
	}

	@Transient
	public String getAuditName() {
		return "Printer Group";
	}
}
