/*
 * JPA entity for table config_payoff_printer linking a Terminal and a VirtualPrinter with a docket
 * location and a unit type. Mappings sit on the getters, which read the framework References and
 * the plain fields.
 */
package melvefen.database.hardware;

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

@Entity
@Table(name = "config_payoff_printer")
public class PayoffPrinter extends PersistentObject implements Saveable {

	public static class Props extends PersistentObject.Props {
		public Property<Terminal> TERMINAL;
		public Property<VirtualPrinter> VIRTUAL_PRINTER;
		public Property<String> DOCKET_LOCATION;
		public Property<String> UNIT_TYPE;
	}
	public static final Props Properties = new Props();

	private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
	private Reference<VirtualPrinter> virtualPrinter = createReference(Properties.VIRTUAL_PRINTER);

	private String docketLocation;
	/**
	 * Defaults to "ALL" until setUnitType is called.
	 */
	private String unitType = "ALL";

	/**
	 * Many-to-one through column FK_config_terminal; the value comes from the terminal Reference.
	 */
	@ManyToOne
	@JoinColumn(name = "FK_config_terminal")
	public Terminal getTerminal() {
		return terminal.get();
	}

	public void setTerminal(Terminal newTerminal) {
		terminal.set(newTerminal);
	}

	/**
	 * Many-to-one through column FK_config_printer_virtual, read from the virtualPrinter
	 * Reference.
	 */
	@ManyToOne
	@JoinColumn(name = "FK_config_printer_virtual")
	public VirtualPrinter getVirtualPrinter() {
		return virtualPrinter.get();
	}

	public void setVirtualPrinter(VirtualPrinter newVirtualPrinter) {
		virtualPrinter.set(newVirtualPrinter);
	}

	@Column(name = "payoff_docket_location")
	public String getDocketLocation() {
		return docketLocation;
	}

	public void setDocketLocation(String docketLocation) {
		this.docketLocation = docketLocation;
	}

	@Column(name = "unit_type")
	public String getUnitType() {
		return unitType;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}

	public void prepareForSave(SaveContext context) {
	}

	/**
	 * save and delete only delegate to PersistenceManager; prepareForSave adds no work beforehand.
	 */
	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}
}
