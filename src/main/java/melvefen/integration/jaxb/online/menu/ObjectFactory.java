package melvefen.integration.jaxb.online.menu;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * in this package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ModificationGroup}
	 * 
	 */
	public ModificationGroup createModificationGroup() {
		// Each factory method returns a new, empty instance with no fields set. Nothing is cached
		// or shared between calls, so each caller owns the object it gets.
		return new ModificationGroup();
	}

	/**
	 * Create an instance of {@link MenuSection}
	 * 
	 */
	public MenuSection createMenuSection() {
		return new MenuSection();
	}

	/**
	 * Create an instance of {@link Size}
	 * 
	 */
	public Size createSize() {
		return new Size();
	}

	/**
	 * Create an instance of {@link Modification}
	 * 
	 */
	public Modification createModification() {
		return new Modification();
	}

	/**
	 * Create an instance of {@link MenuItemUnitRef}
	 * 
	 */
	public MenuItemUnitRef createMenuItemUnitRef() {
		return new MenuItemUnitRef();
	}

	/**
	 * Create an instance of {@link MenuCombo}
	 * 
	 */
	public MenuCombo createMenuCombo() {
		return new MenuCombo();
	}

	/**
	 * Create an instance of {@link ComboGroup}
	 * 
	 */
	public ComboGroup createComboGroup() {
		return new ComboGroup();
	}

	/**
	 * Create an instance of {@link MenuItemUnit}
	 * 
	 */
	public MenuItemUnit createMenuItemUnit() {
		return new MenuItemUnit();
	}

	/**
	 * Create an instance of {@link ExportEntity}
	 * 
	 */
	public ExportEntity createExportEntity() {
		return new ExportEntity();
	}

	/**
	 * Create an instance of {@link UnitPrice}
	 * 
	 */
	public UnitPrice createUnitPrice() {
		return new UnitPrice();
	}

	/**
	 * Create an instance of {@link MenuItem}
	 * 
	 */
	public MenuItem createMenuItem() {
		return new MenuItem();
	}

	/**
	 * Create an instance of {@link MelveFenMenu}
	 * 
	 */
	public MelveFenMenu createMelveFenMenu() {
		// MelveFenMenu carries the root element declaration, so a menu document unmarshalled on
		// its own yields this type at the top.
		return new MelveFenMenu();
	}

	/**
	 * Create an instance of {@link Portion}
	 * 
	 */
	public Portion createPortion() {
		// A new Portion has no value set, so its getter reports the default "whole" until a value
		// is assigned.
		return new Portion();
	}

}
