/*
 * Configures a terminal's customer display for ordering. It holds six font-attribute settings as
 * persistent references, names three background image resources and fixes a header height and a
 * total height. Each font setting has a getter and setter that read and write its reference.
 * save() and delete() first save or delete each referenced FontAttributes child, then hand over to
 * the parent class. getFontProperties() and createResourceSet() extend what the parent produces
 * rather than replace it, so the parent's entries come first.
 */
package melvefen.database.misc.customerdisplay;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.List;

import melvefen.database.gui.FontAttributes;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.resource.ConfigResource;
import melvefen.database.misc.resource.ConfigResourceSet;
import melvefen.database.misc.resource.ConfigResourceType;

public class OrderCustomerDisplay extends AbstractCustomerDisplay 
{
    /**
     * createResourceSet adds an IMAGE resource under each of these three names.
     */
    public static final String HEADER_BACKGROUND = "Header Background";
    public static final String ORDER_BACKGROUND = "Order Background";
    public static final String TOTAL_BACKGROUND = "Total Background";
    
    /**
     * Font descriptors added on top of the parent's; each reference field below is created from
     * one of these.
     */
    public static class Props extends AbstractCustomerDisplay.Props
    {
        public PropertiedObject.Property<FontAttributes> HEADER_ATTRIBUTES;
        public PropertiedObject.Property<FontAttributes> LINE_ATTRIBUTES;
        public PropertiedObject.Property<FontAttributes> OPTION_ATTRIBUTES;
        public PropertiedObject.Property<FontAttributes> PLUS_ATTRIBUTES;
        public PropertiedObject.Property<FontAttributes> MINUS_ATTRIBUTES;
        public PropertiedObject.Property<FontAttributes> FOOTER_ATTRIBUTES;
    }

    /**
     * Single static descriptor set, read by every instance when its references are created and by
     * getFontProperties.
     */
    public static final Props Properties = new Props();

    /**
     * These initialisers run after super() but before any constructor body, so the references
     * already exist when the Terminal constructor calls the setters.
     */
    private Reference<FontAttributes> headerAttributes = createReference(Properties.HEADER_ATTRIBUTES);
    private Reference<FontAttributes> footerAttributes = createReference(Properties.FOOTER_ATTRIBUTES);
    private Reference<FontAttributes> lineAttributes = createReference(Properties.LINE_ATTRIBUTES);
    private Reference<FontAttributes> optionAttributes = createReference(Properties.OPTION_ATTRIBUTES);
    private Reference<FontAttributes> plusAttributes = createReference(Properties.PLUS_ATTRIBUTES);
    private Reference<FontAttributes> minusAttributes = createReference(Properties.MINUS_ATTRIBUTES);
    
    /**
     * Neither field has a setter in this class, so getOrderHeaderHeight and getOrderTotalHeight
     * return 80 and 150 for every instance.
     */
    private int orderHeaderHeight = 80;
    private int orderTotalHeight = 150;
    
    /**
     * Leaves the six font references as createReference made them, without assigning any
     * FontAttributes.
     */
    public OrderCustomerDisplay()
    {
        super();
    }

    /**
     * Initialises with the default setup for the line attributes
     * @param theTerminal
     */
    public OrderCustomerDisplay(Terminal theTerminal)
    {
        super(theTerminal);
                
        // Each reference gets its own new FontAttributes, so no two settings share one object and
        // each is saved or deleted as a separate child.
        setHeaderAttributes(new FontAttributes());
        setLineAttributes(new FontAttributes());
        setOptionAttributes(new FontAttributes());
        setPlusAttributes(new FontAttributes());
        setMinusAttributes(new FontAttributes());
        setFooterAttributes(new FontAttributes());
    }

    public FontAttributes getHeaderAttributes()
    {
        return headerAttributes.get();
    }

    public void setHeaderAttributes(FontAttributes value)
    {
        headerAttributes.set(value);
    }

    public FontAttributes getLineAttributes()
    {
        return lineAttributes.get();
    }

    public void setLineAttributes(FontAttributes value)
    {
        lineAttributes.set(value);
    }

    public FontAttributes getOptionAttributes()
    {
        return optionAttributes.get();
    }

    public void setOptionAttributes(FontAttributes value)
    {
        optionAttributes.set(value);
    }

    public FontAttributes getPlusAttributes()
    {
        return plusAttributes.get();
    }

    public void setPlusAttributes(FontAttributes value)
    {
        plusAttributes.set(value);
    }

    public FontAttributes getMinusAttributes()
    {
        return minusAttributes.get();
    }

    public void setMinusAttributes(FontAttributes value)
    {
        minusAttributes.set(value);
    }

    public FontAttributes getFooterAttributes()
    {
        return footerAttributes.get();
    }

    public void setFooterAttributes(FontAttributes value)
    {
        footerAttributes.set(value);
    }

    @Override
    public void save()
    {
        // All six FontAttributes children are saved before super.save() is called.
        headerAttributes.saveChild();
        lineAttributes.saveChild();
        optionAttributes.saveChild();
        plusAttributes.saveChild();
        minusAttributes.saveChild();
        footerAttributes.saveChild();
        
        super.save();
    }
    
    @Override
    public void delete()
    {
        // All six FontAttributes children are deleted before super.delete() is called, the same
        // order as in save().
        headerAttributes.deleteChild();
        lineAttributes.deleteChild();
        optionAttributes.deleteChild();
        plusAttributes.deleteChild();
        minusAttributes.deleteChild();
        footerAttributes.deleteChild();
        
        super.delete();
    }    

    @Override
    protected void createResourceSet()
    {
        // The parent's resources are set up first, then the three backgrounds are added to the set
        // returned by getResourceSet().
        super.createResourceSet();

        ConfigResourceSet mainSet = getResourceSet();        
        mainSet.addResource(new ConfigResource(ORDER_BACKGROUND, ConfigResourceType.IMAGE));
        mainSet.addResource(new ConfigResource(HEADER_BACKGROUND, ConfigResourceType.IMAGE));        
        mainSet.addResource(new ConfigResource(TOTAL_BACKGROUND, ConfigResourceType.IMAGE));        
    }

    @Override        
    public CustomerDisplayType getDisplayType()
    {
        // Always Order, whose label is "Ordering".
        return CustomerDisplayType.Order;
    }

    @Override
    public List<PropertiedObject.Property<FontAttributes>> getFontProperties()
    {
        // Adds to the parent's list in place, so that list must accept add. The six descriptors
        // follow the parent's in the order header, footer, line, option, plus, minus, which
        // differs from the order of the Props fields.
        List<PropertiedObject.Property<FontAttributes>> list = super.getFontProperties();
        list.add(Properties.HEADER_ATTRIBUTES);        
        list.add(Properties.FOOTER_ATTRIBUTES);        
        list.add(Properties.LINE_ATTRIBUTES);        
        list.add(Properties.OPTION_ATTRIBUTES);        
        list.add(Properties.PLUS_ATTRIBUTES);        
        list.add(Properties.MINUS_ATTRIBUTES);        
        return list;
    }
    
    public int getOrderHeaderHeight()
    {
        return this.orderHeaderHeight;
    }
    
    public int getOrderTotalHeight()
    {
        return this.orderTotalHeight;
    }
}
