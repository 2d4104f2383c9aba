/*
 * Lists the ways an account number can be exported, each with a display description, and builds a
 * lookup register from every constant once, at class load.
 */
package melvefen.database.integration.accounting;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum AccountNumberExportMethod {

    ACCOUNT_NAME("Account Name"),
    GL_CODE("GL Code");

    public static final Map<String, AccountNumberExportMethod> register = PersistentEnumeration.buildRegister(values());

    private String description;
	
	AccountNumberExportMethod(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
}
