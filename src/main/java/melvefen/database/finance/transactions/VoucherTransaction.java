/*
 * A finance transaction that pays with a gift voucher. It is built from one gift voucher
 * transaction: its payment amounts come from that transaction's amount with the sign flipped, and
 * it takes the transaction's auth id as its auth code. It is stored with the "VOUCHER"
 * discriminator using property access. It needs no open cash drawer or EFTPOS, and whether it can
 * be deleted depends on the reversal state of the linked voucher transaction.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.Shift;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("VOUCHER")
@AccessType("property")
public class VoucherTransaction extends FinanceTransaction {

    /**
     * Matches the discriminator value and is used to look up this type's finance units.
     */
    public static final String TYPE = "VOUCHER";

    public static class Props extends FinanceTransaction.Props {

        public PropertiedObject.Property<GiftVoucherTransaction> GIFT_VOUCHER_TXN;
        public PropertiedObject.Property<String> AUTH_CODE;

    }

    public static final VoucherTransaction.Props Properties = new VoucherTransaction.Props();

    private String authCode;

    private Reference<GiftVoucherTransaction> giftVoucherTxn = createReference(Properties.GIFT_VOUCHER_TXN);

    private String remainingBalanceNote;

    @Deprecated
    public VoucherTransaction() {
    }

    public VoucherTransaction(User createUser, Terminal creator,
            CashDrawer drawer, Shift newShift, GiftVoucherTransaction yourTxn) {
        // Takes the first finance unit registered for VOUCHER. get(0) throws if no such unit
        // exists.
        super(createUser, creator, drawer, FinanceUnit.getUnitsFor(VoucherTransaction.TYPE).get(0), newShift);

        if (yourTxn == null) {
            throw new IllegalArgumentException(
                    "Cannot have a null gift voucher txn for a finance voucher txn");
        }
        // Rejects an amount above zero unless the transaction is a reversal. Redemptions carry
        // negative amounts, for example -30.
        if (Price.ZERO_DOLLAR.lessThan(yourTxn.getAmount()) && !yourTxn.isReversal()) {
            throw new IllegalArgumentException("Cannot consume a positive amount.");
        }

        setGiftVoucherTxn(yourTxn);
        setAuthCode(yourTxn.getAuthId());

        // The sign is flipped, so a -30 redemption becomes paid and tendered amounts of 30. Cash
        // out and tip are always zero.
        setPaid(yourTxn.getAmount().negate());
        setTendered(yourTxn.getAmount().negate());

        setCashOut(Price.ZERO_DOLLAR);
        setTip(Price.ZERO_DOLLAR);
    }

    public VoucherTransaction(VoucherTransaction toCopy) {
        // Builds a new transaction linked to the same gift voucher transaction, so the same checks
        // run again. The auth code is re-read from that transaction, and the balance note is not
        // copied.
        this(toCopy.getUser(), toCopy.getTerminal(), toCopy.getCashDrawer(), toCopy.getShift(), toCopy.getGiftVoucherTxn());
    }

    @Transient
    public GiftVoucherTransaction getGiftVoucherTxn() {
        return giftVoucherTxn.get();
    }

    protected void setGiftVoucherTxn(GiftVoucherTransaction value) {
        giftVoucherTxn.set(value);
    }

    @Transient
    public GiftVoucherTransaction reaquireAndGetGiftTransaction(Long currentObjectID) {
        // Points the reference at the given object ID and then reads through it, so the object
        // returned is the one with that ID, not the one linked before.
        giftVoucherTxn.setObjectID(currentObjectID);
        return getGiftVoucherTxn();
    }

    @Column(name = "auth_code")
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String value) {
        authCode = value;
    }

    @Override
    @Transient
    public String getType() {
        return TYPE;
    }

    @Override
    protected FinanceTransaction makeNew() {
        return new VoucherTransaction();
    }

    @Override
    public boolean needsOpenCashdrawer() {
        return false;
    }

    @Override
    public boolean usesEftpos() {
        return false;
    }

    @Override
    public boolean canDelete() {
        // Deletable only when linked to a gift voucher transaction that is neither a reversal nor
        // already reversed. With no link it returns false.
        if (getGiftVoucherTxn() != null) {
            return !getGiftVoucherTxn().isReversal() && !getGiftVoucherTxn().isReversed();
        }

        return false;
    }

    public void setRemainingBalanceNote(String note) {
        this.remainingBalanceNote = note;
    }

    @Transient
    public String getRemainingBalanceNote() {
        return remainingBalanceNote;
    }

}
