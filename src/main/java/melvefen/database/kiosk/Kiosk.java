/*
 * Kiosk entity mapped to the kiosk table, holding display settings, an optional virtual printer
 * and payment cash drawer, and two owned child lists: paths and key/value kiosk properties.
 * createKiosk builds a usable default kiosk with one takeaway path. Saving first adds any missing
 * default properties, then saves the kiosk itself before its path and property children, and each
 * save bumps settingversion through prepareForSave.
 */
package melvefen.database.kiosk;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.CashDrawer;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "kiosk")
public class Kiosk extends PersistentObject implements Saveable
{
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<String> LABEL;
        public PropertiedObject.Property<String> IP;
        public PropertiedObject.Property<KioskType> KIOSK_TYPE;
        public PropertiedObject.Property<VirtualPrinter> VIRTUAL_PRINTER;
        public PropertiedObject.Property<Long> SETTINGVERSION;
        public PropertiedObject.Property<String> WELCOME_TITLE;
        public PropertiedObject.Property<String> WELCOME_TEXT;
        public PropertiedObject.Property<String> THEME;
        public PropertiedObject.Property<KioskPath> PATHS;
        public PropertiedObject.Property<KioskProperty> KIOSK_PROPS;
        public PropertiedObject.Property<KioskIntegratedPaymentType> INTEGRATED_PAYMENT_TYPE;
        public PropertiedObject.Property<Price> MAX_INTEGRATED_PAYMENT_AMOUNT;
        public PropertiedObject.Property<CashDrawer> PAYMENT_CASHDRAWER;
    }
    
    /**
     * One shared Props instance; the reference and list fields below are created from its
     * properties.
     */
    public static final Props Properties = new Props();

    private String							label;
    private String							ip;
    private KioskType						kioskType;
    private Reference<VirtualPrinter>		virtualPrinter	= createReference(Properties.VIRTUAL_PRINTER);
    /**
     * Starts at 1 for a new kiosk and goes up by one in prepareForSave.
     */
    private long							settingversion	= 1;
    private PersistentWriteableList<KioskPath>		paths			= createWriteableList(Properties.PATHS);
    private PersistentWriteableList<KioskProperty>	kioskProps		= createWriteableList(Properties.KIOSK_PROPS);
    private String							welcomeTitle;
    private String							welcomeText;
    private String							theme;
    private KioskIntegratedPaymentType		integratedPaymentType;
    private Price							          maxIntegratedPaymentAmount;
    private Reference<CashDrawer> paymentCashDrawer = createReference(Properties.PAYMENT_CASHDRAWER);
    
    /**
     * A null type falls back to Freestanding; the new kiosk gets no virtual printer, no integrated
     * payment and a zero maximum payment amount.
     */
    public static Kiosk createKiosk(KioskType theTypeOfKiosk)
    {
    	Kiosk kiosk = new Kiosk();
    	kiosk.label = "New Kiosk";
    	kiosk.ip = "127.0.0.1";
    	kiosk.kioskType = theTypeOfKiosk == null ? KioskType.Freestanding :  theTypeOfKiosk;
    	kiosk.virtualPrinter.set(null);
    	List<KioskPath> newPaths = new ArrayList<KioskPath>();
    	// The empty path list is installed before createPath so the takeaway path becomes the only
    	// path.
    	kiosk.setPaths(newPaths);
    	kiosk.createPath(KioskPathType.KioskTakeaway);
    	kiosk.integratedPaymentType = KioskIntegratedPaymentType.None;
    	kiosk.maxIntegratedPaymentAmount = Price.ZERO_DOLLAR;
    	return kiosk;
    }
    
    @Basic(optional = false)
    @Column(name = "label")
    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        // A null or empty value is ignored, so the kiosk keeps its current label.
        if (value != null && value.length() > 0)
            this.label = value;
    }

    @Column(name = "ip")
    public String getIp()
    {
        return ip;
    }

    public void setIp(String value)
    {
        this.ip = value;
    }

    @Column(name = "kiosk_type")
    @Enumerated(EnumType.STRING)
    public KioskType getKioskType()
    {
        return kioskType;
    }

    protected void setKioskType(KioskType value)
    {
        this.kioskType = value;
    }

    @ManyToOne
    @JoinColumn(name = "fk_config_printer_virtual", referencedColumnName = "ID")
    public VirtualPrinter getVirtualPrinter()
    {
        return virtualPrinter.get();
    }

    public void setVirtualPrinter(VirtualPrinter value)
    {
        this.virtualPrinter.set(value);
    }

    @Column(name = "settingversion")
    public long getSettingversion()
    {
        return settingversion;
    }

    public void setSettingversion(long settingversion)
    {
        this.settingversion = settingversion;
    }

    @OneToMany(mappedBy = "kiosk", cascade = CascadeType.ALL, targetEntity = KioskPath.class)
    public List<KioskPath> getPaths()
    {
    	return paths;
    }

    protected void setPaths(List<KioskPath> newPaths)
    {
    	// The field is replaced by a clone of itself and then filled from newPaths, rather than
    	// refilling the existing list object.
    	paths = paths.clone();
    	paths.set(newPaths);
    }
    
    public KioskPath createPath(KioskPathType pathType)
    {
    	if (pathType == null)
    	{
    		// Every path must have a type, so a null type is rejected before anything is added.
    		throw new IllegalArgumentException("Must have a path type");
    	}
    	
    	// The path is given this kiosk as its owner, which matches the mappedBy "kiosk" side of
    	// the mapping.
    	KioskPath path = new KioskPath(this, pathType) ;
    	paths.add(path);
    	return path;
    }
    
    public void deletePath(KioskPath path)
    {
    	if (path != null)
    	{
    		// The path is taken out of the list and then deleted as a child.
    		paths.remove(path);
    		path.deleteChild();
    	}
    }
    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "kiosk", targetEntity = KioskProperty.class)
    public List<KioskProperty> getKioskProps()
    {
        return kioskProps;
    }

    protected void setKioskProps(List<KioskProperty> value)
    {
    	kioskProps = kioskProps.clone();
    	kioskProps.set(value);
    }

    public void setWelcomeTitle(String welcomeTitle)
    {
        this.welcomeTitle = welcomeTitle;
    }

    @Column(name = "welcometitle")
    public String getWelcomeTitle()
    {
        return welcomeTitle;
    }

    public void setWelcomeText(String welcomeText)
    {
        this.welcomeText = welcomeText;
    }

    @Column(name = "welcometext")
    public String getWelcomeText()
    {
        return welcomeText;
    }

    @Column(name = "theme")
    public String getTheme()
    {
        return theme;
    }

    public void setTheme(String theme)
    {
        this.theme = theme;
    }

    @Override
    public String toString()
    {
        // Keeps the display text non-null for a kiosk without a label.
        return label == null ? "<No Label>" : label;
    }

    @Override
    public void prepareForSave(SaveContext context)
    {
        // Raises the version by one on each call, for example from 1 to 2, so the kiosk's settings
        // version changes on every save that goes through this hook.
        setSettingversion(getSettingversion() + 1);
    }

    @Override
    public void save()
    {
    	//ensure we always have the default ones at the minimum
    	ensureHasDefaultProperties();
        // The kiosk is saved before its children, and any default properties added just before are
        // saved with kioskProps.
        PersistenceManager.save(this);
        paths.saveChild();
        kioskProps.saveChild();
    }

    //check to see if the kiosk has the default props, if not add them.
    private void ensureHasDefaultProperties()
    {
    	// Collects existing keys so that a default is only added when its key is missing; for
    	// example, with existing key A and defaults A, B, B, only one B is added, since each added
    	// key also goes into the set.
    	Set<String> propSet = new HashSet<String>();
    	for (KioskProperty myProp: getKioskProps())
    	{
    		propSet.add(myProp.getKey());
    	}
    	List<KioskProperty> defaultProperties = KioskProperty.getDefaultProperties(this);
    	for (KioskProperty prop: defaultProperties)
    	{
    		if(!propSet.contains(prop.getKey()))
    		{
    			propSet.add(prop.getKey());
    			kioskProps.add(prop);
    		}
    	}
    }
    
    @Override
    public void delete()
    {
    	// Paths are deleted before the kiosk itself.
    	paths.deleteChild();
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }
    
    @Column(name="integration_payment_type")
    @Enumerated(EnumType.STRING)
    public KioskIntegratedPaymentType getIntegratedPaymentType()
    {
    	return integratedPaymentType;
    }
    
    public void setIntegratedPaymentType(KioskIntegratedPaymentType integratedPaymentType)
    {
    	this.integratedPaymentType = integratedPaymentType;
    }
    
    @Column(name = "max_integrated_payment_amount")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
    public Price getMaxIntegratedPaymentAmount()
    {
    	return maxIntegratedPaymentAmount;
    }
    
    public void setMaxIntegratedPaymentAmount(Price maxIntegratedPaymentAmount)
    {
    	this.maxIntegratedPaymentAmount = maxIntegratedPaymentAmount;
    }
    
    //we have a fk relationship to the cashdrawer, it's a many-to-one
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_config_cashdrawer")
    public CashDrawer getPaymentCashDrawer()
    {
    	return paymentCashDrawer.get();
    }
    
    public void setPaymentCashDrawer(CashDrawer paymentCashDrawer)
    {
    	this.paymentCashDrawer.set(paymentCashDrawer);
    }
    
}
