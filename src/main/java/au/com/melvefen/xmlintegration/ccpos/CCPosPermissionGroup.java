/*
 * JAXB-bound permission group with a label, an alias label, a numeric level, an update time and a
 * list of links, each link giving a label an access level. Elements take their field names and are
 * written in propOrder.
 */
package au.com.melvefen.xmlintegration.ccpos;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CCPosPermissionGroup", propOrder = {
    "label",
    "aliasLabel",
    "level",
    "updatedTime",
    "links"
})
public class CCPosPermissionGroup {
    protected String label;
    protected String aliasLabel;
    // BigInteger, so the level has no fixed range and maps to an unbounded XML integer.
    protected BigInteger level;
    protected XMLGregorianCalendar updatedTime;
    protected List<CCPosPermissionGroupLink> links;

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getAliasLabel() {
        return aliasLabel;
    }

    public void setAliasLabel(String value) {
        this.aliasLabel = value;
    }

    public BigInteger getLevel() {
        return level;
    }

    public void setLevel(BigInteger value) {
        this.level = value;
    }

    public XMLGregorianCalendar getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(XMLGregorianCalendar value) {
        this.updatedTime = value;
    }

    // Returns the live list, created empty on the first call. There is no setter, so callers add
    // links to this list directly; an empty list writes no links elements.
    public List<CCPosPermissionGroupLink> getLinks() {
        if (links == null) {
            links = new ArrayList<CCPosPermissionGroupLink>();
        }
        return this.links;
    }

}
