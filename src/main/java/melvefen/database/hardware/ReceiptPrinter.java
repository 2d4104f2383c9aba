/*
 * Links a terminal to the virtual printer that prints its receipts, along with a docket location
 * string, as one row of config_receipt_printer. Terminal and printer are held as References
 * created from the Props properties. save, delete and hasChanged pass straight to
 * PersistenceManager with no extra steps.
 */
package melvefen.database.hardware;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="config_receipt_printer")
public class ReceiptPrinter extends PersistentObject implements Saveable {

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Terminal> TERMINAL;
		public PropertiedObject.Property<VirtualPrinter> VIRTUAL_PRINTER;
		public PropertiedObject.Property<String> DOCKET_LOCATION;
	}
	
	public static final Props Properties = new Props();
	
	/**
	 * Both links are Reference fields tied to the TERMINAL and VIRTUAL_PRINTER properties, so the
	 * getters return whatever the reference holds.
	 */
	private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
	private Reference<VirtualPrinter> virtualPrinter = createReference(Properties.VIRTUAL_PRINTER);
	private String docketLocation;
	
	@JoinColumn(name="FK_config_terminal")
	@ManyToOne
	public Terminal getTerminal() {
		return terminal.get();
	}

	public void setTerminal(Terminal newTerminal) {
		terminal.set(newTerminal);
	}

	@JoinColumn(name="FK_config_printer_virtual")
	@ManyToOne
	public VirtualPrinter getVirtualPrinter() {
		return virtualPrinter.get();
	}

	public void setVirtualPrinter(VirtualPrinter newVirtualPrinter) {
		virtualPrinter.set(newVirtualPrinter);
	}

	/**
	 * Free text kept in receipt_docket_location. The setter stores it with no check on its value.
	 */
	@Column(name = "receipt_docket_location")
	public String getDocketLocation() {
		return docketLocation;
	}

	public void setDocketLocation(String docketLocation) {
		this.docketLocation = docketLocation;
	}

	@Override
	public void prepareForSave(SaveContext context) {
		// Nothing to do at this point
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
