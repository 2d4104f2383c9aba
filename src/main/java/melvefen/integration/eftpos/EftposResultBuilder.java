/*
 * Collects result fields through chained setters and produces an EftposResult in build, after
 * validating them. Status, card type and paid amount are required. Tip, cashout and surcharge
 * default to zero, and the terminal ID defaults to an empty string. Error, customer and source may
 * stay null. configureForIncompleteResult presets the three required fields for a pending outcome;
 * later setters can override them.
 */
package melvefen.integration.eftpos;

import au.com.melvefen.util.Price;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.sales.Customer;

public class EftposResultBuilder {

  private final EftposRequest request;
  private EftposStatus eftposStatus;
  private FinanceUnit cardType;
  private Price actualPaid;
  private Price actualCashout;
  private Price actualTip;
  private Price actualSurcharge;
  private String terminalID;
  private String explicitError;
  private Customer accCustomer;
  private String source;

  public EftposResultBuilder(EftposRequest request) {
    this.request = request;
  }

  /**
   * Validation fills defaults into the builder itself, so a second build reuses them. A missing
   * required field throws IllegalStateException before any result is created.
   */
  public EftposResult build() {
    checkNullFields();

    return new EftposResult(request, eftposStatus, cardType, actualPaid, actualTip, actualSurcharge,
      actualCashout, terminalID, explicitError, accCustomer, source);
  }

  /**
   * Sets default values eftposStatus to PENDING, actualPaid to 0 and cardType to request.getTransaction().getSubType().
   * Any of these can be overridden on the builder afterwards.
   */
  public EftposResultBuilder configureForIncompleteResult() {
    // Dereferences the request's transaction, so a request without one throws. Because it
    // overwrites status, card type and paid amount, it should be called before any setter meant to
    // change those.
    return setEftposStatus(EftposStatus.PENDING).setFinanceUnit(request.getTransaction()
      .getSubType()).setActualPaid(Price.ZERO_DOLLAR);
  }

  /**
   * For example, with the status, card type and 5.00 paid set and nothing else, the result has
   * zero tip, cashout and surcharge and terminal ID "".
   */
  private void checkNullFields() {
    if (this.eftposStatus == null) {
      throw new IllegalStateException("must set an EftposStatus to the builder eg: EftposStatus.APPROVED");
    }

    if (this.cardType == null) {
      throw new IllegalStateException("must set an FinanceUnit for the cardType to the builder eg: " +
        "FinanceUnit.getAllEftposUnits()");
    }

    if (this.actualPaid == null) {
      throw new IllegalStateException("must set an actualPaid for the builder eg: " +
        "new Price.parse(\"1000.00\")");
    }

    if (this.actualTip == null) {
      this.actualTip = Price.ZERO_DOLLAR;
    }

    if (this.actualCashout == null) {
      this.actualCashout = Price.ZERO_DOLLAR;
    }

    if (this.actualSurcharge == null) {
      this.actualSurcharge = Price.ZERO_DOLLAR;
    }

    // Results from this builder therefore never have a null terminal ID, unlike results from
    // adjustment or the deprecated constructors.
    if (this.terminalID == null) {
      this.terminalID = "";
    }
  }

  public EftposResultBuilder setEftposStatus(EftposStatus eftposStatus) {
    this.eftposStatus = eftposStatus;
    return this;
  }

  public EftposResultBuilder setFinanceUnit(FinanceUnit cardType) {
    this.cardType = cardType;
    return this;
  }

  public EftposResultBuilder setActualPaid(Price actualPaid) {
    this.actualPaid = actualPaid;
    return this;
  }

  public EftposResultBuilder setActualCashout(Price actualCashout) {
    this.actualCashout = actualCashout;
    return this;
  }

  public EftposResultBuilder setActualTip(Price actualTip) {
    this.actualTip = actualTip;
    return this;
  }

  public EftposResultBuilder setActualSurcharge(Price actualSurcharge) {
    this.actualSurcharge = actualSurcharge;
    return this;
  }

  public EftposResultBuilder setTerminalID(String terminalID) {
    this.terminalID = terminalID;
    return this;
  }

  public EftposResultBuilder source(String s) {
    this.source = s;
    return this;
  }

  public EftposResultBuilder setExplicitError(String explicitError) {
    this.explicitError = explicitError;
    return this;
  }

  public EftposResultBuilder setCustomer(Customer customer) {
    this.accCustomer = customer;
    return this;
  }
}
