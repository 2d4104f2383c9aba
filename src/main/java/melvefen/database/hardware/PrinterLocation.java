/*
 * JPA entity for table config_printer_location routing a printer group and a terminal location to
 * a virtual printer for one account type. The three links are framework References exposed as
 * many-to-one getters; the account type is a plain column with a default from AccountType.allType.
 * Log, display and audit text are built from these values, and persistence is delegated to
 * PersistenceManager.
 */
package melvefen.database.hardware;

import au.com.melvefen.persistence.Auditable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.sales.AccountType;

@Entity
@Table(name = "config_printer_location")
public class PrinterLocation extends PersistentObject implements Saveable, Auditable {
	public static class Props extends PersistentObject.Props {
		public Property<PrinterGroup> PRINTER_GROUP;
		public Property<TerminalLocation> TERMINAL_LOCATION;
		public Property<VirtualPrinter> VIRTUAL_PRINTER;
		public Property<String> ACCOUNT_TYPE;
	}
	public static final Props Properties = new Props();

	private Reference<PrinterGroup> printerGroup = createReference(Properties.PRINTER_GROUP);
	private Reference<TerminalLocation> terminalLocation= createReference(Properties.TERMINAL_LOCATION);
	private Reference<VirtualPrinter> virtualPrinter = createReference(Properties.VIRTUAL_PRINTER);
	/**
	 * Starts as the type string of AccountType.allType until setAccountType is called.
	 */
	private String accountType=AccountType.allType.getType();

	/**
	 * Produces PrinterGroup(g),virtualPrinter(v),AccountType(a),TerminalLocation(t), each value
	 * rendered by its toString; a null link prints as "null".
	 */
	@Transient
	public String getLogDetail() {
		StringBuilder sb = new StringBuilder();
		sb.append("PrinterGroup(").append(getPrinterGroup()).append("),").append("virtualPrinter(").append(
				getVirtualPrinter()).append("),").append("AccountType(").append(getAccountType()).append("),").append("TerminalLocation(").append(
				getTerminalLocation()).append(")");
		return sb.toString();
	}

	@ManyToOne
	@JoinColumn(name = "FK_config_printer_group")
	public PrinterGroup getPrinterGroup() {
		return printerGroup.get();
	}

	public void setPrinterGroup(PrinterGroup newPrinterGroup) {
		printerGroup.set(newPrinterGroup);
	}

	@ManyToOne
	@JoinColumn(name = "FK_config_terminal_location")
	public TerminalLocation getTerminalLocation() {
		return terminalLocation.get();
	}

	public void setTerminalLocation(TerminalLocation newTerminalLocation) {
		terminalLocation.set(newTerminalLocation);
	}

	@ManyToOne
	@JoinColumn(name = "FK_config_printer_virtual")
	public VirtualPrinter getVirtualPrinter() {
		return virtualPrinter.get();
	}

	public void setVirtualPrinter(VirtualPrinter newVirtualPrinter) {
		virtualPrinter.set(newVirtualPrinter);
	}

	@Column(name = "account_type")
	public String getAccountType() {
		return accountType;
	}

	/**
	 * Gives "Printer Location:" followed directly by the account type, then " for " and the
	 * virtual printer, with no space after the colon.
	 */
	public String toString(){
		StringBuilder SB=new StringBuilder("Printer Location:");
		SB.append(getAccountType()).append(" for ").append(getVirtualPrinter());
		return SB.toString();
	}
	
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void prepareForSave(SaveContext context) {
	}

	public void save() {
		PersistenceManager.save(this);
	}

	public void delete() {
		PersistenceManager.delete(this);
	}

	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	/**
	 * Fixed audit category name for this entity.
	 */
	@Transient
	public String getAuditName() {
		return "Printer Location";
	}
}
