/*
 * Groups HMTable entries under a section posId and name with an onlineOnly flag. It is the element
 * type of HMTableSetup's sections list.
 */
package au.com.melvefen.xmlintegration.humpback.table;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMTableSection", propOrder = {
    "posId",
    "name",
    "onlineOnly",
    "tables"
})
public class HMTableSection {
    protected String posId;
    protected String name;
    protected boolean onlineOnly;
    protected List<HMTable> tables;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String value) {
        this.posId = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isOnlineOnly() {
        return onlineOnly;
    }

    public void setOnlineOnly(boolean value) {
        this.onlineOnly = value;
    }

    // Lazily creates and returns the live table list. With no setter, tables are added through
    // this return value, and the list keeps insertion order when marshalled.
    public List<HMTable> getTables() {
        if (tables == null) {
            tables = new ArrayList<HMTable>();
        }
        return this.tables;
    }

}
