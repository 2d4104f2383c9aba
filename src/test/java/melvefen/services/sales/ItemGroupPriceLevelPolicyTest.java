/*
 * Tests the two static choices of ItemGroupPriceLevelPolicy: shouldMove, on whether to leave the
 * current price level for an offered one, and isBetterPrice, on whether an offered unit price
 * replaces the current one, each with a boolean third argument. The helpers build bare anonymous
 * PriceLevel and UnitPriceLevel objects, so each case sets only a sequence, or a level and an
 * amount.
 */
package melvefen.services.sales;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.com.melvefen.util.Price;

import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;

import org.junit.Test;

public class ItemGroupPriceLevelPolicyTest {

    /**
     * Each call makes a new object, so two levels with the same sequence are still different
     * objects.
     */
    private static PriceLevel level(final int sequence) {
        return new PriceLevel() {
            @Override
            public int getSequence() {
                return sequence;
            }
        };
    }

    private static UnitPriceLevel price(final PriceLevel level, final double amount) {
        return new UnitPriceLevel() {
            @Override
            public PriceLevel getPriceLevel() {
                return level;
            }

            @Override
            public Price getPrice() {
                // A new Price is built on every call from the amount given.
                return new Price(amount, 0.01);
            }
        };
    }

    @Test
    public void movesOntoAnOfferedLevelUnlessTheCurrentOneHasHigherPriority() {
        PriceLevel happyHour = level(5);
        PriceLevel member = level(8);
        assertTrue(ItemGroupPriceLevelPolicy.shouldMove(null, happyHour, false));
        assertTrue(ItemGroupPriceLevelPolicy.shouldMove(happyHour, member, false));
        // Member has sequence 8 against happy hour's 5, so the move down is refused unless the
        // third argument is true.
        assertFalse(ItemGroupPriceLevelPolicy.shouldMove(member, happyHour, false));
        assertTrue(ItemGroupPriceLevelPolicy.shouldMove(member, happyHour, true));
        // An equal sequence on a different object is moved onto, but the very same object is
        // refused even when the third argument is true.
        assertTrue(ItemGroupPriceLevelPolicy.shouldMove(level(5), happyHour, false));
        assertFalse(ItemGroupPriceLevelPolicy.shouldMove(happyHour, happyHour, true));
    }

    @Test
    public void cheapestLevelOnlyRaisesPricesWhenAllowed() {
        PriceLevel standard = level(1);
        PriceLevel staff = level(2);
        UnitPriceLevel current = price(standard, 10.00);
        // With no current price any offer wins. Otherwise 8.50 under 10.00 wins, 12.00 wins only
        // when the third argument is true, and the same level at the same price does not.
        assertTrue(ItemGroupPriceLevelPolicy.isBetterPrice(null, price(staff, 12.00), false));
        assertTrue(ItemGroupPriceLevelPolicy.isBetterPrice(current, price(staff, 8.50), false));
        assertFalse(ItemGroupPriceLevelPolicy.isBetterPrice(current, price(staff, 12.00), false));
        assertTrue(ItemGroupPriceLevelPolicy.isBetterPrice(current, price(staff, 12.00), true));
        assertFalse(ItemGroupPriceLevelPolicy.isBetterPrice(current, price(standard, 10.00), true));
    }
}
