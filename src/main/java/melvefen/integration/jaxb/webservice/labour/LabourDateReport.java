/*
 * Reports one date's total hours and total cost plus a verification value, all as attributes on
 * the fields.
 */
package melvefen.integration.jaxb.webservice.labour;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LabourDateReport")
public class LabourDateReport {

    /**
     * XMLGregorianCalendar keeps only the fields present in the attribute text, including any
     * timezone, and is null when the attribute is missing.
     */
    @XmlAttribute(name = "date")
    protected XMLGregorianCalendar date;
    /**
     * Primitive doubles: absent attributes read as 0.0 and are always written, so a zero total
     * cannot be told apart from a missing one.
     */
    @XmlAttribute(name = "totalHours")
    protected double totalHours;
    /**
     * No relation between hours and cost is computed or checked here.
     */
    @XmlAttribute(name = "totalCost")
    protected double totalCost;
    @XmlAttribute(name = "verified")
    protected LabourVerification verified;

    public XMLGregorianCalendar getDate() {
        return date;
    }

    public void setDate(XMLGregorianCalendar value) {
        this.date = value;
    }

    public double getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(double value) {
        this.totalHours = value;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double value) {
        this.totalCost = value;
    }

    public LabourVerification getVerified() {
        return verified;
    }

    public void setVerified(LabourVerification value) {
        this.verified = value;
    }

}
