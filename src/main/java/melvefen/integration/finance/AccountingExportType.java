/*
 * Names the kinds of accounting data an export can hold, each with a display description.
 * getEnumForDescription maps a stored description back to its value.
 */
package melvefen.integration.finance;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum AccountingExportType {
    CUSTOMER_ACCOUNTS("Customer Accounts"),
    INVOICES("Invoices"),
    TAKINGS("Takings"),
    SALES_INCOME("Sales Income"),
    TRADE_DEBTORS("Trade Debtors"),
    PRICE_ADJUSTMENTS("Price Adjustments"),
    RECONCILIATION("Reconciliation"),
    STOCK_MOVEMENTS("Stock Movements"),
    LIABILITIES("Liabilities");

    private String description;
    /**
     * Built once when the enum class loads, from all values, by PersistentEnumeration.
     */
    public static final Map<String, AccountingExportType> register = PersistentEnumeration.buildRegister(AccountingExportType.values());

    private AccountingExportType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Matching is exact and case-sensitive: "takings" or null finds nothing and throws
     * IllegalArgumentException with no message.
     */
    public static AccountingExportType getEnumForDescription(String desc) {
        for (AccountingExportType type : AccountingExportType.values()) {
            if (type.getDescription().equals(desc)) {
                return type;
            }
        }
        throw new IllegalArgumentException();
    }
}
