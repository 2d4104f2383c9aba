/*
 * Builds the mapping list for one export class E and tracks which of its fields are still
 * unmapped. The constructor gathers every non-synthetic field of E and its superclasses. Each map
 * call adds a mapping and removes its field from that set, and noMap removes both. setExportable,
 * markAsLinkage and setStringifier change only the most recently added mapping, so they must be
 * chained straight after the map call they are meant to modify. The container reads the finished
 * list and the leftover set, and in strict mode rejects any leftover field.
 */
package melvefen.diff;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.reflect.FieldUtils;
import au.com.melvefen.util.Stringifier;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;

public class BusinessExportMappingBuilder<E>  {


    protected final Class<E> exportClass;
    protected final List<BusinessExportMapping> mappings;
    protected final Set<Field> unmappedFields;
    protected final String xmlAlias;

    /**
     * Does nothing when no mapping exists yet.
     */
    public BusinessExportMappingBuilder<E> setExportable(boolean value){
        if(!mappings.isEmpty()){
            mappings.get(mappings.size()-1).setExportable(value);
        }
        return this;
    }

    public BusinessExportMappingBuilder<E> markAsLinkage(){
        if(!mappings.isEmpty()){
            mappings.get(mappings.size()-1).markAsLinkage();
        }
        return this;
    }

    public BusinessExportMappingBuilder<E> setStringifier(Stringifier value){
        if(!mappings.isEmpty()){
            mappings.get(mappings.size()-1).setStringifier(value);
        }
        return this;
    }

    public BusinessExportMappingBuilder(Class<E> mainExportClass){
        this(mainExportClass,null);
    }

    public BusinessExportMappingBuilder(Class<E> mainExportClass,String xmlAlias){
        this.exportClass = mainExportClass;
        this.mappings = new ArrayList<BusinessExportMapping>();
        this.unmappedFields = new HashSet<Field>();
        this.xmlAlias = xmlAlias;
        // Runs before any mapping exists, so every field starts out unmapped.
        defineFields(exportClass);
    }

    public Class getExportClass(){
        return exportClass;
    }


    /**
     * Walks up the hierarchy and stops at Object, whose own fields are never added.
     */
    protected void defineFields(Class clazz){
        if(Object.class.equals(clazz)){
            return;
        }
        for (Field field : clazz.getDeclaredFields()) {
            if(!field.isSynthetic()) {
                unmappedFields.add(field);
            }
        }
        defineFields(clazz.getSuperclass());
    }

    /**
     * Reads a public static field named "Properties" from the business class; on any failure it
     * logs and returns the builder unchanged.
     */
    public BusinessExportMappingBuilder<E> autoMap(Class<? extends PropertiedObject> businessClass){
        PropertiedObject.Props props = null;
        try{
            props = (PropertiedObject.Props)businessClass.getField("Properties").get(null);
        }catch(Exception e){
            MelveFen.LOG.error("Cannot find a Properties on the propertied object");
            return this;
        }

        // Iterates over a copy because map removes fields from unmappedFields during the loop,
        // which would break iteration over the set itself.
        final Set<Field> toMap = new HashSet<>(unmappedFields);
        for (Field field : toMap) {
            // Collection-typed fields stay unmapped here and must be mapped or excluded
            // explicitly, or strict validation rejects them.
            if(Collection.class.isAssignableFrom(field.getType())){
                //Collections are never auto mapped
                continue;
            }
            // The name test ignores case, so a field called "Id" or "id" takes this path.
            if(field.getName().equalsIgnoreCase("ID")){
                //we do nothing here but create a default mapping
                final BusinessExportMapping idMapping = createAutoIdField(field, props);
                // When the id mapping is null the field falls through to ordinary name matching.
                if(idMapping!=null) {
                    mappings.add(idMapping);
                    unmappedFields.remove(field);
                    continue;
                }
            }
            boolean found=false;
            // Every property whose name matches the field name ignoring case is mapped, so several
            // matching properties give several mappings for one field.
            for (PropertiedObject.Property property : props.getPropertySet()) {
                if (property.getName().equalsIgnoreCase(field.getName())) {
                    map(property, field);
                }
            }
        }
        return this;
    }


    protected BusinessExportMapping createAutoIdField(Field field, PropertiedObject.Props props) {
            // Looks up the property named "id" and binds it to the field with this builder's
            // export class and alias.
            return new DefaultBusinessExportMapping(props.getProperty("id"),exportClass,field,xmlAlias);
    }

    /**
     * Read-only, but still reflects later map and noMap calls.
     */
    public Set<Field> getUnmappedFields(){
        return Collections.unmodifiableSet(unmappedFields);
    }

    public BusinessExportMappingBuilder<E> map(PropertyAccessor prop, String fieldName) throws Exception {
        final Field field = FieldUtils.getField(exportClass, fieldName);
        return map(prop,field);
    }

    public BusinessExportMappingBuilder<E> map(PropertyAccessor prop, Field field) {
        return map(prop,null,field,null);
    }

    public BusinessExportMappingBuilder<E> mapList(PropertyAccessor listProp, PropertyAccessor refProp, String fieldName) throws Exception {
        return map(listProp,refProp, FieldUtils.getField(exportClass, fieldName),null);
    }

    public BusinessExportMappingBuilder<E> mapList(PropertyAccessor listProp, PropertyAccessor refProp, String fieldName,boolean exportable) throws Exception {
        return map(listProp,refProp, FieldUtils.getField(exportClass, fieldName),null);
    }

    public BusinessExportMappingBuilder<E> mapList(PropertyAccessor listProp, PropertyAccessor refProp, String fieldName,Stringifier theStringifier) throws Exception {
        return map(listProp,refProp, FieldUtils.getField(exportClass, fieldName),theStringifier);
    }

    /**
     * Only reference mappings receive theStringifier; when referenceProperty is null the plain
     * mapping keeps its default stringifier.
     */
    public BusinessExportMappingBuilder<E> map(PropertyAccessor prop, PropertyAccessor referenceProperty, Field field, Stringifier theStringifier){
        final BusinessExportMapping newMapping;
        if(referenceProperty!=null){
            newMapping = makeReferenceMapping(prop,referenceProperty,field,theStringifier);
        } else {
            newMapping = makeMapping(prop,field);
        }
        mappings.add(newMapping);
        // Removing a field that is not in the set, such as one from another class, has no effect.
        unmappedFields.remove(field);
        return this;
    }

    public BusinessExportMappingBuilder<E> map(BusinessExportMapping mapping){
        mappings.add(mapping);
        unmappedFields.remove(mapping.getExportField());
        return this;
    }

    public BusinessExportMappingBuilder<E> noMap(String... fieldNames) throws Exception{
        final Field[] fields = new Field[fieldNames.length];
        for(int i=0;i<fieldNames.length;i++){
            fields[i] = FieldUtils.getField(exportClass, fieldNames[i]);
        }
        return noMap(fields);
    }

    /**
     * Removes every mapping bound to each field and takes the field out of the unmapped set, so
     * strict validation no longer reports it.
     */
    public BusinessExportMappingBuilder<E> noMap(Field... fields){
        for (Field field : fields) {
            final Iterator<BusinessExportMapping> iterator = mappings.iterator();
            while(iterator.hasNext()){
                final BusinessExportMapping nextMap = iterator.next();
                if(field.equals(nextMap.getExportField())){
                    iterator.remove();
                }
            }
            unmappedFields.remove(field);
        }
        return this;
    }


    /**
     * Returns the live list that the last-mapping setters modify.
     */
    public Collection<BusinessExportMapping> getMappings(){
        return mappings;
    }

    protected BusinessExportMapping makeMapping(PropertyAccessor property, Field field) {
        return new DefaultBusinessExportMapping(property, exportClass, field,xmlAlias);
    }

    protected BusinessExportMapping makeReferenceMapping(PropertyAccessor listProperty, PropertyAccessor backwardProperty, Field field, Stringifier theStringifier) {
        if(backwardProperty==null){
            throw new IllegalArgumentException("Cannot map a list without a backward reference:" + listProperty + " " + field);
        }
        final DefaultBusinessExportRefMapping refMapping = new DefaultBusinessExportRefMapping(listProperty, exportClass, field, backwardProperty,xmlAlias);
        // A null stringifier leaves the default in place, because setStringifier ignores null.
        refMapping.setStringifier(theStringifier);
        return refMapping;
    }

}
