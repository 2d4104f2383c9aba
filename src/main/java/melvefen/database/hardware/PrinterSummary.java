/*
 * Stores one row of config_printer_summary, which pairs a virtual printer with an account type
 * string. The virtual printer is held through a Reference created from the VIRTUAL_PRINTER
 * property, so its getter and setter go through that reference rather than a plain field.
 * getAllPrinterSummaries builds a select over the table ordered by ID. Save, delete and change
 * checks all hand the object to PersistenceManager with no extra steps.
 */
package melvefen.database.hardware;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="config_printer_summary")
public class PrinterSummary extends PersistentObject implements Saveable {

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<VirtualPrinter> VIRTUAL_PRINTER;
		public PropertiedObject.Property<String> ACCOUNT_TYPE;
	}
	
	public static final Props Properties = new Props();
	
	private Reference<VirtualPrinter> virtualPrinter = createReference(Properties.VIRTUAL_PRINTER);
	private String accountType;
	
	/**
	 * Applies no filter, so callers get every summary, sorted by ascending ID.
	 */
	public static List<PrinterSummary> getAllPrinterSummaries(){
		String sql = Query.select(PrinterSummary.class)
							.orderBy(Properties.ID).toString();
		List<PrinterSummary> sums = PersistenceManager.getObjectList(PrinterSummary.class,sql,null);
		return sums;
	}
	
	@Column(name="account_type")
	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String newAccType) {
		this.accountType = newAccType;
	}

	
	@ManyToOne
	@JoinColumn(name="FK_config_printer_virtual")
	public VirtualPrinter getVirtualPrinter() {
		return virtualPrinter.get();
	}

	public void setVirtualPrinter(VirtualPrinter newVirtualPrinter) {
		virtualPrinter.set(newVirtualPrinter);
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public String toString() {
		// Falls back to "No Account" when no account type is set, so showing a summary never
		// prints the text null.
		return (getAccountType() == null) ? "No Account" : getAccountType();
	}

	@Override
	public void save() {
		
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}
}
