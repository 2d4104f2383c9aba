/*
 * Persists a report configuration: a type and label plus three child lists of filters, row actions
 * and report properties, each held in a writeable list bound to its property handle. Saving writes
 * the config and then calls saveChild on the filter and report-property lists. Deleting is soft:
 * the state string becomes "DELETED" and the config is saved. The synchronize methods reconcile a
 * child list against a supplied set, matching by name, so entries already present keep their
 * stored values.
 */
package melvefen.database.config.report;

import au.com.melvefen.oquery.search.control.SearchFilterControl;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "config_report")
public class ReportConfig extends PersistentObject implements Saveable {

	/**
	 * Property handles for queries and for binding the child lists and reference columns.
	 */
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<String> LABEL;
		public PropertiedObject.Property<String> TYPE;
		public PropertiedObject.Property<ReportConfigFilter> FILTERS;
		public PropertiedObject.Property<ReportConfigRowAction> ACTIONS;
		public PropertiedObject.Property<ReportProperty> REPORT_PROPERTIES;
		public PropertiedObject.Property<String> SYSTEM_STATE;
	}

	public static final Props Properties = new Props();

	private String label;
	private String type;
	/**
	 * Each list is created against its property handle; filters are returned directly, but report
	 * properties are exposed only through an unmodifiable view.
	 */
	private PersistentWriteableList<ReportConfigFilter> filters = createWriteableList(ReportConfig.Properties.FILTERS);
	private PersistentWriteableList<ReportConfigRowAction> actions = createWriteableList(ReportConfig.Properties.ACTIONS);
	private PersistentWriteableList<ReportProperty> reportProperties = createWriteableList(ReportConfig.Properties.REPORT_PROPERTIES);

	/**
	 * State is stored as a plain string, so it starts as "ACTIVE" and delete writes "DELETED".
	 */
	private String systemState = "ACTIVE";

	/**
	 * For Hibernate
	 */
	@Deprecated
	public ReportConfig() {
	}

	/**
	 * Type and label are required; either being null throws IllegalArgumentException before any
	 * field is set.
	 */
	public ReportConfig(String yourType, String yourLabel) {
		if (yourType == null) {
			throw new IllegalArgumentException("Cannot have a reportConfig with a null type");
		}
		if (yourLabel == null) {
			throw new IllegalArgumentException("Cannot have a reportConfig with a null label");
		}

		this.type = yourType;
		this.label = yourLabel;
	}

	@Column(name = "label")
	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		label = value;
	}

	@Column(name = "report_type")
	public String getType() {
		return type;
	}

	protected void setType(String value) {
		type = value;
	}

	@Column(name = "system_state")
	public String getSystemState() {
		return (this.systemState);
	}

	protected void setSystemState(String value) {
		this.systemState = value;
	}

	@OneToMany(mappedBy = "reportConfig", targetEntity = ReportConfigFilter.class)
	public List<ReportConfigFilter> getFilters() {
		return filters;
	}

	public void setFilters(List<ReportConfigFilter> yourFilters) {
		filters.set(yourFilters);
	}

	@OneToMany(mappedBy = "reportConfig", targetEntity = ReportProperty.class)
	public List<ReportProperty> getReportProperties() {
		// Callers cannot edit this view, so changes to report properties go through
		// getReportProperty or synchronizeReportProperties.
		return reportProperties.getUnmodifiable();
	}

	protected void setReportProperties(List<ReportProperty> yourReportProperties) {
		reportProperties.set(yourReportProperties);
	}

	@Override
	public void prepareForSave(SaveContext context) {

	}

	@Override
	public void save() {
		// The config itself is saved first, then the filter and report-property children.
		PersistenceManager.save(this);
		filters.saveChild();
		reportProperties.saveChild();
	}

	@Override
	public void delete() {
		// Only the state changes; child rows are left untouched.
		systemState = "DELETED";
		PersistenceManager.save(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public String toString() {
		return (label == null ? "New Report Config" : label);
	}

	/**
	 * Linear search returning the first filter whose name equals filterName, or null; a null
	 * filterName throws NullPointerException.
	 */
	public ReportConfigFilter getFilter(String filterName) {
		for (ReportConfigFilter nextFilter : this.filters) {
			if (filterName.equals(nextFilter.getFilterName())) {
				return (nextFilter);
			}
		}
		return (null);
	}

	/**
	 * Find-or-create: a missing property is built by makeConfigReportProperty and appended, so a
	 * second call for the same name returns that same object. It is persisted only when save runs.
	 */
	public ReportProperty getReportProperty(String prop) {
		if (!this.reportProperties.isEmpty()) {
			for (ReportProperty nextProp : this.reportProperties) {
				if (prop.equals(nextProp.getProp())) {
					return (nextProp);
				}
			}
		}
		ReportProperty property = ReportProperty.makeConfigReportProperty(prop, this);
		this.reportProperties.add(property);
		return property;
	}

	/**
	 * Example: existing filters A and B with controls B and C keeps B with its search value,
	 * removes A and adds a new filter C. New filters start with a null search value.
	 */
	public void synchronizeFilters(List<SearchFilterControl> reportFilterControls) {
		Map<String, ReportConfigFilter> filterMap = new HashMap<>();
		for (ReportConfigFilter filter : this.filters) {
			filterMap.put(filter.getFilterName(), filter);
		}

		Set<SearchFilterControl> controlsToAdd = new HashSet<>();
		for (SearchFilterControl control : reportFilterControls) {
			// A matching control is taken out of the map, so whatever remains afterwards has no
			// control and is removed.
			if (filterMap.containsKey(control.getName())) {
				filterMap.remove(control.getName());
			} else {
				controlsToAdd.add(control);
			}
		}
		this.filters.removeAll(filterMap.values());
		// controlsToAdd is a HashSet, so new filters are appended in no guaranteed order.
		for (SearchFilterControl control : controlsToAdd) {
			ReportConfigFilter filter = new ReportConfigFilter(this, control.getName());
			this.filters.add(filter);
		}
	}

	/**
	 * Same reconciliation as synchronizeFilters, keyed by getProp. A supplied property whose key
	 * already exists is ignored in favor of the stored one; only unmatched supplied objects are
	 * added, and as they are rather than as copies.
	 */
	public void synchronizeReportProperties(List<ReportProperty> values) {
		Map<String, ReportProperty> propMap = new HashMap<>();
		for (ReportProperty property : this.reportProperties) {
			propMap.put(property.getProp(), property);
		}

		Set<ReportProperty> toAdd = new HashSet<>();
		for (ReportProperty nextProp : values) {
			if (propMap.containsKey(nextProp.getProp())) {
				propMap.remove(nextProp.getProp());
			} else {
				toAdd.add(nextProp);
			}
		}
		this.reportProperties.removeAll(propMap.values());
		for (ReportProperty nextProp : toAdd) {
			this.reportProperties.add(nextProp);
		}
	}

}
