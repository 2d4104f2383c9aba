/*
 * Represents one percentage share of an item group as a payable amount of its own. The total is
 * fixed when the share is built, and each active transaction added on top of it raises the total
 * by its surcharge. Transactions are recorded both on the parent group and in a local list. Paid,
 * tendered, due and paid-state are worked out from that local list alone. Persistence, display
 * colours, identity and price adjustments are all passed straight through to the parent group.
 */
package melvefen.database.finance;

import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.Payable;
import melvefen.database.PayableHelper;
import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustable;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.ItemGroup;
import melvefen.internationalization.Internationalization;

public class AccountPercentagePayable implements Payable, PriceAdjustable {

    private ItemGroup itemGroup;
    /**
     * Starts as the share's amount and grows by the surcharge of each active transaction passed to
     * addFinanceTransaction.
     */
    private Price total;
    private List<FinanceTransaction> financeTransactions;
    /**
     * Taken from the constructor's customerNumber and used only to number the share in getLabel.
     */
    private int paymentPartNumber;
    /**
     * A fraction of the group rather than a percent, e.g. 0.25 for a quarter, and read only by
     * getLabel.
     */
    private double percentage;

    public AccountPercentagePayable(ItemGroup theGroup, double percentageAmount, Price amountToPay, int customerNumber, boolean lastPayment) {
        this.itemGroup = theGroup;
        this.percentage = percentageAmount;

        // The last share ignores amountToPay and takes whatever the group still owes at
        // construction time.
        if (lastPayment) {
            this.total = itemGroup.getDue();
        } else {
            this.total = amountToPay;
        }

        this.financeTransactions = new ArrayList<FinanceTransaction>();
        this.paymentPartNumber = customerNumber;
    }

    @Override
    public void addFinanceTransaction(FinanceTransaction transaction) {
        // The group receives the transaction as well, but getPaid, getTendered and the docket
        // methods read only the local list.
        itemGroup.addFinanceTransaction(transaction);
        financeTransactions.add(transaction);

        if (transaction.isActive()) {
            total = total.add(transaction.getSurcharge());
        }
    }

    @Override
    public void removeFinanceTransaction(FinanceTransaction transaction) {
        itemGroup.removeFinanceTransaction(transaction);
        financeTransactions.remove(transaction);
    }

    @Override
    public boolean allowsPayingIntoCredit() {
        return itemGroup.allowsPayingIntoCredit();
    }

    @Override
    public Price getDue() {
        return getDue(0.01);
    }

    @Override
    public Price getDue(double roundAmt) {
        // Due is the total minus what has been paid, rounded to roundAmt: a total of 25.00 with
        // 10.00 paid gives 15.00, and an overpayment gives a negative due.
        return new Price(this.total.doubleValue() - this.getPaid().doubleValue(),
                roundAmt);
    }

    @Override
    public String getLabel() {
        // The fraction is scaled to a percent with two decimal places, so 0.3333 shows as 33.33
        // after the cover number.
        return Internationalization.getLiteralFor("COVER") + " " +
                paymentPartNumber + ": " +
                MathsUtils.roundDoubleToDecPlaces(percentage * 100, 2) +
                "%";
    }

    public ItemGroup getItemGroup() {
        return this.itemGroup;
        
    }

    @Override
    public List<FinanceTransaction> getFinanceTransactions() {
        return financeTransactions;
    }

    @Override
    public Price getPaid() {
        double paid = 0.0;

        for (FinanceTransaction txn : getFinanceTransactions()) {
            if (txn.isActive()) {
                // The rounding amount is subtracted from the amount paid: paid 10.00 with a
                // rounding amount of 0.02 counts as 9.98, while a rounding amount of -0.02 counts
                // as 10.02.
                paid += txn.getPaid().doubleValue() + txn.getRoundingAmt().negate().doubleValue();
            }
        }

        return new Price(paid, 0.01);
    }

    @Override
    public PaidState getPaidState() {

        // The rounding band is checked first, so a small positive due inside the threshold reports
        // UNPAYABLE_BY_ROUNDING rather than NOT_PAID.
        double due = getDue().doubleValue();
        if (due != 0.0 && due >= -Price.EQUIVALENT_THRESHOLD &&
                due <= Price.EQUIVALENT_THRESHOLD) {
            return Payable.UNPAYABLE_BY_ROUNDING;

        } else if (due > 0.0) {
            return Payable.NOT_PAID;

        } else {
            // Reached when nothing positive is due; a zero total means there was never anything to
            // pay.
            if (getTotal().equals(new Price(0.0))) {
                return Payable.UNPAYABLE;
            } else {
                return Payable.PAID;
            }
        }

    }

    @Override
    public Price getTendered() {
        Price tendered = new Price(0.0);
        List payments = getFinanceTransactions();
        Iterator it = payments.iterator();

        while (it.hasNext()) {
            FinanceTransaction payment = (FinanceTransaction) it.next();
            // Unlike getPaid, this adds up every transaction in the list, whether active or not.
            tendered = new Price(tendered.doubleValue() + payment.getTendered().doubleValue(), Price.DEFAULT_ROUND_AMOUNT);
        }

        return tendered;
    }

    @Override
    public Price getTotal() {
        return total;
    }

    @Override
    public void pay() {
        itemGroup.pay();

    }

    @Override
    public void delete() {
        itemGroup.delete();
    }

    @Override
    public boolean hasChanged() {
        return itemGroup.hasChanged();
    }

    @Override
    public void prepareForSave(SaveContext context) {
        itemGroup.prepareForSave(context);
    }

    @Override
    public void save() {
        itemGroup.save();
    }

    @Override
    public Color getBackgroundColor() {
        return itemGroup.getBackgroundColor();
    }

    @Override
    public Color getForegroundColor() {
        return itemGroup.getForegroundColor();
    }

    @Override
    public String getIcon() {
        return itemGroup.getIcon();

    }

    @Override
    public boolean isPaidModifiable() {
        // Paid amounts can be edited only when the system is not in single-payment mode.
        return !SystemProperty.getInstance().isSinglePaymentMode();
    }

    @Override
    public Long getID() {
        return itemGroup.getID();
    }

    @Override
    public Class getObjectType() {
        return itemGroup.getObjectType();
    }

    @Override
    public boolean isPersistent() {
        return itemGroup.isPersistent();
    }

    @Override
    public List<FinanceTransactionDocket> getEftposDockets() {
        return PayableHelper.getEftposDockets(financeTransactions);
    }

    @Override
    public boolean hasEftposDockets() {
        return PayableHelper.hasEftposDockets(financeTransactions);
    }

    @Override
    public void addSalesPriceAdjustment(SalesPriceAdjustment adjustment, EventContext context) {
        itemGroup.addSalesPriceAdjustment(adjustment, context);
    }

    @Override
    public boolean removePriceAdjustment(SalesPriceAdjustment adjustment, EventContext context) {
        return itemGroup.removePriceAdjustment(adjustment, context);
    }

    @Override
    public boolean hasPriceAdjustment(InventoryPriceAdjustment adjustment) {
        return itemGroup.hasPriceAdjustment(adjustment);
    }

    @Override
    public SalesPriceAdjustment getPriceAdjustment(InventoryPriceAdjustment adjustment) {
        return itemGroup.getPriceAdjustment(adjustment);
    }

	@Override
	public boolean isDiscounted() {
		return itemGroup.isDiscounted();
	}
}
