/*
 * Lists the Waitermate reports that can be printed. Each constant carries a display label, the
 * permission required by default and the Groovy docket class that renders it.
 * WaitermateReportPrintJob uses the class and the label, and toString returns the label so a
 * constant shows as that label wherever it is turned to text.
 */
package melvefen.docketprocessor;

import melvefen.database.users.AllPermissions;
import melvefen.database.users.Permission;
import melvefen.dockets.groovy.AccountSalesReportDocket;
import melvefen.dockets.groovy.KTSReportDocket;
import melvefen.dockets.groovy.LabourReportDocket;
import melvefen.dockets.groovy.SalesSummaryDocket;
import melvefen.dockets.groovy.TakingsAllCDDocket;
import melvefen.dockets.groovy.TakingsDocket;
import melvefen.dockets.groovy.XmlDocket;

public enum WaitermateReportType {
  Takings("Takings - This Terminal", AllPermissions.VIEW_TERMINAL_TAKINGS, TakingsDocket.class),
  AllCashdrawers("Takings - All Cashdrawers", AllPermissions.VIEW_CASHDRAWER_TAKINGS, TakingsAllCDDocket.class),
  Sales("Sales", AllPermissions.PRINT_SALES, SalesSummaryDocket.class),
  AccountSales("Account Sales", AllPermissions.VIEW_ACCOUNTS_TAKINGS, AccountSalesReportDocket.class),
  /**
   * Labour and KTS both default to the PRINT_TAKINGS permission rather than having their own.
   */
  Labour("Labour", AllPermissions.PRINT_TAKINGS, LabourReportDocket.class),
  KTS("KTS", AllPermissions.PRINT_TAKINGS, KTSReportDocket.class),
  ;

  private final String label;
  private final Permission defaultPermission;
  /**
   * Bounded to XmlDocket subclasses so GroovyDocket.getDocket can yield a docket that accepts
   * params and produces XML.
   */
  private final Class<? extends XmlDocket> docketClazz;

  WaitermateReportType(String theLabel, Permission permission, Class<? extends XmlDocket> docketClass){
    label = theLabel;
    defaultPermission = permission;
    docketClazz = docketClass;
  }

  public String getLabel() {
    return label;
  }

  public Permission getDefaultPermission() {
    return defaultPermission;
  }

  public Class<? extends XmlDocket> getDocketClass() {
    return docketClazz;
  }


   public String toString(){
     return label;
   }
}
