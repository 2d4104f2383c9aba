package melvefen.database;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.Iterator;
import java.util.List;

public interface RequiredFields {
	// Check if this object has an acceptable value for each of the property named in the provided
	// list of properties marked REQUIRED.
	public boolean getMeetsRequirements(List properties);

	// Check if this object has an acceptable value for the property
	public boolean getMeetsRequirement(PropertiedObject.Property property);

	static class RequiredFieldsValidator {

		/**
		 * Returns true only if every listed property meets its requirement, and stops at the first
		 * failure. An empty list is valid. Every element must be a PropertiedObject.Property, or
		 * the cast throws.
		 */
		public static boolean validate(RequiredFields object, List requiredProperties) {
			boolean valid = true;

            Iterator it = requiredProperties.iterator();

			while ( valid && it.hasNext() ){
				valid &= object.getMeetsRequirement( (PropertiedObject.Property) it.next() );
			}

			return valid;
		}
	}
}
