package melvefen.integration.jaxb.online.sales;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order on output and expects the same order on input. The three
 * references come first, then options, adds, removes and ingredientRemoves. The inherited ID and
 * label attributes are written alongside unitSalePrice and portion.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportMenuUnitDesc", propOrder = {
    "menuItemRef",
    "menuPriceRef",
    "menuSizeRef",
    "options",
    "adds",
    "removes",
    "ingredientRemoves"
})
public class ExportMenuUnitDesc
    extends ExportEntity
{

    // All three references are optional, and a null one is left out of the output.
    @XmlElement(name = "MenuItemRef")
    protected MenuRef menuItemRef;
    @XmlElement(name = "MenuPriceRef")
    protected MenuRef menuPriceRef;
    @XmlElement(name = "MenuSizeRef")
    protected MenuRef menuSizeRef;
    // There is no @XmlElement, so each entry is written as a repeated element named after the
    // field, "options", with no wrapping element. The same holds for adds and removes.
    protected List<ExportSaleOption> options;
    protected List<ExportSaleAdds> adds;
    protected List<ExportSaleRemoves> removes;
    // Each entry is a repeated "ingredientRemoves" element with no wrapper around the group.
    @XmlElement(name = "ingredientRemoves")
    protected List<ExportSaleIngredientRemove> ingredientRemoves;
    // This is required only in the generated schema; a null price marshals with the attribute left
    // out. BigDecimal keeps its scale, so a value of 4.50 is written as "4.50", not "4.5".
    @XmlAttribute(required = true)
    protected BigDecimal unitSalePrice;
    @XmlAttribute
    protected String portion;

    /**
     * Gets the value of the menuItemRef property.
     *
     * @return
     *     possible object is
     *     {@link MenuRef }
     *
     */
    public MenuRef getMenuItemRef() {
        return menuItemRef;
    }

    /**
     * Sets the value of the menuItemRef property.
     *
     * @param value
     *     allowed object is
     *     {@link MenuRef }
     *
     */
    public void setMenuItemRef(MenuRef value) {
        this.menuItemRef = value;
    }

    /**
     * Gets the value of the menuPriceRef property.
     *
     * @return
     *     possible object is
     *     {@link MenuRef }
     *
     */
    public MenuRef getMenuPriceRef() {
        return menuPriceRef;
    }

    /**
     * Sets the value of the menuPriceRef property.
     *
     * @param value
     *     allowed object is
     *     {@link MenuRef }
     *
     */
    public void setMenuPriceRef(MenuRef value) {
        this.menuPriceRef = value;
    }

    /**
     * Gets the value of the menuSizeRef property.
     *
     * @return
     *     possible object is
     *     {@link MenuRef }
     *
     */
    public MenuRef getMenuSizeRef() {
        return menuSizeRef;
    }

    /**
     * Sets the value of the menuSizeRef property.
     *
     * @param value
     *     allowed object is
     *     {@link MenuRef }
     *
     */
    public void setMenuSizeRef(MenuRef value) {
        this.menuSizeRef = value;
    }

    /**
     * Gets the value of the options property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the options property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getOptions().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ExportSaleOption }
     *
     *
     */
    public List<ExportSaleOption> getOptions() {
        // The list is created on first access, so this getter never returns null, and a list left
        // empty produces no elements on output. After reading a document with no such elements,
        // the field stays null until this getter runs.
        if (options == null) {
            options = new ArrayList<ExportSaleOption>();
        }
        return this.options;
    }

    /**
     * Gets the value of the adds property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the adds property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getAdds().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ExportSaleAdds }
     *
     *
     */
    public List<ExportSaleAdds> getAdds() {
        // Same lazy creation as getOptions, so this never returns null.
        if (adds == null) {
            adds = new ArrayList<ExportSaleAdds>();
        }
        return this.adds;
    }

    /**
     * Gets the value of the removes property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the removes property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getRemoves().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ExportSaleRemoves }
     *
     *
     */
    public List<ExportSaleRemoves> getRemoves() {
        // Same lazy creation as getOptions, so this never returns null.
        if (removes == null) {
            removes = new ArrayList<ExportSaleRemoves>();
        }
        return this.removes;
    }

    /**
     * Gets the value of the ingredientRemoves property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ingredientRemoves property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getIngredientRemoves().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ExportSaleIngredientRemove }
     *
     *
     */
    public List<ExportSaleIngredientRemove> getIngredientRemoves() {
        // Same lazy creation as getOptions, so this never returns null.
        if (ingredientRemoves == null) {
            ingredientRemoves = new ArrayList<ExportSaleIngredientRemove>();
        }
        return this.ingredientRemoves;
    }

    /**
     * Gets the value of the unitSalePrice property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getUnitSalePrice() {
        return unitSalePrice;
    }

    /**
     * Sets the value of the unitSalePrice property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setUnitSalePrice(BigDecimal value) {
        this.unitSalePrice = value;
    }

    /**
     * Gets the value of the portion property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPortion() {
        return portion;
    }

    /**
     * Sets the value of the portion property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPortion(String value) {
        this.portion = value;
    }

}
