package melvefen.gui.binding.converter;

import au.com.melvefen.util.Price;

import melvefen.database.finance.Denomination;

import org.jdesktop.beansbinding.Converter;

/**
 * Converts a Price to a string representation of that price, provided it is a
 * multiple of the denomination provided. It will fail to convert any Price that
 * is not a multiple of the denomination.
 *
 * e.g Denomination of 0.05 and price set to 0.45 has a converted String of 0.45;
 * Denomination of 0.05 and price set to 0.43 has no converted String (null).
 *
 *
 */
public class DenominationPriceToStringConverter extends Converter {

    private Denomination denomination;

    public DenominationPriceToStringConverter(Denomination denom) {
        denomination = denom;
    }

    /**
     * Converts the provided price object to its string representation. Will fail
     * conversion - returns null in the case that the price provided is not an
     * exact multiple of the denomination value.
     *
     * @param price
     * @return the price as a string, or null
     */
    @Override
    public Object convertForward(Object price) {
        String result = null;
        // Anything that is not a Price, including null, converts to null.
        if (price instanceof Price) {
            Price total = (Price) price;
            //Work out the quantity of denominations required for the amount
            long qty = Math.round((total.doubleValue() / denomination.getValue()));
            //Return the calculated quantity to Price and compare to current
            Price reverse = new Price((qty * denomination.getValue()),0.01);
            // Rebuilding the quantity at 0.01 precision compares whole cents, so floating-point
            // noise in the division does not reject a true multiple.
            if (total.equals(reverse)) {
                result = total.toString();
            }
        }
        return result;
    }

    @Override
    public Object convertReverse(Object textPrice) {
        // The text is parsed at cent precision only. This direction does not check the
        // denomination.
        String toConvert = textPrice.toString();
        return  new Price(toConvert, 0.01);
    }
}
