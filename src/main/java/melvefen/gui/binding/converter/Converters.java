package melvefen.gui.binding.converter;

import org.jdesktop.beansbinding.Converter;

/**
 *
 * Converter class to hold a few common PriceConverters
 */
public abstract class Converters extends Converter {

    
    /**
     * Price converted to Prices with one hundredth precision based on the doubles
     */
    public static final PriceToStringConverter PRICE_TO_STRING = new PriceToStringConverter(0.01);
   
}
