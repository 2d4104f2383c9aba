package melvefen.database.finance.priceadjustment.inventory;

import melvefen.database.finance.priceadjustment.FinalPriceAdjustmentIdentifier;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.TriggeredPriceAdjustment;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.inventory.triggers.TradingDayTrigger;
import melvefen.database.misc.TradingDay;

/**
 * Used for creating price adjustments
 */
public final class PriceAdjustmentFactory {


    public static PriceAdjustmentFactory getInstance() {
        return instance;
    }


    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one factory.
     */
    private static PriceAdjustmentFactory instance = new PriceAdjustmentFactory();

    private PriceAdjustmentFactory() {}

    /**
     * Factory creation method for a discount
     *
     * @param amount The amount to discount by
     * @param unit The units of the discount
     * @param name The name of the adjustment
     * @return The created Discount
     */
    public InventoryPriceAdjustment createInventoryDiscount(double amount, PriceAdjustmentUnit unit,
                                                            PriceAdjustmentType type, String name) {

        return createInventoryPriceAdjustment(PriceAdjustmentDirection.DISCOUNT, amount, unit, type, name);
    }

    /**
     * Factory creation method for a surcharge
     *
     * @param amount The amount to charge by
     * @param unit The units of the discount
     * @param name The name of the adjustment
     * @return The created Surcharge
     */
    public InventoryPriceAdjustment createInventorySurcharge(double amount, PriceAdjustmentUnit unit,
                                                             PriceAdjustmentType type, String name) {

        return createInventoryPriceAdjustment(PriceAdjustmentDirection.SURCHARGE, amount, unit, type, name);
    }



    /**
     * Creates an inventory price adjustment
     * @param direction The direction of the discount surcharge etc
     * @param amount The amount
     * @param unit The unit DOLLAR or %
     * @param name The name of the discount
     *
     * @return The inventory discount
     */
    public InventoryPriceAdjustment createInventoryPriceAdjustment(PriceAdjustmentDirection direction, double amount,
                                                               PriceAdjustmentUnit unit, PriceAdjustmentType type, String name) {

        // Nulls are checked first so a missing argument fails with IllegalArgumentException rather
        // than a NullPointerException from the type call below.
        checkParamsNotNull(direction, unit, type);
        InventoryPriceAdjustment adjustment = type.createPriceAdjustment(amount, unit, direction);
        // The manager's cached adjustments are cleared on every creation, after the new adjustment
        // exists and before its label is set.
        PriceAdjustmentManager.getInstance().clearCachedAdjustments();
        adjustment.setLabel(name);
        return adjustment;
    }

    /**
     * Create a discount for a trading day
     *
     * @param day The trading day to apply the discount to
     * @param direction The direction of the discount
     * @param amount The amount to discount by
     * @param unit The unit of the discount e.g $ or %
     * @param name The name of the discount
     *
     * @return The Discount
     */
    public TriggeredPriceAdjustment createTradingDayAdjustment(TradingDay day, PriceAdjustmentDirection direction,
                                                               double amount, PriceAdjustmentUnit unit, String name) {

        // DAILY is never null; passing it only reuses the direction and unit checks.
        checkParamsNotNull(direction, unit, PriceAdjustmentType.DAILY);
        TriggeredPriceAdjustment adjustment = PriceAdjustmentType.DAILY.createTriggeredPriceAdjustment(amount, unit, direction);

        // An existing trigger for the day is reused. A new one is created and saved only when none
        // is found, so repeated calls for one day share a trigger.
        TradingDayTrigger trigger = TradingDayTrigger.getTradingDayTrigger(day);
        if (trigger == null) {
            trigger = new TradingDayTrigger(day);
            // The trigger is saved before it is attached. The adjustment itself is not saved here.
            trigger.save();
        }

        adjustment.addTrigger(trigger);

        return adjustment;
    }


    /**
     * Creates a triggered price adjustment of the given type.
     * @param direction The direction of the adjustment discount surcharge etc
     * @param amount The amount to apply
     * @param unit The unit of the amount, DOLLAR or % etc
     * @param type The type of the adjustment i.e Day Type, Normal Adjustment etc
     * @param name The name of the adjustment
     * @return The created adjustment
     */
    public TriggeredPriceAdjustment createTriggeredPriceAdjustment(PriceAdjustmentDirection direction,
                                                       double amount,
                                                       PriceAdjustmentUnit unit,
                                                       PriceAdjustmentType type,
                                                       String name)
    {
        checkParamsNotNull(direction, unit, type);
        // This check comes before creation, so an unsupported type throws without building
        // anything or clearing the cache.
        if (!type.isTriggered()) {
            throw new IllegalArgumentException("Cannot create triggered discount, type does not support it");
        }
        TriggeredPriceAdjustment adjustment = type.createTriggeredPriceAdjustment(amount, unit, direction);
        adjustment.setLabel(name);
        PriceAdjustmentManager.getInstance().clearCachedAdjustments();
        return adjustment;
    }


    /**
     * Creates an open price discount
     * @param name The name of the discount
     * @return The created discount
     */
    public InventoryPriceAdjustment createOpenPriceDiscountForDollarAmount(String name, PriceAdjustmentUnit unit) {
        // Both null and empty names are rejected before any adjustment is built.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Cannot create discount with illegal name ");
        }
        // A null unit fails here with a NullPointerException, because this runs before the
        // factory's own null checks.
        if(!unit.equals(PriceAdjustmentUnit.DOLLAR_UNIT) && !unit.equals(PriceAdjustmentUnit.PERCENTAGE_UNIT)){
            throw new IllegalArgumentException("PriceAdjustmentUnit can only be Dollar Unit or Percentage Unit ");
        }

        // The amount starts at 0. The open-price flag is set only after creation, on the returned
        // object, so the cache has already been cleared by then.
        InventoryPriceAdjustment ipa = createInventoryPriceAdjustment(PriceAdjustmentDirection.DISCOUNT, 0,
                unit, PriceAdjustmentType.NORMAL, name);
        ipa.setOpenPrice(true);

        return ipa;
    }

    /**
     * Creates an open price triggered adjustment
     * @param direction The direction of the adjustment discount surcharge etc
     * @param unit The unit of the amount, DOLLAR or % etc
     * @param name The name of the adjustment
     * @return The created adjustment
     */
    public TriggeredPriceAdjustment createOpenPriceTriggeredPriceAdjustment(PriceAdjustmentDirection direction,
                                                               PriceAdjustmentUnit unit,
                                                               String name)
    {
        // This depends on NORMAL reporting isTriggered() as true. Otherwise this call throws
        // IllegalArgumentException.
        TriggeredPriceAdjustment adjustment = createTriggeredPriceAdjustment(direction, 0.0, unit, PriceAdjustmentType.NORMAL, name);
        adjustment.setOpenPrice(true);
        return adjustment;
    }


    /**
     * Creates a custom discount
     * @param amount The amount of the discount
     * @param unit The price adjustment unit
     * @return The created discount
     */
    public InventoryPriceAdjustment createCustomDiscount(double amount, PriceAdjustmentUnit unit) {
        // The label is the amount formatted by its own unit, so custom adjustments need no
        // separate name.
        return createInventoryDiscount(amount, unit, PriceAdjustmentType.CUSTOM, unit.getFormattedValue(amount));
    }

    /**
     * Creates a custom surcharge
     * @param amount The amount of the charge
     * @param unit The price adjustment unit
     * @return The created charge
     */
    public InventoryPriceAdjustment createCustomSurcharge(double amount, PriceAdjustmentUnit unit) {
        return createInventorySurcharge(amount, unit, PriceAdjustmentType.CUSTOM, unit.getFormattedValue(amount));
    }


    /**
     * The checks run in order direction, unit, type, so only the first null argument is reported.
     */
    private void checkParamsNotNull(PriceAdjustmentDirection direction, PriceAdjustmentUnit unit, PriceAdjustmentType type) {
        if (direction == null) {
            throw new IllegalArgumentException("Direction cannot be null");
        }

        if (unit == null) {
            throw new IllegalArgumentException("Unit cannot be null");
        }

        if (type == null) {
            throw new IllegalArgumentException("Type cannot be null");
        }
    }

    public LoyaltyPriceAdjustment getLoyaltyRedemptionAdjustment() {
        return PriceAdjustmentType.LOYALTY.getLoyaltyPriceAdjustment();
    }

    public PriceLevelPriceInvAdjustment getPriceLevelAdjustment() {
        return PriceAdjustmentType.PRICE_LEVEL.getPriceLevelAdjustment();
    }

    public FinalPriceInvAdjustment getFinalPriceAdjustment(FinalPriceAdjustmentIdentifier type, FinanceUnit financeUnit) {
        // A null identifier throws a NullPointerException at the switch. Only COMBO uses FINAL;
        // every other identifier goes to FINAL_PAYMENT.
        switch (type){
            case COMBO:
                 return PriceAdjustmentType.FINAL.getOrCreateFinalPriceAdjustment(type, financeUnit);
            default:
                 return PriceAdjustmentType.FINAL_PAYMENT.getOrCreateFinalPriceAdjustment(type, financeUnit);
        }
    }
}
