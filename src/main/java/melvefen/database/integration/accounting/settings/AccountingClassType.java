/*
 * Lists the account classes a GL account can belong to, grouped as asset, liability, equity,
 * income, expense and other, each with a display description. It also offers a String-keyed
 * register built by PersistentEnumeration and a lookup from description back to constant.
 */
package melvefen.database.integration.accounting.settings;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum AccountingClassType {

	//Asset
	BANK("Bank"),
	ACCOUNT_RECEIVABLE("Accounts Receivable"),
	OTHER_CURRENT_ASSET("Other Current Asset"),
	FIXED_ASSET("Fixed Asset"),
	OTHER_ASSET("Other Asset"),
	
	//Liability
	CREDIT_CARD("Credit Card"),
	ACCOUNTS_PAYABLE("Accounts Payable"),
	OTHER_CURRENT_LIABILITY("Other Current Liability"),
	LONG_TERM_LIABILITY("Long Term Liability"),
	OTHER_LIABILITY("Other Liability"),
	
	//Equity
	EQUITY("Equity"),
	
	//Income
	INCOME("Income"),
	
	//Expense
	COST_OF_SALES("Cost Of Sales"),
	EXPENSE("Expense"),
	
	//Other
	OTHER_INCOME("Other Income"),
	OTHER_EXPENSE("Other Expense"),
	OTHER("Other");  
	
	 
	private String description;

	private AccountingClassType(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * Built from every constant by PersistentEnumeration.buildRegister; its keys are whatever that
	 * helper chooses.
	 */
	public static final Map<String, AccountingClassType> register = PersistentEnumeration.buildRegister(AccountingClassType.values());

	/**
	 * Compares descriptions exactly and case-sensitively, so "Bank" matches BANK but "bank" or
	 * "BANK" does not. Any miss, including a null argument, throws IllegalArgumentException with
	 * no message.
	 */
	public static AccountingClassType getEnumForDescription(String desc) {
		for (AccountingClassType type : values()) {
			if (type.getDescription().equals(desc)) {
				return type;
			}
		}
		throw new IllegalArgumentException();
	}
}
