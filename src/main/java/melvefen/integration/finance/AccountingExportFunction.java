/*
 * Lists the export actions a user can pick. Each one pairs a display label, returned by toString,
 * with the permission needed to run it, and AccountingExporter.export switches on these values to
 * choose the matching export method.
 */
package melvefen.integration.finance;

import melvefen.database.users.AllPermissions;
import melvefen.database.users.Permission;

public enum AccountingExportFunction {
    SALES_AND_TAKINGS("Sales And Takings", AllPermissions.EXPORT_RECONCILIATIONS),
    INVOICES("Invoices", AllPermissions.EXPORT_INVOICES),
    CUSTOMER_ACCOUNTS("Customer Accounts", AllPermissions.EXPORT_CUSTOMERS),
    CUSTOMERS("Customers", AllPermissions.EXPORT_ALL_CUSTOMERS),
    ACCOUNT_SETUP("Accounts Setup", AllPermissions.EXPORT_SETTINGS),
    /**
     * Payroll has no permission, so getPermission returns null for it and callers must handle
     * that.
     */
    PAYROLL("Payroll", null);

    private String description;
    private Permission permission;

    private AccountingExportFunction(String description, Permission permission) {
        this.description = description;
        this.permission = permission;
    }

    public String toString() {
        return this.description;
    }

    public Permission getPermission() {
        return permission;
    }
}
