package melvefen.gui.binding.validators;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Validator;

/**
 * Numerical Binding validator which will validate this valid if the provided
 * value is greater or less than or equal to the comparison object
 *
 * 
 */
public class NumericalBindingValidator extends Validator {

    private final ComparisonStyle myStyle;
    private final Binding comparisonBinding;

    public enum ComparisonStyle {

        Equals, Greater, Less
    };

    /**
     * Creates a Numerical Binding Validator in the style requested to compare
     * the value provided against the current value of the binding. To be valid
     * the value provided by the target source of the binding is treated as
     * * the left side of the argument and the provided value is the right side comparison
     *
     * @param yourStyle
     * @param toCompare
     */
    public NumericalBindingValidator(ComparisonStyle yourStyle, Binding toCompare) {

        myStyle = yourStyle;
        comparisonBinding = toCompare;
    }

    @Override
    public Validator.Result validate(Object value) {

        // The comparison side is read from the binding's target on every call, so it tracks edits
        // to the other field.
        Object aValue = comparisonBinding.getTargetProperty().getValue(comparisonBinding.getTargetObject());
        Object comparison = aValue;
        // If either side is null, the value is valid.
        if (comparison != null && value != null) {
            int result = 0;
            try {
                Double doubleArg = Double.valueOf(value.toString());
                Double doubleComparison = Double.valueOf(comparison.toString());
                // Greater means the validated value is above the comparison, e.g. value 5 against
                // 3 gives a positive result and passes. Less needs a negative result.
                result = doubleArg.compareTo(doubleComparison);
            } catch (NumberFormatException ex) {
                // This result is also returned when it is the comparison value that fails to
                // parse.
                return new Result(value, value + " is not a valid number");
            }
            if (ComparisonStyle.Equals.equals(myStyle)) {
                return result == 0 ? null : new Result(value, comparisonBinding.getSourceProperty().toString() + " is not equal to " + value);
            } else if (ComparisonStyle.Greater.equals(myStyle)) {
                return result > 0 ? null : new Result(value, comparisonBinding.getSourceProperty().toString() + " is not less than " + value);
            } else if (ComparisonStyle.Less.equals(myStyle)) {
                return result < 0 ? null : new Result(value, comparisonBinding.getSourceProperty().toString() + " is not greater than " + value);
            } else {
                // A null style also reaches this branch, but only when both values are present.
                throw new IllegalArgumentException("Unknown comparison style " + value);
            }
        }

        return null;
    }
}
