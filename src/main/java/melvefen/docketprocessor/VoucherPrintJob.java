/*
 * Prints a gift voucher on a receipt printer of the context's terminal. getPrinters cuts the
 * terminal's receipt printers down to the first one, and doPrintDocket renders the voucher and
 * that printer through the Groovy voucher docket, using the template found by the VOUCHER_DOCKET
 * label. It then routes a SimpleDocket.
 */
package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.docket.DocketTemplate;
import melvefen.database.docket.SimpleDocket;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.dockets.groovy.XmlDocket;

public class VoucherPrintJob extends AbstractPrintJob{

  private final GiftVoucher voucher;
  private final EventContext context;

  VoucherPrintJob(GiftVoucher voucher, EventContext context) {
    this.voucher = voucher;
    this.context = context;
  }

  public Collection<VirtualPrinter> getPrinters() {
    // With two or more printers, only the first is kept, so the voucher prints once. The list
    // returned by the terminal is cleared and refilled in place, not copied. An empty list is
    // returned as it is, so nothing prints.
    List<VirtualPrinter> printerList = context.getTerminal().getAvailableReceiptPrinters();
    if (printerList.size() > 1){
      VirtualPrinter toPrintFrom = printerList.get(0);
      printerList.clear();
      printerList.add(toPrintFrom);
    }
    return printerList;
  }

  protected void printingDone() {
    //do nothing
  }

  public String toString() {
    return "Print Voucher " + voucher.getUniqueId();
  }

  /**
   * Order is voucher, then the printer being printed to.
   */
  protected List<Object> getParams(VirtualPrinter printer) {
    List<Object> params = new ArrayList<Object>();
    params.add(voucher);
    params.add(printer);
    return params;
  }

  protected void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {
    XmlDocket gDocket = GroovyDocket.getVoucherDocket();
    gDocket.setParams(getParams(printer));
    gDocket.setTemplate(DocketTemplate.findTemplate(DocketTemplate.DocketType.VOUCHER_DOCKET.getLabel()));
    String xml = gDocket.generateXml();
    SimpleDocket docket = new SimpleDocket(printer, xml, toString(), DocketTemplate.DocketType.VOUCHER_DOCKET.getLabel(), 0);
    router.printDocket(docket);
  }
}
