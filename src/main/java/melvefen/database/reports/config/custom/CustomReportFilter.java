/*
 * A persistent custom report filter, stored in report_custom_filter and linked to its parent
 * CustomReport through fk_report_custom. It carries an alias, a filter name, a unique key and a
 * type. The static Props object supplies typed property handles, and the parent link is a
 * Reference created from the REPORT handle. Saving, deleting and change detection as a child are
 * all passed to PersistenceManager with this object.
 */
package melvefen.database.reports.config.custom;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "report_custom_filter")
public class CustomReportFilter extends PersistentObject implements SaveableChild {


    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {
        public Property<CustomReport> REPORT;
        public Property<String> ALIAS;
        public Property<String> FILTER_NAME;
        public Property<String> UNIQUE_KEY;
        /**
         * TYPE is a derived property bound by the name "type" on this class.
         */
        public DerivedProperty<CustomReportFilterType> TYPE = new DerivedProperty<CustomReportFilterType>(CustomReportFilter.class, "type");
    }

    /**
     * The reference is built from the static REPORT handle, which exists before any instance is
     * created.
     */
    private Reference<CustomReport> report = createReference(Properties.REPORT);
    private String alias;
    private String filterName;
    private String uniqueKey;
    private CustomReportFilterType type;


    /**
     * Sets no parent report, so the reference stays empty until setReport is called.
     */
    @Deprecated
    public CustomReportFilter() {
    }

    /**
     * Sets the parent and registers this filter with it; a null parent leaves the filter detached
     * and unregistered.
     */
    public CustomReportFilter(CustomReport parentReport) {
        report.set(parentReport);
        if (parentReport != null)
            parentReport.addFilter(this);
    }


    /**
     * Nothing is prepared before a save.
     */
    @Override
    public void prepareForSave(SaveContext context) {

    }

    @Override
    public void saveChild() {
         PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild() {

        PersistenceManager.deleteChild(this);

    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    @ManyToOne
    @JoinColumn(name = "fk_report_custom")
    public CustomReport getReport() {
        return report.get();
    }

    public void setReport(CustomReport report) {
        this.report.set(report);
    }

    @Column(name = "alias")
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Column(name = "filter_name")
    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    @Column(name = "unique_key")
    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    /**
     * Stored by constant name, so renaming a CustomReportFilterType constant changes which stored
     * rows map to it.
     */
    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    public CustomReportFilterType getType() {
        return type;
    }

    public void setType(CustomReportFilterType type) {
        this.type = type;
    }
}
