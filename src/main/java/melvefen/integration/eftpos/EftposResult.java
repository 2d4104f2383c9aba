/*
 * Holds the outcome of one EFTPOS request: terminal status, card finance unit, the paid, tip,
 * surcharge and cashout amounts, terminal ID, an optional error message, and an optional customer.
 * Instances come from EftposResultBuilder through the package-private constructor, or from the
 * deprecated public constructors and the adjustment factory. The request's transaction is captured
 * once at construction, while getTransactionStatus and isApproved read the request's current
 * transaction at call time. Only source and showError can change after construction.
 */
package melvefen.integration.eftpos;

import au.com.melvefen.util.Price;

import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.sales.Customer;

public class EftposResult {

  private final EftposRequest request;
  private final EftposStatus eftposStatus;
  private final FinanceUnit cardType;
  private final Price actualPaid;
  private final Price actualCashout;
  private final Price actualTip;
  private final Price actualSurcharge;
  private final String terminalID;
  private String source;
  private final String explicitError;
  private final Customer accCustomer;
  /**
   * Keeps the transaction reference taken at construction, so it still points to that object if
   * the request is later given a different transaction.
   */
  private final EftposTransaction oldTransaction;
  /**
   * Defaults to true; callers clear it through setShowError to suppress error display for this
   * result.
   */
  private boolean showError = true;

  /**
   * Every constructor dereferences the request at once, so a null request throws
   * NullPointerException. The deprecated constructors leave customer and source null.
   */
  @Deprecated
  public EftposResult(EftposRequest request, EftposStatus eftposStatus,
                      FinanceUnit cardType, Price actualPaid, Price actualTip, Price actualSurcharge,
                      Price actualCashout, String terminalID) {

    this.request = request;
    this.oldTransaction = this.request.getTransaction();
    this.eftposStatus = eftposStatus;
    this.cardType = cardType;
    this.actualPaid = actualPaid;
    this.actualCashout = actualCashout;
    this.actualTip = actualTip;
    this.actualSurcharge = actualSurcharge;
    this.terminalID = terminalID;
    this.explicitError = null;
    this.accCustomer = null;
  }

  /**
   * Like the constructor above, but allows an explicit error message.
   */
  @Deprecated
  public EftposResult(EftposRequest request, EftposStatus eftposStatus,
                      FinanceUnit cardType, Price actualPaid, Price actualTip, Price actualSurcharge,
                      Price actualCashout, String terminalID, String explicitError) {

    this.request = request;
    this.oldTransaction = this.request.getTransaction();
    this.eftposStatus = eftposStatus;
    this.cardType = cardType;
    this.actualPaid = actualPaid;
    this.actualCashout = actualCashout;
    this.actualTip = actualTip;
    this.actualSurcharge = actualSurcharge;
    this.terminalID = terminalID;
    this.explicitError = explicitError;
    this.accCustomer = null;
  }

  /**
   * Used by the result builder; also takes the customer, which may be null, and the source.
   */
  EftposResult(EftposRequest request, EftposStatus eftposStatus,
               FinanceUnit cardType, Price actualPaid, Price actualTip, Price actualSurcharge,
               Price actualCashout, String terminalID, String explicitError, Customer customer, String source) {

    this.request = request;
    this.oldTransaction = this.request.getTransaction();
    this.eftposStatus = eftposStatus;
    this.cardType = cardType;
    this.actualPaid = actualPaid;
    this.actualCashout = actualCashout;
    this.actualTip = actualTip;
    this.actualSurcharge = actualSurcharge;
    this.terminalID = terminalID;
    this.explicitError = explicitError;
    this.accCustomer = customer;
    this.source = source;
  }

  @Deprecated
  public EftposResult(EftposRequest request) {
    // Also dereferences the request's transaction, so it needs one. It yields PENDING, all amounts
    // zero, and a null terminal ID and error.
    this(request, EftposStatus.PENDING, request.getTransaction().getSubType(),
         Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null, null);
  }

  public final EftposRequest getRequest() {
    return request;
  }

  public final EftposTransaction.TransactionStatus getTransactionStatus() {
    return request.getTransaction().getTransactionStatus();
  }

  public final EftposStatus getEftposStatus() {
    return eftposStatus;
  }

  public final FinanceUnit getCardType() {
    return cardType;
  }

  /**
   * Both the terminal status and the transaction state must agree. For example, an APPROVED result
   * whose transaction is not yet PROCESSED returns false. If the request has no transaction, the
   * status lookup throws NullPointerException.
   */
  public boolean isApproved() {
    return EftposStatus.APPROVED.equals(eftposStatus) && EftposTransaction.TransactionStatus.PROCESSED
       .equals(getTransactionStatus());
  }

  public Price getActualPaid() {
    return actualPaid;
  }

  public Price getActualCashout() {
    return actualCashout;
  }

  public Price getActualTip() {
    return actualTip;
  }

  public Price getActualSurcharge() {
    return actualSurcharge;
  }

  /**
   * Counts only paid plus tip; surcharge and cashout are excluded. For example, paid 10.00 and tip
   * 2.00 give 12.00, even with a 0.30 surcharge.
   */
  public Price getTotalActualPayment() {
    return actualPaid.add(actualTip);
  }

  public EftposTransaction getOldEftposTransaction() {
    return oldTransaction;
  }

  public String getTerminalID() {
    return terminalID;
  }

  public String getExplicitError() {
    return explicitError;
  }

  public Customer getCustomer() {
    return accCustomer;
  }

  /**
   * An empty string counts as no error, the same as null.
   */
  public boolean hasExplicitError() {
    return (explicitError != null) && !explicitError.isEmpty();
  }

  // Builds a result from the amounts already on the request's transaction, or zero amounts if it has none.
  public static EftposResult adjustment(EftposRequest request, EftposStatus status) {
    // With a transaction, its subtype and amounts are copied; without one, the card type is null
    // and all amounts are zero. The terminal ID is left null in both cases.
    if (request.getTransaction() != null) {
      EftposTransaction txn = request.getTransaction();
      return new EftposResult(request, status, txn.getSubType(), txn.getPaid(),
                              txn.getTip(), txn.getSurcharge(), txn.getCashOut(), null);
    } else {
      return new EftposResult(request, status, null,
                              Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null);
    }
  }

  public boolean isShowError() {
    return showError;
  }

  public void setShowError(boolean showError) {
    this.showError = showError;
  }

  public void setSource(String source) { this.source = source; }

  public String getSource() {
    return source;
  }

  /**
   * Shows only the status label, so a result built with a null status throws here.
   */
  @Override
  public String toString() {
    return eftposStatus.getLabel();
  }
}
