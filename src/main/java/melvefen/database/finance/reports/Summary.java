/*
 * Keeps a named running count and money total, both starting at zero and grown by addCount,
 * addTotal or by folding in another summary with add; the sales summary uses it for groups, items,
 * discounts and surcharges.
 */
package melvefen.database.finance.reports;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.io.Serializable;

public class Summary implements Serializable {

    private String name;
    private SalesQuantity count = SalesQuantity.ZERO;
    private Price total = Price.ZERO_DOLLAR;

    public Summary(String name) {
        this(name, null, null);
    }

    /**
     * A null count or total keeps the zero default, which is how the one-argument constructor
     * starts from zero.
     */
    public Summary(String name, SalesQuantity theCount, Price theTotal) {
        this.name = name;
        if (theCount != null) {
            this.count = theCount;
        }
        if (theTotal != null) {
            this.total = theTotal;
        }
    }

    public String getName() {
        return this.name;
    }

    public SalesQuantity getCount() {
        return count;
    }

    public void addCount(SalesQuantity toAdd) {
        this.count = this.count.add(toAdd);
    }

    public Price getTotal() {
        return this.total;
    }

    public void addTotal(Price toAdd) {
        this.total = this.total.add(toAdd);
    }

    public void add(Summary summary) {
        total = total.add(summary.total);
        count = count.add(summary.count);
    }
}
