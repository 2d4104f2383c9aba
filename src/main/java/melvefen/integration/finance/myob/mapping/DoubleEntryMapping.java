/*
 * Base for journal exports that turn a list of accounting reports into line records using two
 * field maps, one for debit lines and one for credit lines. Subclasses fill the maps in
 * initMapping through the addCreditMapping and addDebitMapping overloads. next walks the report
 * list with a shared cursor and gathers each run of consecutive reports with the same record ID
 * into one set. It uses the debit map for finance reports and the credit map for every other
 * report. The header names a template column only when at least one map binds it.
 */
package melvefen.integration.finance.myob.mapping;

import au.com.melvefen.persistence.PropertiedObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.integration.accounting.reports.AccountingFinanceReport;
import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.exportmapping.ImportExportMapping;

public abstract class DoubleEntryMapping extends ImportExportMapping {

  private Map debitMap;
  private Map creditMap;
  private List<AccountingReport> reportList;
  /**
   * Cursor into reportList. It only advances, so each report is consumed once and the mapping
   * cannot be rewound.
   */
  private int index = 0;

  /**
   * Initialize the report list. Disable initialization if specified
   * 
   * @param reportList
   *          The list of Accounting Reports to be exported
   * @param initialise
   *          whether the mapping should be initialized or not
   */
  protected DoubleEntryMapping(List<AccountingReport> reportList, boolean initialise) {
    super(initialise);
    this.reportList = reportList;
  }

  public int size() {
    return reportList.size();
  }

  protected void initMapping() {
    creditMap = new HashMap();
    debitMap = new HashMap();
  }

  public void addCreditMapping(ExportTemplate.Field field, PropertiedObject.Property property) {
    addMapping(creditMap, field, property);
  }

  public void addCreditMapping(ExportTemplate.Field field, Method method) {
    addMapping(creditMap, field, method);
  }

  public void addCreditMapping(ExportTemplate.Field field, String literal) {
    super.addMapping(creditMap, field, literal);
  }

  public void addDebitMapping(ExportTemplate.Field field, PropertiedObject.Property property) {
    addMapping(debitMap, field, property);
  }

  public void addDebitMapping(ExportTemplate.Field field, Method method) {
    addMapping(debitMap, field, method);
  }

  public void addDebitMapping(ExportTemplate.Field field, String literal) {
    super.addMapping(debitMap, field, literal);
  }

  public boolean hasNext() {
    if (reportList.size() > index) return true;
    return false;
  }

  public List<String[]> next() {
    if (!hasNext()) throw new IndexOutOfBoundsException("Mapping does not have next");
    checkInitialized();
    List<String[]> recordList = new ArrayList<String[]>();
    // Reports that share a record ID must be adjacent, because a repeated ID after a different one
    // starts a new set. For example, IDs 7,7,8,7 give sets of two, one and one reports.
    long thisRecordID = reportList.get(index).getRecordID();

    while (thisRecordID == reportList.get(index).getRecordID()) {
      AccountingReport report = reportList.get(index++);
      if (report instanceof AccountingFinanceReport) recordList.addAll(getDebitEntry(report));
      else
        recordList.addAll(getCreditEntry(report));

      // Stops at the end of the list, because the loop condition would otherwise call get past the
      // last report.
      if (index == reportList.size()) break;
    }
    return recordList;
  }

  public List<String[]> getDebitEntry(AccountingReport object) {
    ArrayList<String[]> items = new ArrayList<String[]>(1);
    items.add(getLineEntry(debitMap, object));
    return items;

  }

  public List<String[]> getCreditEntry(AccountingReport object) {
    ArrayList<String[]> items = new ArrayList<String[]>(1);
    items.add(getLineEntry(creditMap, object));
    return items;
  }

  public List getHeader() {

    List<String> header = new ArrayList<String>(getTemplate().getFieldsNumber());
    for (int i = 0; i < getTemplate().getFieldsNumber(); i++) {
      // Columns unmapped in both maps get an empty header string, so the header still has one cell
      // per template field.
      if (creditMap.get(getTemplate().getField(i)) == null && debitMap.get(getTemplate().getField(i)) == null) header.add(i,
          new String(""));
      else
        header.add(i, getTemplate().getField(i).toString());

    }
    return header;
  }

}
