/*
 * Binds ArrayOfValidationError: each repeated ValidationError child element maps to one list
 * entry, and JAXB reads and fills the list directly through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfValidationError", propOrder = { "validationError" })
public class ArrayOfValidationError {

    @XmlElement(name = "ValidationError")
    protected List<ValidationError> validationError;

    /**
     * The live list, created on first access.
     */
    public List<ValidationError> getValidationError() {
        // Callers add errors through the returned list, as there is no setter; no ValidationError
        // elements read gives an empty list, never null.
        if (validationError == null) {
            validationError = new ArrayList<ValidationError>();
        }
        return this.validationError;
    }

}
