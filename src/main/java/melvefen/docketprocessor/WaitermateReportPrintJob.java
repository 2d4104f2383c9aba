/*
 * Prints one Waitermate report chosen by a WaitermateReportType, which names the Groovy docket
 * class and supplies the label. The caller's parameter list goes to that docket unchanged. Every
 * report type uses the template getHighestTemplate picks for TAKINGS_DOCKET.
 */
package melvefen.docketprocessor;

import java.util.Collection;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.docket.DocketTemplate;
import melvefen.database.docket.SimpleDocket;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.dockets.groovy.XmlDocket;

public class WaitermateReportPrintJob extends AbstractTerminalPrintJob {


  /**
   * Held by reference; changes the caller makes to the list before printing show up on the docket.
   */
  private final List<Object> params;
  private final WaitermateReportType reportType;


  public WaitermateReportPrintJob(List<Object> yourParams, Collection<VirtualPrinter> newPrinters, WaitermateReportType reportType, EventContext context) {
    super(newPrinters, context);
    this.reportType= reportType;
    this.params = yourParams;
  }

  private List getParams() {
    return params;
  }

  public void printingDone() {
  }

  public String toString() {
    return reportType.getLabel();
  }

  public void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {

    // The docket class comes from the report type, so adding a report only needs a new enum
    // constant with its class.
    XmlDocket tDocket = GroovyDocket.getDocket(reportType.getDocketClass());

    tDocket.setParams(getParams());
    tDocket.setTemplate(getTemplate());
    String xml = tDocket.generateXml();

    // The report label serves as both the docket name and the docket type.
    SimpleDocket docket = new SimpleDocket(printer, xml, reportType.getLabel(), reportType.getLabel(), 0);
    router.printDocket(docket);
  }

  protected DocketTemplate getTemplate() {
    return DocketTemplate.getHighestTemplate(DocketTemplate.DocketType.TAKINGS_DOCKET,
        new TriggerActivationContext(getContext()));
  }

  protected String getDocketType(){
    return DocketTemplate.DocketType.TAKINGS_DOCKET.toString();
  }
}
