/*
 * Child entity recording one named filter and its saved search value for a ReportConfig, linked
 * through the fk_config_report column. The parent is held in a Reference bound to REPORT_CONFIG.
 * Saving, deleting and change checks go through PersistenceManager's child operations, which
 * ReportConfig.save reaches via its filter list.
 */
package melvefen.database.config.report;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "config_report_filter")
public class ReportConfigFilter extends PersistentObject implements SaveableChild {

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<String> FILTER_NAME;
		public PropertiedObject.Property<String> SEARCH_VALUE;
		public PropertiedObject.Property<ReportConfig> REPORT_CONFIG;
	}

	public static final Props Properties = new Props();

	private String filterName;
	private String searchValue;
	/**
	 * Holds the owning config through the persistence layer's reference type instead of a plain
	 * field.
	 */
	private Reference<ReportConfig> reportConfig = createReference(ReportConfigFilter.Properties.REPORT_CONFIG);

	/**
	 * For Hibernate
	 */
	@Deprecated
	public ReportConfigFilter() {
	}

	/**
	 * A name is required, while the config is passed through unchecked. An empty name is accepted.
	 */
	public ReportConfigFilter(ReportConfig yourConfig, String theFilter) {
		if (theFilter == null) {
			throw new IllegalArgumentException("Cannot have a filter of no name");
		}
		setReportConfig(yourConfig);
		this.filterName = theFilter;
		// A new filter has no search value until setSearchValue is called.
		this.searchValue = null;
	}

	@Column(name = "filter_label")
	public String getFilterName() {
		return this.filterName;
	}

	protected void setFilterName(String value) {
		this.filterName = value;
	}

	@Column(name = "search_value")
	public String getSearchValue() {
		return this.searchValue;
	}

	public void setSearchValue(String value) {
		this.searchValue = value;
	}

	@ManyToOne
	@JoinColumn(name = "fk_config_report")
	public ReportConfig getReportConfig() {
		return this.reportConfig.get();
	}

	protected void setReportConfig(ReportConfig value) {
		this.reportConfig.set(value);
	}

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

	@Override
	public String toString() {
		// Falls back to "<No Name>" only when the name is null.
		return getFilterName() == null ? "<No Name>" : getFilterName();
	}
}
