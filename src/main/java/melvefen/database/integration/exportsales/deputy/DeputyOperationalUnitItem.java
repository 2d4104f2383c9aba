/*
 * Jackson binding for one Deputy operational unit record, whose JSON keys are capitalised names
 * such as "Id" and "OperationalUnitName". DeputyOperationalUnitUtil deserialises a list of these,
 * keeps only records whose Active flag is true, and copies the id and unit name into the shared
 * OperationalUnitItem type.
 */
package melvefen.database.integration.exportsales.deputy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the JSON that have no matching field are skipped instead of failing the whole list
 * parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class DeputyOperationalUnitItem {

    @JsonProperty("Id")
        private Long id;
    @JsonProperty("Creator")
        private Long creator;
    /**
     * Created and Modified stay raw strings; no date parsing happens here.
     */
    @JsonProperty("Created")
        private String created;
    @JsonProperty("Modified")
        private String modified;
    @JsonProperty("Company")
        private Long company;
    @JsonProperty("WorkType")
        private String workType;
    @JsonProperty("ParentOperationalUnit")
        private Long parentOperationalUnit;
    @JsonProperty("OperationalUnitName")
        private String operationalUnitName;
    /**
     * Primitive boolean, so a record with no "Active" key stays false and is dropped by the
     * active-only filter in DeputyOperationalUnitUtil.
     */
    @JsonProperty("Active")
        private boolean active;
    @JsonProperty("PayrollExportName")
        private String payrollExportName;
    /**
     * Held as a Long value, not as a nested object.
     */
    @JsonProperty("Address")
        private Long address;
    @JsonProperty("Contact")
        private String contact;
    @JsonProperty("RosterSortOrder")
        private Long rosterSortOrder;
    /**
     * Primitive like Active, so it defaults to false when the key is absent.
     */
    @JsonProperty("ShowOnRoster")
        private boolean showOnRoster;
    @JsonProperty("Colour")
        private String colour;
    @JsonProperty("RosterActiveHoursSchedule")
        private String rosterActiveHoursSchedule;
    @JsonProperty("DailyRosterBudget")
        private String dailyRosterBudget;
    @JsonProperty("OperationalUnitType")
        private String operationalUnitType;
    @JsonProperty("CompanyCode")
        private String companyCode;
    @JsonProperty("CompanyName")
        private String companyName;
    
    /**
     * Read by DeputyOperationalUnitUtil as the id of the resulting OperationalUnitItem.
     */
    public Long getID() {
        return id;
    }

    /**
     * Also used to give the synthetic "All Areas" entry id 0.
     */
    public void setID(Long value) {
        this.id = value;
    }

    public Long getCreator() {
        return creator;
    }

    public void setCreator(Long value) {
        this.creator = value;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String value) {
        this.created = value;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String value) {
        this.modified = value;
    }

    public Long getCompany() {
        return company;
    }

    public void setCompany(Long value) {
        this.company = value;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String value) {
        this.workType = value;
    }

    public Long getParentOperationalUnit() {
        return parentOperationalUnit;
    }

    public void setParentOperationalUnit(Long value) {
        this.parentOperationalUnit = value;
    }

    /**
     * Copied unchanged into OperationalUnitItem as the display name.
     */
    public String getOperationalUnitName() {
        return operationalUnitName;
    }

    public void setOperationalUnitName(String value) {
        this.operationalUnitName = value;
    }

    /**
     * The only field the fetch code filters on; true keeps the unit in the returned list.
     */
    public boolean getActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public String getPayrollExportName() {
        return payrollExportName;
    }

    public void setPayrollExportName(String value) {
        this.payrollExportName = value;
    }

    public Long getAddress() {
        return address;
    }

    public void setAddress(Long value) {
        this.address = value;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String value) {
        this.contact = value;
    }

    /**
     * A Long rather than a primitive, so a missing value stays null instead of 0.
     */
    public Long getRosterSortOrder() {
        return rosterSortOrder;
    }

    public void setRosterSortOrder(Long value) {
        this.rosterSortOrder = value;
    }

    public boolean getShowOnRoster() {
        return showOnRoster;
    }

    public void setShowOnRoster(boolean value) {
        this.showOnRoster = value;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String value) {
        this.colour = value;
    }

    public String getRosterActiveHoursSchedule() {
        return rosterActiveHoursSchedule;
    }

    public void setRosterActiveHoursSchedule(String value) {
        this.rosterActiveHoursSchedule = value;
    }

    public String getDailyRosterBudget() {
        return dailyRosterBudget;
    }

    public void setDailyRosterBudget(String value) {
        this.dailyRosterBudget = value;
    }

    public String getOperationalUnitType() {
        return operationalUnitType;
    }

    public void setOperationalUnitType(String value) {
        this.operationalUnitType = value;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String value) {
        this.companyCode = value;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String value) {
        this.companyName = value;
    }
}
