/*
 * Names the four rules for copying prices from a source price level into a target. Each rule has a
 * short display label and a longer description of which target prices it sets or skips.
 */
package melvefen.database.inventory;

public enum PriceLevelRule
{
    REPLICATE_RULE("Replicate All Prices", "Replicate all prices in target from source price level"),
    OVERRIDE_RULE("Override Target Prices", "Set all prices in target from source (except empty source prices)"),
    NULL_RULE("Set Empty Prices", "Set only empty prices in target, skip existing ones"),
    EXISTING_RULE("Update Existing Prices", "Update only existing prices in target, skip empty ones");

    private final String label;
    private final String description;

    private PriceLevelRule(String label, String desc)
    {
        this.label = label;
        this.description = desc;
    }

    public String getLabel()
    {
        return label;
    }
    public String getDescription()
    {
        return description;
    }
}
