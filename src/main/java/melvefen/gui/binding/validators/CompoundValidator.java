package melvefen.gui.binding.validators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdesktop.beansbinding.Validator;

/**
 * Validator that takes a set of Validators and combines their results: with
 * AND all must be valid, with OR any one being valid is enough.
 *
 *
 */
public class CompoundValidator extends Validator {

    private final CompoundStyle myStyle;
    private final List<Validator> validators;

    public enum CompoundStyle {

        OR, AND;
    }

    /**
     * Create a Compound Validator in the style requested to compare the list of
     * validators provided.
     *
     * @param yourStyle
     * @param yourValidators
     */
    public CompoundValidator(CompoundStyle yourStyle, List<Validator> yourValidators) {
        if (yourValidators == null) {
            throw new IllegalArgumentException("Cannot have null validators.");
        }
        // The list is copied, so later changes to the caller's list do not affect this validator.
        // A null style is only rejected at validation time.
        validators = new ArrayList<Validator>(yourValidators);
        myStyle = yourStyle;
    }

    @Override
    public Validator.Result validate(Object value) {
        // With no validators, both styles return null, i.e. valid.
        boolean valid = false;
        Validator.Result result = null;
        if (CompoundStyle.OR.equals(myStyle)) {
            // if any are valid - validator is valid

            for (Validator nextValidator : validators) {
                // Every validator runs even after one passes. When all fail, the last failure is
                // returned.
                result = nextValidator.validate(value);
                valid = valid || result == null;
            }
            if (valid) {
                result = null;
            }
        } else if (CompoundStyle.AND.equals(myStyle)) {
            // all pass in order to be valid
            valid = true;
            Iterator iterator = validators.iterator();
            // Stops at the first failure and returns that validator's result.
            while (iterator.hasNext() && valid) {
                Validator nextValidator = (Validator) iterator.next();
                result = nextValidator.validate(value);
                valid = valid && result == null;
            }
        } else {
            throw new IllegalArgumentException("Unknown compound validator style:" + myStyle);
        }
        return result;
    }
}
