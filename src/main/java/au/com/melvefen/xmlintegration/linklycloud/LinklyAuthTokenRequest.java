/*
 * Carries the five string values sent to obtain an auth token, bound field by field through JAXB,
 * with each Java field mapped to a lower-camel element name. Setters fill it before it is
 * serialized. Nothing checks or transforms the values, so a null field is simply left out of the
 * XML.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder names the Java fields (Secret, PosName) rather than the element names, because access
 * is by field. Renaming a field without updating this list makes the JAXB context fail to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyAuthTokenRequest", propOrder = {
    "Secret",
    "PosName",
    "PosVersion",
    "PosId",
    "PosVendorId"
})
public class LinklyAuthTokenRequest {
    @XmlElement(name = "secret")
    protected String Secret;
    @XmlElement(name = "posName")
    protected  String PosName;
    @XmlElement(name = "posVersion")
    protected String PosVersion;
    @XmlElement(name = "posId")
    protected String PosId;
    @XmlElement(name = "posVendorId")
    protected String PosVendorId;

    public String getSecret() {
        return this.Secret;
    }

    public String getPosName() {
        return this.PosName;
    }

    public String getPosVersion() {
        return this.PosVersion;
    }

    public String getPosId() {
        return this.PosId;
    }

    public String getPosVendorId() {
        return this.PosVendorId;
    }

    public void setSecret(String value) {
        this.Secret = value;
    }

    public void setPosName(String value) {
        this.PosName = value;
    }

    public void setPosVersion(String value) {
        this.PosVersion = value;
    }

    public void setPosId(String value) {
        this.PosId = value;
    }

    public void setPosVendorId(String value) {
        this.PosVendorId = value;
    }
}
