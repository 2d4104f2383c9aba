/*
 * Persistent settings record holding four on/off switches for splitting and tipping, plus links to
 * a VirtualEftpos and a CashDrawer. The switches are plain fields, while the two devices are held
 * through Reference objects made from the descriptors in the nested Props class. Saving, deleting
 * and change detection all go to PersistenceManager, and prepareForSave does nothing.
 */
package melvefen.integration.opay;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.VirtualEftpos;

public class OpaySettingsConfig extends PersistentDisplayableObject implements Saveable{

	/**
	 * Shared static descriptor set; the reference fields below take their descriptors from it.
	 */
	public static final Props Properties = new Props();
	private boolean itemSplitEnabled;
	private boolean patronSplitEnabled;
	private boolean splitBillEnabled;
	private boolean tippingEnabled;
	
	/**
	 * @return the itemSplitEnabled
	 */
	public boolean isItemSplitEnabled() {
		return itemSplitEnabled;
	}

	/**
	 * @return the patronSplitEnabled
	 */
	public boolean isPatronSplitEnabled() {
		return patronSplitEnabled;
	}

	/**
	 * @return the splitBillEnabled
	 */
	public boolean isSplitBillEnabled() {
		return splitBillEnabled;
	}

	/**
	 * @return the tippingEnabled
	 */
	public boolean isTippingEnabled() {
		return tippingEnabled;
	}

	/**
	 * @param itemSplitEnabled the itemSplitEnabled to set
	 */
	public void setItemSplitEnabled(boolean itemSplitEnabled) {
		this.itemSplitEnabled = itemSplitEnabled;
	}

	/**
	 * @param patronSplitEnabled the patronSplitEnabled to set
	 */
	public void setPatronSplitEnabled(boolean patronSplitEnabled) {
		this.patronSplitEnabled = patronSplitEnabled;
	}

	/**
	 * @param splitBillEnabled the splitBillEnabled to set
	 */
	public void setSplitBillEnabled(boolean splitBillEnabled) {
		this.splitBillEnabled = splitBillEnabled;
	}

	/**
	 * @param tippingEnabled the tippingEnabled to set
	 */
	public void setTippingEnabled(boolean tippingEnabled) {
		this.tippingEnabled = tippingEnabled;
	}

	/**
	 * Typed property descriptors for each persistent field, including the two device links.
	 */
	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property<VirtualEftpos> EFTPOS;
		public PropertiedObject.Property<Boolean> ITEM_SPLIT_ENABLED;
		public PropertiedObject.Property<Boolean> PATRON_SPLIT_ENABLED;
		public PropertiedObject.Property<Boolean> SPLIT_BILL_ENABLED;
		public PropertiedObject.Property<Boolean> TIPPING_ENABLED;

		public PropertiedObject.Property<CashDrawer> CASHDRAWER;

	}
	/**
	 * Field initialisers run after the static Properties is set up, so each instance's references
	 * are bound to the EFTPOS and CASHDRAWER descriptors at construction.
	 */
	private Reference<VirtualEftpos> eftpos = createReference(OpaySettingsConfig.Properties.EFTPOS);
	private Reference<CashDrawer> cashdrawer = createReference(OpaySettingsConfig.Properties.CASHDRAWER);
	/**
	 * Empty: nothing is computed or checked before a save.
	 */
	@Override
	public void prepareForSave(SaveContext context) {
		
	}

	@Override
	public void save() {
		// Hands the whole object to PersistenceManager; the setters alone persist nothing.
		PersistenceManager.save(this);
		
	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
		
	}
	
	public VirtualEftpos getEftpos(){
		// The value comes from the Reference, not from a field of this class.
		return eftpos.get();
	}
	
	public void setEftpos(VirtualEftpos e){
		eftpos.set(e);
	}

	public CashDrawer getCashdrawer() {
		return cashdrawer.get();
	}

	public void setCashdrawer(CashDrawer cashdrawer) {
		this.cashdrawer.set(cashdrawer);
	}

	@Override
	public boolean hasChanged() {
		// Change detection is left to PersistenceManager rather than tracked by the setters.
		return PersistenceManager.hasChanged(this);
	}

}
