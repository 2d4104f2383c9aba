package melvefen.gui.binding.converter;

import au.com.melvefen.util.Price;

import org.jdesktop.beansbinding.Converter;

/**
 * Converts prices properties into strings which are formatted as prices. Can
 * use this in order to ensure that a property is valid with 5 cent precision
 * etc.
 * 
 * 
 */
public class PriceToStringConverter extends Converter {

    private double roundAmount;
    private boolean allowNull;

    /***
     * Creates a StringPriceConvert that rounds to the amount provided
     * @param newRoundAmount The amount to round the price to 
     */
    public PriceToStringConverter(double newRoundAmount) {
        roundAmount = newRoundAmount;
    }
    
    public PriceToStringConverter(double newRoundAmount, boolean allowNull) {
        this(newRoundAmount);
        this.allowNull = allowNull;
        
    }
    
     
    @Override
    public Object convertForward (Object value) {
        // Only Price values are accepted. Any other type fails this cast with a
        // ClassCastException.
        Price price = (Price) value;
        return price.toString();
    }

    @Override
    public Object convertReverse (Object value) {
        String toConvert = value.toString();
        // Entered text is rounded to roundAmount, e.g. 0.05 keeps the value on five cent steps.
        return  new Price(toConvert,roundAmount);
    }
}
