/*
 * Maps each constant by its exact name; fromValue throws IllegalArgumentException for any other
 * string, such as lowercase draft.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "manualJournalStatus")
@XmlEnum
public enum ManualJournalStatus {

    DRAFT,
    POSTED,
    VOIDED,
    DELETED;

    public String value() {
        return name();
    }

    public static ManualJournalStatus fromValue(String v) {
        return valueOf(v);
    }
}
