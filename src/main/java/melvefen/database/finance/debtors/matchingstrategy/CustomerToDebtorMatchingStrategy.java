/*
 * Names the matching strategies, each with a descriptive string, and keeps a string-keyed register
 * of them.
 */
package melvefen.database.finance.debtors.matchingstrategy;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum CustomerToDebtorMatchingStrategy{

        Ask("CustomerToDebtorMatchingStrategy - Ask"),
        Single_Customer("CustomerToDebtorMatchingStrategy - Single_Customer"),;

      
         
        String strategy;

        CustomerToDebtorMatchingStrategy(String strategyName){
            strategy = strategyName;
        }

        public String strategy(){
            return strategy;
        }

        /**
         * Built once from values() when the enum class initialises, through PersistentEnumeration.
         */
        public static final Map<String, CustomerToDebtorMatchingStrategy> register =
                PersistentEnumeration.buildRegister(CustomerToDebtorMatchingStrategy.values());

    }
