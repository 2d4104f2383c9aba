/*
 * Adds three QuickBooks settings to the shared accounting configuration mapping: company name,
 * company creation time and the account number export method. getRawMappings joins the base class
 * mappings with these, so both sets are persisted together.
 */
package melvefen.maps.integration.quickbooks;

import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.integration.accounting.AccountNumberExportMethod;
import melvefen.database.integration.accounting.settings.QuickbooksConfiguration;
import melvefen.maps.integration.accounting.settings.BaseAccountingConfigurationMap;

import org.apache.commons.lang.ArrayUtils;

public class QuickbooksConfigurationMap extends BaseAccountingConfigurationMap {

    /**
     * Keys are spaced labels such as "Company Name" rather than snake_case column names.
     */
    private final RowPropertyMapping[] maps = {
            new InstanceVarMapping(QuickbooksConfiguration.Properties.COMPANY_NAME, "Company Name"),
            new InstanceVarMapping(QuickbooksConfiguration.Properties.COMPANY_CREATION_TIME, "Company Creation Time"),
            new EnumMapping(QuickbooksConfiguration.Properties.ACCOUNT_NUMBER_EXPORT_METHOD, "Account Number Export Method", 
                    false, AccountNumberExportMethod.register)
    };
    
    public QuickbooksConfigurationMap() {
        // Only the class is passed up; no table name is given, unlike the column maps elsewhere in
        // this package.
        super(QuickbooksConfiguration.class);
    }
    
    @Override
    public RowPropertyMapping[] getRawMappings() {
        // ArrayUtils.addAll builds a new array on each call, with the inherited basemaps first and
        // these three after them.
        return (RowPropertyMapping[]) ArrayUtils.addAll(basemaps, maps);
    }

}
