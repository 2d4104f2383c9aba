/*
 * Quickbooks variant of the accounting configuration, stored in the base configuration's entity
 * with the discriminator "Quickbooks". It adds a company name, a company creation time stored as
 * text, and how account numbers are exported. A single shared instance is reached through
 * getInstance, and clearCache also collapses that instance.
 */
package melvefen.database.integration.accounting.settings;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.reference.SingletonReference;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import melvefen.database.integration.accounting.AccountNumberExportMethod;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;

import org.hibernate.annotations.AccessType;

@Entity
@AccessType(value="property")
@DiscriminatorValue(value="Quickbooks")
public class QuickbooksConfiguration extends BaseAccountingConfiguration {

	/**
	 * FinanceExportStyle.Quickbooks.name() yields "Quickbooks", the same string as the
	 * discriminator value above.
	 */
	public static final String TYPE = FinanceExportStyle.Quickbooks.name();

	public static final Props Properties = new Props();

	public static class Props extends BaseAccountingConfiguration.Props {
	    public PropertiedObject.Property<String> COMPANY_NAME;
	    public PropertiedObject.Property<String> COMPANY_CREATION_TIME;
		public PropertiedObject.Property<AccountNumberExportMethod> ACCOUNT_NUMBER_EXPORT_METHOD;
	}

	/**
	 * Shared lazy reference to the one stored Quickbooks configuration; getInstance reads from it.
	 */
	private static final Reference<QuickbooksConfiguration> instance = new SingletonReference<QuickbooksConfiguration>(QuickbooksConfiguration.class);

	public static QuickbooksConfiguration getInstance() {
		return instance.get();
	}
	
	private String companyName;
	private String companyCreationTime;
	/**
	 * New instances export by account name until another method is set.
	 */
	private AccountNumberExportMethod accountNumberExportMethod = AccountNumberExportMethod.ACCOUNT_NAME;

	@Column(name = "Company Name")
	public String getCompanyName() {
		return companyName;
	}
	
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	@Column(name = "Company Creation Time")
	public String getCompanyCreationTime() {
		return companyCreationTime;
	}
	
	public void setCompanyCreationTime(String companyCreationTime) {
		this.companyCreationTime = companyCreationTime;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "Account Number Export Method")
	public AccountNumberExportMethod getAccountNumberExportMethod() {
		return accountNumberExportMethod;
	}

	public void setAccountNumberExportMethod(AccountNumberExportMethod accountNumberExportMethod) {
		this.accountNumberExportMethod = accountNumberExportMethod;
	}

	/**
	 * Runs the base clearing first, then collapses the singleton reference so the held instance is
	 * dropped as well.
	 */
	@Override
	public void clearCache() {
		super.clearCache();
		instance.collapse();
	}


}
