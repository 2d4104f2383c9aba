/*
 * A trigger in XML that can combine child triggers and be tied to a customer category. Both links
 * are ID references, so triggers form a graph across the document rather than a nested tree.
 * discriminatorType is carried as an attribute with its text passed through unchanged.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosTrigger", propOrder = { "childTriggers", "customerCategory" })
public class PosTrigger extends PropertiedEntity {

    // References, not embedded triggers, so the same trigger can be a child of several parents.
    @XmlElement(name = "childTriggers")
    protected List<PosTriggerRef> childTriggers;
    // Optional reference to a category defined elsewhere; null omits the element.
    @XmlElement(name = "customerCategory")
    protected PosCustomerCategoryRef customerCategory;
    // Text attribute read and written as is, with no checking here.
    @XmlAttribute(name = "discriminatorType")
    protected String discriminatorType;

    /**
     * The live list, created on first access.
     */
    public List<PosTriggerRef> getChildTriggers() {
        // Lazily created; a trigger with no children returns an empty list.
        if (childTriggers == null) {
            childTriggers = new ArrayList<PosTriggerRef>();
        }
        return this.childTriggers;
    }

    public PosCustomerCategoryRef getCustomerCategory() {
        return customerCategory;
    }

    public void setCustomerCategory(PosCustomerCategoryRef value) {
        this.customerCategory = value;
    }

    public String getDiscriminatorType() {
        return discriminatorType;
    }

    public void setDiscriminatorType(String value) {
        this.discriminatorType = value;
    }

}
