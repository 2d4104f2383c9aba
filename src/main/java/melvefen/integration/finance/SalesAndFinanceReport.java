package melvefen.integration.finance;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.finance.Shift;
import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.formats.DefaultReportFormat;
import melvefen.database.integration.accounting.formats.ReportFormat;
import melvefen.database.integration.accounting.reports.AccountingDebtorReport;
import melvefen.database.integration.accounting.reports.AccountingDebtorReportHashMap;
import melvefen.database.integration.accounting.reports.AccountingFinanceReport;
import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.database.integration.accounting.reports.AccountingSalesReport;
import melvefen.database.integration.accounting.reports.AccountingTipsReportMaker;
import melvefen.database.integration.accounting.reports.AccountingVoucherReport;
import melvefen.database.integration.accounting.reports.AccountingVoucherReportMaker;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.misc.SystemProperty;
import melvefen.maps.integration.finance.AccountingFinanceReportMap;
import melvefen.maps.integration.finance.AccountingSalesReportMap;

/**
 * This class when instantiated will load finance and sales data and generate
 * accounting report records.
 *
 * <br/><br/>
 *
 * <ul>
 * <li><i>salesReportCreditEntries</i> is all sales (credit) entries between the start and end shifts</li>
 * <li><i>financeReportDebitEntries</i> is all finance (debit) entries between the start and end shifts</li>
 * </ul>
 *
 * <p>
 * The place where these two lists are combined is the mapping
 * strategy. The mapping strategy is where the two different lists
 * of record are mapped to one another by their record ID. Several
 * debit entries may share the record ID of a credit entry; these
 * debit entries are block mapped to the credit entries with that ID.
 * </p>
 *
 * <p><b>The lists are built as such:
 * <br/></b></p>
 *
 * Credit List<br/>
 * &nbsp;&nbsp;SalesReport(txnNo = 1)<br/>
 * &nbsp;&nbsp;SalesReport(txnNo = 2)<br/>
 * &nbsp;&nbsp;SalesReport(txnNo = 3)<br/>
 *
 * Debit List<br/>
 * &nbsp;&nbsp;FinanceReport(txnNo = 1)<br/>
 * &nbsp;&nbsp;FinanceReport(txnNo = 1)<br/>
 * &nbsp;&nbsp;FinanceReport(txnNo = 1)<br/>
 * &nbsp;&nbsp;FinanceReport(txnNo = 2)<br/>
 * &nbsp;&nbsp;FinanceReport(txnNo = 2)<br/>
 * &nbsp;&nbsp;FinanceReport(txnNo = 3)<br/>
 * &nbsp;&nbsp;FinanceReport(txnNo = 3)<br/>
 * <p>
 * The mapping strategy has these steps
 * <br/><br/>
 * <ul>
 * <li>Step A - Take the next record set in the debit entries, processing the
 * objects with a common txnNo.</li>
 * <li>Step B - Find the sales entry that matches the txnNo of step A.</li>
 * <li>Step C - Process the sales entries with that txnNo.</li>
 * </ul>
 */
public class SalesAndFinanceReport {
    /**
     * The name of the feature read by isExperimentalFeatureActive.
     */
    private static final String EXP_FEAT_ADJUSTMENTS_NO_TAX = "Accounting Export - Force N-T for Adjustments";
    /**
     * These cursors only move forward, apart from the wrap during the credit search. After a full
     * run both sit at the end of their lists, so a second generateReport call finds no record
     * sets.
     */
    private int creditIndex = 0;
    private int debitIndex = 0;
    private Price totalDiscountsIncludedInSales;
    private Price totalSurchargesIncludedInSales;
    /**
     * Debits add to this balance and credits subtract from it. It is reset to zero for every
     * record set in generateReport.
     */
    private Price currentBalance;
    private Map<Long, AccountingDebtorReport> debtorReport;
    private Map<Long, List<AccountingVoucherReport>> voucherReport;
    private Map<Long, List<AccountingSalesReport>> tipsReport;
    private List<AccountingFinanceReport> financeReportDebitEntries;
    private List<AccountingSalesReport> salesReportCreditEntries;
    private List<AccountingReport> orderedReportObjects;
    /**
     * This is the duplicate-check state for checkLastReport. generateReport resets it to null when
     * it finishes.
     */
    private AccountingSalesReport lastAccountingSalesReport;
    private AccountingReport lastAccountingReport;
    private ReportFormat reportFormat;
    /**
     * Limit under which the surcharge amount will be ignored.
     */
    final static double SURCHARGE_AMOUNT_LIMIT = 0.005;

    /**
     * Create and initialise report generation from two dates.
     * If either date is null, the report is left uninitialised.
     *
     * @param startDate Start date
     * @param endDate End date
     */
    public SalesAndFinanceReport(Date startDate, Date endDate) {
        this(startDate, endDate, new DefaultReportFormat());
    }
    
    /**
     * Create and initialise report generation from two dates.
     * If either date is null, the report is left uninitialised.
     * 
     * @param startDate Start date
     * @param endDate End date
     */
    public SalesAndFinanceReport(Date startDate, Date endDate, ReportFormat reportFormat) {
        // With a null date every list stays null. hasData then returns false, and generateReport
        // cannot be used.
        if (startDate == null || endDate == null) {
            return;
        }

        orderedReportObjects = new ArrayList<>();
        this.reportFormat = reportFormat;

        initialize(startDate, endDate);
    }

    /**
     * Initialise the non-transient data.
     */
    protected void initialize(Date startDate, Date endDate) {
        // Equal start and end dates are accepted.
        if (endDate.before(startDate)) {
            throw new IllegalStateException("Could not initialize report, end date is before start date :" + startDate + " - " + endDate);
        }

        clearReportingPreviousData();

        Shift startShift = Shift.getFirstShiftForDate(startDate);
        // A null here means no shift closed within the range, even if shifts were opened in it.
        Shift endShift = Shift.getLastShiftClosedInBetween(startDate, endDate);

        if (startShift == null) {
            throw new IllegalStateException("Could not initialize report, date " + startDate + " has no shifts.");
        }
        if (endShift == null) {
            throw new IllegalStateException("Could not export report, dates " + startDate + " to " + endDate + " aren't closed yet.");
        }
        if (endShift.getTradingDay().getDate().before(startShift.getTradingDay().getDate())) {
            throw new IllegalStateException("Could not initialize report, end shift date is before start one.");
        }

        salesReportCreditEntries = AccountingSalesReportMap.getSalesReport(startShift, endShift);
        financeReportDebitEntries = AccountingFinanceReportMap.getReportList(startShift, endShift);

        // processNext depends on both lists being in record ID order. Nothing else sorts them.
        sortReportEntries(getComparator());

        // Debtor entries are keyed by record ID and looked up once per record set.
        debtorReport = new AccountingDebtorReportHashMap(startShift, endShift);
        voucherReport = new AccountingVoucherReportMaker().makeVoucherReports(startShift, endShift);
        
        ExperimentalFeature feature = ExperimentalFeature.find("Tips In Accounting");
        // Tips reports are built only when this feature is true. doTipsReport reads tipsReport
        // under the same check.
        if (feature != null && Boolean.TRUE.equals(feature.getBooleanValue(Boolean.FALSE))) {
        	tipsReport = new AccountingTipsReportMaker().makeTipsReports(startShift, endShift);
        }
    }

    /**
     * Reset previous run of report.
     */
    private void clearReportingPreviousData() {
        // The lists are cleared in place, so a list handed in through setCreditEntries or
        // setDebitEntries is emptied as well.
        if (orderedReportObjects != null) {
            orderedReportObjects.clear();
        }
        if (salesReportCreditEntries != null) {
        	salesReportCreditEntries.clear();
        }
        if (financeReportDebitEntries != null) {
        	financeReportDebitEntries.clear();
        }
    }

    /**
     * Add a new report to the collection of reports.
     * If the report's GL account is not exported, it is skipped.
     * If the GL account is grouped, the report is merged into an
     * existing report with the same code, shift and tax code.
     *
     * @param report
     */
    private void addReport(AccountingReport report) {
        // An entry on a non-exported GL account is dropped here. Its callers have already applied
        // any balance change.
        if (!report.getGlAccountOrDefault().isExported()) {
            return;
        }
        // For a grouped account, the first entry per GL account, shift and tax code becomes the
        // group's entry, with its memo prefixed by the account name. Later matches are merged into
        // it rather than listed.
        if (report.getGlAccountOrDefault().isGrouped()) {
            MelveFen.LOG.info("Adding report: " + report.getAllocationMemo() + ", " + report.getTotal());
            AccountingReport groupedAccReport = getExistingAccountingReport(report);
            if (groupedAccReport == null) {
                //Group entries
                if (report instanceof AccountingFinanceReport) {
                    ((AccountingFinanceReport) report).setShowPaymentAndCashdrawer(false);
                }
                report.setAllocationMemoPrefix(report.getGlAccountOrDefault().getName());
                orderedReportObjects.add(report);
            } else {
                MelveFen.LOG.info("Merging with report: " + groupedAccReport.getAllocationMemo());
                mergeReports(groupedAccReport, report);
            }
        } else {
        	orderedReportObjects.add(report);
        }
    }
    
    /**
     * Merge two reports.
     * 
     * @param groupedAccReport The "Base" report, to which the other one will be added to. MODIFIED BY THE CALL
     * @param report The report to be added to the main one (will NOT be modified).
     */
    private void mergeReports(AccountingReport groupedAccReport, AccountingReport report) {
        groupedAccReport.addReport(report);
    }

    /**
     * Retrieve from collection existing report with same code,
     * shift & tax code.
     *
     * @param reportToGroup
     * @return The matching report, or null if there is none
     */
    private AccountingReport getExistingAccountingReport(AccountingReport reportToGroup) {
        return getExistingAccountingReport(reportToGroup.getGlAccountOrDefault(), reportToGroup.getShift(), reportToGroup.getTaxCode());
    }

    /**
     * Does the report match the GL account and shift, and, unless the
     * "Compare Accounting Export Tax Code" feature is turned off, the tax code?
     */
    private boolean checkReportExists(AccountingReport report, GLAccount code, Shift shift, TaxCode taxCode) {
        boolean reportFound = true;
        reportFound = reportFound && report.getGlAccountOrDefault().equals(code);
        reportFound = reportFound && report.getShift().equals(shift);

        ExperimentalFeature feature = ExperimentalFeature.find("Compare Accounting Export Tax Code");
        // If the "Compare Accounting Export Tax Code" feature is absent, tax codes are compared.
        // They are skipped only when the feature is present and false.
        if (feature == null || feature.getBooleanValue(true)) {
            reportFound = reportFound && report.getTaxCode().equals(taxCode);
        }
        return reportFound;
    }

    private AccountingReport getExistingAccountingReport(GLAccount code, Shift shift, TaxCode taxCode) {
        for (AccountingReport report : orderedReportObjects) {
            if (checkReportExists(report, code, shift, taxCode)) {
                return report;
            }
        }
        return null;
    }

    /**
     * Exists this functions to make sure that no entries are made twice
     * @param report
     * @return Whether the report is a valid one or not
     */
    private boolean checkLastReport(AccountingReport report) {
        AccountingSalesReport accountingSalesReport = null;
        ExperimentalFeature feature = ExperimentalFeature.find("Merge Reports Multiple Tax");
        // This duplicate check runs only when the "Merge Reports Multiple Tax" feature exists and
        // is true. Otherwise every entry counts toward the balance.
        if (feature != null && feature.getBooleanValue(false)) {
            // Sales entries are compared only with the previous sales entry, and all other entries
            // only with the previous non-sales entry. Each kind keeps its own last-seen reference.
            if (report instanceof AccountingSalesReport) {
                accountingSalesReport = (AccountingSalesReport)report;
                if (lastAccountingSalesReport == null) {
                    lastAccountingSalesReport = accountingSalesReport;
                    return true;
                } else {
                    // For sales entries, the inventory group must match as well, in addition to
                    // the GL account code, total, memo and external tax account ID.
                    if (lastAccountingSalesReport.getGlAccountCode().equals(accountingSalesReport.getGlAccountCode()) &&
                        lastAccountingSalesReport.getTotal().equals(accountingSalesReport.getTotal()) && lastAccountingSalesReport.getAllocationMemo().equals(accountingSalesReport.getAllocationMemo()) &&
                        lastAccountingSalesReport.getTaxCode().getExtAccID().equals(accountingSalesReport.getTaxCode().getExtAccID()) &&
                        lastAccountingSalesReport.getInventoryGroup().equals(accountingSalesReport.getInventoryGroup())) {
                        // A false result only keeps the entry out of currentBalance. Callers still
                        // pass it to addReport, so it still appears in the report list.
                        return false;
                    }
                    lastAccountingSalesReport = accountingSalesReport;
                }
            } else {
                if (lastAccountingReport == null) {
                    lastAccountingReport = report;
                    return true;
                } else {
                    if (lastAccountingReport.getGlAccountCode().equals(report.getGlAccountCode()) &&
                        lastAccountingReport.getTotal().equals(report.getTotal()) && lastAccountingReport.getAllocationMemo().equals(report.getAllocationMemo()) &&
                        lastAccountingReport.getTaxCode().getExtAccID().equals(report.getTaxCode().getExtAccID()) ) {
                        return false;
                    }
                    lastAccountingReport = report;
                }
            }
        }
        return true;
    }

    /**
     * Process a debit entry. This adds the entry's nett amount
     * to the current balance.
     *
     * @param report the debit entry.
     * @param addToReports whether the entry is also added to the report list.
     */
    private void getDebitEntry(AccountingReport report, boolean addToReports) {
        if (checkLastReport(report)) {
            // The null branch is only reached when this is called outside generateReport, which
            // always starts each set at zero.
            if (currentBalance == null) {
                currentBalance = reportFormat.getNettAmountInc(report.getTotal(), report.getTaxCode());
            } else {
                currentBalance = currentBalance.add(reportFormat.getNettAmountInc(report.getTotal(), report.getTaxCode()));
            }
        }

        if (addToReports) {
            addReport(report);
        }
    }

    private void getDebitEntry(AccountingReport report) {
    	getDebitEntry(report, true);
    }

    /**
     * Process a credit entry. The nett amount is subtracted from the
     * current balance, and any discount & surcharge on the entry are
     * totalled and, if configured, added as separate entries.
     */
    private void getCreditEntry(AccountingReport report) {
        // Every caller passes an AccountingSalesReport. Any other type throws ClassCastException
        // here.
        AccountingSalesReport theReportItem = (AccountingSalesReport) report;

        // This requires currentBalance, totalDiscountsIncludedInSales and
        // totalSurchargesIncludedInSales to be non-null. generateReport sets all three to zero
        // before each record set.
        if (checkLastReport(theReportItem)) {
            // The current balance is always affected by the nett sale
            currentBalance = currentBalance.subtract(reportFormat.getNettAmountInc(theReportItem.getTotal(), theReportItem.getTaxCode()));
        }

        addReport(report);
        if (theReportItem.hasDiscount()) {
            // The discount's nett amount uses the sale's tax code, but the discount entry itself
            // is exported as not taxable.
            Price discount = reportFormat.getNettAmountInc(theReportItem.getDiscount(), report.getTaxCode());

            AccountingSalesReport discountReportItem = theReportItem.getCopy();
            discountReportItem.setNettSales(discount);
            discountReportItem.removeDiscountsAndSurcharges();
            discountReportItem.setAllocationMemoPrefix("Discounts:");
            discountReportItem.setTaxCode(TaxCode.getNotTaxable());
            discountReportItem.setTaxAmount(Price.ZERO_DOLLAR);

            // The total grows even when discount entries are not exported. The matching discount
            // debit and the balance subtraction in generateReport depend on it.
            totalDiscountsIncludedInSales = totalDiscountsIncludedInSales.add(discount);

            if (isExperimentalFeatureActive()) {
                discountReportItem.setTaxCode(TaxCode.getNotTaxable());
            }

            if (AccountingIntegrationConfig.getInstance().isIncludeDiscountEntries()) {
                addReport(discountReportItem);
            }
        }

        if (theReportItem.hasSurcharge()) {
            Price surcharge = reportFormat.getNettAmountInc(theReportItem.getSurcharge(), report.getTaxCode());
            // If the exporter cannot take negative surcharge entries, a negative surcharge is
            // flipped. For example, -2.00 is recorded as 2.00, both in the total and in the entry.
            if (surcharge.lessThan(Price.ZERO_DOLLAR)
                && !AccountingExportManager.getInstance().getAccountingIntegrationExporter().supportsNegativeEntries(SalesAndFinanceEntryType.Surcharge)) {
                surcharge = surcharge.negate();
            }

            totalSurchargesIncludedInSales = totalSurchargesIncludedInSales.add(surcharge);

            if (AccountingIntegrationConfig.getInstance().isIncludeSurchargeEntries()) {
                // Get a copy being a copy of the credit object (we're overriding details anyway)
                AccountingSalesReport surchargeReportItem = theReportItem.getCopy();
                surchargeReportItem.setNettSales(surcharge);
                surchargeReportItem.removeDiscountsAndSurcharges();
                surchargeReportItem.setAllocationMemoPrefix("Surcharges:");
                surchargeReportItem.setTaxCode(TaxCode.getNotTaxable());
                surchargeReportItem.setTaxAmount(Price.ZERO_DOLLAR);
                // Finally, add the report entry
                addReport(surchargeReportItem);
            }
        }
    }

    /**
     * Is there an additional object in the credit or debit lists?
     * @return Whether there are more mappings.
     */
    private boolean hasNext() {
        // There are more record sets only while both lists still have entries. If both are used up
        // together the mapping is complete, and an empty pair of lists also gives false here.
        if (salesReportCreditEntries.size() > creditIndex && financeReportDebitEntries.size() > debitIndex) {
            return true;
        }
        if (salesReportCreditEntries.size() == creditIndex && financeReportDebitEntries.size() == debitIndex) {
            return false;
        }

        // This is reached when one list is used up while the other still has entries. For example,
        // debit IDs with no matching credit leave debitIndex short of the end once every credit
        // has been consumed.
        throw new IllegalStateException("Mapping out of synch.  Debit objects and credit objects should finish at the same time.");
    }

    /**
     * Load next credit-debit-entry set.
     */
    private void processNext() {
        if (!hasNext()) {
            throw new IndexOutOfBoundsException("Mapping does not have next");
        }

        long thisRecordID = financeReportDebitEntries.get(debitIndex).getRecordID();
        // Get first debit objects
        while (thisRecordID == financeReportDebitEntries.get(debitIndex).getRecordID()) {
            AccountingReport debitObject = financeReportDebitEntries.get(debitIndex++);
            getDebitEntry(debitObject);

            // This stops the run at the end of the list. Without it, the next test of the while
            // condition would call get(size) and throw.
            if (debitIndex == financeReportDebitEntries.size()) {
                break;
            }
        }

        // Now find the credit objects containing the same ID, searching
        // from the current position and wrapping around once.
        for (int i = 0; i < salesReportCreditEntries.size(); i++) {
            if (creditIndex >= salesReportCreditEntries.size()) {
                creditIndex = 0;
            }
            if (salesReportCreditEntries.get(creditIndex).getRecordID() == thisRecordID) {
                break;
            }
            creditIndex++;
        }

        // Process the credit entries with the same ID.
        while (creditIndex < salesReportCreditEntries.size()) {
            if (thisRecordID == salesReportCreditEntries.get(creditIndex).getRecordID()) {
                getCreditEntry(salesReportCreditEntries.get(creditIndex++));
            } else {
                break;
            }
        }
    }

    /**
     * Generate a report using credit and debit entries.
     * This method also clears any previous reporting done on
     * this object.
     *
     * @return A list of all report entries.
     */
    public List<AccountingReport> generateReport() {
        // Clear If Rerun
        orderedReportObjects.clear();
        while (hasNext()) {
            // Reinitialize discounts and surcharges total
            totalDiscountsIncludedInSales = new Price(0.0, 0.0);
            totalSurchargesIncludedInSales = new Price(0.0, 0.0);

            // Reinitialize current balance
            currentBalance = new Price(0.0, 0.0);

            AccountingFinanceReport financeReport = (AccountingFinanceReport) getCurrentDebitObject();
            AccountingSalesReport salesReport = (AccountingSalesReport) getCurrentCreditObject();
            // The copies are taken before processNext moves the cursors. They serve as templates
            // for every derived entry of this record set, so edits to them do not touch the loaded
            // entries.
            AccountingFinanceReport firstFinanceEntry = financeReport.getCopy();
            AccountingSalesReport firstSalesEntry = salesReport.getCopy();
            // These account-level amounts are read from the credit entry at the current cursor,
            // before the search in processNext runs.
            Price accountDiscount = salesReport.getAccountDiscount();
            Price accountSurcharge = salesReport.getAccountSurcharge();

            processNext();
            // After processing all entries, take current balance into account.
            // And generate any necessary debits.
            doDiscountDebitEntry(firstFinanceEntry, totalDiscountsIncludedInSales.doubleValue() + accountDiscount.doubleValue());

            doSurchargeDebitEntry(firstFinanceEntry, totalSurchargesIncludedInSales.doubleValue() + accountSurcharge.doubleValue());
            setFirstEntriesLocation(firstFinanceEntry, firstSalesEntry);
            doDebtorsCreditEntry(firstSalesEntry);
            doDebtorsDebitEntry(firstFinanceEntry);
            // Vouchers and tips are attached to the shift of the first sales entry of this record
            // set.
            doVoucherReport(firstSalesEntry.getShift().getID());
            doTipsReport(firstSalesEntry.getShift().getID());

            // The discount and surcharge debits above added these totals back into the balance, so
            // they are taken off again here. What remains is the set's real imbalance. For
            // example, a balance of 5.00 with included discounts of 3.00 and no surcharge leaves
            // 2.00, which becomes a credit adjustment.
            currentBalance = currentBalance.subtract(totalDiscountsIncludedInSales).subtract(totalSurchargesIncludedInSales);

            // A positive leftover means the debits exceed the credits, so a not-taxable credit
            // entry on the balance adjustment GL account evens it out. An exact zero produces no
            // adjustment entry.
            if (currentBalance.toBigDecimal().compareTo(BigDecimal.ZERO) > 0) {
                // A positive balance is adjusted with a credit entry.
                AccountingSalesReport roundingAdjustment = firstSalesEntry.getCopy();

                roundingAdjustment.removeDiscountsAndSurcharges();

                roundingAdjustment.setNettSales(currentBalance);
                roundingAdjustment.setTaxCode(TaxCode.getNotTaxable());
                roundingAdjustment.setTaxAmount(Price.ZERO_DOLLAR);
                roundingAdjustment.setAllocationMemoPrefix("Adjustment for balance");
                roundingAdjustment.setGroupName("");
                roundingAdjustment.setGLAccount(AccountingExportManager.getInstance().getAccountingSettings().getBalanceAdjustmentGLCode());

                addReport(roundingAdjustment);
            } else if (currentBalance.lessThan(Price.ZERO_DOLLAR)) {
                // A negative balance is adjusted with a debit entry.

                AccountingFinanceReport roundingAdjustment = firstFinanceEntry.getCopy();

                // A negative leftover becomes a positive debit. For example, a balance of -0.02
                // gives an adjustment debit of 0.02.
                roundingAdjustment.setAmount(currentBalance.negate());
                roundingAdjustment.setAmountEx(currentBalance.negate());
                
                roundingAdjustment.setGLAccount(AccountingExportManager.getInstance().getAccountingSettings().getBalanceAdjustmentGLCode());
                roundingAdjustment.setPaymentMethod("Adjustment");

                // Rounding adjustment must be notTaxable.
                roundingAdjustment.setTaxCode(TaxCode.getNotTaxable());

                addReport(roundingAdjustment);
            }
            
            // This runs after the adjustment, so balance changes from reconciliation entries never
            // produce an adjustment of their own.
            doVarianceFromReconciliation(firstFinanceEntry);
        }
        if (!AccountingIntegrationConfig.getInstance().isIncludeZeroEntries()) {
            removeZeroEntries();
        }
        // This clears the duplicate-check state so the next run does not compare its first entry
        // with this run's last one.
        lastAccountingReport = null;
        lastAccountingSalesReport = null;
        return orderedReportObjects;
    }

    /**
     * The missing sales location is filled from the other first entry, so entries copied from
     * either template carry a location. If both are null, both stay null.
     */
    private void setFirstEntriesLocation(AccountingFinanceReport firstFinanceEntry, AccountingSalesReport firstSalesEntry) {
        if (firstSalesEntry.getSalesLocation() == null
            && firstFinanceEntry.getSalesLocation() != null)  {
            firstSalesEntry.setSalesLocation(firstFinanceEntry.getSalesLocation());
        } else if (firstFinanceEntry.getSalesLocation() == null
            && firstSalesEntry.getSalesLocation() != null) {
            firstFinanceEntry.setSalesLocation(firstSalesEntry.getSalesLocation());
        }
    }

    /**
     * This runs once after all record sets, so grouped entries whose merged total is zero are
     * dropped too. The remaining order is kept.
     */
    private void removeZeroEntries() {
        List<AccountingReport> nonZeroReports = new ArrayList<AccountingReport>(0);
        for (AccountingReport report : orderedReportObjects) {
            if (!report.getTotal().isZero()) {
                nonZeroReports.add(report);
            }
        }
        orderedReportObjects.clear();
        orderedReportObjects.addAll(nonZeroReports);
    }

    /**
     * Debit entry for the total discount of the current record set.
     */
    private void doDiscountDebitEntry(AccountingFinanceReport financeEntry, double discountAmount) {
        // Only discounts above half a cent produce an entry, so 0.004 is ignored and a negative
        // total never produces one. The balance is updated even when discount entries are excluded
        // from the report list.
        if (discountAmount > SURCHARGE_AMOUNT_LIMIT) {
            // Get a copy of the finance entry (we're overriding details anyway)
            AccountingFinanceReport report = new AccountingFinanceReport(financeEntry);

            Price amount = new Price(discountAmount, 0.01);

            // Alter to debit entry
            report.setAmount(amount);
            report.setAmountEx(amount);
            report.setTaxCode(TaxCode.getNotTaxable());

            // Set Discount GL code.
            report.setGLAccount(AccountingExportManager.getInstance().getAccountingSettings().getDefaultDiscountCogsGLCode());
            report.setPaymentMethod("DISCOUNT");

            if (isExperimentalFeatureActive()) {
                    report.setAmountEx(amount);
                    report.setTaxCode(TaxCode.getNotTaxable());
            }

            // Finally, add the report entry
            getDebitEntry(report, AccountingIntegrationConfig.getInstance().isIncludeDiscountEntries());
        }
    }

    /**
     * Debit entry for the total surcharge of the current record set.
     */
    private void doSurchargeDebitEntry(AccountingFinanceReport financeEntry, double surchargeAmount) {
        // The balance is updated through getDebitEntry even when surcharge entries are excluded
        // from the report list.
        if (isSurchargeEntryAllowed(surchargeAmount)) {
            // Get a copy of the finance entry (we're overriding details anyway)
            AccountingFinanceReport report = new AccountingFinanceReport(financeEntry);
            Price amount = new Price(surchargeAmount, 0.01);
            // Alter to debit entry
            report.setAmount(amount);
            report.setAmountEx(amount);
            report.setTaxCode(TaxCode.getNotTaxable());

            // Set Surcharge GL code.
            report.setGLAccount(AccountingExportManager.getInstance().getAccountingSettings().getDefaultSalesSurchargeGLCode());
            report.setPaymentMethod("SURCHARGE");

            if (isExperimentalFeatureActive()) {
                    report.setAmountEx(amount);
                    report.setTaxCode(TaxCode.getNotTaxable());
            }

            // Finally, add the report entry
            getDebitEntry(report, AccountingIntegrationConfig.getInstance().isIncludeSurchargeEntries());
        }
    }

    boolean getNegativeSurchargeAllowed() {
        return AccountingExportManager.getInstance().getAccountingIntegrationExporter().supportsNegativeEntries(SalesAndFinanceEntryType.Surcharge);
    }

    /**
     * This treats 0.01 as allowed and 0.004 as ignored. A total of -1.00 is allowed only when the
     * exporter supports negative surcharge entries, and anything between -0.005 and 0.005 is never
     * allowed.
     */
    boolean isSurchargeEntryAllowed(double surchargeAmount) {
        // Get account validator negative surcharge field
        boolean negativeSurchargeAllowed = getNegativeSurchargeAllowed();
        // If surcharge is negative and negative surcharge allowed
        // or if surcharge is positive and amount is larger than surcharge constant
        return (( surchargeAmount < -SURCHARGE_AMOUNT_LIMIT && negativeSurchargeAllowed) || surchargeAmount > SURCHARGE_AMOUNT_LIMIT);
    }

    /**
     * Handle paid from or surcharged from persons debt.
     * 
     * @param reportEntry
     */
    private void doDebtorsCreditEntry(AccountingSalesReport reportEntry) {
        // A record with no debtor entry gets no debtor credits. Each amount present becomes a
        // not-taxable credit that reduces the balance, except the surcharged amount, which uses
        // the GST code.
        AccountingDebtorReport reportItem = debtorReport.get(reportEntry.getRecordID());
        if (reportItem != null) {
            if (reportItem.hasAmountPaid()) {
                AccountingSalesReport debtorReportEntry = reportEntry.getCopy();
                debtorReportEntry.setNettSales(reportItem.getAmountPaid());
                // The copied sale's discount and surcharge are removed so they are not carried
                // into this debtor entry.
                debtorReportEntry.removeDiscountsAndSurcharges();
                debtorReportEntry.setAllocationMemoPrefix("Paid from Debtor");
                debtorReportEntry.setGroupName("");
                debtorReportEntry.setGLAccount(reportItem.getGlAccount());
                debtorReportEntry.setTaxCode(TaxCode.getNotTaxable());
                debtorReportEntry.setTaxAmount(Price.ZERO_DOLLAR);
                getCreditEntry(debtorReportEntry);
            }
            if (reportItem.hasAmountDiscounted()) {
                AccountingSalesReport debtorReportEntry = reportEntry.getCopy();
                debtorReportEntry.removeDiscountsAndSurcharges();
                debtorReportEntry.setGroupName("");
                debtorReportEntry.setNettSales(reportItem.getAmountDiscounted());
                debtorReportEntry.setAllocationMemoPrefix("Discounted from debtor");
                debtorReportEntry.setGLAccount(reportItem.getGlAccount());
                debtorReportEntry.setTaxCode(TaxCode.getNotTaxable());
                debtorReportEntry.setTaxAmount(Price.ZERO_DOLLAR);
                getCreditEntry(debtorReportEntry);
            }
            if (reportItem.hasAmountSurcharged()) {
                AccountingSalesReport debtorReportEntry = reportEntry.getCopy();
                debtorReportEntry.removeDiscountsAndSurcharges();
                debtorReportEntry.setGroupName("");
                debtorReportEntry.setNettSales(reportItem.getAmountSurcharged());
                debtorReportEntry.setAllocationMemoPrefix("Surcharges to debtor");
                debtorReportEntry.setGLAccount(reportItem.getGlAccount());
                // The tax amount is not zeroed here, unlike the other debtor credits.
                debtorReportEntry.setTaxCode(TaxCode.getGstCode());
                getCreditEntry(debtorReportEntry);
            }
        }
    }

    /**
     * Handle added or surcharged to persons debt
     * 
     * @param reportEntry
     */
    private void doDebtorsDebitEntry(AccountingFinanceReport reportEntry) {
        // Each debtor amount becomes a debit that is added to the balance. The discounted amount
        // is the only one exported with the GST code.
        AccountingDebtorReport reportItem = debtorReport.get(reportEntry.getRecordID());
        if (reportItem != null) {
            if (reportItem.hasAmountAdded()) {
                AccountingFinanceReport debtorReportEntry = reportEntry.getCopy();
                debtorReportEntry.setAmount(reportItem.getAmountAdded());
                debtorReportEntry.setAmountEx(reportItem.getAmountAdded());
                debtorReportEntry.setAllocationMemoPrefix("Added to Debtor ");
                debtorReportEntry.setGLAccount(reportItem.getGlAccount());
                debtorReportEntry.setPaymentMethod("Account");
                debtorReportEntry.setTaxCode(TaxCode.getNotTaxable());
                getDebitEntry(debtorReportEntry);
            }
            if (reportItem.hasAmountDiscounted()) {
                AccountingFinanceReport debtorReportEntry = reportEntry.getCopy();
                debtorReportEntry.setAllocationMemoPrefix("Discounts to debtors ");
                debtorReportEntry.setPaymentMethod("Discount");
                debtorReportEntry.setGLAccount(reportItem.getGlAccount());
                debtorReportEntry.setAmount(reportItem.getAmountDiscounted());

                // The ex amount has the base tax rate removed

                debtorReportEntry.setAmountEx(FinanceUtils.removeTax(reportItem.getAmountDiscounted(), SystemProperty.getInstance().getBaseTaxRate()));
                // Only this debtor debit has an ex amount that differs from its amount. The base
                // tax rate is removed from the discounted amount.
                debtorReportEntry.setTaxCode(TaxCode.getGstCode());
                getDebitEntry(debtorReportEntry);
            }

            if (reportItem.hasAmountSurcharged()) {
                AccountingFinanceReport debtorReportEntry = reportEntry.getCopy();
                debtorReportEntry.setAllocationMemoPrefix("Surcharges to debtors ");
                debtorReportEntry.setPaymentMethod("Surcharge");
                debtorReportEntry.setGLAccount(reportItem.getGlAccount());
                debtorReportEntry.setAmount(reportItem.getAmountSurcharged());
                debtorReportEntry.setAmountEx(reportItem.getAmountSurcharged());
                debtorReportEntry.setTaxCode(TaxCode.getNotTaxable());
                getDebitEntry(debtorReportEntry);
            }

            // Payments for debtors from previous transactions are added as well,
            // under the normal debtor GL Account.
            if (reportItem.hasAmountPreviousTxn()) {
                AccountingFinanceReport debtorReportEntry = reportEntry.getCopy();
                debtorReportEntry.setAmount(reportItem.getAmountPreviousTxn());
                debtorReportEntry.setAmountEx(reportItem.getAmountPreviousTxn());
                debtorReportEntry.setAllocationMemoPrefix("Applied Previous Transactions ");
                debtorReportEntry.setGLAccount(reportItem.getGlAccount());
                debtorReportEntry.setPaymentMethod("Account");
                debtorReportEntry.setTaxCode(TaxCode.getNotTaxable());
                getDebitEntry(debtorReportEntry);

                // Revert the debit made by this payment, if it is for the same shift...
                FinanceTransaction txn = debtorReportEntry.getFinanceTransaction();
                // When the earlier payment's transaction belongs to this same shift, a matching
                // "Paid from Debtor" credit is added. This keeps the extra debit from leaving the
                // balance off.
                if (debtorReportEntry.getShift().equals(txn.getShift())) {
                    // Add a credit entry to balance
                    AccountingSalesReport debtorCreditEntry = AccountingSalesReport.generateBlankReport(txn.getShift());
                    debtorCreditEntry.setSalesLocation(txn.getSalesLocation());
                    debtorCreditEntry.setNettSales(reportItem.getAmountPreviousTxn());
                    debtorCreditEntry.removeDiscountsAndSurcharges();
                    debtorCreditEntry.setAllocationMemoPrefix("Paid from Debtor");
                    debtorCreditEntry.setGroupName("");
                    debtorCreditEntry.setGLAccount(reportItem.getGlAccount());
                    debtorCreditEntry.setTaxCode(TaxCode.getNotTaxable());
                    debtorCreditEntry.setTaxAmount(Price.ZERO_DOLLAR);
                    getCreditEntry(debtorCreditEntry);
                    MelveFen.LOG.info("Adding same-day debtor payment for moved payment of " + debtorCreditEntry.getNettSales());
                }
            }
        }
    }

    /*
     * Handle vouchers.
     */
    private void doVoucherReport(Long shiftId) {
    	// This is null when the instance was built with a null date.
    	if (voucherReport == null) {
    		MelveFen.LOG.warn("The voucher report is not initialised, please call initialise before generating the report");
    		return;
    	}
    	
    	for (AccountingVoucherReport report : voucherReport.get(shiftId)) {
    	    // Vouchers with a zero amount produce no entry.
    	    if (Price.ZERO_DOLLAR.equals(report.getAmount())) {
    	        continue;
            }
    		// A top-up becomes a credit and lowers the balance. A redemption or its reversal
    		// becomes a debit and raises it. Both change currentBalance directly by total,
    		// bypassing the duplicate check.
    		if (report.isTopup()) {
    			AccountingSalesReport salesReport = AccountingSalesReport.generateBlankReport(report.getShift());
    			salesReport.setGLAccount(report.getGlAccount());
    			salesReport.setDiscount(Price.ZERO_DOLLAR);
    			salesReport.setSurcharge(Price.ZERO_DOLLAR);
    			salesReport.setNettSales(report.getTotal());
    			salesReport.setGrossSales(report.getTotal());
    			salesReport.setTaxCode(report.getTaxCode());
    			salesReport.setReconciliationEntry(false);
    			salesReport.setMemo(report.getMemo());
    			addReport(salesReport);
    			currentBalance = currentBalance.subtract(salesReport.getTotal());
    		} else {
    			AccountingFinanceReport financeReport = AccountingFinanceReport.generateBlankReport(report.getShift());
    			financeReport.setGLAccount(report.getGlAccount());
    			financeReport.setAmount(report.getTotal());
    			financeReport.setAmountEx(report.getTotal());
    			financeReport.setPaymentMethod("Voucher Redemption" + (report.isReversal() ? " Reversal" : ""));
    			financeReport.setShowPaymentAndCashdrawer(true);
    			addReport(financeReport);
    			currentBalance = currentBalance.add(financeReport.getTotal());
    		}
    	}

    }
    
    /**
     * Handle tips
     * 
     * @param shiftId
     */
    private void doTipsReport(long shiftId) {
        
        ExperimentalFeature feature = ExperimentalFeature.find("Tips In Accounting");
        if (feature != null && Boolean.TRUE.equals(feature.getBooleanValue(Boolean.FALSE))) {
        	
        	// Tips add nothing when the shift has no entry or an empty list. Otherwise each
        	// prepared entry is added as it stands and lowers the balance.
        	List<AccountingSalesReport> reports = tipsReport.get(shiftId);

        	if (reports == null) {
        		return;
        	} else if (reports.isEmpty()) {
        		return;
        	}

            // Each of the following entries should already be a complete entry
        	for (AccountingSalesReport report : reports) {
        		addReport(report);
        		currentBalance = currentBalance.subtract(report.getTotal());
        	}
        }
    }
    
    private void doVarianceFromReconciliation(AccountingFinanceReport reportEntry) {
        // This uses the reconciliation for the shift of the record set's first finance entry.
        ShiftReconciliation shiftRec = PersistenceManager.getObject(ShiftReconciliation.class, Query.select(ShiftReconciliation.class).equals(ShiftReconciliation.Properties.SHIFT, reportEntry.getShift()).toString(), null);
        
        // Reconciliation entries are produced only for a completed reconciliation, and only when
        // the report format asks for them.
        if (shiftRec != null && shiftRec.isCompleted() && reportFormat.isOutputReconciliationReports()) {
            if (AccountingIntegrationConfig.getInstance().isBreakdownVariationByType()) {
                addReconciliationVarianceByTypeIfRequired(reportEntry, shiftRec);
            } else {
                addReconciliationVarianceIfRequired(reportEntry, shiftRec);
            }
            // The overring and petty cash entries are added whichever variance breakdown is
            // chosen.
            addOverringVarianceIfRequired(reportEntry, shiftRec);
            addPettyCash(reportEntry, shiftRec);
        }
    }
    
    private void addReconciliationVarianceIfRequired(AccountingFinanceReport reportEntry, ShiftReconciliation shiftRec) {
        if (AccountingHelper.isGLCodeSet(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationVarianceGLCode())) {
            // Difference between the reconciled total and the system total
            Price variance = shiftRec.getTotal().subtract(shiftRec.getSystemTotal());
            // The variance is the reconciled total minus the system total. For example, 995.00
            // counted against 1000.00 gives -5.00. This path adds the entry even when the variance
            // is zero.
            AccountingFinanceReport varianceReportEntry = reportEntry.getCopy();
            varianceReportEntry.setShowPaymentAndCashdrawer(false);
            varianceReportEntry.setAmount(variance);
            varianceReportEntry.setAmountEx(variance);
            varianceReportEntry.setAllocationMemoPrefix("Reconciliation Variance (Assets)");
            varianceReportEntry.setGLAccount(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationVarianceGLCode());
            varianceReportEntry.setPaymentMethod("");
            varianceReportEntry.setTaxCode(TaxCode.getNotTaxable());
            varianceReportEntry.setReconciliationEntry(true);
            getDebitEntry(varianceReportEntry);
            // The counterbalance credit subtracts the same variance that the debit added, so
            // together they leave the balance unchanged.
            if (AccountingHelper.isGLCodeSet(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationVarianceCounterbalanceGLCode())) {
                AccountingSalesReport varianceCounterbalanceReportEntry = AccountingSalesReport.generateBlankReport(shiftRec.getShift());
                varianceCounterbalanceReportEntry.setGLAccount(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationVarianceCounterbalanceGLCode());
                varianceCounterbalanceReportEntry.setNettSales(variance);
                varianceCounterbalanceReportEntry.setAllocationMemoPrefix("Reconciliation Variance (Income)");
                varianceCounterbalanceReportEntry.setTaxCode(TaxCode.getNotTaxable());
                varianceCounterbalanceReportEntry.setReconciliationEntry(true);
                getCreditEntry(varianceCounterbalanceReportEntry);
            }
        }
    }
    
    private void addOverringVarianceIfRequired(AccountingFinanceReport reportEntry, ShiftReconciliation shiftRec) {
        if (AccountingHelper.isGLCodeSet(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationOverringGLCode())) {
            // Add total overring amount from shift reconciliation
            Price overringTotal = shiftRec.getOverringTotal();
            AccountingFinanceReport overringVarianceReportEntry = reportEntry.getCopy();
            overringVarianceReportEntry.setShowPaymentAndCashdrawer(false);
            overringVarianceReportEntry.setAmount(overringTotal);
            overringVarianceReportEntry.setAmountEx(overringTotal);
            overringVarianceReportEntry.setAllocationMemoPrefix("Overring Total (Assets)");
            overringVarianceReportEntry.setGLAccount(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationOverringGLCode());
            overringVarianceReportEntry.setPaymentMethod("");
            overringVarianceReportEntry.setTaxCode(TaxCode.getNotTaxable());
            overringVarianceReportEntry.setReconciliationEntry(true);
            getDebitEntry(overringVarianceReportEntry);
            if (AccountingHelper.isGLCodeSet(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationOverringCounterbalanceGLCode())) {
                AccountingSalesReport overringVarianceCounterbalanceReportEntry = AccountingSalesReport.generateBlankReport(shiftRec.getShift());
                overringVarianceCounterbalanceReportEntry.setGLAccount(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationOverringCounterbalanceGLCode());
                overringVarianceCounterbalanceReportEntry.setNettSales(overringTotal);
                overringVarianceCounterbalanceReportEntry.setAllocationMemoPrefix("Overring Total (Income)");
                overringVarianceCounterbalanceReportEntry.setTaxCode(TaxCode.getNotTaxable());
                overringVarianceCounterbalanceReportEntry.setReconciliationEntry(true);
                getCreditEntry(overringVarianceCounterbalanceReportEntry);
            }
        }
    }
    
    private void addReconciliationVarianceFor(String allocMemo, GLAccount glCode, GLAccount glCodeCounterBalance, Price variance, AccountingFinanceReport reportEntry, ShiftReconciliation shiftRec) {
        // By-type variances are skipped when they are zero, or when neither the type's GL code nor
        // the general variance GL code is set.
        if (!variance.isZero() && (AccountingHelper.isGLCodeSet(glCode) || AccountingHelper.isGLCodeSet(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationVarianceGLCode()))) {
            AccountingFinanceReport varianceReportEntry = reportEntry.getCopy();
            varianceReportEntry.setShowPaymentAndCashdrawer(false);
            varianceReportEntry.setAmount(variance);
            varianceReportEntry.setAmountEx(variance);
            varianceReportEntry.setAllocationMemoPrefix(allocMemo + " (Assets)");
            // A null type-specific code falls back to the general variance GL code, and likewise
            // for the counterbalance below.
            varianceReportEntry.setGLAccount(glCode != null ? glCode : AccountingExportManager.getInstance().getAccountingSettings().getReconciliationVarianceGLCode());
            varianceReportEntry.setPaymentMethod("");
            varianceReportEntry.setTaxCode(TaxCode.getNotTaxable());
            varianceReportEntry.setReconciliationEntry(true);
            getDebitEntry(varianceReportEntry);
            if (AccountingHelper.isGLCodeSet(glCodeCounterBalance) || AccountingHelper.isGLCodeSet(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationVarianceCounterbalanceGLCode())) {
                AccountingSalesReport varianceCounterbalanceReportEntry = AccountingSalesReport.generateBlankReport(shiftRec.getShift());
                varianceCounterbalanceReportEntry.setGLAccount(glCodeCounterBalance != null ? glCodeCounterBalance : AccountingExportManager.getInstance().getAccountingSettings().getReconciliationVarianceCounterbalanceGLCode());
                varianceCounterbalanceReportEntry.setNettSales(variance);
                varianceCounterbalanceReportEntry.setAllocationMemoPrefix(allocMemo + " (Income)");
                varianceCounterbalanceReportEntry.setTaxCode(TaxCode.getNotTaxable());
                varianceCounterbalanceReportEntry.setReconciliationEntry(true);
                getCreditEntry(varianceCounterbalanceReportEntry);
            }
        }
    }
    
    private void addReconciliationVarianceByTypeIfRequired(AccountingFinanceReport reportEntry, ShiftReconciliation shiftRec) {
        addReconciliationVarianceFor("Reconciliation Cash Variance", AccountingExportManager.getInstance().getAccountingSettings().getReconciliationCashVarianceGLCode(), AccountingExportManager.getInstance().getAccountingSettings().getReconciliationCashVarianceCounterbalanceGLCode(), shiftRec.getTotalCashVariance(), reportEntry, shiftRec);
        addReconciliationVarianceFor("Reconciliation Credit Variance", AccountingExportManager.getInstance().getAccountingSettings().getReconciliationCreditVarianceGLCode(), AccountingExportManager.getInstance().getAccountingSettings().getReconciliationCreditVarianceCounterbalanceGLCode(), shiftRec.getTotalCreditVariance(), reportEntry, shiftRec);
        addReconciliationVarianceFor("Reconciliation Web Variance", AccountingExportManager.getInstance().getAccountingSettings().getReconciliationWebVarianceGLCode(), AccountingExportManager.getInstance().getAccountingSettings().getReconciliationWebVarianceCounterbalanceGLCode(), shiftRec.getTotalWebVariance(), reportEntry, shiftRec);
        addReconciliationVarianceFor("Reconciliation Cash Out Variance", AccountingExportManager.getInstance().getAccountingSettings().getReconciliationCashOutVarianceGLCode(), AccountingExportManager.getInstance().getAccountingSettings().getReconciliationCashOutVarianceCounterbalanceGLCode(), shiftRec.getTotalCashOutVariance(), reportEntry, shiftRec);
    }
    
    private void addPettyCash(AccountingFinanceReport reportEntry, ShiftReconciliation shiftRec) {
        if (AccountingHelper.isGLCodeSet(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationPettyCashGLCode())) {
            // Add Petty Cash as seperate entity
            Price totalPettyCash = Price.ZERO_DOLLAR;
            // The petty cash total is summed across every cash drawer reconciliation of the shift.
            for (CashdrawerReconciliation cashRec : shiftRec.getCashDrawerReconciliations()) {
                totalPettyCash = totalPettyCash.add(cashRec.getPettyCashTotal());
            }
            AccountingFinanceReport pettyCashReportEntry = reportEntry.getCopy();
            pettyCashReportEntry.setShowPaymentAndCashdrawer(false);
            pettyCashReportEntry.setAmount(totalPettyCash);
            pettyCashReportEntry.setAmountEx(totalPettyCash);
            pettyCashReportEntry.setAllocationMemoPrefix("Petty Cash");
            pettyCashReportEntry.setGLAccount(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationPettyCashGLCode());
            pettyCashReportEntry.setPaymentMethod("");
            pettyCashReportEntry.setTaxCode(TaxCode.getNotTaxable());
            pettyCashReportEntry.setReconciliationEntry(true);
            // Petty cash entries go straight to addReport, so they never change currentBalance.
            addReport(pettyCashReportEntry);
            if (AccountingHelper.isGLCodeSet(AccountingExportManager.getInstance().getAccountingSettings().getReconciliationPettyCashCounterbalanceGLCode())) {
                GLAccount pettyCashCounter = AccountingExportManager.getInstance().getAccountingSettings().getReconciliationPettyCashCounterbalanceGLCode();

                // This looks for an existing entry on the counterbalance account with the record
                // set's shift and tax code, and with the same tax code only while tax code
                // comparison is on.
                AccountingReport protoType = getExistingAccountingReport(pettyCashCounter, reportEntry.getShift(), reportEntry.getTaxCode());

                ExperimentalFeature pettyCashToOtherGL = ExperimentalFeature.find("Petty Cash Counter to Cash");

                boolean doAsFinance = pettyCashToOtherGL != null && Boolean.TRUE.equals(pettyCashToOtherGL.getBooleanValue(Boolean.FALSE));

                // The counterbalance becomes a negated finance entry only when the feature is on
                // and the matching existing entry is a finance entry. Otherwise it becomes a sales
                // entry for the same positive amount.
                doAsFinance = doAsFinance && protoType != null && protoType instanceof AccountingFinanceReport;

                if (!doAsFinance) {
                    AccountingSalesReport pettyCashCounterBalanceEntry = AccountingSalesReport.generateBlankReport(shiftRec.getShift());
                    pettyCashCounterBalanceEntry.setGLAccount(pettyCashCounter);
                    pettyCashCounterBalanceEntry.setNettSales(totalPettyCash);
                    pettyCashCounterBalanceEntry.setAllocationMemoPrefix("Petty Cash Counterbalance");
                    pettyCashCounterBalanceEntry.setTaxCode(TaxCode.getNotTaxable());
                    pettyCashCounterBalanceEntry.setReconciliationEntry(true);
                    addReport(pettyCashCounterBalanceEntry);
                } else {
                    AccountingFinanceReport pettyCashCounterBalanceEntry = AccountingFinanceReport.generateBlankReport(shiftRec.getShift());
                    pettyCashCounterBalanceEntry.setGLAccount(pettyCashCounter);
                    pettyCashCounterBalanceEntry.setAmount(totalPettyCash.negate());
                    pettyCashCounterBalanceEntry.setAmountEx(totalPettyCash.negate());
                    pettyCashCounterBalanceEntry.setAllocationMemoPrefix("Petty Cash Counterbalance");
                    pettyCashCounterBalanceEntry.setTaxCode(TaxCode.getNotTaxable());
                    pettyCashCounterBalanceEntry.setReconciliationEntry(true);
                    addReport(pettyCashCounterBalanceEntry);
                }

            }
        }
    }

    /**
     * An anonymous Comparator class for sorting reports items by record ID.
     *
     * @return The comparator
     */
    private Comparator<AccountingReport> getComparator() {
        Comparator<AccountingReport> comparator = new Comparator<AccountingReport>() {

            @Override
            public int compare(AccountingReport o1, AccountingReport o2) {
                // Comparing with < and > instead of subtracting avoids a long difference that
                // could overflow or lose sign when cast to int.
                if ((o1.getRecordID()) < (o2.getRecordID())) {
                    return -1;
                }

                if ((o1.getRecordID()) > (o2.getRecordID())) {
                    return 1;
                }

                return 0;
            }
        };

        return comparator;
    }

    /**
     * Sorts credit and debit entries with the given comparator.
     * @param comp Comparator used for both lists
     */
    private void sortReportEntries(Comparator<AccountingReport> comp) {
        // Collections.sort is stable, so entries with the same record ID keep their loaded order.
        Collections.sort(salesReportCreditEntries, comp);
        Collections.sort(financeReportDebitEntries, comp);
    }

    /**
     * Retrieve current credit object
     * @return Credit Object
     */
    private AccountingReport getCurrentCreditObject() {
        // This returns null once the credits are used up. generateReport calls it only after
        // hasNext is true, so it is non-null there.
        return salesReportCreditEntries.size() == creditIndex ? null : salesReportCreditEntries.get(creditIndex);
    }

    /**
     * Retrieve current debit object.
     * @return Debit Object
     */
    private AccountingReport getCurrentDebitObject() {
        // There is no bounds check. Callers must have confirmed hasNext first.
        return financeReportDebitEntries.get(debitIndex);
    }

    /**
     * Does this report have any data?
     *
     * @return Whether either of the two data pools is not empty.
     */
    public boolean hasData() {
        // This is false for an instance built with a null date, because both lists stay null.
        return (salesReportCreditEntries != null && financeReportDebitEntries != null
                && (salesReportCreditEntries.size() != 0 || financeReportDebitEntries.size() != 0));
    }

    /**
     * Check integrity of report generation method.
     *
     * @return Whether both data pools are not empty
     */
    public boolean isBalanced() {
        // This requires both lists to be set. It is true only when each list has at least one
        // entry.
        return (salesReportCreditEntries.size() != 0 && financeReportDebitEntries.size() != 0);
    }

    /**
     * Get a copy of the credit entries.
     *
     * @return List of all credit entries
     */
    public List<AccountingSalesReport> getSalesReports() {
        // This is a new list holding the same entry objects.
        return new ArrayList<AccountingSalesReport>(salesReportCreditEntries);
    }

    /**
     * Get a copy of the debit entries.
     *
     * @return list of all debit reports
     */
    public List<AccountingFinanceReport> getFinanceReports() {
        return new ArrayList<AccountingFinanceReport>( financeReportDebitEntries );
    }

    /**
     * Gets credit entries.
     *
     * @return A list of credit objects.
     */
    protected List<AccountingSalesReport> getCreditEntries() {
        // This returns the live list, not a copy.
        return salesReportCreditEntries;
    }

    /**
     * Sets credit entries, removing the need for initialising from shifts.
     *
     * @param creditEntries A list of credit objects.
     */
    protected void setCreditEntries(List<AccountingSalesReport> creditEntries) {
        // The list must already be in record ID order, because only initialize sorts.
        salesReportCreditEntries = creditEntries;
    }

    /**
     * Gets debit entries.
     *
     * @return A list of debit objects.
     */
    protected List<AccountingFinanceReport> getDebitEntries() {
        return financeReportDebitEntries;
    }

    /**
     * Sets debit entries, removing the need for initialising from shifts.
     *
     * @param debitEntries A list of debit objects.
     */
    protected void setDebitEntries(List<AccountingFinanceReport> debitEntries) {
        financeReportDebitEntries = debitEntries;
    }

    /**
     * Gets debtor entries.
     *
     * @return A map of debtor objects.
     */
    protected Map<Long, AccountingDebtorReport> getDebtorEntries() {
        return debtorReport;
    }

    /**
     * Sets debtor entries, removing the need for initialising from shifts.
     *
     * @param debtorMap A map of debtor objects.
     */
    protected void setDebtorEntries(HashMap<Long, AccountingDebtorReport> debtorMap) {
        // Entries are looked up by record ID in doDebtorsCreditEntry and doDebtorsDebitEntry.
        debtorReport = debtorMap;
    }

    /**
     * Returns if the experimental feature is active and the flag has been set to true.
     *
     * @return TRUE if the flag is present and it is set to true, FALSE otherwise.
     */
    private boolean isExperimentalFeatureActive() {
        // A missing feature counts as off.
        ExperimentalFeature feature = ExperimentalFeature.find(EXP_FEAT_ADJUSTMENTS_NO_TAX);
        return feature != null && feature.getBooleanValue(Boolean.FALSE);
    }
}
