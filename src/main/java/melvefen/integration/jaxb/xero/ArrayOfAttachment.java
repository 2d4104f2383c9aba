/*
 * Gathers repeated Attachment child elements into one list.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfAttachment", propOrder = { "attachment" })
public class ArrayOfAttachment {

    // JAXB assigns this field directly during unmarshalling. If it is null or empty, no Attachment
    // elements are written.
    @XmlElement(name = "Attachment")
    protected List<Attachment> attachment;

    /**
     * The live list, created on first access.
     */
    public List<Attachment> getAttachment() {
        // No setter exists, so additions go through this returned list.
        if (attachment == null) {
            attachment = new ArrayList<Attachment>();
        }
        return this.attachment;
    }

}
