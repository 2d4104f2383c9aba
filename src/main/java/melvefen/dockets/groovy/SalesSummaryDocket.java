/*
 * Prints a shift's sales grouped by inventory group, each item with its count and total under the
 * group name and a group total row, then the discount and surcharge sections, the item count, the
 * tax and a tall total line.
 */
package melvefen.dockets.groovy;

import melvefen.database.finance.reports.SalesSummary;
import melvefen.database.finance.reports.Summary;

/**
 * Sales of the shift by inventory group and item, then discounts, surcharges and totals. The only
 * param is the sales summary.
 */
public class SalesSummaryDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		SalesSummary summary = (SalesSummary) getParam(0);
		line("title", "center", "big", "Sales");
		line("shift", "center", null, summary.getShift());
		rule();
		for (SalesSummary.InventoryGroupSummary group : summary.getInventoryGroups()) {
			line("group", null, "tall", group.getName());
			for (Summary item : group.getItems()) {
				columns("item", item.getName(), item.getCount(), item.getTotal());
			}
			// Its blank label keeps the group's count and total under the item columns.
			columns("groupTotal", "", group.getCount(), group.getTotal());
		}
		rule();
		printSummaries("Discounts", "discount", summary.getDiscounts());
		printSummaries("Surcharges", "surcharge", summary.getSurcharges());
		columns("count", "Items", summary.getCount());
		columns("tax", "Tax", summary.getTax());
		totalLine(summary.getTotal());
		cut();
	}

	private void printSummaries(String title, String name, Iterable<Summary> summaries) {
		// Asks a fresh iterator whether the section is empty before looping again, so the Iterable
		// must allow a second pass; an empty section prints no heading and no rule.
		if (summaries.iterator().hasNext()) {
			line(name + "Title", null, "tall", title);
			for (Summary summary : summaries) {
				columns(name, summary.getName(), summary.getCount(), summary.getTotal());
			}
			rule();
		}
	}
}
