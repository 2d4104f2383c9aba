/*
 * Lists the base reports that a direct custom report column can draw from. A static String-keyed
 * register of all constants is built through PersistentEnumeration.buildRegister.
 */
package melvefen.database.reports.config.custom.column.direct;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum BaseReport
{
  Group,
  Sales,
  NewSales,
  Labour,
  Patrons,
  COGS,
  SalesBreakdown,
  Adjustments,
  ComboAdjustments,
  AdjustmentsByType,
  Takings,
  DebtorPayment,
  DebtorSales,
  Reconciliation,
  Vouchers,
  ItemState,
  PPA,
  PatronsByUser,
  CustomParameters,
  PatronsByAdjustment,
  Flexi;

  public static final Map<String,BaseReport> register = PersistentEnumeration.buildRegister(values());

}
