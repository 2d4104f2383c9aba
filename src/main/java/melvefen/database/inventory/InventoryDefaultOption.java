/*
 * Concrete default mod whose Modification is an InventoryOption, stored with discriminator
 * "Option" and joined through fk_modification. The constructor hands the unit to the base class
 * first and then sets the option.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

@Entity
@DiscriminatorValue("Option")
public class InventoryDefaultOption extends InventoryDefaultMod
{
    public static final Props Properties = new Props();

    public static class Props extends InventoryDefaultMod.Props
    {
        public PropertiedObject.Property<InventoryOption> OPTION;
    }

    /**
     * Built from this subclass's own Props, which add OPTION to the inherited entries.
     */
    private Reference<InventoryOption> option = createReference(Properties.OPTION);

    public InventoryDefaultOption() {}

    public InventoryDefaultOption(InventoryItemUnit yourUnit, InventoryOption yourOption)
    {
        super(yourUnit);
        setOption(yourOption);
    }

    @ManyToOne
    @JoinColumn(name = "fk_modification")
    public InventoryOption getOption()
    {
        return option.get();
    }

    public void setOption(InventoryOption value)
    {
        option.set(value);
    }

    @Override
    @Transient
    public Modification getDefaultMod()
    {
        // Returning the option as a Modification compiles only because InventoryOption is a
        // Modification type.
        return getOption();
    }


    @Override
    public String toString()
    {
        // Falls back to the text "No Option" while no option is set.
        return getOption() == null ? "No Option" : getOption().toString();
    }


}
