/*
 * Maps GLAccount records to the config_integration_acc_gl_account table, whose name is exposed as
 * TABLE_NAME. getRawMappings returns the mapping array to the AbstractQueryableColumnClassMap
 * base.
 */
package melvefen.maps.integration.accounting.settings;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.accounting.settings.AccountingClassType;
import melvefen.database.integration.accounting.settings.CashFlowClassification;
import melvefen.database.integration.accounting.settings.GLAccount;

public class GLAccountMap extends AbstractQueryableColumnClassMap {

    /**
     * Public so other code can refer to this table by the same string the constructor passes to
     * the base class.
     */
    public static final String TABLE_NAME = "config_integration_acc_gl_account";

    public GLAccountMap() {
        super(TABLE_NAME, GLAccount.class);
    }

    /**
     * NAME, DESCRIPTION, GROUPED and EXPORTED use one-argument mappings that give no explicit
     * column name, unlike gl_code and the others. type and cash_flow_classification are decoded
     * through the static register fields of AccountingClassType and CashFlowClassification. The
     * default tax code is a cached foreign key held in fk_system_tax_code.
     */
    private ColumnPropertyMapping[] mappings = new ColumnPropertyMapping[]{
            new IDMapping(),
            new EnumMapping(GLAccount.Properties.TYPE, "type", false, AccountingClassType.register),
            new InstanceVarMapping(GLAccount.Properties.NAME),
            new InstanceVarMapping(GLAccount.Properties.DESCRIPTION),
            new InstanceVarMapping(GLAccount.Properties.GL_CODE, "gl_code"),
            new BooleanMapping(GLAccount.Properties.GROUPED),
            new BooleanMapping(GLAccount.Properties.EXPORTED),
            new EnumMapping(GLAccount.Properties.CASH_FLOW_CLASSIFICATION, "cash_flow_classification", false, CashFlowClassification.register),
            new ReferenceMapping(GLAccount.Properties.DEFAULT_TAX_CODE, "fk_system_tax_code", new CachedFKReference<TaxCode>(TaxCode.class))

    };

    /**
     * Returns the field itself, so any change a caller makes to the array persists for this
     * instance.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return mappings;
    }

}
