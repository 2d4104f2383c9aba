/*
 * Extends the generic EFTPOS result with an Adyen loyalty object. A payment outcome can then carry
 * loyalty data next to the status, card type, paid, tip, surcharge and cashout amounts, terminal
 * id and error text that the superclass holds.
 */
package melvefen.integration.eftpos.adyen;

import au.com.melvefen.util.Price;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.integration.adyen.AdyenLoyalty;
import melvefen.integration.eftpos.EftposResult;

/**
 * Object to hold the Adyen Eftpos Purchase Result
 * 
 */
public class AdyenEftposResult extends EftposResult
{
    /**
     * Package-private, so code in this package can read or set it directly; stays null unless the
     * second constructor or the setter supplies a value.
     */
    AdyenLoyalty adyenLoyalty;

    /**
     * Leaves adyenLoyalty null; the superclass constructor decides every other field from the
     * request alone.
     */
    public AdyenEftposResult(EftposRequest initialRequest)
    {
        // Constructor to initiate a new AdyenEftposResult object.
        super(initialRequest);
    }

    public AdyenEftposResult(EftposRequest initialRequest, EftposStatus eftStatus, FinanceUnit typeOfCard, Price actuallyPaid, Price actuallyTip, Price actuallySurcharged, Price actuallyCashout, String termID, String explicitErr, 
                             AdyenLoyalty loyaltyObj)
    {
        super(initialRequest, eftStatus, typeOfCard, actuallyPaid, actuallyTip, actuallySurcharged, actuallyCashout, termID, explicitErr);
        this.adyenLoyalty = loyaltyObj;
        
    }

    public AdyenLoyalty getAdyenLoyalty()
    {
        return adyenLoyalty;
    }

    public void setAdyenLoyalty(AdyenLoyalty adyenLoyalty)
    {
        this.adyenLoyalty = adyenLoyalty;
    }
    
   
}
