/*
 * Maps one report filter: its options become repeated child elements and its other fields become
 * attributes. The getters for the two flags and the sequence turn an absent attribute into a
 * default, so through them a missing value looks the same as an explicit false or zero. The string
 * getters pass null through. The class has no root element annotation; SMReportConfig holds it in
 * its filters list.
 */
package melvefen.integration.jaxb.smreport;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "SMReportFilter",
        propOrder = {
                "options"
        }
)
public class SMReportFilter {

    // Null until getOptions is first called or JAXB fills it; each entry is written as a repeated
    // options element.
    protected List<SMReportFilterOptions> options;
    @XmlAttribute(name = "label")
    protected String label;
    @XmlAttribute(name = "value")
    protected String value;
    @XmlAttribute(name = "type")
    protected String type;
    @XmlAttribute(name = "emptyAllowed")
    protected Boolean emptyAllowed;
    @XmlAttribute(name = "priority")
    protected Boolean priority;
    // Boxed so that absence survives unmarshalling; getSequence turns a null into 0.
    @XmlAttribute(name = "sequence")
    protected Integer sequence;
    @XmlAttribute(name = "makerName")
    protected String makerName;
    @XmlAttribute(name = "filterLink")
    protected String filterLink;
    @XmlAttribute(name = "defaultValue")
    protected String defaultValue;

    public SMReportFilter() {
    }

    // Creates the list lazily so callers can add options without a setter; every later call
    // returns the same list instance.
    public List<SMReportFilterOptions> getOptions() {
        if (options == null) {
            options = new ArrayList();
        }
        return options;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    // A null maps to false. For example, a filter read without the emptyAllowed attribute reports
    // false, the same as one read with emptyAllowed="false".
    public boolean isEmptyAllowed() {
        if (emptyAllowed == null) {
            return false;
        } else {
            return emptyAllowed;
        }
    }

    public void setEmptyAllowed(Boolean value) {
        this.emptyAllowed = value;
    }

    // Same null-to-false rule as isEmptyAllowed.
    public boolean isPriority() {
        if (priority == null) {
            return false;
        } else {
            return priority;
        }
    }

    public void setPriority(Boolean value) {
        this.priority = value;
    }

    // An absent sequence reads as 0, so it cannot be told apart from an explicit 0 through this
    // getter.
    public int getSequence() {
        if (sequence == null) {
            return 0;
        } else {
            return sequence;
        }
    }

    public void setSequence(Integer value) {
        this.sequence = value;
    }

    public String getMakerName() {
        return makerName;
    }

    public void setMakerName(String value) {
        this.makerName = value;
    }

    public String getFilterLink() {
        return filterLink;
    }

    public void setFilterLink(String value) {
        this.filterLink = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String value) {
        this.defaultValue = value;
    }
}
