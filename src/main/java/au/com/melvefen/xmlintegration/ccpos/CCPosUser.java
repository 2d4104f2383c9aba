/*
 * JAXB-bound user record holding contact details, password and pin strings, payroll and band
 * identifiers, a state string, a birth date, two money amounts, a permission group level, status
 * flags, terms agreement details and an update time. Every field is bound directly and written
 * under its own name in propOrder. Wrapper fields that are null write no element, while primitive
 * ones are always written. The class only holds values: nothing here validates emails, pins or
 * amounts, or links the user to the group its level names.
 */
package au.com.melvefen.xmlintegration.ccpos;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CCPosUser", propOrder = {
    "email",
    "firstName",
    "lastName",
    "mobile",
    "password",
    "pin",
    "payrollId",
    "proximityBand",
    "systemState",
    "dateOfBirth",
    "floatAmount",
    "perDeliveryRate",
    "permissionGroupLevel",
    "active",
    "driver",
    "hidden",
    "emailVerified",
    "tosVersion",
    "tosAgreedAt",
    "updatedTime"
})
public class CCPosUser {
    protected String email;
    protected String firstName;
    protected String lastName;
    protected String mobile;
    protected String password;
    protected String pin;
    protected String payrollId;
    protected String proximityBand;
    // Plain string, not an enum, so any state text read from input is kept as is.
    protected String systemState;
    // Date-time value; only the fields present in the input are defined, so a date-only value
    // carries no time.
    protected XMLGregorianCalendar dateOfBirth;
    // BigDecimal keeps the exact decimal scale from the input, so 10.50 and 10.5 are not equal
    // under equals even though compareTo treats them as equal.
    protected BigDecimal floatAmount;
    protected BigDecimal perDeliveryRate;
    // BigInteger like CCPosPermissionGroup.level, so the two should be compared with equals or
    // compareTo rather than ==.
    protected BigInteger permissionGroupLevel;
    // Boolean wrapper: null means unset and writes no active element, which differs from false.
    // isActive returns that null, so unboxing it into a boolean throws NullPointerException.
    protected Boolean active;
    protected Boolean driver;
    protected Boolean hidden;
    // Primitive, unlike the other flags, so emailVerified is always written and reads as false
    // when absent.
    protected boolean emailVerified;
    // Version of the terms agreed to, paired with tosAgreedAt; nothing here checks it against
    // CCPosTOS.version.
    protected String tosVersion;
    protected XMLGregorianCalendar tosAgreedAt;
    protected XMLGregorianCalendar updatedTime;

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String value) {
        this.lastName = value;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String value) {
        this.mobile = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String value) {
        this.pin = value;
    }

    public String getPayrollId() {
        return payrollId;
    }

    public void setPayrollId(String value) {
        this.payrollId = value;
    }

    public String getProximityBand() {
        return proximityBand;
    }

    public void setProximityBand(String value) {
        this.proximityBand = value;
    }

    public String getSystemState() {
        return systemState;
    }

    public void setSystemState(String value) {
        this.systemState = value;
    }

    public XMLGregorianCalendar getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(XMLGregorianCalendar value) {
        this.dateOfBirth = value;
    }

    public BigDecimal getFloatAmount() {
        return floatAmount;
    }

    public void setFloatAmount(BigDecimal value) {
        this.floatAmount = value;
    }

    public BigDecimal getPerDeliveryRate() {
        return perDeliveryRate;
    }

    public void setPerDeliveryRate(BigDecimal value) {
        this.perDeliveryRate = value;
    }

    public BigInteger getPermissionGroupLevel() {
        return permissionGroupLevel;
    }

    public void setPermissionGroupLevel(BigInteger value) {
        this.permissionGroupLevel = value;
    }

    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean value) {
        this.active = value;
    }

    public Boolean isDriver() {
        return driver;
    }

    public void setDriver(Boolean value) {
        this.driver = value;
    }

    public Boolean isHidden() {
        return hidden;
    }

    public void setHidden(Boolean value) {
        this.hidden = value;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean value) {
        this.emailVerified = value;
    }

    public String getTosVersion() {
        return tosVersion;
    }

    public void setTosVersion(String value) {
        this.tosVersion = value;
    }

    public XMLGregorianCalendar getTosAgreedAt() {
        return tosAgreedAt;
    }

    public void setTosAgreedAt(XMLGregorianCalendar value) {
        this.tosAgreedAt = value;
    }

    public XMLGregorianCalendar getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(XMLGregorianCalendar value) {
        this.updatedTime = value;
    }

}
