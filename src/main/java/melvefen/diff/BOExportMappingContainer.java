/*
 * Collects export mappings from one or more builders and indexes them so export code can look them
 * up by property accessor, by base property or by owning business class. addMappingBuilders is the
 * only method that fills the indexes. Exportable mappings go into the accessor map, the
 * base-property link map and the class property map. Linkage mappings go into the link map and
 * other reference mappings into the reference map, whether or not they are exportable. Class
 * lookups merge a class's own list with its direct superclass's list, one level up only. The
 * getters hand out the underlying HashMaps themselves.
 */
package melvefen.diff;

import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BOExportMappingContainer {

    /**
     * Keyed by business accessor; a later mapping with an equal accessor replaces the earlier one
     * here, while both stay in the per-class lists.
     */
    private Map<PropertyAccessor, BusinessExportMapping> propAccessorMap;


    //To resolve if a property use link-ids
    private Map<PropertiedObject.Property, List<PropertyAccessor>> propAccessorLinksMap;

    /**
     * Keyed by the class that owns the accessor's base property, holding exportable mappings only.
     */
    protected Map<Class, List<BusinessExportMapping>> classPropsMap = new HashMap<>();
    /**
     * Keyed by the owner of the reference accessor's base property, not the mapped list property,
     * so a reference mapping is found under the class at the reference end.
     */
    protected Map<Class, List<BusinessExportRefMapping>> refMap = new HashMap<>();
    /**
     * Holds linkage mappings only, keyed like classPropsMap, whatever their exportable flag.
     */
    protected Map<Class, List<BusinessExportMapping>> classLinkPropsMap = new HashMap<>();
    private boolean strict;


    public BOExportMappingContainer(boolean strict) {
        this.strict = strict;
        this.propAccessorMap = new HashMap<>();
        this.propAccessorLinksMap = new HashMap<>();
    }

    public void addMappingBuilders(BusinessExportMappingBuilder... mappers) {
        for (BusinessExportMappingBuilder mapper : mappers) {
            // strictValidation always throws, so any field left unmapped stops registration;
            // builders earlier in the same call stay registered.
            if (strict && !mapper.getUnmappedFields().isEmpty()) {
                strictValidation(mapper);
            }
            final Collection<BusinessExportMapping> mappings = mapper.getMappings();
            for (BusinessExportMapping nextMapping : mappings) {
                if (nextMapping.isExportable()) {
                    this.propAccessorMap.put(nextMapping.getBusinessPropertyAccessor(), nextMapping);
                    addToPropAccessorLinks(nextMapping);
                    addToClassPropsMap(nextMapping);
                }
                // Linkage is checked first, so a reference mapping marked as linkage lands only in
                // classLinkPropsMap and never in refMap.
                if (nextMapping.isLinkage()) {
                    addToLinkageMap(nextMapping);
                } else if (nextMapping instanceof BusinessExportRefMapping) {
                    addToRefMap((BusinessExportRefMapping) nextMapping);
                }
            }
        }
    }

    /**
     * Groups every accessor under its base property so getMappings can return all mappings derived
     * from one property; an accessor registered twice appears twice in its group.
     */
    private void addToPropAccessorLinks(BusinessExportMapping exportMapping) {
        List<PropertyAccessor> propertyAccessorList = new ArrayList<>();
        // The existing list is appended in place; the put below then stores the same list again,
        // so only a first accessor creates a new entry.
        if (this.propAccessorLinksMap.get(exportMapping.getBusinessPropertyAccessor().getBaseProperty()) != null) {
            propertyAccessorList = this.propAccessorLinksMap.get(exportMapping.getBusinessPropertyAccessor().getBaseProperty());
            propertyAccessorList.add(exportMapping.getBusinessPropertyAccessor());
        } else {
            propertyAccessorList.add(exportMapping.getBusinessPropertyAccessor());
        }
        this.propAccessorLinksMap.put(exportMapping.getBusinessPropertyAccessor().getBaseProperty(), propertyAccessorList);
    }


    /**
     * Lists at most five unmapped fields: the counter drops after each append, so with eight
     * unmapped fields it hits zero after the fifth line. Which five depends on HashSet order.
     */
    protected void strictValidation(BusinessExportMappingBuilder mapper) {
        final Set<Field> untouched = mapper.getUnmappedFields();
        final StringBuilder SB = new StringBuilder("Strict validation on Export Mapping failed for " + mapper.getExportClass() + "\r\n\r\nUnmapped export fields:\r\n");
        int count = 5;
        for (Field nextField : untouched) {
            SB.append(nextField.getType()).append(" ").append(nextField.getName()).append("\r\n");
            if (--count == 0) {
                break;
            }
        }
        throw new IllegalStateException(SB.toString());

    }

    public List<BusinessExportMapping> getMappings(PropertyAccessor propertyAccessor) {
        List<BusinessExportMapping> exportMappings = new ArrayList<>();
        // The key passed in is looked up directly in a map grouped by base property; an absent key
        // yields an empty list rather than null.
        final List<PropertyAccessor> propertyAccessorList = this.propAccessorLinksMap.get(propertyAccessor);
        if (propertyAccessorList != null) {
            for (PropertyAccessor currentPropAccessor : propertyAccessorList) {
                // Accessors whose mapping is not in propAccessorMap are skipped.
                if (this.propAccessorMap.get(currentPropAccessor) != null) {
                    exportMappings.add(this.propAccessorMap.get(currentPropAccessor));
                }
            }
        }
        return exportMappings;
    }

    public Collection<BusinessExportMapping> getAllMappings() {
        // A live view of the map's values, not a copy.
        return this.propAccessorMap.values();
    }

    public Map<PropertyAccessor, BusinessExportMapping> getPropAccessorMap() {
        return propAccessorMap;
    }

    public Map<Class, List<BusinessExportMapping>> getClassPropsMap() {
        return classPropsMap;
    }

    public Map<Class, List<BusinessExportRefMapping>> getRefMap() {
        return refMap;
    }

    public Map<Class, List<BusinessExportMapping>> getClassLinkPropsMap() {
        return classLinkPropsMap;
    }

    /**
     * Own entries come before the direct superclass's, and only a merge produces a new list. When
     * just one side has entries the registered list itself is returned, so changing it changes the
     * container. With neither side present the result is null.
     */
    private <T> List<T> getExportMappingsByClass(Class clazz, Map<Class, List<T>> map) {
        List<T> mappedProps = map.get(clazz);
        List<T> superClassProps = map.get(clazz.getSuperclass());
        if (mappedProps != null) {
            if (superClassProps != null) {
                // merge into a copy so the registered list is not altered
                List<T> merged = new ArrayList<>(mappedProps);
                merged.addAll(superClassProps);
                return merged;
            }
            return mappedProps;
        }
        return superClassProps;
    }

    public List<BusinessExportMapping> getPropMappingsByClass(Class clazz) {
        return getExportMappingsByClass(clazz, classPropsMap);
    }

    public List<BusinessExportRefMapping> getRefMappingsByClass(Class clazz) {
        return getExportMappingsByClass(clazz, refMap);
    }

    public List<BusinessExportMapping> getLinkPropsMapByClass(Class clazz) {
        return getExportMappingsByClass(clazz, classLinkPropsMap);
    }

    private void addToRefMap(BusinessExportRefMapping propRefMapping) {
        final Class key = propRefMapping.getRefPropertyAccessor().getBaseProperty().getOwner();
        if (this.refMap.containsKey(key)) {
            this.refMap.get(key).add(propRefMapping);
        } else {
            List<BusinessExportRefMapping> propRefMapList = new ArrayList<>();
            propRefMapList.add(propRefMapping);
            this.refMap.put(key, propRefMapList);
        }
    }

    private void addToLinkageMap(BusinessExportMapping linkPropMapping) {
        final Class key = linkPropMapping.getBusinessPropertyAccessor().getBaseProperty().getOwner();
        if (this.classLinkPropsMap.containsKey(key)) {
            this.classLinkPropsMap.get(key).add(linkPropMapping);
        } else {
            List<BusinessExportMapping> propLinkMapList = new ArrayList<>();
            propLinkMapList.add(linkPropMapping);
            this.classLinkPropsMap.put(key, propLinkMapList);
        }
    }

    private void addToClassPropsMap(BusinessExportMapping prop) {
        if (this.classPropsMap.containsKey(prop.getBusinessPropertyAccessor().getBaseProperty().getOwner())) {
            this.classPropsMap.get(prop.getBusinessPropertyAccessor().getBaseProperty().getOwner()).add(prop);
        } else {
            List<BusinessExportMapping> bOProps = new ArrayList<>();
            bOProps.add(prop);
            this.classPropsMap.put(prop.getBusinessPropertyAccessor().getBaseProperty().getOwner(), bOProps);
        }
    }


    /**
     * Property and reference mappings count for the class or its direct superclass, but link
     * mappings count only through the superclass.
     */
    public boolean isRelevantClass(Class clazz) {
        return this.getClassPropsMap().containsKey(clazz) || this.getRefMap().containsKey(clazz) ||
                this.getClassPropsMap().containsKey(clazz.getSuperclass()) || this.getRefMap().containsKey(clazz.getSuperclass()) ||
                this.getClassLinkPropsMap().containsKey(clazz.getSuperclass());
    }


    public boolean isIDMappingExist(Class clazz) {


        // Looks up the property named "ID" on the class and tests whether it is a key of the
        // accessor map.
        final PropertiedObject.Property property = PropertiedObject.PropsHelper.getProperties(clazz).getProperty("ID");
        if (this.propAccessorMap.containsKey(property)) {
            return true;
        } else {
            // The superclass is checked only when it is neither of the two base persistence
            // classes, and no higher ancestor is checked.
            if(!PersistentDisplayableObject.class.equals(clazz.getSuperclass())  && !PersistentObject.class.equals(clazz.getSuperclass())){
                final PropertiedObject.Property superClassProperty = PropertiedObject.PropsHelper.getProperties(clazz.getSuperclass()).getProperty("ID");
                return this.propAccessorMap.containsKey(superClassProperty);
            }
            return false;
        }
    }


}
