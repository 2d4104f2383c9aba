/*
 * Maps one unit of a menu item, with its Size, Portion, Price entries, Plus modifications,
 * ingredients, option groups and default modifications as child elements, and recipe, state and
 * plus details as attributes. Its XMLRefID is the document-wide key that MenuItemUnitRef objects
 * point at, so JAXB can link combo entries to a unit without copying it. Each list getter creates
 * its list on the first call and returns it live. The remaining fields are plain attribute or
 * element values.
 */
package melvefen.integration.jaxb.online.menu;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuItemUnit", propOrder = { "size", "portion", "prices", "pluses", "ingredients", "optionGroups", "defaultMods" })
public class MenuItemUnit extends ExportEntity {

    @XmlElement(name = "Size", required = true)
    protected Size size;
    @XmlElement(name = "Portion", required = true)
    protected Portion portion;
    @XmlElement(name = "Price", required = true)
    protected List<UnitPrice> prices;
    @XmlElement(name = "Plus")
    protected List<Modification> pluses;
    @XmlElement(name = "Ingredient")
    protected List<MenuIngredient> ingredients;
    @XmlElement(name = "OptionGroup")
    protected List<ModificationGroup> optionGroups;
    // XmlID makes this string the key that XmlIDREF fields resolve against, so it must be unique
    // among all IDs in one document. CollapsedStringAdapter trims and collapses whitespace on
    // read, so an attribute written with surrounding spaces still matches.
    @XmlAttribute(name = "XMLRefID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String xmlRefID;
    @XmlAttribute(name = "recipe", required = false)
    protected String recipe;
    @XmlAttribute(name = "state", required = false)
    protected String state;
    @XmlAttribute(name = "plusName", required = false)
    protected String plusName;
    @XmlAttribute(name = "plusId", required = false)
    protected Long plusId;
    // Written after optionGroups because propOrder lists it last, even though the field is
    // declared after the attributes.
    @XmlElement(name = "DefaultMods")
    protected List<Modification> defaultMods;

    public Size getSize() {
        return size;
    }

    public void setSize(Size value) {
        this.size = value;
    }

    public Portion getPortion() {
        return portion;
    }

    public void setPortion(Portion value) {
        this.portion = value;
    }

    // Creates the list when it is first needed; repeated Price elements all end up in this one
    // live list.
    public List<UnitPrice> getPrices() {
        if (prices == null) {
            prices = new ArrayList<UnitPrice>();
        }
        return this.prices;
    }

    public List<Modification> getPluses() {
        if (pluses == null) {
            pluses = new ArrayList<Modification>();
        }
        return this.pluses;
    }

    public List<Modification> getDefaultMods() {
        if (defaultMods == null) {
            defaultMods = new ArrayList<Modification>();
        }
        return this.defaultMods;
    }

    public List<MenuIngredient> getIngredients() {
        if (ingredients == null) {
            ingredients = new ArrayList<MenuIngredient>();
        }
        return this.ingredients;
    }

    public List<ModificationGroup> getOptionGroups() {
        if (optionGroups == null) {
            optionGroups = new ArrayList<ModificationGroup>();
        }
        return this.optionGroups;
    }

    public String getXMLRefID() {
        return xmlRefID;
    }

    public void setXMLRefID(String value) {
        this.xmlRefID = value;
    }

    public String getRecipe() {
        return recipe;
    }

    public void setRecipe(String value) {
        this.recipe = value;
    }

	 public String getState() {
		 return state;
	 }

	 public void setState(String value) {
		 this.state = value;
	 }
    
    public String getPlusName() {
        return plusName;
    }

    public void setPlusName(String value) {
        this.plusName = value;
    }

    public Long getPlusId() {
        return plusId;
    }

    public void setPlusId(Long value) {
        this.plusId = value;
    }

}
