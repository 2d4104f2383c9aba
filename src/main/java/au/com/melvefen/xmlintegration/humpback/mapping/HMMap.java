/*
 * Pairs a Long posId with a String extId as one JAXB entry. Both are reference types, so either
 * may be null and is then left out of the marshalled XML.
 */
package au.com.melvefen.xmlintegration.humpback.mapping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMMap", propOrder = {
    "posId",
    "extId"
})
public class HMMap {
    protected Long posId;
    protected String extId;

    public Long getPosId() {
        return posId;
    }

    public void setPosId(Long value) {
        this.posId = value;
    }

    public String getExtId() {
        return extId;
    }

    public void setExtId(String value) {
        this.extId = value;
    }

}
