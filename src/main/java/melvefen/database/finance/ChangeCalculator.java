/*
 * Works out change by a greedy pass over denominations sorted from highest to lowest value, taking
 * as many of each as fit into the remaining amount.
 */
package melvefen.database.finance;

import au.com.melvefen.glazedlists.PropertyComparator;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ChangeCalculator {

    private List<Denomination> denominations;

    public ChangeCalculator(Denomination[] denom) {
        this.denominations = new ArrayList<Denomination>(Arrays.asList(denom));
        // Sorting in descending order is what makes the greedy pass use the largest pieces first.
        Collections.sort(denominations, new PropertyComparator(Denomination.Properties.VALUE).negate());
    }

    public List<Denomination> calculateChange(Price cashGiven, Price total) {
        List<Denomination> change = new ArrayList<Denomination>();

        // Returns an empty list for null inputs, exact payment, underpayment, or negative amounts.
        if (cashGiven == null || total == null || cashGiven.approximatelyEquals(total)||
            cashGiven.lessThan(total) || cashGiven.lessThan(Price.ZERO_DOLLAR) ||
            total.lessThan(Price.ZERO_DOLLAR)) {
            return change;
        }

        Price runningTotal = cashGiven.subtract(total);
        // For example, 20.00 given on 12.50 leaves 7.50, which yields 5, 2 and 0.50 when those
        // denominations exist.
        for (Denomination denom : denominations) {
            Price denomPrice = new Price(denom.getValue(), .010);
            while (runningTotal.equals(denomPrice) ||
                    runningTotal.greaterThan(denomPrice)) {
                change.add(denom);
                runningTotal = runningTotal.subtract(new Price(denom.getValue(), .010));
            }
        }
        return change;
    }
}
