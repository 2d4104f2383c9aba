package melvefen.integration.exportmapping;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.NotImplementedException;

/**
 * Base class for any object that maps a ReportTemplate to an object containing the Data
 * ImportMapping - classes which recieve and object and convert to a List of Strings
 * ExportMapping - classes which convert Objects to tabular data in the form of Strings.
 */
public abstract class ImportExportMapping implements Iterator {
    /**
     * Constructor, calls initMapping by default
     * Mapping can be initialized as the mapping classes use method objects which can only be initialized once the methods have been initialised in the base class.
     * @param shouldInitMapping whether initMapping should be called
     */
    public ImportExportMapping(boolean shouldInitMapping) {
        // initMapping() runs here, before any subclass constructor body or field initializer. It
        // must not read subclass state such as the business object list, and a subclass field with
        // an initializer would overwrite whatever initMapping stored in it. With false,
        // checkInitialized() throws until a subclass sets initialized.
        if (shouldInitMapping) {
            initMapping();
            initialized = true;
            checkInitialized();
        }
    }
    public ImportExportMapping() {
        this(true);
    }

    /**
     * Initializes mapping
     * called by constructor. Needed here because some initialization, that requires a fully constructed object, needs to occur after construction.
     */
    protected abstract void initMapping();


    /**
     * the template that the export data is mapped to
     */
    protected abstract ExportTemplate getTemplate();

    /**
     * the class of the object that contains the data being exported.
     */
    protected abstract Class getBusinessObjectClass();

  /**
   * Defaults for the written file are a comma separator, double-quote quoting and CRLF line ends;
   * override these for other layouts.
   */
  public char getSeperatorChar()
  {
    return ',';
  }
  public char getQuoteChar()
  {
    return '"';
  }

  /*
   *   Flag that indicates if there is an empty line tween sets of data if you are writing multiple sets to the same
   * file handle
   */
  public boolean isEmptyLineBetweenSets()
  {
    return true;
  }

  public String getLineEnd()
  {
    return "\r\n";
  }

  /**
   * Called after all mapping for this strated is created but before any records are mapped.
   * @param exportFileHandle The file handle that we are writing the mapiing to.
   *
   * @throws IOException
   */
  public void doBeforeWrittingMappings(Writer exportFileHandle) throws IOException
  {
  }

    /**
     * Add a mapping for a field to a property on the object containing the data
     * @param field
     * @param property
     */
    public void addMapping(Map theMapping, ExportTemplate.Field field, PropertiedObject.Property property) {
        // Each field holds one mapping, so a later property, method or literal for the same field
        // replaces the earlier one. Fields are keyed by identity, as Field does not override
        // equals or hashCode.
        theMapping.put(field, property);
    }

    /**
     * Add a mappings for a field to a method on the object containing the data
     * @param field
     * @param m
     */
    public void addMapping(Map theMapping, ExportTemplate.Field field, Method m) {
        theMapping.put(field, m);
    }

    /**
     * Add a mapping for a field to a literal
     * @param field
     * @param literal
     */
    public void addMapping(Map theMapping, ExportTemplate.Field field, String literal) {
        theMapping.put(field, literal);
    }

    /**
     * Retreive the property mapped to this field
     * @param field
     */
    protected PropertiedObject.Property getPropertyForField(Map theMapping, ExportTemplate.Field field) {
        // A field outside the template throws IllegalArgumentException.
        if (!checkTemplateHasField(field))
            return null;
        Object value = theMapping.get(field);
        return (value instanceof PropertiedObject.Property) ? (PropertiedObject.Property)value : null;
    }

    /**
     * Retreive the method mapped to this field
     * @param field
     */
    protected Method getMethodForField(Map theMapping, ExportTemplate.Field field) {
        if (!checkTemplateHasField(field))
            return null;
        Object value = theMapping.get(field);
        return (value instanceof Method) ? (Method)value : null;
    }

    /**
     * Retreive the literal mapped to this field
     * @param field
     */
    protected String getLiteralForField(Map theMapping, ExportTemplate.Field field) {
        // Unlike the property and method lookups, this does not check that the template has the
        // field.
        Object value = theMapping.get(field);
        return (value instanceof String) ? (String)value : null;
    }


    private boolean checkTemplateHasField(ExportTemplate.Field field) {
        if (!getTemplate().hasField(field))
            throw new IllegalArgumentException("Template does not contain this field: " + field);
        return true;
    }

    /**
     * Returns a representation of the data as a list of Strings representing each field in the template
     */
    protected String[] getLineEntry(Map theMapping, Object businessObject) {
        checkInitialized();
        // One entry per declared template field, in template order; a template with fewer fields
        // than declared makes getField throw.
        String values[] = new String[getTemplate().getFieldsNumber()];
        for (int i =0; i < getTemplate().getFieldsNumber(); i++) {
            ExportTemplate.Field field = getTemplate().getField(i);
            values[i] = getValueForField(theMapping, field, businessObject);
        }
        return values;
    }

    /**
     * Convenience method to return the value for a field
     * if a literal has been set for this field, this literal's value will be returned
     * If a property has been set for this field the property's value for the given object will be retuned
     * If a method has been set for this field this method will be executed on the given object returning its value
     * @param field for which a value is required
     * @param businessObject to retrieve the value for
     * @return value for the field
     * @throws IllegalStateException
     */
    protected String getValueForField(Map theMapping, ExportTemplate.Field field, Object businessObject) {
        Object value = null;
        Method m = null;
        checkInitialized();
        // Precedence: a literal wins; a property is read only from a PersistentObject; a method
        // mapping is used only when no property getter was invoked.
        if (getLiteralForField(theMapping, field) != null)
            return getLiteralForField(theMapping, field);
        if (businessObject instanceof PersistentObject) {
            PropertiedObject.Property property = getPropertyForField(theMapping, field);
            if (property != null) {
                if (!PropertyUtils.isReadable(businessObject, property.getName()))
                    throw new IllegalStateException("Property " + property + " contains no getter");
                try {
                    m = PropertyUtils.getReadMethod(PropertyUtils.getPropertyDescriptor(businessObject, property.getName()));
                    // A null argument array means the getter is called with no arguments.
                    value = m.invoke(businessObject, null);
                } catch (Exception e) {
                    // Failures from the lookup and from the getter itself are reported with the
                    // same message, and the cause is kept.
                    m = null;
                    throw new IllegalStateException("Property " + property + " contains no getter", e);
                }
            }
        }
        if (m == null) {
            m = getMethodForField(theMapping, field);
            if (m != null) {
                try {
                    // Compares with the exact runtime class. A method declared there is called on
                    // the object with no arguments. Any other method, including a getter inherited
                    // from a superclass, is called on this mapping with the object as its single
                    // argument.
                    if (m.getDeclaringClass().equals(businessObject.getClass())) {//check if method should be invoked on the class or specified ImportMapping
                        value = m.invoke(businessObject);
                    } else {
                        value = m.invoke(this, businessObject);
                    }
                } catch (Exception e) {
          value = null;
                    throw new IllegalStateException(e);
                }
            }
        }
        // A field with no usable mapping yields a null value, and so an empty string unless a
        // Format is set.
        return formatValue(field, value);
    }

    protected String formatValue(ExportTemplate.Field field, Object value) {
        // A per-field Format overrides the defaults and receives the value even when it is null.
        if (fieldFormatMap.containsKey(field))
            return fieldFormatMap.get(field).format(value);
        else if (value != null) {
            if (value instanceof Date)
                return dateFormat.format((Date)value);
            return value.toString();
        } else {
            return "";
        }

    }

    private HashMap<ExportTemplate.Field, Format> fieldFormatMap = new HashMap<ExportTemplate.Field, Format>();
    /**
     * A null field is ignored; a null format restores the default formatting.
     */
    protected void setFormat(ExportTemplate.Field field, Format format) {
        if (field == null) {
            return;
        }
        if (format == null) {
            fieldFormatMap.remove(field);
        } else {
            fieldFormatMap.put(field, format);
        }
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Return the field names for the template
     */
    public abstract List getHeader();

    public abstract int size();

    /**
     * Convenience method to ensure the mapping has been initialized properly.
     * @return true if the import mapping has been initialized properly, throws an IllegalStateException if not
     */
    public boolean checkInitialized() {
        if (!initialized)
            throw new IllegalStateException("Import mapping has not been successfully initialized");
        return true;
    }

    /**
     * Create a method accessor
     * @param methodName - the name of the method
     * @return - the accessor Method
     */
    protected Method createAccessor(String methodName) {
        // getMethod finds only public methods whose single parameter type is exactly
        // getBusinessObjectClass().
        Class thisClass = this.getClass();
        try {
            return thisClass.getMethod(methodName, new Class[] {(this.getBusinessObjectClass())});
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Method not found when initializing import mapping for " + thisClass.getName() + ".  Method Name: " + methodName);
        }
    }

    /**
     * Create an accessor that retrieves a business object from a Data object
     * @param methodName - methodName - the name of the method
     * @return - the accessor Method
     */
    protected Method createBusinessObjectAccessor(String methodName) {
        // Looks up a public no-argument method on the business object class.
        Class thisClass = this.getBusinessObjectClass();
        try {
            return thisClass.getMethod(methodName, new Class[] {});
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Method not found when initializing import mapping for " + thisClass.getName() + ".  Method Name: " + methodName);
        }
    }

    /**
     * Optional iterator operation
     */
    public void remove() {
        // Always throws; this iterator never removes.
        throw new NotImplementedException("Remove - Optional iterator operation not implemented for MYOBImportMapping.");
    }

    protected boolean initialized = false;
}
