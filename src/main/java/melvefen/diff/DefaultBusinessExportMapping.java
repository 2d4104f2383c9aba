/*
 * Maps one business property onto one field of a JAXB-annotated export class. The constructor
 * works out the XML type and attribute names, and fails if either is still null afterwards.
 * exportValueToString resolves the accessor against a business object and turns the value into
 * text through a replaceable Stringifier. The default prefers master ids, then persistent ids,
 * then String.valueOf. A new mapping is exportable and not a linkage until told otherwise.
 */
package melvefen.diff;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.util.Stringifier;

import java.lang.reflect.Field;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import melvefen.MelveFen;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;

public class DefaultBusinessExportMapping<B extends PropertiedObject,E> implements BusinessExportMapping<B,E> {


    /**
     * Reads the id strategy on every call, so a change takes effect without rebuilding mappings.
     * Under MASTER_ID, exportable objects give their master id, or "0" with a warning when none
     * exists. Other persistent objects give their ID, null gives "" and anything else gives
     * String.valueOf.
     */
    protected Stringifier stringy = new Stringifier() {
        @Override
        public String stringify(Object object) {
            if (object instanceof ExportableObject && OnlineIntegrationIDStrategy.MASTER_ID.equals(SystemProperty.getInstance().getOnlineIntegrationIdStrategy())) {

                if (((ExportableObject) object).getMasterId() != null) {
                    return ((ExportableObject) object).getMasterId().toString();
                } else {
                    MelveFen.LOG.warn(("Master id is NOT generated for the object, Class type: " + object.getClass() + "ID: " + ((PersistentObject) object).getID()));
                    return "0";
                }
            } else if (object instanceof PersistentObjectI) {
                return String.valueOf(((PersistentObjectI) object).getID());
            } else {
                return object == null ? "" : String.valueOf(object);
            }
        }

    };
    protected final PropertyAccessor propertyAccessor;
    private final Class<E> exportingClass;
    private final Field exportingField;
    protected Stringifier stringifier = stringy;
    private String xmlName;
    private String attName;
    private String xmlAlias;
    private boolean exportable = true;
    private boolean linkage = false;


    public DefaultBusinessExportMapping(PropertyAccessor accessor, Class<E> exportClazz, Field field) {
        this(accessor,exportClazz,field,null);
    }

    public DefaultBusinessExportMapping(PropertyAccessor accessor, Class<E> exportClazz, Field field, String xmlAlias) {
        this.propertyAccessor = accessor;
        this.exportingClass = exportClazz;
        this.exportingField = field;
        this.xmlAlias = xmlAlias;
        determineTypeAndAtt();

        if(xmlName==null || attName==null){
            throw new IllegalStateException("xmlName or attribute not set:" + xmlName + " " + attName + " for " + exportClazz + " " +field);
        }
    }


    protected void determineTypeAndAtt() {
        if (xmlName == null) {
            XmlType type = exportingClass.getAnnotation(XmlType.class);
            if(type!=null){
                xmlName = type.name();
            }
            if(xmlName==null){
                xmlName = exportingClass.getSimpleName();
            }
        }

        if (attName == null) {
            XmlElement elementType = exportingField.getAnnotation(XmlElement.class);
            if(elementType!=null){
                attName = elementType.name();
            }else{
                XmlAttribute attType = exportingField.getAnnotation(XmlAttribute.class);
                if(attType!=null){
                    attName = attType.name();
                }
            }
        }
        // JAXB's "##default" and the text "null" are replaced by the Java field name. For example,
        // a field qty annotated @XmlElement without a name gets attName "qty".
        if(attName==null || attName.equals("null") || attName.equals("##default")){
            attName = exportingField.getName();
        }

    }

    @Override
    public Class<B> getBusinessClass() {
        // The business class is the owner of the accessor's base property, cast unchecked to B.
        return (Class<B>) propertyAccessor.getBaseProperty().getOwner();
    }

    @Override
    public PropertyAccessor getBusinessPropertyAccessor() {
        return propertyAccessor;
    }

    @Override
    public Class<E> getExportClass() {
        return exportingClass;
    }


    @Override
    public Field getExportField() {
        return exportingField;
    }


    @Override
    public String exportValueToString(B toExport) {
        // With the default stringifier a null resolved value becomes "".
        return stringifier.stringify(propertyAccessor.resolveValue(toExport));
    }

    @Override
    public String getXmlTypeName() {
        return xmlName;
    }

    @Override
    public String getXmlAttributeName() {
        return attName;
    }

    @Override
    public String getXmlAlias() {
        return xmlAlias;
    }

    @Override
    public void setExportable(boolean value) {
            exportable = value;
    }

    @Override
    public boolean isExportable() {
        return exportable;
    }

    @Override
    public void markAsLinkage() {
        linkage = true;
    }

    @Override
    public boolean isLinkage() {
        return linkage;
    }

    @Override
    public void setStringifier(Stringifier value) {
        // Null is ignored, so the current stringifier stays.
        if(value!=null) {
            stringifier = value;
        }
    }


}
