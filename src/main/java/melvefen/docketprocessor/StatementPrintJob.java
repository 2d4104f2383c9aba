/*
 * Prints a debtor statement from a non-empty list of debtor sales and an opening balance.
 * doPrintDocket takes one of two routes: a Windows printer gets a report built from a .jrxml file
 * and printed directly, while any other printer gets XML from the Groovy statement docket, wrapped
 * in a SalesAccountDocket and passed to the DocketRouter.
 */
package melvefen.docketprocessor;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.DebtorConfig;
import melvefen.database.finance.debtors.DebtorsSummary;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.print.DebtorStatementLinePrintData;
import melvefen.dockets.groovy.XmlDocket;
import melvefen.reports.printing.StatementReport;

public class StatementPrintJob extends AbstractPrintJob {

  /**
   * Shared by every statement job: built on the first Windows print from the path in effect then,
   * and reused by all later jobs, which refill it with their own sales.
   */
  private static StatementReport statementReport;

  private final List debtorSales;
  private final Price openingBalance;
  private final String debtorName;
  private final Collection printers;
  public static final String DEBTOR_DOCKET_TYPE = "DEBTOR";

  /**
   * The list must hold at least one sale because getParams reads the debtor from element 0; a null
   * list throws NullPointerException here.
   */
  public StatementPrintJob(List newDebtorSales, Price newOpeningBalance, String newDebtorName, Collection newPrinters) {
    if (newDebtorSales.size() == 0) {
      throw new IllegalArgumentException("The debtor sale is empty, cannot print the statement.");
    }
    debtorSales = newDebtorSales;
    openingBalance = newOpeningBalance;
    debtorName = newDebtorName;
    printers = newPrinters;
  }

  public String getDocketType() {
    return DEBTOR_DOCKET_TYPE;
  }

  private List getParams() {
    // The debtor comes from the first sale only.
    DebtorSale sale = (DebtorSale)debtorSales.get(0);
    AbstractDebtor debtor = sale.getDebtor();
    List statementPrintData = DebtorStatementLinePrintData.getDebtorStatementLinePrintData(debtorSales, openingBalance);

    DebtorsSummary summary = DebtorsSummary.summarize(debtor);
    // Kept in this order: debtor, statement line data, debtor summary.
    List<Object> params = new ArrayList<Object>();
    params.add(debtor);
    params.add(statementPrintData);
    params.add(summary);

    return params;
  }

  public Collection getPrinters() {
    return printers;
  }

  public void printingDone() {
  }

  public String toString() {
    return "Statement for " + debtorName;
  }

  /**
   * Uses the bundled report resource unless DebtorConfig returns a non-null location. Any non-null
   * value replaces the default, including one that fails the .jrxml check in doPrintDocket.
   */
  private String getXMLFile() {
    String retValue = "/melvefen/reports/printing/StatementPrintDataReport.jrxml";

    DebtorConfig config = DebtorConfig.getInstance();
    if (config.getStatementReportLocation() != null) {
      retValue = config.getStatementReportLocation();
    }
    return retValue;
  }

  public void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {
    if (printer.isWindowPrinter()) {
      String xmlFile = getXMLFile();
      // A configured path without the .jrxml suffix is only logged, so nothing prints on this
      // printer and no exception is raised.
      if (xmlFile.endsWith(".jrxml")) {
        if (statementReport == null) {
          statementReport = new StatementReport(xmlFile);
        }
        // The report is shared, so this job's sales and balance must be set before generate, or
        // the previous job's data would print.
        statementReport.setDebtorSales(debtorSales, openingBalance);
        statementReport.generate(); // trigger it.
        printer.getWindowsPrinter().print(statementReport, toString());
      }
      else {
        MelveFen.LOG.warn("Could not print docket to windows printer, does not end with jrxml : " + xmlFile);
      }
    }
    else {

      // Non-Windows printers take the XML docket route, using the same parameters getParams
      // builds.
      XmlDocket gDocket = GroovyDocket.getStatementDocket();

      gDocket.setParams(getParams());
      String xml = gDocket.generateXml();
      SalesAccountDocket docket = new SalesAccountDocket(printer, xml, toString(), getDocketType());
      router.printDocket(docket);
    }
  }

  public List getDebtorSales() {
    return debtorSales;
  }

  public Price getOpeningBalance() {
    return openingBalance;
  }
}
