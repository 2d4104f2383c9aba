/*
 * Wraps a set of report configurations in one XML document root, with each configuration held as a
 * repeated child element. Callers add configurations through the list returned by the getter,
 * which is created on first use.
 */
package melvefen.integration.jaxb.smreport;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "SMReportConfigList",
        propOrder = {
                "smReportConfigs"
        }
)
@XmlRootElement(name = "SMReportConfigList")
public class SMReportConfigList {

    // The element name overrides the field name, so each entry is written as an SMReportConfig
    // element directly under the root, with no wrapper around the group.
    @XmlElement(
            name = "SMReportConfig",
            required = true
    )
    protected List<SMReportConfig> smReportConfigs;

    public SMReportConfigList() {
    }

    public List<SMReportConfig> getSMReportConfigs() {
        if(smReportConfigs == null) {
            smReportConfigs = new ArrayList();
        }

        return this.smReportConfigs;
    }
}
