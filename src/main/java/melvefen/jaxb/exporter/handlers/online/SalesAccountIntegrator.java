/*
 * Exports an Account through the context's Account-to-MelveFenSale handler and marshals it against
 * the sale order schema, and reads sale XML back into Accounts. The account field holds the
 * account from the latest export or import and feeds the error log text. Import goes through a
 * lazily created AccountHandler bound to the same context, which also tracks redeemed loyalty
 * items. After each import, importSale either unapplies the redemption discounts or resyncs the
 * customer's points, then clears that list.
 */
package melvefen.jaxb.exporter.handlers.online;

import au.com.melvefen.integration.jaxb.exceptions.NoContentException;
import au.com.melvefen.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashSet;

import javax.xml.validation.Schema;

import melvefen.MelveFen;
import melvefen.database.misc.SystemProperty;
import melvefen.database.queries.sales.AccountQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.loyalty.LoyaltyPointAdministrator;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.jaxb.exporter.EntityExporter;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategyFactory;
import melvefen.jaxb.exporter.handlers.online.sales.AccountHandler;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPrework;
import melvefen.jaxb.schema.SchemaLoader;

import org.xml.sax.SAXException;

/**
 * Exports an Account as an MelveFenSale and imports sales back. The ID strategy comes from the
 * system property. The account field is overwritten by each export and import.
 */
public class SalesAccountIntegrator extends EntityExporter<MelveFenSale> {

  /**
   * Classpath location of the schema used for validation on both marshal and unmarshall.
   */
  private final String SCHEMA_PATH = "/melvefen/jaxb/schema/SaleOrder.xsd";
  /**
   * Its package names the JAXB context for marshalling, and it is passed to the handler that
   * builds the sale.
   */
  private final ObjectFactory objectFactory = new ObjectFactory();
  private final SalesXMLIntegrationContext context;
  /**
   * Read by hasContent and getErrorParamString.
   */
  private Account account;

  /**
   * Created on first use by getHandler and then reused for every import.
   */
  private AccountHandler localAccountHandler = null;

  public SalesAccountIntegrator(SalesXMLIntegrationContext integrationContext) {
    // Unlike the base default, the ID strategy comes from the system property and uses the
    // context's persistence delegate rather than the global one.
    super(IntegrationIDStrategyFactory.getStrategy(SystemProperty.getInstance().getOnlineIntegrationIdStrategy(),
                                                   integrationContext.getPersistenceDelegate()));
    this.context = integrationContext;
  }

  public MelveFenSale export(Account acc, File outputFile) throws NoContentException {
    MelveFenSale sale = export(acc);
    // If marshal throws CouldNotMarshalException, the built sale is not returned.
    marshal(sale, outputFile);
    return sale;
  }

  public MelveFenSale export(Account acc) throws NoContentException {
    // Stored before the check, so the exception message and later error logs name this account; a
    // null acc throws NoContentException.
    this.account = acc;
    if (!hasContent()) {
      throw new NoContentException("The account : " + account + " has no items");
    }

    // The handler registered for Account to MelveFenSale builds the sale with this object factory.
    MelveFenSale sale = (MelveFenSale) context.getHandler(Account.class, MelveFenSale.class)
                                                .exportDomainObject(account, objectFactory);
    return sale;
  }

  private boolean hasContent() {
    return account != null;
  }

  @Override
  protected final String getErrorParamString() {
    String msg = "Export params = Account : " + account;
    return msg;
  }

  public MelveFenSale unmarshall(File xmlFile) {
    InputStream inputStream;
    try {
      inputStream = new BufferedInputStream(new FileInputStream(xmlFile));
      return unmarshall(inputStream);
    } catch (FileNotFoundException ex) {
      MelveFen.LOG.warn("Could not find file to import, nothing imported :" + xmlFile, ex);
      return null;
    }
  }

  public OnlineOrderPrework isImportReady(MelveFenSale sale) {
    return getHandler().isImportReady(sale, null);
  }

  public boolean isSaleValid(MelveFenSale sale) {
    // Example: a sale with a source name, an order ID and an order date is valid only when the
    // query finds no existing online order account for it; a sale missing any of the three is
    // accepted without a query.
    if (isSaleCandidateForValidation(sale)) {
      return (AccountQueries.getOnlineOrderAccountForThirdParty(sale) == null);
    } else {
      return true;
    }
  }

  private boolean isSaleCandidateForValidation(MelveFenSale sale) {
    return !StringUtils.isEmpty(sale.getExtSourceName()) && !StringUtils.isEmpty(sale.getExtOrderID())
        && sale.getOrderDate() != null;
  }

  private AccountHandler getHandler() {
    if (localAccountHandler == null) {
      localAccountHandler = new AccountHandler(context);
    }
    return localAccountHandler;
  }

  public Account importSale(MelveFenSale sale) throws Exception {
    try {
      // account is assigned only when importElement returns; the finally block runs even when it
      // throws.
      account = getHandler().importElement(sale, null);
    } finally {
      // When account is null here, the discounts from redeemed loyalty points are reversed, using
      // a HashSet copy of the redeemed list, which also drops duplicates.
      if (account == null) {
        //import failed, handle loyalty points
        LoyaltyPointAdministrator.getInstance()
                                 .unapplyLoyaltyPointRedemptionDiscounts(new HashSet<>(context.getRedeemedItems()),
                                                                         context.getEventContext());
      } else {
        //import was a success
        Customer toResync = account.getCustomer();
        //we need to resynch the points
        if (toResync != null) {
          // Points are resynced only for accounts linked to a customer.
          LoyaltyPointAdministrator.getInstance().resynchPointsForCustomer(toResync);
        }
      }
      // Cleared in every case, so redemptions from this import do not carry into the next one on
      // the same context.
      context.clearRedeemedList();
    }
    return account;
  }

  @Override
  protected String getObjectFactoryPackage() {
    // Marshalling builds its JAXB context from the ObjectFactory's package.
    return objectFactory.getClass().getPackage().getName();
  }

  @Override
  protected Schema getSchema() throws SAXException {
    // Called on each marshal and unmarshall; a load failure reaches the base class as
    // SAXException.
    return SchemaLoader.getSchema(SCHEMA_PATH);
  }

  @Override
  public Class getRootElementType() {
    // unmarshall uses this class's package for its JAXB context and casts the result to this type.
    return MelveFenSale.class;
  }

}
