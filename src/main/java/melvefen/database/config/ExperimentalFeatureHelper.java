/*
 * Reads on/off flags stored as ExperimentalFeature records by name and caches each answer in a
 * static Boolean, where null means not yet loaded. The first call to an is- method looks the
 * record up. If none exists, the three WM flags create and save one holding their default, while
 * the item-ids and combo-decimal flags just report false. Later calls return the cached value, so
 * a change to a record is seen only after its cache is cleared, which reset and setShowIds do for
 * the item-ids flag.
 */
package melvefen.database.config;

/**
 * A common place to hold the semi-permanent experimental "feature" flags
 */
public class ExperimentalFeatureHelper {
	private static String ITEM_IDS = "Item Ids";
    private static Boolean showItemIds = null;
    private static Boolean isWMShowComboItemsInOldWay = null;
	private static Boolean isWMAydenPrintInterruptedTrans = null;
	private static Boolean isWMCustomRefundEnabled = null;
	
	/**
	 * Clears only the item-ids cache, so the next isShowItemIds call reads the record again; the
	 * WM caches keep their loaded values.
	 */
	public static void reset() {
		showItemIds = null;
	}
	
	public static boolean isShowItemIds() {
        if (showItemIds == null) {
        	ExperimentalFeature feature = ExperimentalFeature.find(ITEM_IDS);
        	// A missing record counts as false.
        	showItemIds = feature != null && feature.getBooleanValue(Boolean.FALSE);
        }

        return showItemIds;
    }
	
	public static boolean isWMAydenPrintInterruptedTrans() {
		if(isWMAydenPrintInterruptedTrans == null) {
			ExperimentalFeature feature = ExperimentalFeature.find("WMAydenPrintInterruptedTrans");
			if(feature == null) {
				feature = new ExperimentalFeature("WMAydenPrintInterruptedTrans", Boolean.TRUE.toString());
				feature.save();
			}
			// The default passed here matches the value a new record is saved with.
			isWMAydenPrintInterruptedTrans = feature.getBooleanValue(Boolean.TRUE);
		}
		return isWMAydenPrintInterruptedTrans;
	}
	
	public static boolean isWMShowComboItemsInOldWay() {
		if(isWMShowComboItemsInOldWay == null) {
			ExperimentalFeature feature = ExperimentalFeature.find("WMShowComboItemsInOldWay");
			if(feature == null) {
				feature = new ExperimentalFeature("WMShowComboItemsInOldWay", Boolean.FALSE.toString());
				feature.save();
			}
			isWMShowComboItemsInOldWay = feature.getBooleanValue(Boolean.FALSE);	
		}
		return isWMShowComboItemsInOldWay;
	}

	public static boolean isWMCustomRefundEnabled() {
		if(isWMCustomRefundEnabled == null) {
            ExperimentalFeature feature = ExperimentalFeature.find("WMCustomRefundEnable");
            if(feature == null) {
                feature = new ExperimentalFeature("WMCustomRefundEnable", Boolean.FALSE.toString());
                feature.save();
            }
            isWMCustomRefundEnabled = feature.getBooleanValue(Boolean.FALSE);
        }
        return isWMCustomRefundEnabled;
    }

    /**
     * Not cached, so every call looks the record up again.
     */
    public static boolean isComboDecimalEnabled() {
		ExperimentalFeature feature = ExperimentalFeature.find("Combo Group Decimals");
		return feature != null && feature.getBooleanValue(Boolean.FALSE);
	}
	
    public static void setShowIds(boolean value) {
    	ExperimentalFeature feature = ExperimentalFeature.find(ITEM_IDS);
    	if(feature == null) {
    		// A new record starts as TRUE, but the value written below replaces that before the
    		// save.
    		feature = new ExperimentalFeature(ITEM_IDS, Boolean.TRUE.toString());
    	}
    	// even if non-null reset for next call
    	showItemIds = null;
    	feature.setValue("" + value); 
    	feature.save();
    }
    
}
