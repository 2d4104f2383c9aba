/*
 * Maps a sales customer row (contact details, address, marketing flags, category, price
 * adjustment, group, web info and interests) to a Hibernate entity that uses property access, so
 * the annotated getters and setters are what the persistence layer reads and writes. It also
 * builds display strings for the GUI and checks required-field lists for entry screens. Loyalty
 * points are held in a separate CustomerPoints object, and point transactions queue in a transient
 * set until save() writes them. save() fills defaults, stamps the modification time, persists the
 * customer and then writes the interest links and, outside head office, the points record.
 */
package melvefen.database.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.RequiredFields;
import melvefen.database.config.CustomerGroup;
import melvefen.database.config.customer.CustomerInterest;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.LoyaltyType;
import melvefen.database.misc.enums.PhoneOrderForceContactStrategy;
import melvefen.database.misc.resource.ConfigSmallImage;
import melvefen.database.sales.customer.CustomerInterestLink;
import melvefen.database.sales.loyalty.LoyaltyPointAdministrator;
import melvefen.database.sales.loyalty.LoyaltyPointTransaction;
import melvefen.database.web.CustomerWebInfo;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * This is the representation of a customer
 */
@Entity
@Table(name="sales_customer")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class Customer extends PersistentObject implements Saveable , RequiredFields, Displayable{

    /**
     * Shared property descriptors, created when the class loads and so before any instance; the
     * instance fields below pass them to createReference and createList.
     */
    public static final Props Properties = new Props();

    /**
     * Allowed values for the type column. New customers start as CUSTOMER_TYPE, and setType turns
     * null into an empty string.
     */
    public static final String CUSTOMER_TYPE = "CUSTOMER";

    public static final String MEMBER_TYPE = "MEMBER";

    /**
     * Most text fields start as empty strings so that the display helpers and required-field
     * checks see "" rather than null. Only some setters keep that rule, so a null can still be
     * stored through setFirstName, setLastName, the address setters, setComments and setCardID.
     */
    private String title = "";
    private String firstName = "";
    private String lastName = "";
    /**
     * The phone fields start as null; their getters turn null into "", and save() replaces a
     * remaining null with the business area code prefix.
     */
    private String primaryPhoneNumber;
    private String secondaryPhoneNumber;
    private String email = "";
    private boolean receiveMarketing = true;
    private Date DOB;
    private Date anniversary;
    private String company = "";
    private String occupation = "";
    private Gender gender;
    private String roomAptNumber = "";
    private String houseNumber = "";
    private String streetName = "";
    private String streetType = "";
    private String suburb = "";
    private String state = "";
    private String postcode = "";
    private String streetDirRef = "";
    /**
     * The points record is reached through a Reference and may be absent on a loaded customer;
     * ensureHasPoints creates one on demand.
     */
    private Reference<CustomerPoints> customerPoints = createReference(Properties.CUSTOMER_POINTS);
    private String cardID = "";
    /**
     * Soft-delete flag: delete() sets it to "DELETED", and getSomeCustomers returns only rows
     * whose value is 'ACTIVE'.
     */
    private String systemState = "ACTIVE";
    private String type = CUSTOMER_TYPE;
    private String comments = "";
    private Date mod;
    private boolean receiveDebtorInvoice;
    private Date creationTime;
    private transient boolean displayedComments = false;
    private Reference<InventoryPriceAdjustment> priceAdjustment = createReference(Properties.PRICE_ADJUSTMENT);
    private Reference<CustomerCategory> category= createReference(Properties.CATEGORY);
    /**
     * Bar tab accounts are exposed only as an unmodifiable view through getTabs.
     */
    private PersistentList<BarTabAccount> tabs = createList(Properties.TABS);
    private Reference<ConfigSmallImage> image = createReference(Properties.IMAGE);
    private String extWebId;
    private String extOrigin;

    /**
     * Preset required-field lists that are passed to getMeetsRequirements. For each entry,
     * getMeetsRequirement reads the property by name.
     */
    public static final List<Property> REQUIRE_BASIC = Collections.unmodifiableList(Arrays.asList(new Property[]{
        Customer.Properties.FIRST_NAME,
        Customer.Properties.PRIMARY_PHONE_NUMBER}));
    public static final List<Property> REQUIRE_EMAIL = Collections.unmodifiableList(Arrays.asList(new Property[]{
        Customer.Properties.FIRST_NAME,
        Customer.Properties.E_MAIL }));
    public static final List<Property> REQUIRE_EMAIL_ONLY = Collections.unmodifiableList(Arrays.asList(new Property[]{
        Customer.Properties.E_MAIL }));
    public static final List<Property> REQUIRE_PHONE = Collections.unmodifiableList(Arrays.asList(new Property[]{
        Customer.Properties.PRIMARY_PHONE_NUMBER }));
    public static final List<Property> REQUIRE_FIRST_NAME = Collections.unmodifiableList(Arrays.asList(new Property[]{
        Customer.Properties.FIRST_NAME }));    
    /**
     * Address fields plus first name. Postcode and the room/apartment number are not required.
     */
    public static final List<Property> REQUIRE_ADDRESS = Collections.unmodifiableList(
        Arrays.asList(new Property[]{
            Customer.Properties.FIRST_NAME,
            Customer.Properties.HOUSE_NUMBER,
            Customer.Properties.STREET_NAME,
            Customer.Properties.SUBURB,
            Customer.Properties.STATE,
            Customer.Properties.STREET_TYPE
            }));
     public static final List<Property> REQUIRE_ADDRESS_AND_EMAIL = Collections.unmodifiableList(
        Arrays.asList(new Property[]{
            Customer.Properties.FIRST_NAME,
            Customer.Properties.HOUSE_NUMBER,
            Customer.Properties.STREET_NAME,
            Customer.Properties.SUBURB,
            Customer.Properties.STATE,
            Customer.Properties.STREET_TYPE,
            Customer.Properties.E_MAIL
            }));


    /**
     * The combined list must be filled in a static block after REQUIRE_ADDRESS, because static
     * initializers run in textual order and REQUIRE_ADDRESS would still be null earlier.
     */
    private static final List<Property> list = new ArrayList<Property>();
    static {
        list.addAll(REQUIRE_ADDRESS);
        list.add(Properties.PRIMARY_PHONE_NUMBER);
    }
    
    /**
     * The six REQUIRE_ADDRESS entries followed by PRIMARY_PHONE_NUMBER, in an unmodifiable
     * wrapper.
     */
    public static final List REQUIRE_BASIC_AND_ADDRESS = Collections.unmodifiableList(list);
    

    /**
     * Copies contact, address, marketing, state, type, category, price adjustment, points and mod
     * values from another customer. Gender, receiveDebtorInvoice, creationTime, tabs, image,
     * customerGroup, webInfo, extWebId and extOrigin are not copied.
     */
    public void shallowCopy(Customer toCopy){
        this.title= toCopy.title;
        this.firstName= toCopy.firstName;
        this.lastName= toCopy.lastName;
        this.comments= toCopy.comments;
        this.email= toCopy.email;
        this.streetDirRef= toCopy.streetDirRef;
        this.roomAptNumber= toCopy.roomAptNumber;
        this.houseNumber= toCopy.houseNumber;
        this.streetName= toCopy.streetName;
        this.streetType= toCopy.streetType;
        this.suburb= toCopy.suburb;
        this.state= toCopy.state;
        this.postcode= toCopy.postcode;
        this.cardID= toCopy.cardID;
        // The references keep their own Reference objects and only point at the other customer's
        // targets, so this customer and the source share the same CustomerPoints instance
        // afterwards.
        this.customerPoints.set(toCopy.getCustomerPoints());
        this.receiveMarketing= toCopy.receiveMarketing;
        this.primaryPhoneNumber= toCopy.primaryPhoneNumber;
        this.secondaryPhoneNumber= toCopy.secondaryPhoneNumber;
        this.company= toCopy.company;
        this.occupation= toCopy.occupation;
        this.DOB= toCopy.DOB;
        this.anniversary= toCopy.anniversary;
        // the interest link list is shared, not copied
        this.interestLinks= toCopy.interestLinks;
        this.systemState= toCopy.systemState;
        this.type= toCopy.type;
        this.priceAdjustment.set(toCopy.getPriceAdjustment());
        this.category.set(toCopy.getCategory());
        this.mod= toCopy.getMod();
    }
    
    @Override
    public void prepareForSave(SaveContext context) {
    }

    /**
     * HTML label displayed in the GUI, with name, loyalty points,
     * phone numbers and address.
     */
    @Override
    @Transient
    public String getLabel() {
        StringBuffer label = new StringBuffer();
        label.append("<html>");
        label.append(" ").append(getName());
        // The points total is shown only when loyalty is enabled system-wide and this customer's
        // category allows points. A category that is not set hides the total.
        if(SystemProperty.getInstance().isLoyaltyEnabled() && getCategory() != null && getCategory().isLoyaltyPointsEnabled()){
            label.append(" (").append(getLoyaltyPointsString()).append(")");
        }
        label.append("<br>");
        
        // The line break after the phone line is added only when getPhoneNumbers produced text, so
        // a customer with no numbers goes straight to the address.
        if(appendIfNotNull(label, getPhoneNumbers(), false)){
            label.append("<br>");
        }
        // Each address part is preceded by a space and skipped when null or empty. For example,
        // house "12", street "High", type "St" gives " 12 High St". The postcode follows the state
        // with no separator other than that space.
        appendIfNotNull(label, getRoomAptNumber(), true);
        appendIfNotNull(label, getHouseNumber(), true);
        appendIfNotNull(label, getStreetName(), true);
        appendIfNotNull(label, getStreetType(), true);
        appendIfNotNull(label, getSuburb(), true);
        appendIfNotNull(label, getState(), true);
        appendIfNotNull(label, getPostcode(), true);
        label.append("</html>");
        return label.toString();
    }

    /**
     * Returns whether anything was appended, so getLabel can decide whether a line break is
     * needed.
     */
    private boolean appendIfNotNull(StringBuffer strBuffer, String strToAppend, boolean appendWithSpace) {
        if(strToAppend != null && !strToAppend.equals("")){
            if(appendWithSpace)
                strBuffer.append(" ");
            strBuffer.append(strToAppend);
            return true;
        }
        return false;
    }

    @Override
    public String toString(){
        // The title, first name and last name, separated by spaces, e.g. "Mr Jo Smith".
        return getNameAndTitle();
    }

    @Column(name="system_state")
    public String getSystemState() {
        return systemState;
    }

    @Column(name="title")
    public String getTitle() {
        return title;
    }

    public void setTitle(String newTitle) {
        // Null becomes "" here, while setFirstName and setLastName store whatever they are given.
        this.title = (newTitle != null? newTitle : "");
    }

    @Column(name="first_name")
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String newFirstName) {
        this.firstName = newFirstName;
    }

    @Column(name="last_name")
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String newLastName) {
        this.lastName = newLastName;
    }

    @Column(name="primary_phone")
    public String getPrimaryPhoneNumber() {
        // Replaces a stored null with "" and keeps it. Because access is by property, the
        // persistence layer reads this value and not the raw field.
        if(primaryPhoneNumber == null){
            primaryPhoneNumber = "";
        }
        return primaryPhoneNumber;
    }

    public void setPrimaryPhoneNumber(String newPhoneNumber) {
        this.primaryPhoneNumber = newPhoneNumber;
    }

    @Column(name="secondary_phone")
    public String getSecondaryPhoneNumber() {
        if(secondaryPhoneNumber == null){
            secondaryPhoneNumber = "";
        }
        return secondaryPhoneNumber;
    }

    public void setSecondaryPhoneNumber(String newPhoneNumber) {
        this.secondaryPhoneNumber = (newPhoneNumber != null? newPhoneNumber : "");
    }

    @Column(name="email")
    public String getEmail() {
        return email;
    }

    public void setEmail(String newEmail) {
        this.email = (newEmail != null ? newEmail : "");
    }

    @Column(name="receive_marketing")
    public boolean getReceiveMarketing() {
        return receiveMarketing;
    }

    public void setReceiveMarketing(boolean newReceiveMarketing) {
        this.receiveMarketing = newReceiveMarketing;
    }

    @Column(name="dob")
    @Temporal(TemporalType.DATE)
    public Date getDOB(){
        return this.DOB;
    }

    public void setDOB(Date newDOB){
        this.DOB = newDOB;
    }

    @Column(name="anniversary")
    @Temporal(TemporalType.DATE)
    public Date getAnniversary(){
        return this.anniversary;
    }

    public void setAnniversary(Date newAnniversary){
        this.anniversary = newAnniversary;
    }

    @Column(name="occupation")
    public String getOccupation(){
        return this.occupation;
    }

    public void setOccupation(String newOccupation){
        this.occupation = (newOccupation != null ? newOccupation : "");
    }

    @Column(name="company")
    public String getCompany(){
        return this.company;
    }

    public void setCompany(String newCompany){
        this.company = (newCompany != null ? newCompany : "");
    }

    @Column(name="room_apt_number")
    public String getRoomAptNumber() {
        return roomAptNumber;
    }

    public void setRoomAptNumber(String number) {
        this.roomAptNumber = number;
    }

    @Column(name="house_number")
    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String newHouseNumber) {
        this.houseNumber = newHouseNumber;
    }

    @Column(name="street_name")
    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String newStreetName) {
        this.streetName = newStreetName;
    }

    @Column(name="street_type")
    public String getStreetType() {
        return streetType;
    }

    public void setStreetType(String newStreetType) {
        this.streetType = newStreetType;
    }

    @Column(name="suburb")
    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String newSuburb) {
        this.suburb = newSuburb;
    }

    @Column(name="state")
    public String getState() {
        // Returns "" for a null state without changing the field, unlike the phone getters, which
        // write the "" back.
        if(state != null){
            return state;
        }else{
            return "";
        }
    }

    public void setState(String newState) {
        this.state = newState;
    }

    @Column(name="postcode")
    public String getPostcode() {
        if(postcode != null){
            return postcode;
        }else{
            return "";
        }
    }

    public void setPostcode(String newPostcode) {
        this.postcode = newPostcode;
    }

    @Column(name="street_directory_ref")
    public String getStreetDirRef() {
        return streetDirRef;
    }

    public void setStreetDirRef(String newRef) {
        this.streetDirRef = newRef;
    }

    @Transient
    public int getLoyaltyPoints() {
        // The total always comes from the CustomerPoints record, creating the record first if it
        // is missing. The transient loyaltyPoints field only caches the last value read or set.
        this.ensureHasPoints();
        loyaltyPoints = getCustomerPoints().getTotalPoints();
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(int points){
        this.ensureHasPoints();
        this.loyaltyPoints=points;
        getCustomerPoints().setTotalPoints(points);
    }

    @Transient
    public String getLoyaltyPointsString() {
        // In DOLLARS mode, points are treated as cents: 1250 points are passed to Price as 12.5.
        // Any other mode prints the raw count, e.g. "1250".
        if (LoyaltyType.DOLLARS.equals(SystemProperty.getInstance().getLoyaltyPointsType())) {
            return (new Price(getLoyaltyPoints() / 100d, .01)).toString();
        } else {
            return getLoyaltyPoints() + "";
        }
    }

    @Column(name="card_id")
    public String getCardID() {
        return cardID;
    }

    public void setCardID(String newCardID) {
        this.cardID = newCardID;

    }

    @Column(name="type")
    public String getType(){
        return type;
    }

    public void setType(String theType){
        // Null becomes "" so the type column is never written as null through this setter.
        type = (theType != null ? theType: "");
    }

    @ManyToOne
    @JoinColumn(name="FK_config_price_adjustment")
    public InventoryPriceAdjustment getPriceAdjustment() {
        return priceAdjustment.get();
    }

    public void setPriceAdjustment(InventoryPriceAdjustment adjustment){
        priceAdjustment.set(adjustment);
    }

    public boolean hasPriceAdjustment(){
        return this.priceAdjustment.get() != null;
    }

    public void setCategory(CustomerCategory newCategory){
        // Null is ignored, so a category cannot be cleared here. save() also puts in the default
        // category whenever none is set.
        if(newCategory != null){
            category.set(newCategory);
        }
    }

    @ManyToOne
    @JoinColumn(name="FK_sales_customer_category")
    public CustomerCategory getCategory(){
        return category.get();
    }

    @Transient
    public String getCategoryLabel(){
        CustomerCategory cat = getCategory();
        // Shows "None" when no category is set.
        return (cat == null) ? "None" : cat.getLabel();
    }

    @Transient
    public List<BarTabAccount> getTabs(){
        // Callers get a view they cannot modify; changes go through setTabs.
        return this.tabs.getUnmodifiable();
    }

    protected void setTabs(List<BarTabAccount> newTabs){
        // The field then holds the result of clone() of the current list, not the list object it
        // held before, and the given tabs are loaded into that.
        this.tabs = this.tabs.clone();
        this.tabs.set(newTabs);
    }

    /**
     *
     * @param requiredProperties properties to test
     * @return true if all properties have been set
     */
    @Override
    public boolean getMeetsRequirements(List requiredProperties){
        // RequiredFieldsValidator receives this customer and the list; getMeetsRequirement below
        // is the per-property test.
        return RequiredFieldsValidator.validate(this, requiredProperties);
    }

    @Override
    public boolean getMeetsRequirement(Property prop){
        try {
            // Reads the value through its getter by property name using commons-beanutils, so the
            // name in each Property must match a bean getter on this class.
            Object value = PropertyUtils.getProperty(this, prop.getName());
            if(value == null)
                return false;
            else                
                if (prop == Customer.Properties.PRIMARY_PHONE_NUMBER){
                    String stringValue = value.toString();
                    String areaCodePrefix = BusinessInfo.getInstance().getPhoneAreaCodePrefix();
                    if(!SystemProperty.getInstance().getPhoneOrderForceStrategy().equals(PhoneOrderForceContactStrategy.PHONE_ORDER_FORCE_PHONE) &&
                            !SystemProperty.getInstance().getPhoneOrderForceStrategy().equals(PhoneOrderForceContactStrategy.PHONE_ORDER_FORCE_BOTH)){
                        // When the phone-order strategy forces neither phone nor both, the number
                        // is optional. It passes if empty, if equal to the area code prefix, or if
                        // longer than 6 characters, so "12345" fails here while "" passes.
                        return (stringValue.isEmpty() || stringValue.equals(areaCodePrefix) || stringValue.length() > 6);
                    }
                    // When the phone is forced, at least 5 characters are needed: "12345" passes,
                    // while "" and "1234" fail.
                    return stringValue.length() >= 5;
                }
                else{
                    // Any other property passes when its string form is non-empty, so a boolean
                    // false or a date always passes once it is not null.
                    if(value.toString().length() > 0){
                        return true;
                    }
                    else{
                        return false;
                    }
                }
            
        } catch (IllegalAccessException ex) {
            // Reflection failures mean the property name has no readable getter; they are rethrown
            // unchecked so the caller does not have to handle them.
            throw new RuntimeException(ex);
        } catch (InvocationTargetException ex) {
            throw new RuntimeException(ex);
        } catch (NoSuchMethodException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Transient
    public String getName() {
        StringBuffer buffer = new StringBuffer();
        // The first name carries a trailing space and the last name none: "Jo" and "Smith" give
        // "Jo Smith", while a missing last name leaves "Jo ".
        appendIfNotEmpty(buffer, getFirstName(), true);
        appendIfNotEmpty(buffer, getLastName(), false);
        return buffer.toString();
    }

    @Transient
    public String getNameAndTitle(){
        StringBuffer buffer = new StringBuffer();
        appendIfNotEmpty(buffer, getTitle(), true);
        appendIfNotEmpty(buffer, getName(), false);
        return buffer.toString();
    }

    @Transient
    public String getNameAndNumber(){
        StringBuffer buffer = new StringBuffer();
        appendIfNotEmpty(buffer, getName(), true);
        appendIfNotEmpty(buffer, getPhoneNumbers(), false);
        return buffer.toString();
    }

    @Transient
    public String getPhoneNumbers(){
        StringBuffer buffer = new StringBuffer();
        // Numbers of two characters or fewer are left out, so an empty value does not print a bare
        // "P: ". Primary "0398765432" with an empty secondary gives "P: 0398765432 ".
        if(getPrimaryPhoneNumber() != null && getPrimaryPhoneNumber().length() > 2){
            appendIfNotEmpty(buffer, "P: ", getPrimaryPhoneNumber(), true);
        }
        if(getSecondaryPhoneNumber() != null && getSecondaryPhoneNumber().length() > 2){
            appendIfNotEmpty(buffer, "S: ", getSecondaryPhoneNumber(), false);
        }
        return buffer.toString();
    }

    /**
     *
     * @return address string room-number/unit|house-number|street-name|street-type|suburb|post-code
     */
    @Transient
    public String getAddress() {
        StringBuffer buffer = new StringBuffer();
        // The room/apartment number gets a " / " suffix and then the usual space. Room "3", house
        // "12", street "High", type "St", suburb "Carlton", postcode "3053" gives "3 /  12 High St
        // Carlton 3053". The state is not included.
        appendIfNotEmpty(buffer, null, " / ", getRoomAptNumber(), true);
        appendIfNotEmpty(buffer, getHouseNumber(), true);
        appendIfNotEmpty(buffer, getStreetName(), true);
        appendIfNotEmpty(buffer, getStreetType(), true);
        appendIfNotEmpty(buffer, getSuburb(), true);
        appendIfNotEmpty(buffer, getPostcode(), false);
        return buffer.toString();
    }
    
    @Transient
    public String getAddressForPost() {
        StringBuffer buffer = new StringBuffer();
        appendIfNotEmpty(buffer, null, " / ", getRoomAptNumber(), true);
        appendIfNotEmpty(buffer, getHouseNumber(), true);
        appendIfNotEmpty(buffer, getStreetName(), true);
        appendIfNotEmpty(buffer, getStreetType(), true);
        // The street part and the suburb part go on separate lines; the newline is added only when
        // there was a street part.
        if(buffer.length()>0)buffer.append("\n");
        // Two spaces are joined to the suburb before the helper adds its own, so "Carlton" and
        // "3053" print as "Carlton   3053".
        appendIfNotEmpty(buffer, getSuburb()+"  ", true);
        appendIfNotEmpty(buffer, getPostcode(), false);        
        return buffer.toString();
    }

    @Transient
    public String getAddressNoSuburbPostCode() {
        StringBuffer buffer = new StringBuffer();
        appendIfNotEmpty(buffer, null, " / ", getRoomAptNumber(), true);
        appendIfNotEmpty(buffer, getHouseNumber(), true);
        appendIfNotEmpty(buffer, getStreetName(), true);
        appendIfNotEmpty(buffer, getStreetType(), true);
        return buffer.toString();
    }

    @Transient
    public String getPhoneNumber(){
        String phone = "";
        if (getPrimaryPhoneNumber() != null) {
            phone = getPrimaryPhoneNumber();
        } else if(getSecondaryPhoneNumber() != null) {
            phone = getSecondaryPhoneNumber();
        }
        return phone;
    }

    @Transient
    public boolean isDisplayedComments(){
        return displayedComments;
    }

    /**
     * Records only in memory whether the GUI has shown this customer's comments.
     */
    public void setDisplayedComments(boolean displayed){
        this.displayedComments = displayed;
    }

    @Column(name = "comments")
    public String getComments(){
        return comments;
    }

    public void setComments(String newComments){
        this.comments = newComments;
    }
    private static void appendIfNotEmpty(StringBuffer buffer, String value, boolean space) {
        appendIfNotEmpty(buffer, null, null, value, space);
    }
    private static void appendIfNotEmpty(StringBuffer buffer, String prefix, String value, boolean space) {
       appendIfNotEmpty(buffer, prefix, null, value, space);
    }
    /**
     * All the overloads end here. A null or empty value adds nothing, not even its prefix or
     * suffix, which is how the display builders skip blank parts.
     */
    private static void appendIfNotEmpty(StringBuffer buffer, String prefix, String suffix, String value, boolean space) {
        if (value != null && !(value.equals(""))) {
            if(prefix != null)buffer.append(prefix);
            buffer.append(value);
            if(suffix != null)buffer.append(suffix);
            if (space) {
                buffer.append(" ");
            }
        }
    }

    @Override
    public void save(){
        // Null phones are stored as the area code prefix. A getter call made earlier already turns
        // null into "", so this applies only to fields left untouched since loading or creation.
        if(primaryPhoneNumber==null){
            primaryPhoneNumber=BusinessInfo.getInstance().getPhoneAreaCodePrefix();
        }
        if(secondaryPhoneNumber==null){
            secondaryPhoneNumber=BusinessInfo.getInstance().getPhoneAreaCodePrefix();
        }
        // Every saved customer ends up with a category; the default is loaded from
        // CustomerCategory.
        if(category.get()==null){
            this.setCategory(CustomerCategory.getDefaultCategory());
        }
        // Outside head office, queued point transactions are written first, and mod is shifted by
        // the head-office time difference when that link is enabled. At head office, mod is simply
        // the local time.
        if(!PersistenceManager.getPersistenceDelegate().isHeadOffice()){
            saveLoyaltyPointTxns();
            if(HOConfig.getInstance()!=null && HOConfig.getInstance().isEnabled()){
                this.mod= new Date(System.currentTimeMillis()+HOConfig.getInstance().getTimeDifference());         
            }else{
                this.mod=new Date();
            }
        }else{
            this.mod=new Date();
        }
        // Before the first save the fallback creation time is reset to now, so getCreationTime
        // reports the save time and not the time the object was constructed.
        if(!isPersistent()){
            this.localCreationTime = new Date();
        }
        // The customer row is written before its interest links and points record.
        PersistenceManager.save(this);
        // Interest link rows are written as children after the customer, which they are mapped by.
        interestLinks.saveChild();
        // Outside head office the points record is created if needed and saved separately; at head
        // office it is left untouched here.
        if(!PersistenceManager.getPersistenceDelegate().isHeadOffice()){
            this.ensureHasPoints();
            this.getCustomerPoints().save();              
        }
    }    
   
    private synchronized void saveLoyaltyPointTxns() {
        if(loyaltyPointTransactions == null) // if loyaltyPointTxn is still null it means that no loyaltyPointTxn have been performed
            return;
        // Each pending transaction is written, then the set is emptied so a later save does not
        // write it again. Only then is the administrator asked to recompute this customer's
        // points.
        for(LoyaltyPointTransaction txn : getLoyaltyPointTransactions())
            txn.saveChild();
        getLoyaltyPointTransactions().clear();
        LoyaltyPointAdministrator.getInstance().updatePointsForCustomer(this);
   }

    @Override
    public void delete(){
        // Soft delete: the row stays and is only marked DELETED. The full save() path still runs,
        // including the mod update and the transaction flush.
        this.systemState = "DELETED";
        save();
    }

    @Override
    public boolean hasChanged(){
        // Queued point transactions count as a change even when the persistence layer sees no
        // changed fields. The call also creates the empty set if it was still null.
        return !getLoyaltyPointTransactions().isEmpty() || PersistenceManager.hasChanged(this);
    }

    public Account loadLastOrder(){
        if(isPersistent()){
            Object[] params = {getID()};
            // Picks the account with the highest ID among those having at least one sales item
            // linked to this customer. A customer never saved has no ID, so null is returned
            // without querying.
            Account tempAccount = (Account)PersistenceManager.getObject(Account.class,
                    "SELECT DISTINCT sales_account.* FROM sales_account, sales_item WHERE sales_item.FK_sales_account = sales_account.ID AND sales_item.FK_sales_customer = ? ORDER BY ID DESC LIMIT 1",
                    params);
            return tempAccount;
        }else
            return null;
    }

    public static Customer getCustomerByCard(String data) {
        // Lookup by card data goes through a new CustomerCardHelper on each call.
        return new CustomerCardHelper().getCustomerByCard(data);
    }

    public static ObjectQuery getAllCustomersWithSales(Date from, Date to){
        // Distinct active customers are joined through sales items to accounts in the CLOSED state
        // whose creation timestamp lies between from and to, sorted by last name then first name.
        return Query.select(Customer.class).distinct().linkUsing(Customer.Properties.ID, SalesItem.Properties.CUSTOMER)
                .linkUsing(Account.Properties.ID, SalesItem.Properties.ACCOUNT)
                .active(Customer.class).not().isNull(Account.Properties.CUSTOMER)
                    .equals(Account.Properties.ACCOUNT_STATE, AccountState.CLOSED)
                    .wherePropertyBetween(Account.Properties.CREATION_DATE_TIME, from, to, SQLDateType.TIMESTAMP)
                .orderBy(Customer.Properties.LAST_NAME).orderBy(Customer.Properties.FIRST_NAME);
    }

    public static List<Customer> getSomeCustomers(Integer limit){
        Object[] params={limit};
        // Returns at most limit active customers, sorted by first name then last name.
        return PersistenceManager.getObjectList(Customer.class,
                "SELECT sales_customer.* FROM sales_customer WHERE system_state = 'ACTIVE' ORDER BY sales_customer.first_name, sales_customer.last_name LIMIT ?",
                params);
    }

    public void setSystemState(String sysState) {
        this.systemState=sysState;
    }

    /**
     * for some UI use
     */
    @Override
    @Transient
    public Color getBackgroundColor(){
        return null;
    }

    /**
     * for some UI use
     */
    @Override
    @Transient
    public Color getForegroundColor() {
        return null;
    }

    /**
     * for some UI use
     */
    @Override
    @Transient
    public String getIcon() {
        return "";
    }
    
    /**
     * for recording the last modified time
     */
    @Column(name="modTime")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getMod(){
        return this.mod;
    }
    
    public void setMod(Date value){
        this.mod=value;
    }

    @OneToOne(mappedBy="customer",cascade=CascadeType.ALL)
    public CustomerPoints getCustomerPoints(){
        return customerPoints.get();
    }
    @PrePersist
    public void hibernatePrepersist(){
        // A mod already set by save() is kept on insert; only a customer persisted without one
        // gets the current time. Ensuring points here lets the cascade-ALL mapping insert the
        // points record with the customer.
        if(mod==null){
            this.mod=new Date();
        }
        this.ensureHasPoints();
    }
    @PreUpdate
    public void hibernatePreupdate(){
        // Every update flush sets mod to the current local time.
        this.mod=new Date();
    }
    public void ensureHasPoints(){
        // Creates and attaches a new CustomerPoints for this customer when the reference is empty,
        // logging that it happened.
        if (customerPoints.get()==null){
            MelveFen.LOG.info("Could not find CustomerPoints, creating new one.");
            setCustomerPoints(new CustomerPoints(this));
        }
    }

    protected void setCustomerPoints(CustomerPoints points){
        this.customerPoints.set(points);
    }
    public synchronized void loyaltyPointTransactionAdded(LoyaltyPointTransaction txn) {
        // Only transactions belonging to this customer count. The amount goes into the points
        // total at once, and the transaction is queued to be written by the next save().
        if(txn != null && txn.getCustomer().equals(this)){
            this.getCustomerPoints().addToPoints(txn.getAmount());
            getLoyaltyPointTransactions().add(txn);
        }
    }
    public synchronized void loyaltyPointTransactionRemoved(LoyaltyPointTransaction txn) {
        // Only ACTIVE transactions of this customer are reversed, by adding the negated amount.
        if(txn != null && txn.getCustomer().equals(this) && SystemState.ACTIVE_STATE.equals(txn.getSystemState())){
            this.getCustomerPoints().addToPoints(-txn.getAmount());
            // A transaction never saved is just dropped from the queue. A saved one is queued
            // once, so the next save() calls saveChild on it.
            if(!txn.isPersistent())
                getLoyaltyPointTransactions().remove(txn);
            else if(!getLoyaltyPointTransactions().contains(txn))// if it is persistent and not already in there, then add it in
                getLoyaltyPointTransactions().add(txn);
        }
    }
    /**
     * loyalty point transactions waiting to be saved with this customer
     */
    private transient Set<LoyaltyPointTransaction> loyaltyPointTransactions;
   
    @Transient
    private synchronized Set<LoyaltyPointTransaction> getLoyaltyPointTransactions(){
        // Created lazily. A null set lets saveLoyaltyPointTxns tell that no transaction was ever
        // queued.
        if(loyaltyPointTransactions == null)
            loyaltyPointTransactions = new HashSet<LoyaltyPointTransaction>();
        return loyaltyPointTransactions;
    }
    @OneToOne(mappedBy="customer",cascade=CascadeType.ALL)
    public CustomerWebInfo getWebInfo(){
        return this.webInfo;
    }
    public void setWebInfo(CustomerWebInfo newWebInfo){
        this.webInfo=newWebInfo;
    }
    
    @ManyToOne(optional=true)
    @JoinColumn(name="FK_config_customer_group")
    public CustomerGroup getCustomerGroup(){
        return this.customerGroup.get();
    }
    public void setCustomerGroup(CustomerGroup newCustomerGroup){
        this.customerGroup.set(newCustomerGroup);
    }
    /**
     * Instance fields declared here are still initialized before any constructor body runs, so
     * shallowCopy and save see them set.
     */
    private PersistentWriteableList<CustomerInterestLink> interestLinks = createWriteableList(Properties.INTEREST_LINKS);
    private transient int loyaltyPoints;
    /**
     * The customer group is optional; a null group is stored as a null foreign key.
     */
    private Reference<CustomerGroup> customerGroup = createReference(Properties.CUSTOMER_GROUP);
    private CustomerWebInfo webInfo;
    /**
     * Set when the object is constructed, and used by getCreationTime while the persisted
     * creation_time column is null.
     */
    private transient Date localCreationTime=new Date();

    /**
     * Placeholder customer with no ID and a fixed name. Its save() only logs a warning, so nothing
     * is written for it.
     */
    public static class NULL_CUSTOMER extends Customer {
        @Override
        public Long getID(){
            return null;
        }
        @Override
        public void save(){
            MelveFen.LOG.warn("Cannot save a NULL_CUSTOMER.");
        }
        @Override
        public String getName(){
            return "INVALID CUSTOMER";
        }
        @Override
        public String getComments(){
            return null;
        }
    }
    /**
     * Property descriptors used by the query builder, createReference, createList and the
     * required-field lists. DerivedProperty entries name computed getters rather than columns.
     */
    public static class Props extends PersistentObject.Props {

        public Property<String> TITLE, FIRST_NAME, LAST_NAME;
        /**
         * Refers to getNameAndTitle, which is computed rather than stored.
         */
        public DerivedProperty<Customer> NAME_AND_TITLE = new DerivedProperty<Customer>(Customer.class, "nameAndTitle");
        public Property<String> PRIMARY_PHONE_NUMBER, SECONDARY_PHONE_NUMBER;
        public Property<String> E_MAIL;
        public Property RECEIVE_MARKETING;
        public Property<Date> DOB, ANNIVERSARY;
        public Property<String> COMPANY, OCCUPATION;
        public Property ROOM_APT_NUMBER, HOUSE_NUMBER;
        public Property<String> STREET_NAME, STREET_TYPE, SUBURB;
        public Property STATE, POSTCODE, STREET_DIR_REF;
        public DerivedProperty<String> ADDRESS = new DerivedProperty<String>(Customer.class, "address");
        public Property<CustomerPoints> CUSTOMER_POINTS;
        public Property LOYALTY_POINTS;//this is a temporary value
        public Property CARD_ID;
        public Property SYSTEM_STATE, TYPE;
        public Property<InventoryPriceAdjustment> PRICE_ADJUSTMENT;
        public Property<BarTabAccount> TABS;
        public Property<CustomerCategory> CATEGORY;
        public Property<String> COMMENTS;
        public Property MOD;
        public DerivedProperty<Customer> WEB_INFO = new DerivedProperty<Customer>(Customer.class, "webInfo");
        public Property<CustomerGroup> CUSTOMER_GROUP;
        public Property<Gender> GENDER;
        public Property RECEIVE_DEBTOR_INVOICE;
        public Property<Date> CREATION_TIME;
        public Property<ConfigSmallImage> IMAGE;
        public Property<String> EXT_WEB_ID;
        public Property<String> EXT_ORIGIN;
        public Property<CustomerInterestLink> INTEREST_LINKS;
    }

    /**
     * The enum is stored by its constant name, and the column may be null.
     */
    @Column(name = "gender")
    @Enumerated(javax.persistence.EnumType.STRING)
    @Basic(optional=true)
    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender newValue) {
        gender = newValue;
    }
    
    @Column(name = "receive_debtor_invoice")
    public boolean isReceiveDebtorInvoice() {
        return receiveDebtorInvoice;
    }

    public void setReceiveDebtorInvoice(boolean receiveDebtorInvoice) {
        this.receiveDebtorInvoice = receiveDebtorInvoice;
    }
    
    @Column(name = "creation_time")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getCreationTime(){
        // Prefers the persisted value; otherwise it uses the local time set when the object was
        // constructed or first saved.
        return this.creationTime!=null?this.creationTime:this.localCreationTime;
    }
    
    protected void setCreationTime(Date creationTime){
        this.creationTime=creationTime;
    }

    @Transient
    public ConfigSmallImage getImage() {
        return image.get();
    }

    public void setImage(ConfigSmallImage value) {
        image.set(value);
    }

    @Column(name = "ext_web_ID")
    public String getExtWebId() {
        return this.extWebId;
    }

    public void setExtWebId(String value) {
        this.extWebId = value;
    }

    @Transient
    public String getExtOrigin() {
        return this.extOrigin;
    }

    public void setExtOrigin(String value) {
        this.extOrigin=value;
    }

    
    /**
     * interests
     * WARNING: DO NOT MODIFY RETURNING LIST,
     * CALL ADD/REMOVE INTEREST(S)
     */
    @OneToMany(mappedBy="customer", targetEntity=CustomerInterestLink.class, cascade=CascadeType.PERSIST)
    protected List<CustomerInterestLink> getInterestLinks() {
        // This returns the live writeable list. Adding or removing through it bypasses the
        // duplicate check and the child delete done by addInterest and removeInterest.
        return interestLinks;
    }

    /**
     * DO NOT USE
     * Only for hibernate
     * @param values
     */
    protected void setInterestLinks(List<CustomerInterestLink> values) {
        // Same pattern as setTabs: the field is replaced by the clone of the current list, and the
        // loaded values are set on it.
        interestLinks = interestLinks.clone();
        interestLinks.set(values);
    }

    public void addInterest(CustomerInterest interest){
        // A link is added only when none already points at an equal interest, so adding the same
        // interest twice leaves one link.
        if(isNewInterest(interest)){
            CustomerInterestLink interestLink=new CustomerInterestLink(this,interest);
            interestLinks.add(interestLink);
        }
    }

    public void removeInterest(CustomerInterest interest){
        CustomerInterestLink interestLink=getInterestLink(interest);
        if(interestLink!=null){
            interestLinks.remove(interestLink);
            // The link is taken out of the list and also deleted as a child, so its row goes away
            // and is not just orphaned.
            interestLink.deleteChild();
        }
    }

    public void updateInterests(Set<CustomerInterest> newInterests) {
        // getInterests returns a new set, so removing links while looping over it does not disturb
        // the loop. Existing {A, B} with new {B, C} removes A and adds C.
        Set<CustomerInterest> existingInterests=getInterests();
        for(CustomerInterest existingInterest:existingInterests){
            if(!newInterests.contains(existingInterest)){
                removeInterest(existingInterest);
            }
        }
        for(CustomerInterest interest:newInterests){
            if(!existingInterests.contains(interest)){
                addInterest(interest);
            }
        }
    }

    private boolean isNewInterest(CustomerInterest interest) {
        for(CustomerInterestLink interestLink:interestLinks){
            // Linear scan using equals on the linked interest; getInterestLink below uses the same
            // test.
            if(interestLink.getInterest().equals(interest))
                return false;
        }
        return true;
    }

    private CustomerInterestLink getInterestLink(CustomerInterest interest){
        for(CustomerInterestLink interestLink:interestLinks){
            if(interestLink.getInterest().equals(interest))
                return interestLink;
        }
        return null;
    }

    @Transient
    public Set<CustomerInterest> getInterests() {
        // Built fresh on each call, so changes to the returned set do not affect the links.
        Set<CustomerInterest> interests=new HashSet<CustomerInterest>();
        for(CustomerInterestLink link:interestLinks){
            interests.add(link.getInterest());
        }
        return interests;
    }
}
