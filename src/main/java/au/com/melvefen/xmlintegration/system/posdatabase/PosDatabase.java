/*
 * Acts as the single document root, named PosDatabase. It holds the system, stock and menu
 * configuration as child elements, plus three attributes that describe the export. Reading a
 * document yields one of these with whichever sections were present, and the absent ones stay
 * null.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The whole exported POS database: system, stock and menu configuration.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosDatabase", propOrder = { "systemConfig", "stockConfig", "menuConfig" })
@XmlRootElement(name = "PosDatabase")
public class PosDatabase {

    // Child elements follow propOrder: system, stock, then menu. Attributes are left out of
    // propOrder because JAXB orders only elements.
    @XmlElement(name = "systemConfig")
    protected PosSystemConfig systemConfig;
    @XmlElement(name = "stockConfig")
    protected PosStockConfig stockConfig;
    @XmlElement(name = "menuConfig")
    protected PosMenuConfig menuConfig;
    // Written as an attribute. XMLGregorianCalendar keeps any timezone offset as given, with no
    // shift to local time.
    @XmlAttribute(name = "exportDate")
    protected XMLGregorianCalendar exportDate;
    // Free text; nothing in this class limits which values mode may take.
    @XmlAttribute(name = "mode")
    protected String mode;
    @XmlAttribute(name = "databaseName")
    protected String databaseName;

    public PosSystemConfig getSystemConfig() {
        return systemConfig;
    }

    public void setSystemConfig(PosSystemConfig value) {
        this.systemConfig = value;
    }

    public PosStockConfig getStockConfig() {
        return stockConfig;
    }

    public void setStockConfig(PosStockConfig value) {
        this.stockConfig = value;
    }

    public PosMenuConfig getMenuConfig() {
        return menuConfig;
    }

    public void setMenuConfig(PosMenuConfig value) {
        this.menuConfig = value;
    }

    public XMLGregorianCalendar getExportDate() {
        return exportDate;
    }

    public void setExportDate(XMLGregorianCalendar value) {
        this.exportDate = value;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String value) {
        this.mode = value;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String value) {
        this.databaseName = value;
    }

}
