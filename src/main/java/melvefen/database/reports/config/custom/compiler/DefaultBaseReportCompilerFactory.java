/*
 * Maps each base report kind to a new compiler instance and hands it the caller's sub-type. One
 * switch picks the compiler class, and one shared setSubType call follows it. A new compiler is
 * built on every call, so reports never share a compiler through this factory. Any kind without a
 * case is rejected with an IllegalStateException before a compiler exists.
 */
package melvefen.database.reports.config.custom.compiler;

import melvefen.database.reports.config.BaseReportCompiler;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.reports.config.adj.BaseAdjustmentCompiler;
import melvefen.database.reports.config.adj.BaseAdjustmentsByTypeCompiler;
import melvefen.database.reports.config.adj.BaseComboAdjustmentCompiler;
import melvefen.database.reports.config.cogs.BaseCogsCompiler;
import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.config.custom.parameter.BaseCustomParametersCompiler;
import melvefen.database.reports.config.debtors.BaseDebtorPaymentCompiler;
import melvefen.database.reports.config.debtors.BaseDebtorSalesCompiler;
import melvefen.database.reports.config.group.GroupingBaseReportCompiler;
import melvefen.database.reports.config.itemstate.BaseItemStateCompiler;
import melvefen.database.reports.config.labour.BaseLabourCompiler;
import melvefen.database.reports.config.patrons.BasePPACompiler;
import melvefen.database.reports.config.patrons.BasePatronsByAccountTypeCompiler;
import melvefen.database.reports.config.patrons.BasePatronsByAdjustmentCompiler;
import melvefen.database.reports.config.patrons.BasePatronsCompiler;
import melvefen.database.reports.config.reconciliation.BaseReconciliationCompiler;
import melvefen.database.reports.config.sales.BaseSalesCompiler;
import melvefen.database.reports.config.sales.BaseSalesHistoryCompiler;
import melvefen.database.reports.config.salesbreakdown.BaseSalesBreakdownCompiler;
import melvefen.database.reports.config.takings.BaseTakingsCompiler;
import melvefen.database.reports.config.voucher.BaseVoucherCompiler;

public class DefaultBaseReportCompilerFactory implements BaseReportCompilerFactory {


    /**
     * Returns a freshly built compiler for report with subType already set. subType is passed
     * through unchanged, null included, since this method never inspects it.
     */
    @Override
    public BaseReportCompiler createCompiler(BaseReport report, String subType) {
        BaseReportCompiler compiler;
        switch(report) {
            // The Sales kind uses the sales history compiler, while NewSales below uses
            // BaseSalesCompiler. Adding a kind means picking its compiler here.
            case Sales:
                compiler = new BaseSalesHistoryCompiler();
                break;
            // Patrons resolves to the by-account-type compiler, whereas PatronsByUser uses
            // BasePatronsCompiler and PatronsByAdjustment uses the by-adjustment one.
            case Patrons:
                compiler = new BasePatronsByAccountTypeCompiler();
                break;
            case Labour:
                compiler = new BaseLabourCompiler();
                break;
            case COGS:
                compiler = new BaseCogsCompiler();
                break;
            case Group:
                // The grouping compiler is built with BaseReportGrouping.None, so this kind starts
                // ungrouped.
                compiler = new GroupingBaseReportCompiler(BaseReportGrouping.None);
                break;
            case SalesBreakdown:
                compiler = new BaseSalesBreakdownCompiler();
                break;
            case Adjustments:
                compiler = new BaseAdjustmentCompiler();
                break;
            case ComboAdjustments:
                compiler = new BaseComboAdjustmentCompiler();
                break;
            case AdjustmentsByType:
                compiler = new BaseAdjustmentsByTypeCompiler();
                break;
            case Takings:
                compiler = new BaseTakingsCompiler();
                break;
            case DebtorPayment:
                compiler = new BaseDebtorPaymentCompiler();
                break;
            case DebtorSales:
                compiler = new BaseDebtorSalesCompiler();
                break;
            case Reconciliation:
                compiler = new BaseReconciliationCompiler();
                break;
            case Vouchers:
                compiler = new BaseVoucherCompiler();
                break;
            case ItemState:
                compiler = new BaseItemStateCompiler();
                break;
            case NewSales:
                compiler = new BaseSalesCompiler();
                break;
            case PPA:
                compiler = new BasePPACompiler();
                break;
            case PatronsByUser:
                compiler = new BasePatronsCompiler();
                break;
            case CustomParameters:
                compiler = new BaseCustomParametersCompiler();
                break;
            case PatronsByAdjustment:
                compiler = new BasePatronsByAdjustmentCompiler();
                break;
            // Reached for any BaseReport constant not listed above, so a new constant fails here
            // at runtime until a case is added.
            default:
                throw new IllegalStateException("Unknown type of base compiler. Please implement.");
        }
        // Applied after the switch so that every branch gets the sub-type the same way.
        compiler.setSubType(subType);
        return compiler;
    }
}
