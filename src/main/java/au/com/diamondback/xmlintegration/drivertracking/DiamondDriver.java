/*
 * Identifies the driver of a delivery by id and name, bound by JAXB as a child element.
 */
package au.com.diamondback.xmlintegration.drivertracking;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondDriver", propOrder = {
    "id",
    "name"
})
public class DiamondDriver {
    // Because the id is a Long rather than a long, an unknown id is null and its element is
    // omitted instead of being written as 0.
    protected Long id;
    protected String name;

    public Long getId() {
        return id;
    }

    public void setId(Long value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
