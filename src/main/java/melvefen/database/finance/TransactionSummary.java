package melvefen.database.finance;

import au.com.melvefen.util.Price;

/**
 * Object to hold the high level summary the transaction.
 * <p/>
 * Due is kept separately and is not part of the total.
 */
public class TransactionSummary {
    private final Price paid;
    private final Price tip;
    private final Price cashout;
    private final Price surcharge;
    private final Price total;
    private final Price due;

    /**
     * To create a builder use @link TransactionSummaryBuilder.start()
     *
     * @param paid      Amount Paid
     * @param tip       Tip amount
     * @param cashout   Cashout amount
     * @param surcharge Surcharge amount
     * @param due       Due amount
     */
    public TransactionSummary(Price paid, Price tip, Price cashout, Price surcharge, Price due) {
        // Null amounts become zero, but due is stored as given and can stay null.
        this.paid = (paid != null) ? paid : Price.ZERO_DOLLAR;
        this.tip = (tip != null) ? tip : Price.ZERO_DOLLAR;
        this.cashout = (cashout != null) ? cashout : Price.ZERO_DOLLAR;
        this.surcharge = (surcharge != null) ? surcharge : Price.ZERO_DOLLAR;
        // Cashout is left out of the total. Example: paid 10.00, tip 1.50, surcharge 0.25, cashout
        // 20.00 gives total 11.75.
        this.total = new Price(this.paid.doubleValue() + this.tip.doubleValue() + this.surcharge.doubleValue(), 0.01);
        this.due = due;
    }

    /**
     * @return Amount paid against the bill
     */
    public Price getPaid() {
        return paid;
    }

    /**
     * @return Amount of tip recorded against the bill
     */
    public Price getTip() {
        return tip;
    }

    /**
     * @return Amount of cash out recorded against the bill
     */
    public Price getCashout() {
        return cashout;
    }

    /**
     * @return Amount of surcharge recorded against the bill
     */
    public Price getSurcharge() {
        return surcharge;
    }

    /**
     * @return Total of all amounts paid against this bill.  This will be the same as paid + tip + surcharge
     */
    public Price getTotal() {
        return total;
    }

    /**
     * @return Remaining amount due.
     */
    public Price getDue() {
        return due;
    }

    /**
     * Utility class to create TransactionSummary objects.  All entries are optional and default any values that are not supplied
     * to {@link Price#ZERO_DOLLAR}
     */
    public static class TransactionSummaryBuilder {
        /**
         * Defaults to zero; a null passed to a setter is still turned into zero by the
         * constructor, except for due.
         */
        private Price paid = Price.ZERO_DOLLAR;
        private Price tip = Price.ZERO_DOLLAR;
        private Price cashout = Price.ZERO_DOLLAR;
        private Price surcharge = Price.ZERO_DOLLAR;
        private Price due = Price.ZERO_DOLLAR;

        public static TransactionSummaryBuilder start() {
            return new TransactionSummaryBuilder();
        }

        public TransactionSummaryBuilder paid(Price value) {
            this.paid = value;
            return this;
        }

        public TransactionSummaryBuilder tip(Price value) {
            this.tip = value;
            return this;
        }

        public TransactionSummaryBuilder cashout(Price value) {
            this.cashout = value;
            return this;
        }

        public TransactionSummaryBuilder surcharge(Price value) {
            this.surcharge = value;
            return this;
        }

        public TransactionSummaryBuilder due(Price value) {
            this.due = value;
            return this;
        }

        /**
         * Each call builds a new summary from the current values, so one builder can produce
         * several.
         */
        public TransactionSummary build() {
            return new TransactionSummary(paid, tip, cashout, surcharge, due);
        }
    }
}
