/*
 * Prints a takings docket from a restaurant takings summary and a list of cash drawer takings.
 * doPrintDocket passes the summary, the drawer takings and the job's terminal to the Groovy
 * takings docket. It applies the template getHighestTemplate chooses for TAKINGS_DOCKET in this
 * job's event context, then routes a SalesAccountDocket.
 */
package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.docket.DocketTemplate;
import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.finance.reports.RestaurantTakingsSummary;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.dockets.groovy.XmlDocket;

public class TakingsPrintJob extends AbstractTerminalPrintJob {

  public static final String TAKINGS_DOCKET_TYPE = "TAKINGS";
  private final RestaurantTakingsSummary summary;
  private final List cashdrawerTakings;

  public TakingsPrintJob(RestaurantTakingsSummary restaurantTakings, List newCashdrawTakings, Collection newPrinters,
                         EventContext context) {
    super(newPrinters, context);
    summary = restaurantTakings;
    cashdrawerTakings = newCashdrawTakings;
  }

  /**
   * Order is summary, cash drawer takings, then the terminal from the base job; the terminal is
   * read at print time, not at construction.
   */
  private List getParams() {
    List<Object> list = new ArrayList<Object>();
    list.add(summary);
    list.add(cashdrawerTakings);
    list.add(getTerminal());
    return list;
  }

  public void printingDone() {
  }

  public String toString() {
    return "Takings docket";
  }

  public void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {

    XmlDocket tDocket = GroovyDocket.getTakingsDocket();

    tDocket.setParams(getParams());
    tDocket.setTemplate(getTemplate());
    String xml = tDocket.generateXml();

    // The docket is typed with the TAKINGS constant, not with the value getDocketType returns.
    SalesAccountDocket docket = new SalesAccountDocket(printer, xml, toString(), TAKINGS_DOCKET_TYPE);
    router.printDocket(docket);
  }

  protected DocketTemplate getTemplate() {
    return DocketTemplate.getHighestTemplate(DocketTemplate.DocketType.TAKINGS_DOCKET,
                                             new TriggerActivationContext(getContext()));
  }

  protected String getDocketType() {
    return DocketTemplate.DocketType.TAKINGS_DOCKET.toString();
  }
}
