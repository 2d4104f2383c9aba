/*
 * A persisted string setting of a kiosk (table kiosk_property), stored as a key and value and
 * owned by one Kiosk through a Reference. getDefaultProperties builds the starting set for a
 * kiosk: header icons and labels, button labels, HTML prompts, sizes and counts, all as strings.
 * Saving, deleting and change checks go straight to PersistenceManager, since a property has no
 * children of its own.
 */
package melvefen.database.kiosk;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="kiosk_property")
public class KioskProperty extends PersistentObject implements SaveableChild{
	/**
	 * Returns a fresh mutable list on every call, one entry per key, each bound to parent; nothing
	 * is saved here, so the caller must save the entries.
	 */
	public static final List<KioskProperty> getDefaultProperties(Kiosk parent){
		List<KioskProperty> defProps = new ArrayList<KioskProperty>();
		// Icon entries start with a null value, unlike the label entries that follow.
		defProps.add(new KioskProperty(parent, "qty_header_icon", null));
		defProps.add(new KioskProperty(parent, "qty_header_label", "Qty"));
		
		defProps.add(new KioskProperty(parent, "item_header_icon", null));
		defProps.add(new KioskProperty(parent, "item_header_label", "Items"));
		
		defProps.add(new KioskProperty(parent, "price_header_icon", null));
		defProps.add(new KioskProperty(parent, "price_header_label", "Price"));
		
		defProps.add(new KioskProperty(parent, "remove_header_icon", null));
		defProps.add(new KioskProperty(parent, "remove_header_label", "Remove"));
		
		
		defProps.add(new KioskProperty(parent, "next_label", "Next"));
		defProps.add(new KioskProperty(parent, "back_label", "Back"));
		defProps.add(new KioskProperty(parent, "back_to_order_label", "Back To Ordering"));
		defProps.add(new KioskProperty(parent, "clear_label", "Clear Order"));
		defProps.add(new KioskProperty(parent, "restart_label", "Restart Ordering"));
		defProps.add(new KioskProperty(parent, "dialog_ok_label", "OK"));
		defProps.add(new KioskProperty(parent, "update_order_label", "Update Order"));
		defProps.add(new KioskProperty(parent, "remove_from_order_label", "Remove"));
		defProps.add(new KioskProperty(parent, "cancel_label", "Cancel"));
		defProps.add(new KioskProperty(parent, "checkout_label", "Checkout Order"));
		defProps.add(new KioskProperty(parent, "commit_order_label", "Send Order"));
		
		
		// Some values hold HTML markup as plain text.
		defProps.add(new KioskProperty(parent, "payment_instructions", "<h2>How would you like to pay for your order?</h2>"));
		
		// Sizes and counts are stored as strings such as "400", so readers must parse them.
		defProps.add(new KioskProperty(parent, "order_table_width", "400"));
		defProps.add(new KioskProperty(parent, "summary_table_width", "800"));
		
		defProps.add(new KioskProperty(parent, "totals_height", "80"));
		defProps.add(new KioskProperty(parent, "banner_height", "100"));
		defProps.add(new KioskProperty(parent, "footer_height", "80"));
		
		
		// The trailing space in "Please select " is part of the stored value.
		defProps.add(new KioskProperty(parent, "combo_prompt_prefix", "Please select "));
		defProps.add(new KioskProperty(parent, "combo_prompt_at_least", "at least 1"));
		defProps.add(new KioskProperty(parent, "combo_prompt_at_most", "up to 1"));
		defProps.add(new KioskProperty(parent, "combo_prompt_between", "between 1 and 2"));
		defProps.add(new KioskProperty(parent, "combo_prompt_amount", "1"));
		defProps.add(new KioskProperty(parent, "combo_prompt_no_limit", "any number of"));
		
		defProps.add(new KioskProperty(parent, "combo_alert_text", "Combo!"));
		defProps.add(new KioskProperty(parent, "combo_alert_icon", "combo.png"));
		defProps.add(new KioskProperty(parent, "combo_max_suggestion", "3"));
		
		// Code that reads this setting must use this exact key spelling.
		defProps.add(new KioskProperty(parent, "order_notification_timout", "1500"));

		defProps.add(new KioskProperty(parent, "table_selection_img", null));
		defProps.add(new KioskProperty(parent, "table_selection", "<h2>Please let us know <B>your name</B> before we send the order.<h2>"));

		defProps.add(new KioskProperty(parent, "takeaway_name_start", "<h2>Before we start, please let us know <B>your name</B>.<h2>"));
		defProps.add(new KioskProperty(parent, "takeaway_name_end", "Please enter a valid name or select a table..."));
		
		return defProps;
	}
	
	/**
	 * Static, so it exists before the instance initializer of kiosk reads Properties.KIOSK.
	 */
	public static final Props Properties = new Props();
	
    public static class Props extends PersistentObject.Props{
    	public PropertiedObject.Property<Kiosk> KIOSK;
    	public PropertiedObject.Property<String> KEY;
    	public PropertiedObject.Property<String> VALUE;
    }
	
	private String key = null;
	private String value = null;
	private Reference<Kiosk> kiosk = createReference(Properties.KIOSK);

    /**
     * Leaves kiosk, key and value all unset.
     */
    @Deprecated
	public KioskProperty(){
		
	}
	
	/**
	 * No argument is checked, so null parent, key or value are stored as given.
	 */
	public KioskProperty(Kiosk parent, String keyString, String valueString){
		kiosk.set(parent);
		key = keyString;
		value = valueString;
	}
	
    /**
     * The join column is declared not-null, so a property needs a kiosk in the database.
     */
    @ManyToOne
    @JoinColumn(name="fk_kiosk", nullable=false)
    public Kiosk getKiosk(){
        return kiosk.get();
    }
    
    protected void setKiosk(Kiosk yourParent){
        kiosk.set(yourParent);
    }
    
    @Column(name="prop_key")
	public String getKey() {
		return key;
	}
    
	/**
	 * Protected, unlike setValue, so code outside the package and subclasses can change a value
	 * but not its key.
	 */
	protected void setKey(String newValue) {
		this.key = newValue;
	}
	
	@Column(name="prop_value")
	public String getValue() {
		return value;
	}
	
	public void setValue(String newValue) {
		this.value = newValue;
	}
	
    @Override
	public void prepareForSave(SaveContext context) {
		
	}

	/**
	 * A property has no children, so only its own row is saved.
	 */
	@Override
	public void saveChild() {
		PersistenceManager.saveChild(this);
	}
	
	@Override
	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}
}
