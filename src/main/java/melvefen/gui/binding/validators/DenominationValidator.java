package melvefen.gui.binding.validators;

import au.com.melvefen.util.Price;

import melvefen.database.finance.Denomination;

import org.jdesktop.beansbinding.Validator;

/**
 * This validate that the price provided is convertable to an integer quantity
 * number of the denomination to add up to a total. That is, is denom * qty equal
 * to the ammount provided?
 *
 * 
 */
public class DenominationValidator extends Validator{

    private Denomination denomination;

    public DenominationValidator(Denomination denom){
        denomination = denom;
    }

    @Override
    public Result validate(Object price) {
        Price total = (Price) price;
        // A zero round amount is thrown as an exception instead of being returned as a failed
        // result.
        if(total.getRoundAmount() == 0){
            throw new IllegalArgumentException("Price's should have a round amount other than zero");
        }
        Result result= null;
        if(!(price instanceof Price)){
           result =  new Result(price, "Invalid value to validate "+price.getClass().getName() );
        }
        
        long qty = Math.round((total.doubleValue() / denomination.getValue()));
        Price reverse = new Price((qty * denomination.getValue()),0.01);
        // Example: total 2.25 with a 0.50 denomination gives 4.5, which rounds to 5 and rebuilds
        // as 2.50, so it is invalid.
        if(!total.equals(reverse)){
             result =  new Result(total, "Invalid total for this denomination :"+denomination.getLabel());
        }
        return result;
    }

}
