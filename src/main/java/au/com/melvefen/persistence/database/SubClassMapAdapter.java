/*
 * Turns an existing column class map into a subclass of a single-table hierarchy by combining its
 * mappings with the superclass map's and tagging rows with a fixed discriminator value. Inserts
 * and updates go through SubClassMap's helpers using the combined mappings. Delete, change checks,
 * versioning, ID generation and raw object creation are delegated to the wrapped map. Loading
 * reads rows, checks each row's discriminator, and fills a raw object from the combined mappings.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PropertyMapping;
import au.com.melvefen.persistence.database.idgeneration.IDGenerationStrategy;
import au.com.melvefen.sql.SQL;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvefen.database.DBConnectionInterface;

public class SubClassMapAdapter implements SubClassMap {
    private final String insertSQL;
    private final String discrimValue;
    private final AbstractSuperClassMap superClassMap;
    /**
     * Supplies the subclass-specific mappings and behaviour; its table must equal the superclass
     * map's table, which the constructor checks.
     */
    private final AbstractQueryableColumnClassMap wrappedClassMap;
    private final PropertiedObject.Property[] writableProps;

    /**
     * Creates a new SubClassMap instance.
     * assumption : when using this class you must make sure this class map and the
     * class map it is wrapping map to the same table
     *
     */

    public SubClassMapAdapter(String discrimVal, AbstractSuperClassMap superMap,
                              AbstractQueryableColumnClassMap wrappedMap) {
        this.discrimValue = discrimVal;
        this.superClassMap = superMap;
        this.wrappedClassMap = wrappedMap;
        // superClassMap and wrappedClassMap must already be set here, because getTable and getCols
        // read both through getMappings.
        insertSQL = SQL.insert(getTable(),
                SubClassMapHelper.getCols(this));
        if (!superClassMap.getTable().equals(wrappedClassMap.getTable())) {
            throw new IllegalArgumentException(
             "Superclass map and wrapped subclass map should point to the same table : " +
            superClassMap.getTable() + " - " + wrappedClassMap.getTable());
        }
        // Registration with the superclass map happens only after the table check passes, so an
        // adapter with a mismatched table is never added.
        superClassMap.addSubClassMap(this, discrimVal);
        // Computed once from the combined mappings and returned as is by getWritableProperties.
        writableProps = AbstractQueryableColumnClassMap.getWritableProperties(this);

    }

    /**
     * The table name comes from the superclass map; the constructor requires the wrapped map to
     * use the same one.
     */
    public String getTable() {
        return superClassMap.getTable();
    }

    public long insertObject(PersistentObjectSnapshot toInsert, DBConnectionInterface conn) throws Exception {
        return SubClassMapHelper.insert(this, toInsert, insertSQL, conn);
    }

    public void updateObject(PersistentObjectSnapshot<?> toUpdate, PropertiedObject.Property[] properties, DBConnectionInterface conn) throws Exception {
        SubClassMapHelper.updateObject(this, toUpdate, properties, conn);
    }

    public void deleteObject(PersistentObjDescriptor toDelete, DBConnectionInterface conn) throws Exception {
            // Deletion is left to the wrapped map, which the constructor has tied to the same
            // table.
            wrappedClassMap.deleteObject(toDelete, conn);
    }

    public boolean hasChanged(PersistentObjectSnapshot toCheck, DBConnectionInterface conn) throws Exception {
        return wrappedClassMap.hasChanged(toCheck, conn);
    }

    public ClassMap getLockableClassMap() {
        return superClassMap.getLockableClassMap();
    }

    public Class getTypeClass() {
        return wrappedClassMap.getTypeClass();
    }

    public PersistentList createList(PropertiedObject.Property property) throws Exception {
        return MappingUtils.createList(property, getListMappings());
    }


    public Reference createReference(PropertiedObject.Property property) throws Exception {
        return MappingUtils.createReference(property, getMappings());

    }

    public List getObjectList(String query, Object[] params, DBConnectionInterface conn) throws Exception {
        ResultSet rs = conn.executeQuery(query, params);
        // The result set is released in the finally block whether or not building an object
        // throws.
        try {
            List<PersistentObjectI> objects = new ArrayList<PersistentObjectI>();
            PersistentObjectI created;
            int objectCount = 0;
            while (rs.next()) {
                created = this.createFromResultSet(rs);
                objects.add(created);
                objectCount++;
                // let other threads run during large loads
                if (objectCount % 1000 == 0) {
                    // Runs once per 1000 rows, for example after rows 1000 and 2000 of a 2500-row
                    // load.
                    Thread.yield();
                }
            }
            return objects;
        } finally {
            conn.release(rs);
        }
    }


    public void preload(PersistentObjectI toPreload) {
        wrappedClassMap.preload(toPreload);
    }

    /**
     * Assuming that subclass that is specialising the superclass wants to use same properties as the parent, unless
     * the mapping decides otherwise.
     */
    public PropertyMapping[] getPropertyMappings() {
        // The wrapped map's property mappings come first, then the superclass's; for 3 and 2
        // mappings the result has 5, with the superclass's at indexes 3 and 4.
        PropertyMapping[] wrappedClassPropMaps = wrappedClassMap.getPropertyMappings();
        PropertyMapping[] superClassPropMaps = superClassMap.getPropertyMappings();
        PropertyMapping[] propMaps =  new PropertyMapping[wrappedClassPropMaps.length + superClassPropMaps.length];
        System.arraycopy(wrappedClassPropMaps, 0,
                propMaps, 0, wrappedClassPropMaps.length);
        System.arraycopy(superClassPropMaps, 0,
                propMaps, wrappedClassPropMaps.length, superClassPropMaps.length);
        return propMaps;
    }

    public ListMapping[] getListMappings() {
        ListMapping[] subArray = wrappedClassMap.getListMappings();
        // Superclass list mappings follow the wrapped map's, the same ordering used by getMappings
        // and getPropertyMappings.
        ListMapping[] superArray  = superClassMap.getSuperClassListMappings();
        int newLength = subArray.length + superArray.length;
        ListMapping[] combinedArrays = (ListMapping[]) Array.newInstance(
                ListMapping.class, newLength);
        System.arraycopy(subArray, 0, combinedArrays, 0,
                subArray.length);
        System.arraycopy(superArray, 0, combinedArrays, subArray.length, superArray.length);
        return combinedArrays;
    }

    public boolean isVersioned() {
        // This flag decides whether the helper's update SQL is built in its versioned form.
        return wrappedClassMap.isVersioned();
    }

    public boolean supportsQueries() {
        return true;
    }

    public String getColumn(PropertiedObject.Property property) {
        return MappingUtils.getColForProperty(property, getMappings());
    }

    public Map<String, ?> getMetadata(PropertiedObject.Property property) {
        return MappingUtils.getMetadataForProperty(property, getMappings());
    }


    public PersistentObjectI createFromResultSet(ResultSet rs) throws Exception {
        String typeVal ;
        // Where supported, the discriminator is read as table.column, otherwise by the bare column
        // name.
        if (SQL.supportsTableNameColumnSelection()) {
            typeVal = rs.getString(getTable() + "." + getSuperClassMap().getDiscriminatorColumn());
        } else {
            typeVal = rs.getString(getSuperClassMap().getDiscriminatorColumn());
        }
        // Comparison ignores case, so a stored value of "car" matches a discriminator of "CAR";
        // any other value throws rather than building the wrong type.
        if (!typeVal.equalsIgnoreCase(getDiscriminatorValue())) {
            throw new IllegalArgumentException("ResultSet contains data for object of type "
                    + typeVal + " however this mapping deals with objects of type " + getDiscriminatorValue());
        }
        final PersistentObjectI retval;
        // The wrapped map creates the empty instance, then properties are filled from the combined
        // column and list mappings.
        retval = wrappedClassMap.createRawObject();
        AbstractColumnClassMap.applyMappedProperties(this, getMappings(),
                getListMappings(),
                retval, rs);
        // init runs only for PersistentObject instances and only when the persistence delegate has
        // call-init-on-load turned on.
        if (retval instanceof PersistentObject
                &&
                ((LPAPersistenceDelegate)
                        PersistenceManager.getPersistenceDelegate()).
                        isCallInitOnLoad()) {
            ((PersistentObject) retval).init();
        }
        return retval;

    }

    public String getDiscriminatorValue() {
        return this.discrimValue;
    }

    public AbstractSuperClassMap getSuperClassMap() {
        return this.superClassMap;
    }

    public ColumnPropertyMapping[] getMappings() {
        // Rebuilt on every call as a new array, wrapped-map mappings first and superclass mappings
        // after; getColumn, getMetadata, createReference and the helpers all read this order.
        ColumnPropertyMapping[] wrappedClassMappings = wrappedClassMap.getMappings();
        ColumnPropertyMapping[] superMappings = superClassMap.getSuperClassMappings();
        ColumnPropertyMapping[] maps = new ColumnPropertyMapping[wrappedClassMappings.length + superMappings.length];
        System.arraycopy(wrappedClassMappings,0, maps, 0, wrappedClassMappings.length);
        System.arraycopy(superMappings, 0, maps, wrappedClassMappings.length, superMappings.length);
        return maps;
    }

    public PropertiedObject.Property[] getWritableProperties() {
        return writableProps;
    }

    public IDGenerationStrategy getIdGenerationStrategy() {
        return wrappedClassMap.getIdGenerationStrategy();
    }

}
