/*
 * Binds an area's numeric id and name as capitalised XML attributes, and is Serializable.
 */
package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDArea")
public class RDArea implements Serializable {

    /**
     * Primitive long: an absent AreaId reads as 0, and 0 is always written, so 0 cannot mark a
     * missing area.
     */
    @XmlAttribute(name = "AreaId")
    protected long areaId;
    @XmlAttribute(name = "Name")
    protected String name;

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long value) {
        this.areaId = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
