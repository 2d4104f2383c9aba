/*
 * Lists the cash flow categories a GL account can be tagged with, each holding display text and a
 * short code, plus a String-keyed register of all constants.
 */
package melvefen.database.integration.accounting.settings;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum CashFlowClassification {
	
	/**
	 * DEFAULT is the one constant whose code is empty; every other code is a single letter.
	 */
	DEFAULT("Default", ""),
	OPERATING("Operating", "O"),
	INVESTING("Investing", "I"),
	FINANCING("Financing", "F"),
	EXCLUDE("Exclude", "E");
	
	private String classificationCode;
	
	private String displayableText;
	
	private CashFlowClassification(String displayableText, String classificationCode){
        this.classificationCode = classificationCode;
        this.displayableText = displayableText;
    }
	
	public String getClassificationCode(){
        return this.classificationCode;
    }
	
	public String getDisplayableText(){
        return this.displayableText;
    }
	
	public static final Map<String, CashFlowClassification> register = PersistentEnumeration.buildRegister(values());

}
