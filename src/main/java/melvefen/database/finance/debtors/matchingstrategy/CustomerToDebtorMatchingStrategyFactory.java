/*
 * Maps each matching strategy value to one strategy instance created when the class loads, so
 * getStrategy hands the same object to every caller, and a controller set on it is shared by all
 * of them. Ask never picks a debtor, while Single_Customer picks the one CustomerDebtor whose
 * customer equals the controller's customer.
 */
package melvefen.database.finance.debtors.matchingstrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.implementation.CustomerDebtor;
import melvefen.database.sales.Customer;

public class CustomerToDebtorMatchingStrategyFactory {
    
    private static final Map<CustomerToDebtorMatchingStrategy, AbstractCustomerToDebtorMatchingStrategy> strategyCache = new HashMap<CustomerToDebtorMatchingStrategy, AbstractCustomerToDebtorMatchingStrategy>() {
        {
            put(CustomerToDebtorMatchingStrategy.Ask, new AbstractCustomerToDebtorMatchingStrategy() {

                @Override
                public AbstractDebtor matchDebtor(List<AbstractDebtor> allDebtors) {
                    // Returns null for every list.
                    return null;                    
                }
                
            });
            put(CustomerToDebtorMatchingStrategy.Single_Customer, new AbstractCustomerToDebtorMatchingStrategy() {
                
                @Override
                public AbstractDebtor matchDebtor(List<AbstractDebtor> allDebtors) {
                    AbstractDebtor toReturn = null;
                    for (AbstractDebtor debtor : allDebtors) {
                        // Debtors that are not customer debtors, or that have no customer, are
                        // skipped.
                        if (!(debtor instanceof CustomerDebtor)) {
                            continue;
                        }

                        CustomerDebtor custDebtor = (CustomerDebtor) debtor;

                        if(custDebtor.getCustomer() == null)
                        {
                            continue;
                        }
                        if (custDebtor.getCustomer().equals(getCustomer())) {
                            // A second match clears the result and ends the loop, so matches A
                            // then B give null, while A alone gives A.
                            if (toReturn != null) {
                                toReturn = null;
                                break; // found a second customer - so break
                            }
                            toReturn = custDebtor;
                        }
                    }

                    return toReturn;
                }                

                public Customer getCustomer(){
                    // Read from the controller on each call, so setController must come first or
                    // this throws a NullPointerException.
                    return getController().getCustomer();
                }
                
            });
         
        }
    };
    
    public static AbstractCustomerToDebtorMatchingStrategy getStrategy(CustomerToDebtorMatchingStrategy customerToDebtorMatchingStrategy) {
        // Returns null for a null key or a value with no entry.
        return strategyCache.get(customerToDebtorMatchingStrategy);       
    }
}
