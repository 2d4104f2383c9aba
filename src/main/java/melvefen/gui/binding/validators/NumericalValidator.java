/*
 * Checks that a value's text parses as a number within optional bounds, and null or blank text
 * always passes. Parsing tries the parser for the class given at construction, then falls back to
 * Price.parsePrice, and the bounds compare as doubles.
 */
package melvefen.gui.binding.validators;

import au.com.melvefen.util.Price;

import java.util.HashMap;
import java.util.Map;

import org.jdesktop.beansbinding.Validator;

/**
 * Validates a numerical value
 *
 *
 */
public class NumericalValidator<T extends Number> extends Validator {

    private T min;
    private T max;
    private Class clazz;
    /**
     * Maps each supported Number class to a parser. Only Double, Long and Integer are registered,
     * so any other class makes validate throw IllegalStateException on non-blank input.
     */
    private static final Map<Class<? extends Number>, NumberValueOf> valueOfCache = new HashMap<Class<? extends Number>, NumberValueOf>() {
        {
            put(Double.class, new NumberValueOf<Double>() {
                @Override
                public Double valueOf(String toParse) {
                    return Double.valueOf(toParse);
                }
            });
            put(Long.class, new NumberValueOf<Long>() {
                @Override
                public Long valueOf(String toParse) {
                    return Long.valueOf(toParse);
                }
            });
            put(Integer.class, new NumberValueOf<Integer>() {
                @Override
                public Integer valueOf(String toParse) {
                    return Integer.valueOf(toParse);
                }
            });
        }
    };

    /**
     * Create a numerical validator from the min and max provided.
     *
     * @param newMin
     * @param newMax
     * @param clazz
     */
    public NumericalValidator(T newMin, T newMax, Class<T> clazz) {
        this.clazz = clazz;
        min = newMin;
        max = newMax;
    }

    @Override
    public Result validate(Object value) {

        Result res = null;
        if (value == null || value.toString().trim().isEmpty()) {
            return null;
        } else {
            Number number = null;

            try {
                number = valueOf(value.toString(), clazz);
            } catch (NumberFormatException nfe) {
            }
            if (number == null) {
                try {
                    number = Price.parsePrice(value.toString());
                } catch (NumberFormatException nfe) {
                }
            }

            if (number == null) {
                res = new Result(value, "Value is not a valid number.");
            } else if (min != null && number.doubleValue() < min.doubleValue()) {
                res = new Result(value, "Value is less than the minimum:" + min.toString());
            }
            // The res == null test keeps the first failure, so a value that is not a number never
            // also reports the maximum.
            if (res == null && max != null && number.doubleValue() > max.doubleValue()) {
                res = new Result(value, "Value is greater than the maximum:" + max.toString());
            }
            return res;
        }
    }

    private T valueOf(String toParse, Class<T> newclazz) {
        NumberValueOf<T> toCall = valueOfCache.get(newclazz);
        if (toCall == null) {
            throw new IllegalStateException("Unknown Number type - add the type to the valueOfCache in NumericalValidator");
        }
        return toCall.valueOf(toParse);
    }

    /**
     * Parses one string into a specific Number type; each entry in valueOfCache implements it.
     */
    static interface NumberValueOf<T extends Number> {

        T valueOf(String toParse);
    }
}
