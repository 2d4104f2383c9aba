/*
 * Root JAXB element for a table layout: a label and a list of HMTableSection, each holding its own
 * HMTable list, giving a setup-to-section-to-table tree.
 */
package au.com.melvefen.xmlintegration.humpback.table;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMTableSetup", propOrder = {
    "label",
    "sections"
})
@XmlRootElement
public class HMTableSetup {
    protected String label;
    protected List<HMTableSection> sections;

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    // Never returns null. An absent sections element yields a new empty list on first call.
    public List<HMTableSection> getSections() {
        if (sections == null) {
            sections = new ArrayList<HMTableSection>();
        }
        return this.sections;
    }

}
