package melvefen.database.delivery;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.StringUtils;

import java.util.List;
import java.util.Objects;

import melvefen.database.misc.SystemProperty;

/**
 * Part of the street directory reference object tree
 *
 */
public class StreetDirectoryReference extends PersistentObject implements Saveable
{
    /** Construct some properties for our access */
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property SYSTEM_STATE;
        public PropertiedObject.Property<String> STREET_NAME;
        public PropertiedObject.Property<String> STREET_TYPE;
        public PropertiedObject.Property<String> SUBURB;
        public PropertiedObject.Property<String> POSTCODE;
        public PropertiedObject.Property<String> PAGE;
        public PropertiedObject.Property<String> GRID_POSITION;
        public PropertiedObject.Property<DeliveryZone> ZONE;
    }

    private String streetName;
    private String streetType;
    private String suburb;
    private String postcode;
    private String page;
    private String gridPosition;

    /**
     * The zone is held as a persistent reference bound to the ZONE property, not as a plain field.
     */
    private Reference<DeliveryZone> zone = this.createReference(Properties.ZONE);

    /**
     * Transient, so the built label is not persisted. It is filled in by toString().
     */
    private transient String label;

    public StreetDirectoryReference() {
    }
    
    public StreetDirectoryReference(String inputStreetName
            , String inputStreetType
            , String inputSuburb
            , String inputPostcode
            , String inputPage
            , String inputGridPosition
            ) {
        this.streetName = inputStreetName;
        this.streetType = inputStreetType;
        this.suburb = inputSuburb;
        this.postcode = inputPostcode;
        this.page = inputPage;
        this.gridPosition = inputGridPosition;
    }

    /**
     * Two references are equal when all their address and directory fields
     * match, ignoring case.
     */
    @Override
    public boolean equals(Object obj) {
        // The getClass() check below means an instance of a subclass never equals an instance of
        // this class.
        if(this == obj) {
            return true;
        }
        if(null==obj) {
            return false;
        }
        if(getClass()!=obj.getClass()) {
            return false;
        }
        // Compares all six address and directory fields but not the zone or system state.
        final StreetDirectoryReference other = (StreetDirectoryReference)obj;
        return 
                StringUtils.areStringsEqualIgnoringCase(this.streetName, other.getStreetName())
                && StringUtils.areStringsEqualIgnoringCase(this.streetType, other.getStreetType())
                && StringUtils.areStringsEqualIgnoringCase(this.suburb, other.getSuburb())
                && StringUtils.areStringsEqualIgnoringCase(this.postcode, other.getPostcode())
                && StringUtils.areStringsEqualIgnoringCase(this.page, other.getPage())
                && StringUtils.areStringsEqualIgnoringCase(this.gridPosition, other.getGridPosition());
    }
    
    @Override
    public int hashCode() {
        // Hashes the same six fields that equals() compares.
        return Objects.hash(this.streetName, this.streetType, this.suburb, this.postcode, this.page, this.gridPosition);
    }

    /**
     * Fields come out in the same order as the six-argument constructor takes them.
     */
    public String[] toArray() {
        return new String[] {
            streetName
            , streetType
            , suburb
            , postcode
            , page
            , gridPosition            
        };
    }

    /**
     * @return the streetName
     */
    public String getStreetName() {
        return streetName;
    }

    /**
     * @param streetName the streetName to set
     */
    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    /**
     * @return the streetType
     */
    public String getStreetType() {
        return streetType;
    }

    /**
     * @param streetType the streetType to set
     */
    public void setStreetType(String streetType) {
        this.streetType = streetType;
    }

    /**
     * @return the suburb
     */
    public String getSuburb() {
        return suburb;
    }

    /**
     * @param suburb the suburb to set
     */
    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    /**
     * @return the postcode
     */
    public String getPostcode() {
        return postcode;
    }

    /**
     * @param postcode the postcode to set
     */
    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /**
     * @return the page
     */
    public String getPage() {
        return page;
    }

    /**
     * @param page the page to set
     */
    public void setPage(String page) {
        this.page = page;
    }

    /**
     * @return the gridPosition
     */
    public String getGridPosition() {
        return gridPosition;
    }

    /**
     * @param gridPosition the gridPosition to set
     */
    public void setGridPosition(String gridPosition) {
        this.gridPosition = gridPosition;
    }
    
    /**
     * @return the directory reference
     */
    public String getDirectoryReference() {
        // Joins page and grid position with one space, e.g. "12" and "B4" give "12 B4". Java
        // string concatenation turns a null part into "null".
        return this.getPage() + " " + this.getGridPosition();
    }

    public DeliveryZone getZone() {
        return zone.get();
    }

    public void setZone(DeliveryZone zone) {
        this.zone.set(zone);
    }

    public void prepareForSave(SaveContext context) {
    }

    public void save() {
        PersistenceManager.save(this);
    }

    public void delete() {
        PersistenceManager.delete(this);
    }

    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public String toString() {
        // The label is built on the first call only. Later calls return the stored string.
        if (label == null) {
            StringBuilder labelBuilder = new StringBuilder();
            // Null parts are skipped along with their separators. For example, "Main", "St",
            // "Northside", "3000" gives "Main St, Northside 3000". With a null type it gives "Main
            // Northside 3000", and with every part null it gives "".
            if (getStreetName() != null) {
                labelBuilder.append(getStreetName()).append(" ");
            }
            if (getStreetType() != null) {
                labelBuilder.append(getStreetType()).append(", ");
            }
            if (getSuburb() != null) {
                labelBuilder.append(getSuburb()).append(" ");
            }
            if (getPostcode() != null) {
                labelBuilder.append(getPostcode());
            }

            label = labelBuilder.toString();
        }

        return label;
    }

    /**
     * Query for finding the StreetDirectoryReference by streetName / streetType / suburb
     *
     * @return query string
     */
    private static String findStreetDirQuery()
    {
        // The three conditions are in the same order as the parameter array in findStreetDir().
        return Query.select(StreetDirectoryReference.class)
                .equalsParam(Properties.STREET_NAME)
                .equalsParam(Properties.STREET_TYPE)
                .equalsParam(Properties.SUBURB).toString();
    }

    /**
     * Query for finding the StreetDirectoryReference within a particular zone
     * 
     * @return query string
     */
    private static String findStreetDirectoryWithZoneQuery()
    {
        // The five conditions are in the same order as the parameter array in
        // findStreetDirectoryWithZone().
        return Query.select(StreetDirectoryReference.class)
                .equalsParam(Properties.STREET_NAME)
                .equalsParam(Properties.STREET_TYPE)
                .equalsParam(Properties.SUBURB)
                .equalsParam(Properties.POSTCODE)
                .equalsParam(Properties.ZONE).toString();
    }

    /**
     * Find the StreetDirectoryReference given a streetName / streetType / suburb
     *
     * @param streetName
     * @param streetType
     * @param suburb
     * @return StreetDirectoryRefernence
     */
    public static StreetDirectoryReference findStreetDir(String streetName, String streetType, String suburb)
    {
        // The arguments must stay in name, type, suburb order to line up with the query
        // parameters.
        return PersistenceManager.getObject(StreetDirectoryReference.class, findStreetDirQuery(), new String[]{streetName, streetType, suburb});
    }

    /**
     * Find the StreetDirectoryReference in a particular zone given a streetName / streetType / suburb / postcode / zone
     *
     * @param streetName
     * @param streetType
     * @param suburb
     * @param postCode
     * @param deliveryZone
     * @return StreetDirectoryRefernence
     */
    public static StreetDirectoryReference findStreetDirectoryWithZone(String streetName, String streetType, String suburb, String postCode, DeliveryZone deliveryZone)
    {
        // The zone is passed by its id as a string. A null zone is passed as an empty string, so
        // the array always holds five entries.
        return PersistenceManager.getObject(StreetDirectoryReference.class, findStreetDirectoryWithZoneQuery(), new String[]{streetName, streetType, suburb, postCode, (deliveryZone != null ? deliveryZone.getID().toString() : "")});
    }
    
    /*
     * Get all entries stored in the db.
     * NOTE this could be a performance problem if there 
     * is a large number of records.
     */
    public static List<StreetDirectoryReference> getAllEntries() {
        // The query has no conditions, so every row is loaded in one list.
        return PersistenceManager
                .getObjectList(StreetDirectoryReference.class, Query
                .select(StreetDirectoryReference.class).toString());
    }

    private String systemState;
    public String getSystemState() {
        return systemState;
    }
    public void setSystemState(String systemState) {
        this.systemState = systemState;
    }

    public boolean isWarnPolicy() {
        // Always false while delivery zones are switched off, whatever the zone's policy.
        if(SystemProperty.getInstance().isUseDeliveryZones()) {
            // Also false when no zone is linked or the zone has no policy.
            return getZone() != null
                    && getZone().getPolicy() == Policy.WARN;
        }
        return false;
    }
}
