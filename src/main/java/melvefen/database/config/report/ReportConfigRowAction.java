/*
 * Child object naming one row action, with an optional display label, for a ReportConfig. It
 * points back to its parent through a Reference bound to REPORT_CONFIG, mapped to the
 * fk_config_report column. Persistence goes through PersistenceManager's child save, delete and
 * change-check calls.
 */
package melvefen.database.config.report;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

public class ReportConfigRowAction extends PersistentObject implements SaveableChild {

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<String> ACTION_NAME;
		public PropertiedObject.Property<String> ACTION_LABEL;
		public PropertiedObject.Property<ReportConfig> REPORT_CONFIG;
	}

	public static final Props Properties = new Props();

	private String actionName;
	private String actionLabel;
	/**
	 * Parent link held as a persistence Reference, set through setReportConfig.
	 */
	private Reference<ReportConfig> reportConfig = createReference(ReportConfigRowAction.Properties.REPORT_CONFIG);

	/**
	 * For Hibernate
	 */
	@Deprecated
	public ReportConfigRowAction() {
	}

	/**
	 * Unlike ReportConfigFilter, this rejects an empty name as well as null. The label stays null
	 * until setActionLabel is called.
	 */
	public ReportConfigRowAction(ReportConfig yourConfig, String actionName) {
		if (actionName == null || actionName.isEmpty()) {
			throw new IllegalArgumentException("Cannot have a filter of no name");
		}
		this.setReportConfig(yourConfig);
		this.actionName = actionName;
	}

	@Column(name = "action_name")
	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	@Column(name = "action_label")
	public String getActionLabel() {
		return actionLabel;
	}

	public void setActionLabel(String actionLabel) {
		this.actionLabel = actionLabel;
	}

	@ManyToOne
	@JoinColumn(name = "fk_config_report")
	public ReportConfig getReportConfig() {
		return this.reportConfig.get();
	}

	protected void setReportConfig(ReportConfig reportConfig) {
		this.reportConfig.set(reportConfig);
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
		// Shows "<No Name>" when no action name is set, for example after the no-argument
		// constructor.
		return (getActionName() == null ? "<No Name>" : getActionName());
	}

}
