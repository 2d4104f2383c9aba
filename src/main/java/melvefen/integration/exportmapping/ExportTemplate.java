package melvefen.integration.exportmapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for templates used by the ExportMapping class.
 * Should define the field structure of the file to be generated
 */
public abstract class ExportTemplate  {
    /**
     * Represents a Field in the Template
     */
    public static class Field {
        /**
         * Stores the length as given; the length check in the three-argument constructor is not
         * applied here.
         */
        public Field(String label, FieldType type, int length, boolean required) {
            this.label = label;
            this.type = type;
            this.length = length;
            this.required = required;
        }
        /**
         * Only GL_CODE, DATE and BOOLEAN may omit a length; every other type is rejected here, and
         * the omitted length stays 0.
         */
        public Field(String label, FieldType type, boolean required) {
            if ((type != FieldType.GL_CODE) && (type != FieldType.DATE) && (type != FieldType.BOOLEAN))
                throw new IllegalArgumentException("Fields of this type must specify a length");
            this.label = label;
            this.type = type;
            this.required = required;
        }
        public Field(String label, FieldType type, int length) {
            this(label, type, length, false);
        }
        public Field(String label, FieldType type) {
            this(label, type, false);
        }
        public String toString() {
            return label;
        }
        public boolean isRequired() {
            return required;
        }
        String label;
        FieldType type;
        int length = 0;
        boolean required = false;
    }

    /**
     * The Different FieldTypes that can be assigned to a Field
     */
    public static class FieldType {
        /**
         * The private constructor makes these five constants the only instances, so types are
         * compared by identity.
         */
        private FieldType() {}
        public static final FieldType STRING = new FieldType();
        public static final FieldType DATE = new FieldType();
        public static final FieldType DECIMAL = new FieldType();
        public static final FieldType GL_CODE = new FieldType();
        public static final FieldType BOOLEAN = new FieldType();
    }

    /**
     * Declared size of the template: it sizes the list, bounds getField(int) and must equal the
     * count of added fields for validate() to pass.
     */
    public abstract int getFieldsNumber();
    protected ExportTemplate() {
    }

    /**
     *
     * @param index
     * @return the Field at the specified index
     */
    public ExportTemplate.Field getField(int index) {
        // Bounded by the declared size, not by how many fields were added; an index inside the
        // declared size but past the list end still makes List.get throw.
        if (index < 0 || index >= getFieldsNumber())
            throw new IndexOutOfBoundsException();
        return (ExportTemplate.Field)fields.get(index);
    }

    /**
     * Lookup by label is not supported.
     * @param label
     * @return always null
     */
    public ExportTemplate.Field getField(String label) {
        return null;
    }

    /**
     *
     * @param field
     * @return the index of the Field in the template
     */
    public int getIndex(ExportTemplate.Field field) {
        // Field does not override equals, so this matches only the same instance.
        for (int index = 0; index < fields.size(); index++)
            if (fields.get(index).equals(field))
                return index;
        throw new IllegalArgumentException("Field: " + field
                                           + " not found in this template.");
    }

    /**
     *
     * @return A list of Fields in the template
     */
    public List getFields() {
        // Returns the internal list itself, so changes made through it alter the template.
        return fields;
    }

    /**
     * Should be called for fields that are always filled
     * @param field - The Field to be added to the template
     * @return the Field created
     */
    protected ExportTemplate.Field addField(ExportTemplate.Field field) {
        // fieldCount rises with every add, so it equals the list size and this call appends.
        fields.add(fieldCount, field);
        ++fieldCount;
        return field;
    }

  /**
   * Does that same as addField but allow you to specify the index within the
   * output file that the field will get placed in. The field is inserted into
   * the fields list at that index.
   *
   */
  protected ExportTemplate.Field addField(int findex, ExportTemplate.Field field) {
    // A non-null entry at findex is rejected; an index beyond the list size makes ArrayList.add
    // throw IndexOutOfBoundsException.
    if ((fields.size() > findex) && (fields.get(findex) != null))
      throw new IllegalArgumentException("a field has already been added at this index : " + findex + "  " + fields.get(findex));

    fields.add(findex, field);
    ++fieldCount;
    return field;
  }

    /**
     *
     * @param field - A template field
     * @return true if field belongs to this template
     */
    public boolean hasField(ExportTemplate.Field field) {
        return fields.contains(field);
    }

    /**
     * Ensures that the field index is within an acceptable range
     * Returns true if so, or throws an IndexOutOfBoundsException
     */
    protected boolean checkFieldCount() {
        // Throws once the declared number of fields has been reached, so it never returns false.
        if (fieldCount >= getFieldsNumber())
            throw new IndexOutOfBoundsException("Too many fields for this template: index " + fieldCount);
        return true;
    }

    /**
     * Should be called for fields that are not required to have a value
     * @param field - The Field to be added to the template
     * @return the Field created
     */
    protected ExportTemplate.Field addConditionalField(ExportTemplate.Field field) {
        if (!checkFieldCount())
            return null;
        //Integer objects are added so that when
        //the field indices shift while adding/removing fields,
        //the value objects stored in the array are unaffected
        requiredFieldIndexes.add(new Integer(fieldCount));

        // The index recorded above is the position this append gives the field.
        addField(field);
        return field;
    }

    /**
     * Ensures that the template has been properly initialized
     * @throws IllegalStateException
     * @return true if the template will behave properly, or throws an IllegalStateException if the template has not been initialized correctly.
     */
    protected boolean validate() {
        // Requires exactly getFieldsNumber() fields; too few and too many both throw.
        if (fieldCount != getFieldsNumber())
            throw new IllegalStateException("Field count "
                    + fieldCount
                    + " does not match number of fields "
                    + getFieldsNumber()
                    + " in report template.");
        return true;
    }

    /**
     * This initializer calls getFieldsNumber() during base construction, before subclass fields
     * are set, so implementations must not depend on their own instance fields; a negative result
     * makes the ArrayList constructor throw.
     */
    List fields = new ArrayList(getFieldsNumber());
    List requiredFieldIndexes = new ArrayList();
    int fieldCount = 0;

}
