package melvefen.gui.binding.validators;

import java.util.Collection;

import org.jdesktop.beansbinding.Validator;

/**
 * Not empty converter/validator ensures that the provided field is not empty
 * by converting to a string and checking it has a length greater than 0
 * and is not "No Label Set". Collections must not be empty.
 *
 *
 */
public class NotEmptyValidator extends Validator {

    @Override
    public Result validate(Object toCheck) {
        
        if (toCheck == null) {
            return getErrorResult();
        } else if (toCheck instanceof Collection) {
            if (((Collection) toCheck).isEmpty()) {
                return getErrorResult();
            }
        } else if (toCheck.toString().trim().isEmpty() || toCheck.toString().trim().equals("No Label Set")) {
            // Whitespace-only text and the exact "No Label Set" placeholder, after trimming, both
            // count as empty.
            return getErrorResult();
        }

        return null;
    }

    private Result getErrorResult() {
        return new Result(null, "Cannot be empty");
    }
}
