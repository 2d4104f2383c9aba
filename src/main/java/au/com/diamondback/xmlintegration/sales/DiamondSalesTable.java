/*
 * Holds where a sale was seated: a section id and name plus a table id and name. JAXB binds these
 * four strings directly to the fields and writes them in propOrder order.
 */
package au.com.diamondback.xmlintegration.sales;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSalesTable", propOrder = {
    "sectionId",
    "sectionName",
    "tableId",
    "tableName"
})
public class DiamondSalesTable {
    // The ids and names are independent. Nothing here checks that a table id belongs to its
    // section or that a name matches its id, so any may be null.
    protected String sectionId;
    protected String sectionName;
    protected String tableId;
    protected String tableName;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String value) {
        this.sectionId = value;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String value) {
        this.sectionName = value;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String value) {
        this.tableId = value;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String value) {
        this.tableName = value;
    }

}
