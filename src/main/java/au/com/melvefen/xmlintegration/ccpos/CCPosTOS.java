/*
 * JAXB-bound terms-of-service record: a version string, the terms text, who created it and when,
 * written in that order.
 */
package au.com.melvefen.xmlintegration.ccpos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CCPosTOS", propOrder = {
    "version",
    "termsOfService",
    "createdBy",
    "createdAt"
})
public class CCPosTOS {
    // Free-form string with no order or format enforced, so comparing versions is left to callers.
    protected String version;
    protected String termsOfService;
    protected String createdBy;
    // Holds only the date-time fields present in the input; absent parts, such as the time zone,
    // stay undefined.
    protected XMLGregorianCalendar createdAt;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getTermsOfService() {
        return termsOfService;
    }

    public void setTermsOfService(String value) {
        this.termsOfService = value;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String value) {
        this.createdBy = value;
    }

    public XMLGregorianCalendar getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(XMLGregorianCalendar value) {
        this.createdAt = value;
    }

}
