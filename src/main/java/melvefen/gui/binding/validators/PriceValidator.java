/*
 * Accepts a value when Price.parsePrice can parse its text at the configured rounding step; any
 * NumberFormatException is reported as an incorrect price.
 */
package melvefen.gui.binding.validators;

import au.com.melvefen.util.Price;

import org.jdesktop.beansbinding.Validator;

public class PriceValidator extends Validator {

    /**
     * The rounding step passed to Price.parsePrice, 0.01 unless the constructor overrides it.
     */
    double rounding = 0.01;

    public PriceValidator() {
    }

    public PriceValidator(double round) {
        rounding = round;
    }

    @Override
    public Validator.Result validate(Object money) {
        try {
            Price.parsePrice(money.toString(), rounding);
        } catch (NumberFormatException nfe) {
            return new Validator.Result(money, "Incorrect price.");
        }

        return null;
    }
}
