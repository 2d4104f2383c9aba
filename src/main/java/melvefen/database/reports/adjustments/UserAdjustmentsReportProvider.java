/*
 * Lists the columns for a detail adjustments report whose group-by property is passed in by the
 * caller, TYPE or USER_NAME in the makers shown. The fixed columns are creation date, type, name,
 * value and cost. The searcher's per-unit flag then adds either unit details or the target.
 */
package melvefen.database.reports.adjustments;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melvefen.database.config.ExperimentalFeatureHelper;
import melvefen.database.reports.AdjustmentsReport;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;

public class UserAdjustmentsReportProvider extends AdjustmentsReportProvider {


    public UserAdjustmentsReportProvider(AdjustmentsReportSearcher searcherToUse, String reportTitle,PropertiedObject.Property groupByProperty) throws BuilderException {
        // The constructor takes the title before the group-by property, and the superclass takes
        // them in the opposite order.
        super(searcherToUse, groupByProperty,reportTitle);
    }

    @Override
    protected PropertiedObject.Property[] getColumnProperties() {
        // Read at each call, so a change to the searcher's per-unit setting changes the next
        // column list.
        boolean perUnit = getSearcher().isPerUnit();

        List<PropertiedObject.Property> props = new ArrayList<PropertiedObject.Property>();
        props.addAll(Arrays.asList(new PropertiedObject.Property[]{AdjustmentsReport.Properties.CREATION_DATE,
                    AdjustmentsReport.Properties.TYPE, AdjustmentsReport.Properties.NAME,
                    AdjustmentsReport.Properties.VALUE,
                    AdjustmentsReport.Properties.COST
                }));


        // Per-unit adds account type, target unit, size and quantity, and the item unit id when
        // the experimental show-item-ids setting is on.
        if (perUnit) {
            props.add(AdjustmentsReport.Properties.ACCOUNT_TYPE);
            props.add(AdjustmentsReport.Properties.TARGET_UNIT);
            props.add(AdjustmentsReport.Properties.SIZE);
            props.add(AdjustmentsReport.Properties.QUANTITY);
            if (ExperimentalFeatureHelper.isShowItemIds()) {
                props.add(AdjustmentsReport.Properties.INVENTORY_ITEM_UNIT_ID);
            }
        } else {
            props.add(AdjustmentsReport.Properties.TARGET);
        }

        // The array keeps insertion order: five fixed columns, then four or five unit columns, or
        // one target column.
        return props.toArray(new PropertiedObject.Property[props.size()]);
    }
}
