/*
 * Persistent entity for a general ledger account, stored in config_integration_acc_gl_account with
 * property access, so the annotated getters define the columns. It holds the code, name,
 * description, class type, cash flow classification, the exported and grouped flags, and a default
 * tax code. The tax code is held through a Reference. Static helpers query accounts by GL code, by
 * name, by type, or all at once. Save, delete and change checks all go straight to
 * PersistenceManager.
 */
package melvefen.database.integration.accounting.settings;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.finance.tax.TaxCode;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_integration_acc_gl_account")
@AccessType("property")
public class GLAccount extends PersistentObject implements Saveable {

	private AccountingClassType type;
	private String name;
	private String description;
	private String glCode;
	private boolean exported;
	private boolean grouped;
	private CashFlowClassification cashFlowClassification;
	
	/**
	 * Property descriptors used to build typed queries, such as GL_CODE in getGLAccountForGLCode.
	 */
	public static final Props Properties = new Props();
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<AccountingClassType> TYPE;
		public PropertiedObject.Property<String> NAME;
		public PropertiedObject.Property<String> DESCRIPTION;
		public PropertiedObject.Property<String> GL_CODE;
		public PropertiedObject.Property<Boolean> EXPORTED;
		public PropertiedObject.Property<Boolean> GROUPED;
		public PropertiedObject.Property<CashFlowClassification> CASH_FLOW_CLASSIFICATION;
		public PropertiedObject.Property<TaxCode> DEFAULT_TAX_CODE;
	}

	/**
	 * The tax code goes through a Reference bound to DEFAULT_TAX_CODE, and the getter and setter
	 * use get and set on it. Properties is static, so it is already set when this instance
	 * initializer runs.
	 */
	private Reference<TaxCode> defaultTaxCode = createReference(Properties.DEFAULT_TAX_CODE);
	
	public GLAccount() {}
	
	public GLAccount(String glCode, String name, String description) {
		this.glCode = glCode;
		this.name = name;
		this.description = description;
	}
	
	@Column(name = "name")
	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "description")
	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "gl_code")
	public String getGlCode() {
		return this.glCode;
	}
	
	public void setGlCode(String glCode) {
		this.glCode = glCode;
	}

	@Column(name = "exported")
	public boolean isExported() {
		return this.exported;
	}
	
	public void setExported(boolean exported) {
		this.exported = exported;
	}

	@Column(name = "grouped")
	public boolean isGrouped() {
		return this.grouped;
	}
	
	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}

	/**
	 * Empty: no derived fields need preparing before a save.
	 */
	@Override
	public void prepareForSave(SaveContext context) {
	}
	
	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Column(name = "type")
	@Enumerated(EnumType.STRING)
	public AccountingClassType getType() {
		return type;
	}

	public void setType(AccountingClassType type) {
		this.type = type;
	}
	
	/**
	 * Takes the constant name, such as "BANK", not the description "Bank". Enum valueOf throws
	 * IllegalArgumentException for an unknown name and NullPointerException for null.
	 */
	@Transient
	public void setType(String type) {
		this.type = AccountingClassType.valueOf(type);
	}
	
	/**
	 * Builds an equality query on the gl_code property and returns the single matching account.
	 */
	@Transient
	public static GLAccount getGLAccountForGLCode(String glCode) {
		return PersistenceManager.getObject(GLAccount.class, Query.select(GLAccount.class).equals(Properties.GL_CODE, glCode).toString());
	}
	
	@Transient
	public static GLAccount getGLAccountForName(String name) {
		return PersistenceManager.getObject(GLAccount.class, Query.select(GLAccount.class).equals(Properties.NAME, name).toString());
	}
	
	@Transient
	public static List<GLAccount> getGLAccounts() {
		return PersistenceManager.getObjectList(GLAccount.class, Query.select(GLAccount.class).toString(), null);
	}
	
	@Transient
	public static List<GLAccount> getAllGLAccountsForAccountingType(AccountingClassType type) {
		return PersistenceManager.getObjectList(GLAccount.class, Query.select(GLAccount.class).equals(Properties.TYPE, type).toString(), null);
	}

	/**
	 * Returns the GL code alone, or an empty string when no code is set, so accounts without a
	 * code print as blank.
	 */
	@Override
	public String toString() {
		if (glCode != null)
		{
			return glCode;
		}
		return "";
	}

	@Column(name = "cash_flow_classification")
	@Enumerated(EnumType.STRING)
	public CashFlowClassification getCashFlowClassification() {
		return cashFlowClassification;
	}

	public void setCashFlowClassification(CashFlowClassification cashFlowClassification) {
		this.cashFlowClassification = cashFlowClassification;
	}

	/**
	 * @return the defaultTaxCode
	 */
	@ManyToOne
	@JoinColumn(name="fk_system_tax_code", referencedColumnName="ID")
	public TaxCode getDefaultTaxCode() {
		// Reads through the reference rather than a plain field.
		return defaultTaxCode.get();
	}

	/**
	 * @param defaultTaxCode the defaultTaxCode to set
	 */
	public void setDefaultTaxCode(TaxCode defaultTaxCode) {
		this.defaultTaxCode.set(defaultTaxCode);
	}
	
}
