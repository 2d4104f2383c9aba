package melvefen.gui.binding.converter;

import au.com.melvefen.util.Price;

import melvefen.MelveFen;
import melvefen.database.finance.Denomination;

import org.jdesktop.beansbinding.Converter;

/**
 * Converts a total in string representation to a Proportion of the denom that will
 * constitute the total.
 *
 * Converting off this a string number represents the int quantity of denoms required to
 * make up the provided total.
 *
 *
 */
public class TotalToUnitDenominationConverter extends Converter {

    private Denomination denomination;

    /***
     * Creates a Converter from totalFields text to unit denom text.
     * If used as a BindFrom - figures out the quantity of a denom to make up that total
     * and places it in the unitFields text. (Total -> Quantity)
     * If used as a BindTo - looks at the contents of the unit field and converts it into
     * a total on the totalsField (Quantity -> Total)
     *
     * @param denom The denomination to convert Totals into Unit Quantity for
     * 
     */
    public TotalToUnitDenominationConverter(Denomination denom) {
        denomination = denom;
    }

    /**
     * Converts total to a quantity how ever if the total is not a multiple of the
     * denom (or cannot be parsed) this will return "########" as an indication
     * that the total cannot be made up of whole units of the denomination.
     *
     * @param totalField
     * @return the quantity as a string
     */
    public Object convertReverse (Object totalField) {
        String retValue = "0";
        // Blank total text leaves the quantity at "0" rather than marking it invalid.
        if (!totalField.toString().isEmpty()) {
            try {
                Price total = Price.parsePrice(totalField.toString(),0.01);
                int qty = (int) Math.round((total.doubleValue() / denomination.getValue()));
                Price reverse = new Price((qty * denomination.getValue()),0.01);
                // Round trip check: 1.10 with a 0.20 denomination gives 5.5, which rounds to 6 and
                // rebuilds as 1.20, so the "########" marker is shown.
                if (!total.equals(reverse)) {
                    retValue = "########";
                } else {
                    retValue = new Integer(qty).toString();
                }
            } catch (NumberFormatException nfe) {
                MelveFen.LOG.error("Cannot convert from price to a number:",nfe);
                // Unparsable totals are logged and shown with the same marker as non-multiples.
                retValue = "########";
            }
        }
        return retValue;
    }

    public Object convertForward (Object unitField) {
        // A blank quantity shows a zero total. Non-integer text such as "1.5" is logged and shown
        // as the marker.
        if(! unitField.toString().isEmpty()){
            try{
                int num = Integer.parseInt(unitField.toString());
                return new Price(num * denomination.getValue(),0.01).toString();
            }catch (NumberFormatException nfe){
                MelveFen.LOG.error("Cannot convert from a number to a price:",nfe);
                return "########";
            }
        }else {
            return new Price(0d,0.01).toString();
            
        }
    }


}
