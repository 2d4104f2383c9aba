package melvefen.gui.binding.converter;

import au.com.melvefen.util.Price;

import melvefen.database.finance.Denomination;

import org.jdesktop.beansbinding.Converter;

/**
 * This converter takes a quantity of a denomination, and produces a total for
 * that many of that denomination. denomination.getValue() * quantity = totalAmountPrice.
 *
 *
 */
public class DenominationNumToPriceTotalConverter extends Converter {

    private Denomination denom;

    public DenominationNumToPriceTotalConverter(Denomination denomination) {
        denom = denomination;
    }

    /**
     * Takes a string containing an int quantity and produces a price in the totalAmountPrice
     * field. This will be valid for all unit denominations.
     *
     * @param quantity
     * @return A Price representation of the quantity.
     */
    @Override
    public Object convertForward(Object quantity) {
        try {
            // Only plain integer text is accepted. Decimals such as "2.5" and blank text fall
            // through to the zero price below.
            int num= Integer.parseInt(quantity.toString());
            // The total is rounded to whole cents, e.g. quantity "7" of a 0.05 denomination gives
            // 0.35.
            return new Price((num * denom.getValue()),0.01).toString();
        } catch (NumberFormatException ex) {
            return Price.ZERO.toString();
        }

    }

    /**
     * Takes a price in the totalAmountPrice field and produces an int as a string
     * representing the quantity based on this denomination, rounded to the nearest
     * whole quantity. Returns "0" if the total cannot be parsed.
     *
     * @param total
     * @return The int quantity
     */
    @Override
    public Object convertReverse(Object total) {
        try {
            Price total1 = Price.parsePrice(total.toString(),0.01);
            // The quotient is rounded to the nearest whole unit, e.g. 3.31 / 0.05 = 66.2 gives
            // "66", so the shown total can differ from the entered one.
            return new Integer(Math.round((float) (total1.doubleValue() / denom.getValue()))).toString();
        } catch (NumberFormatException ex) {
            return "0";
        }
    }

    /**
     * As a conversion from a price to a number of units this will never be invertible
     * as there is not necesarily an integer number of units of a price. So for example
     * a unit value of 5 cents and a price of $3.31 require 66.2 units.
     * The exception to this of course is if the unit value is 1 cent - then the conversion
     * could be invertible. This may be possible to support using the setEditable on
     * the field and supporting free entry in the quantity field and setting the
     * totalPriceFieldh as not editable - not really an option for the number rather
     * than price field issue.
     *
     */
    public static class Inverse extends Converter {

        private Denomination denom;

        public Inverse(Denomination denomination) {
            denom = denomination;
        }

        /**
         * Reverse returns a Price object rather than text, unlike the outer class. Unparsable
         * quantities give Price.ZERO.
         */
        @Override
        public Object convertReverse(Object quantity) {
            try {
                int num = Integer.parseInt(quantity.toString());
                return new Price((num * denom.getValue()),0.01);
            } catch (NumberFormatException ex) {
                return Price.ZERO;
            }
        }

        @Override
        public Object convertForward(Object total) {
            // Any value that is not a Price fails this cast with a ClassCastException.
            Price total1 = (Price) total;
            return new Integer(Math.round((float) (total1.doubleValue() / denom.getValue()))).toString();
        }
    }
}
