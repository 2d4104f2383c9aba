/*
 * Registers SimpleDebtor under the debtor super map with the SIMPLE value and declares no column
 * mappings of its own.
 */
package melvefen.maps.finance.debtors;

import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.SimpleSubClassMap;

import melvefen.database.finance.debtors.implementation.SimpleDebtor;

public class SimpleDebtorMap extends SimpleSubClassMap{

	public SimpleDebtorMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, "SIMPLE", SimpleDebtor.class);
   }
}
