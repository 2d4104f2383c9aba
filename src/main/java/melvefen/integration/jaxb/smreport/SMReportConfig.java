/*
 * Maps one report configuration to and from XML: the filter and row action lists become child
 * elements in the order fixed by propOrder, and the scalar fields become attributes of the same
 * element. JAXB reads and writes the fields directly, so the getters and setters serve only Java
 * callers. The two lists have no setters; callers fill them through the live list each getter
 * returns. The root element annotation lets a configuration stand as a document of its own.
 */
package melvefen.integration.jaxb.smreport;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "SMReportConfig",
        propOrder = {
                "filters",
                "rowActions"
        }
)
@XmlRootElement(name = "SMReportConfig")
public class SMReportConfig {

    // Each entry is written as a repeated child element named after the field, with no wrapper
    // element. The field stays null until the getter is first called or JAXB fills it.
    protected List<SMReportFilter> filters;
    protected List<SMReportRowAction> rowActions;
    @XmlAttribute(name = "label")
    protected String label;
    @XmlAttribute(name = "type")
    protected String type;
    @XmlAttribute(name = "category")
    protected String category;
    @XmlAttribute(name = "subcategory")
    protected String subcategory;
    @XmlAttribute(name = "version")
    protected String version;
    // Held as raw text, not parsed to a boolean, so any attribute value passes through unchanged.
    @XmlAttribute(name = "disabled")
    protected String disabled;
    // Boxed so that an absent attribute stays null.
    @XmlAttribute(name = "canRun")
    protected Boolean canRun;
    // With no per-constant mapping in the enum, this is written and read as the constant's name,
    // for example MONTH.
    @XmlAttribute(name = "period")
    protected SMReportPeriodFunction period;

    public SMReportConfig() {
    }

    // Creates the list on first call, so this never returns null; whatever the caller adds to the
    // returned list is what gets marshalled.
    public List<SMReportFilter> getFilters() {
        if(filters == null) {
            filters = new ArrayList();
        }
        return this.filters;
    }

    public List<SMReportRowAction> getRowActions() {
        if(rowActions == null) {
            rowActions = new ArrayList();
        }
        return this.rowActions;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        label = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        type = value;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String value) {
        category = value;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String value) {
        subcategory = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        version = value;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String value) {
        disabled = value;
    }

    // Returns null when the attribute was absent, unlike the filter flags, so unboxing the result
    // straight into a boolean throws.
    public Boolean isCanRun() {
        return canRun;
    }

    public void setCanRun(Boolean value) {
        canRun = value;
    }

    public SMReportPeriodFunction getPeriod() {
        return period;
    }

    public void setPeriod(SMReportPeriodFunction value) {
        period = value;
    }
}
