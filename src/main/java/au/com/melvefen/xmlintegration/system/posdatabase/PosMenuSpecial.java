/*
 * Points at one menu item through a PosMenuItemRef, so a special names an existing item by XML ID
 * rather than copying it.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuSpecial", propOrder = { "item" })
public class PosMenuSpecial extends PropertiedEntity {

    // Stays null if the item element is absent; nothing here requires it.
    @XmlElement(name = "item")
    protected PosMenuItemRef item;

    public PosMenuItemRef getItem() {
        return item;
    }

    public void setItem(PosMenuItemRef value) {
        this.item = value;
    }

}
