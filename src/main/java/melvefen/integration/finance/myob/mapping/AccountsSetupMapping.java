/*
 * Exports general-ledger accounts to the MYOB accounts template, one record per GLAccount.
 * initMapping creates the template and binds five of its columns to accessors named after the
 * public getters below, each of which reads one GLAccount. The account's GL code is also the
 * record ID.
 */
package melvefen.integration.finance.myob.mapping;

import java.util.List;

import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.exportmapping.SingleEntryMapping;
import melvefen.integration.finance.myob.templates.MYOBAccountsTemplate;

public class AccountsSetupMapping extends SingleEntryMapping {

  private MYOBAccountsTemplate template;

  public AccountsSetupMapping(List<GLAccount> accountList) {
    super(accountList);
    // Only the first element is checked, and by exact class, so a subclass of GLAccount is
    // rejected, and an empty list fails on get(0) with an IndexOutOfBoundsException.
    if (accountList.get(0).getClass() != getBusinessObjectClass()) throw new IllegalArgumentException(
        "Account list should contain GLAccounts");
  }

  protected void initMapping() {
    super.initMapping();
    template = new MYOBAccountsTemplate();
    addMapping(template.accountNumber, createAccessor("getAccountNumber"));
    addMapping(template.accountName, createAccessor("getAccountName"));
    addMapping(template.classificationForCashFlow, createAccessor("getClassification"));
    addMapping(template.taxCode, createAccessor("getTaxCode"));
    addMapping(template.accountType, createAccessor("getAccountType"));
  }

  @Override
  protected Class getBusinessObjectClass() {
    return GLAccount.class;
  }

  @Override
  protected ExportTemplate getTemplate() {
    return template;
  }

  public String getAccountNumber(GLAccount account) {
    return account.getGlCode();
  }

  public String getAccountName(GLAccount account) {
    return account.getName();
  }

  /**
   * Classification is not derived from the account, so this column always gets an empty string.
   */
  public String getClassification(GLAccount account) {
    return "";
  }

  /**
   * The tax code column is likewise always an empty string.
   */
  public String getTaxCode(GLAccount account) {
    return "";
  }

  public String getAccountType(GLAccount account) {
    // Uses toString of the type, so an account with a null type throws NullPointerException.
    return account.getType().toString();
  }

  @Override
  protected String getRecordID(Object obj) {
    return getAccountNumber((GLAccount) obj);
  }
}
