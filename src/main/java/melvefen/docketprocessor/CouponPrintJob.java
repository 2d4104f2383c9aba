/*
 * Prints a sales coupon as a docket. AbstractPrintJob.doPrint calls getPrinters and then
 * doPrintDocket for each printer. Here getPrinters narrows the terminal's receipt printers to the
 * first one. doPrintDocket passes the coupon and the printer to the coupon Groovy docket, applies
 * the coupon docket template, generates XML and hands a SimpleDocket to the router.
 */
package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.docket.DocketTemplate;
import melvefen.database.docket.SimpleDocket;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.dockets.groovy.XmlDocket;

public class CouponPrintJob extends AbstractPrintJob {

    private final SalesCoupon coupon;
    private final EventContext context;

    CouponPrintJob (SalesCoupon coupon, EventContext context){
        this.coupon = coupon;
        this.context = context;
    }
    @Override
    public Collection<VirtualPrinter> getPrinters() {
        //print coupon on only 1st pos printer found in connected terminal.
        List<VirtualPrinter> printerList = context.getTerminal().getAvailableReceiptPrinters();
        // The terminal's list is changed in place, so [A, B, C] becomes [A]. Lists of zero or one
        // printers pass through unchanged, and an empty list means nothing is printed.
        if(printerList.size() > 1){
            VirtualPrinter toPrintFrom = printerList.get(0);
            printerList.clear();
            printerList.add(toPrintFrom);
        }
        return printerList;
    }

    @Override
    protected void printingDone() {
        //do nothing
    }

    @Override
    public String toString() {
        return "Print Coupon "+coupon.getUniqueId();
    }

    /**
     * The coupon comes first and then the printer; this order is the order the docket receives
     * them.
     */
    protected List<Object> getParams(VirtualPrinter printer) {
        List<Object> params = new ArrayList<Object>();
        params.add(coupon);
        params.add(printer);
        return params;
    }
    @Override
    protected void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {
        XmlDocket gDocket = GroovyDocket.getCouponDocket();
        gDocket.setParams(getParams(printer));
        gDocket.setTemplate(DocketTemplate.findTemplate(DocketTemplate.DocketType.COUPON_DOCKET.getLabel()));
        String xml = gDocket.generateXml();
        // The same coupon docket label names both the template and the docket type, and toString
        // supplies the description that is logged if printing fails.
        SimpleDocket docket = new SimpleDocket(printer, xml, toString(), DocketTemplate.DocketType.COUPON_DOCKET.getLabel(),0);
        router.printDocket(docket);
    }
}
