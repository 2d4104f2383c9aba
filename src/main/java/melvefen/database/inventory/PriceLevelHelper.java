package melvefen.database.inventory;

import java.util.List;

import melvefen.MelveFen;

public class PriceLevelHelper
{

    /**
     * Total earn factor update method
     * @param toUse Price Level entity
     */
    public static void applyEarnFactorToUnitPriceLevels(PriceLevel toUse){
        // Each link is saved on its own as it is updated.
        List<UnitPriceLevel> unitPriceLevels = toUse.getUnitPriceLevels();
        // Start time, used only to log how long the loop took.
        long time = System.currentTimeMillis();
        //for all linked Items.
        for(UnitPriceLevel UPL: unitPriceLevels) {
            UPL.setLoyaltyAdd(calculateEarnLoyalty(toUse, UPL));
            UPL.save();
        }
        MelveFen.LOG.info("SysCurTime = "+(System.currentTimeMillis() - time)+"\nsize = "+unitPriceLevels.size());
    }

    /**
     * Total redeem factor update method
     * @param toUse Price Level entity
     */
    public static void applyRedeemFactorToUnitPriceLevels(PriceLevel toUse){
        List<UnitPriceLevel> unitPriceLevels = toUse.getUnitPriceLevels();
        //for all linked Items.
        for(UnitPriceLevel UPL: unitPriceLevels){
            UPL.setLoyaltyRedeem(calculateRedeemLoyalty(toUse, UPL));
            UPL.save();
        }
    }

    /**
     * Calculate earn loyalty using earn factor of price level object.
     */
    public static int calculateEarnLoyalty(PriceLevel priceLevel, UnitPriceLevel unit){
        //Earn loyalty formula.
        int toReturn = (int) (unit.getPrice().doubleValue() * priceLevel.getLoyaltyEarnFactor());
        // The cast truncates toward zero. For example, price 4.99 with earn factor 10 gives 49.9,
        // stored as 49.
        return toReturn;
    }

    /**
     * Calculate redeem loyalty using redeem factor of price level object.
     */
    public static int calculateRedeemLoyalty(PriceLevel priceLevel, UnitPriceLevel unit){
        //Redeem loyalty formula.
        int toReturn = (int) (unit.getPrice().doubleValue() * priceLevel.getLoyaltyRedeemFactor());
        // Truncates like the earn calculation. For example, 4.99 × 10 = 49.9 becomes 49.
        return toReturn;
    }
}
