/*
 * Prints a stock requisition order as a SimpleDocket on each printer the terminal job base holds.
 * doPrintDocket feeds the order and its requisitions to the Groovy stock requisition docket and
 * applies the template that DocketTemplate.getHighestTemplate picks for STOCK_REQ_TEMPLATE under
 * this job's event context. It then routes the resulting XML.
 */
package melvefen.docketprocessor;

import java.util.Arrays;
import java.util.Collection;

import melvefen.database.EventContext;
import melvefen.database.docket.DocketTemplate;
import melvefen.database.docket.SimpleDocket;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.stock.requisition.StockRequisitionOrder;
import melvefen.dockets.groovy.XmlDocket;

public class StockRequisitionPrintJob extends AbstractTerminalPrintJob {
  StockRequisitionOrder requisitionToPrint;

  StockRequisitionPrintJob(StockRequisitionOrder toPrint, Collection<VirtualPrinter> printers, EventContext newContext) {
    super(printers, newContext);
    requisitionToPrint = toPrint;
  }

  protected String getDocketType() {
    return DocketTemplate.DocketType.STOCK_REQ_TEMPLATE.toString();
  }


  /**
   * A new TriggerActivationContext is built from the event context on every call, so each print
   * looks the template up again.
   */
  protected DocketTemplate getTemplate() {
    return DocketTemplate.getHighestTemplate(DocketTemplate.DocketType.STOCK_REQ_TEMPLATE,
                                               new TriggerActivationContext(getContext()));
  }

  public String toString() {
    return DocketTemplate.DocketType.STOCK_REQ_TEMPLATE + "";
  }

  protected void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {
    XmlDocket xmlDocket = GroovyDocket.getStockRequisitionDocket();
    // Parameter order is the order itself, then its requisitions list.
    xmlDocket.setParams(Arrays.asList(new Object[]{requisitionToPrint, requisitionToPrint.getRequisitions()}));
    xmlDocket.setTemplate(getTemplate());
    String xml = xmlDocket.generateXml();

    // The job name and the docket type are the same string, the STOCK_REQ_TEMPLATE constant's
    // text.
    SimpleDocket docket = new SimpleDocket(printer, xml, toString(), DocketTemplate.DocketType.STOCK_REQ_TEMPLATE + "", 0);
    router.printDocket(docket);
  }
}
