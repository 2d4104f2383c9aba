/*
 * Holds the system-wide debtor settings stored as a single row of the debtor_config_system table:
 * the column titles printed on statements, how many days of paid sales to show, and the paths of
 * the statement and summary report templates. getInstance returns the object held by one shared
 * static singleton reference. Hibernate reads and writes the columns through the getters and
 * setters. Most getters replace a null or unusable value with a built-in default and save it at
 * once, so the row keeps that default from then on. The two report-path getters fall back to their
 * defaults without storing them.
 */
package melvefen.database.finance.debtors;

import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.SingletonReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "debtor_config_system")
@AccessType("property")
@DBMapping(DBMapping.Mapping.Row)
public class DebtorConfig extends PersistentObject implements Saveable {

    /**
     * Default for the days of paid sales, stored as the string "7" whenever the stored value does
     * not parse as an integer.
     */
    private static final int DEFAULT_DAYS_PAID_SALES = 7;

    private static final String DEFAULT_STMT_CHARGES_COL_TITLE = "Charges";

    private static final String DEFAULT_STMT_PAYMENTS_COL_TITLE = "Payments";

    private static final String DEFAULT_STMT_BALANCE_COL_TITLE = "Balance";

    private static final String DEFAULT_STMT_INVOICE_NUM_COL_TITLE = "Invoice No.";

    private static final String DEFAULT_STMT_SALE_DATE_COL_TITLE = "Sale Date";

    private static final String DEFAULT_STMT_DESCRIPTION_COL_TITLE = "Description";

    /**
     * JasperReports templates used while no path has been stored; unlike the title defaults, these
     * are never written back to the row.
     */
    private static final String DEFAULT_STMT_REPORT_LOCATION =
            "/melvefen/reports/printing/StatementPrintDataReport.jrxml";
    private static final String DEFAULT_SUMMARY_REPORT_LOCATION =
            "/melvefen/reports/printing/DebtorsSummaryReport.jrxml";

    /**
     * Shared descriptor object whose fields identify this class's properties, extending the set
     * inherited from PersistentObject.Props.
     */
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property DAYS_PAID_SALES_TO_SHOW;
        public PropertiedObject.Property STMT_COL_TITLE_CHARGES;
        public PropertiedObject.Property STMT_COL_TITLE_BALANCE;
        public PropertiedObject.Property STMT_COL_TITLE_INVOICE_NUM;
        public PropertiedObject.Property STMT_COL_TITLE_PAYMENTS;
        public PropertiedObject.Property STMT_COL_TITLE_SALE_DATE;
        public PropertiedObject.Property STMT_COL_TITLE_DESCRIPTION;
        public PropertiedObject.Property SUMMARY_REPORT_LOCATION;
        public PropertiedObject.Property STATEMENT_REPORT_LOCATION;

    }

    /**
     * Kept as a string to match its column; the getter only checks that it parses as an integer,
     * so values such as "-3" or "0" come back unchanged.
     */
    private String daysPaidSalesToShow;

    /**
     * Null means unset for this and the other title fields: the matching getter substitutes the
     * default on first read.
     */
    private String stmtColTitleCharges = null;

    private String stmtColTitlePayments = null;

    private String stmtColTitleBalance = null;

    private String stmtColTitleInvoiceNum = null;

    private String stmtColTitleSaleDate = null;

    private String stmtColTitleDescription = null;

    private String summaryReportLocation = null;

    private String statementReportLocation = null;

    /**
     * Every getInstance call goes through this one static reference, so all callers share whatever
     * object it yields.
     */
    private static Reference instance = new LocalCachedReference<>(new SingletonReference<>(DebtorConfig.class));

    public static final DebtorConfig getInstance() {
        return (DebtorConfig) instance.get();
    }

    /**
     * With property access Hibernate also calls this getter, so a null column becomes "Invoice
     * No." and is saved the first time anything reads it; the other five title getters follow the
     * same pattern.
     */
    @Column(name = "stmtColTitleInvoiceNum")
    public String getStmtColTitleInvoiceNum() {
        if (stmtColTitleInvoiceNum == null) {
            stmtColTitleInvoiceNum = DEFAULT_STMT_INVOICE_NUM_COL_TITLE;
            save();
        }
        return stmtColTitleInvoiceNum;
    }

    /**
     * Accepts null, which makes the next read restore and save the default; the setter itself does
     * not save.
     */
    public void setStmtColTitleInvoiceNum(String newStmtColTitleInvoiceNum) {
        stmtColTitleInvoiceNum = newStmtColTitleInvoiceNum;
    }

    @Column(name = "stmtColTitleCharges")
    public String getStmtColTitleCharges() {
        if (stmtColTitleCharges == null) {
            stmtColTitleCharges = DEFAULT_STMT_CHARGES_COL_TITLE;
            save();
        }
        return stmtColTitleCharges;
    }

    public void setStmtColTitleCharges(String newStmtColTitleCharges) {
        stmtColTitleCharges = newStmtColTitleCharges;
    }

    @Column(name = "stmtColTitlePayments")
    public String getStmtColTitlePayments() {
        if (stmtColTitlePayments == null) {
            stmtColTitlePayments = DEFAULT_STMT_PAYMENTS_COL_TITLE;
            save();
        }
        return stmtColTitlePayments;
    }

    public void setStmtColTitlePayments(String newSmtColTitlePayments) {
        stmtColTitlePayments = newSmtColTitlePayments;
    }

    @Column(name = "stmtColTitleBalance")
    public String getStmtColTitleBalance() {
        if (stmtColTitleBalance == null) {
            stmtColTitleBalance = DEFAULT_STMT_BALANCE_COL_TITLE;
            save();
        }
        return stmtColTitleBalance;
    }

    public void setStmtColTitleBalance(String newStmtColTitleBalance) {
        stmtColTitleBalance = newStmtColTitleBalance;
    }

    @Column(name = "stmtColTitleSaleDate")
    public String getStmtColTitleSaleDate() {
        if (stmtColTitleSaleDate == null) {
            stmtColTitleSaleDate = DEFAULT_STMT_SALE_DATE_COL_TITLE;
            save();
        }
        return stmtColTitleSaleDate;
    }

    public void setStmtColTitleSaleDate(String newStmtColTitleSaleDate) {
        stmtColTitleSaleDate = newStmtColTitleSaleDate;
    }

    @Column(name = "stmtColTitleDescription")
    public String getStmtColTitleDescription() {
        if (stmtColTitleDescription == null) {
            stmtColTitleDescription = DEFAULT_STMT_DESCRIPTION_COL_TITLE;
            save();
        }
        return stmtColTitleDescription;
    }

    public void setStmtColTitleDescription(String newStmtColTitleDescription) {
        stmtColTitleDescription = newStmtColTitleDescription;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so each
     * of those cases resets the field to "7", saves it and returns "7"; for example, a stored
     * "abc" becomes "7".
     */
    @Column(name = "days_paid_sales_to_show")
    public String getDaysPaidSalesToShow() {
        try {
            Integer.parseInt(daysPaidSalesToShow);
            return daysPaidSalesToShow;
        } catch (NumberFormatException ex) {
            daysPaidSalesToShow = Integer.toString(DEFAULT_DAYS_PAID_SALES);
            save();
            return Integer.toString(DEFAULT_DAYS_PAID_SALES);
        }
    }

    /**
     * Returns the stored path when one is set, otherwise the default, without changing the field
     * or saving.
     */
    @Column(name = "summaryReportLocation")
    public String getSummaryReportLocation() {
        if (summaryReportLocation != null) {
            return summaryReportLocation;
        }
        return DEFAULT_SUMMARY_REPORT_LOCATION;
    }

    public void setSummaryReportLocation(String newSummaryReportLocation) {
        summaryReportLocation = newSummaryReportLocation;
    }

    @Column(name = "statementReportLocation")
    public String getStatementReportLocation() {
        if (statementReportLocation != null) {
            return statementReportLocation;
        }
        return DEFAULT_STMT_REPORT_LOCATION;
    }

    public void setStatementReportLocation(String newStatementReportLocation) {
        statementReportLocation = newStatementReportLocation;
    }

    /**
     * Writes this row through PersistenceManager; the lazy-default getters call it, so merely
     * reading a getter can cause a database write.
     */
    @Override
    public void save() {
        PersistenceManager.save(this);
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);

    }

    @Override
    public void delete() {
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    /**
     * Protected, unlike the other setters, so only this class, its subclasses and code in the same
     * package can change the value.
     */
    protected void setDaysPaidSalesToShow(String daysPaidSalesToShow) {
        this.daysPaidSalesToShow = daysPaidSalesToShow;
    }

}
