package melvefen.database.reports.config.custom;

import au.com.melvefen.glazedlists.PropertyComparator;
import au.com.melvefen.oquery.search.QueryPart;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.Sequenced;
import melvefen.database.gui.FontAttributes;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.reports.config.custom.column.CustomReportColumn;
import melvefen.database.reports.config.custom.column.CustomReportColumnType;
import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.config.custom.column.direct.DirectReportColumn;

/**
 * The CustomReport class represents any report defined as read from database.
 * Any report is defined by a set of columns,
 * each of specific type with specific configuration.
 * All reports are dependent on other base reports.
 */
@Entity
@Table(name = "report_custom")
public class CustomReport extends PersistentObject implements Saveable, Sequenced {
	
	/**
	 * Property descriptors. The instance fields pass these to createReference and
	 * createWriteableList, so they are static and exist before any instance is built.
	 */
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<String> TITLE, SUB_TITLE, DEFAULT_PERIOD;
		public PropertiedObject.Property LANDSCAPE, SHOW_TITLE, PAGE_BREAK;
		public PropertiedObject.Property<Boolean> SHOW_BANNER;
		public PropertiedObject.Property<BaseReportGrouping> GROUPING;
		public PropertiedObject.Property<String> HEADER_ROTATION;
		public PropertiedObject.Property HEADER_HEIGHT, TITLE_HEIGHT;
		public PropertiedObject.Property<String> COLUMN_BORDER;
		public PropertiedObject.Property SEQUENCE;
		public PropertiedObject.Property<FontAttributes> TITLE_FONT, SUBTITLE_FONT, COLUMN_HEADER_FONT, COLUMN_FONT;
		public PropertiedObject.Property<CustomReport> PARENT;
		public PropertiedObject.Property<CustomReportColumn> COLUMNS;
		public PropertiedObject.Property<CustomReportSeries> SERIES;
		public PropertiedObject.Property<CustomReport> SUB_REPORTS;
		public PropertiedObject.Property<CustomReportFilter> FILTERS;
		public PropertiedObject.Property<CustomReportQueryPart> QUERY_PARTS;
	}
	
	/** The properties. */
	public static final CustomReport.Props Properties = new CustomReport.Props();
	
	/** The title. */
	private String title;
	
	/** The sub title. */
	private String subTitle;
	
	/** The landscape. */
	private boolean landscape;
	
	/** The show title. */
	private boolean showTitle;
	
	/** The show banner. */
	private boolean showBanner;
	
	/** The page break. */
	private boolean pageBreak;
	
	/** The default period. */
	private String defaultPeriod;
	
	/** The column border. */
	private String columnBorder = "Thin";
	
	/** The sequence. */
	private int sequence = 1;
	
	/** The grouping. */
	private BaseReportGrouping grouping;
	
	/** The title height. */
	private int titleHeight = 14;
	
	/** The header height. */
	private int headerHeight;
	
	/** The header rotation. */
	private String headerRotation;
	
	/** The title font. */
	private Reference<FontAttributes> titleFont = createReference(Properties.TITLE_FONT);
	
	/** The subtitle font. */
	private Reference<FontAttributes> subtitleFont = createReference(Properties.SUBTITLE_FONT);
	
	/** The column header font. */
	private Reference<FontAttributes> columnHeaderFont = createReference(Properties.COLUMN_HEADER_FONT);
	
	/** The column font. */
	private Reference<FontAttributes> columnFont = createReference(Properties.COLUMN_FONT);
	
	/** The parent. */
	private Reference<CustomReport> parent = createReference(Properties.PARENT);
	
	/** The columns. */
	private PersistentWriteableList<CustomReportColumn> columns = createWriteableList(Properties.COLUMNS);
	
	/** The series. */
	private PersistentWriteableList<CustomReportSeries> series = createWriteableList(Properties.SERIES);
	
	/** The sub reports. */
	private PersistentWriteableList<CustomReport> subReports = createWriteableList(Properties.SUB_REPORTS);
	
	/** The filters. */
	private PersistentWriteableList<CustomReportFilter> filters = createWriteableList(Properties.FILTERS);
	
	/** The query parts. */
	private PersistentWriteableList<CustomReportQueryPart> queryParts = createWriteableList(Properties.QUERY_PARTS);
	
	/** The column map. */
	private transient Map<String, CustomReportColumn> columnMap;
	
	/** The sequenced columns. */
	private transient List<CustomReportColumn> sequencedColumns;
	
	/**
	 * Instantiates a new custom report.
	 */
	@Deprecated
	public CustomReport() {
		// No arg
	}
	
	/**
	 * Instantiates a new custom report.
	 * 
	 * @param yourParent
	 *            the your parent
	 */
	public CustomReport(CustomReport yourParent) {
		// Create sub report
		parent.set(yourParent);
	}
	
	/**
	 * Instantiates a new custom report.
	 * 
	 * @param title
	 *            the title
	 * @param yourParent
	 *            the your parent
	 */
	public CustomReport(String title, CustomReport yourParent) {
		// Only this constructor fills display defaults and adds a starting series and two columns.
		// The other constructors leave fields at their initialisers, such as headerHeight 0 and
		// headerRotation null.
		this.title = title;
		parent.set(yourParent);
		
		subTitle = "";
		landscape = true;
		showTitle = true;
		defaultPeriod = "Monthly";
		grouping = BaseReportGrouping.None;
		// Same as the field initialiser. It is repeated here with the other defaults.
		titleHeight = 14;
		headerHeight = 20;
		headerRotation = "None";
		
		// Add default series
		CustomReportSeries newSeries = new CustomReportSeries(this);
		// The default series takes ordering "001", matching the first column's key.
		newSeries.setOrdering("001");
		addSeries(newSeries);
		
		// Spawn column 1 and 2
		DirectReportColumn col = new DirectReportColumn(this, "001");
		col.setBaseReport(BaseReport.Group);
		col.setBaseReportProperty("Id");
		// Kept in the report but not shown.
		col.setVisible(false);
		addColumn(col);
		
		col = new DirectReportColumn(this, "002");
		col.setBaseReport(BaseReport.Group);
		col.setBaseReportProperty("Label");
		addColumn(col);
	}
	
	/**
	 * Gets the parent.
	 * 
	 * @return the parent
	 */
	@ManyToOne(targetEntity = CustomReport.class)
	@JoinColumn(name = "fk_report_custom")
	public CustomReport getParent() {
		return parent.get();
	}
	
	/**
	 * Sets the parent.
	 * 
	 * @param yourParent
	 *            the new parent
	 */
	protected void setParent(CustomReport yourParent) {
		parent.set(yourParent);
	}
	
	/**
	 * Returns the title of this report.
	 * 
	 * @return The title
	 */
	@Column(name = "title")
	public String getTitle() {
		return title;
	}
	
	/**
	 * Sets the title.
	 * 
	 * @param value
	 *            the new title
	 */
	public void setTitle(String value) {
		title = value;
	}
	
	/**
	 * Returns whether or not to show the title
	 * 
	 * @return
	 */
	@Column(name = "show_title")
	public boolean isShowTitle() {
		return showTitle;
	}
	
	/**
	 * Sets the show title.
	 * 
	 * @param value
	 *            the new show title
	 */
	public void setShowTitle(boolean value) {
		showTitle = value;
	}
	
	/**
	 * Returns whether or not to page break
	 * 
	 * @return
	 */
	@Column(name = "page_break")
	public boolean isPageBreak() {
		return pageBreak;
	}
	
	/**
	 * Sets the page break.
	 * 
	 * @param value
	 *            the new page break
	 */
	public void setPageBreak(boolean value) {
		pageBreak = value;
	}
	
	/**
	 * Returns the sub-title of the report
	 * 
	 * @return
	 */
	@Column(name = "subtitle")
	public String getSubTitle() {
		return subTitle;
	}
	
	/**
	 * Sets the sub title.
	 * 
	 * @param value
	 *            the new sub title
	 */
	public void setSubTitle(String value) {
		subTitle = value;
	}
	
	/**
	 * Returns whether or not this report is to be rendered in portrait on pdf
	 * or if it should be landscape.
	 * 
	 * @return
	 */
	@Column(name = "landscape")
	public boolean isLandscape() {
		return landscape;
	}
	
	/**
	 * Sets the landscape.
	 * 
	 * @param value
	 *            the new landscape
	 */
	public void setLandscape(boolean value) {
		landscape = value;
	}
	
	/**
	 * Returns the number of points tall the title of the report is.
	 * 
	 * @return
	 */
	@Column(name = "title_height")
	public int getTitleHeight() {
		return titleHeight;
	}
	
	/**
	 * Sets the title height.
	 * 
	 * @param value
	 *            the new title height
	 */
	public void setTitleHeight(int value) {
		titleHeight = value;
	}
	
	/**
	 * Returns the number of points tall the header in the report is.
	 * 
	 * @return
	 */
	@Column(name = "header_height")
	public int getHeaderHeight() {
		return headerHeight;
	}
	
	/**
	 * Sets the header height.
	 * 
	 * @param value
	 *            the new header height
	 */
	public void setHeaderHeight(int value) {
		// Zero or negative heights are ignored and the previous value is kept.
		if (value > 0) headerHeight = value;
	}
	
	/**
	 * Returns the rotation of the text in a header cell of the report.
	 * 
	 * @return
	 */
	@Column(name = "header_rotation")
	public String getHeaderRotation() {
		return headerRotation;
	}
	
	/**
	 * Sets the header rotation.
	 * 
	 * @param value
	 *            the new header rotation
	 */
	public void setHeaderRotation(String value) {
		headerRotation = value;
		// Null is stored as "None", the same value the titled constructor sets.
		if (headerRotation == null) headerRotation = "None";
	}
	
	@Override
	@Column(name = "sequence")
	public int getSequence() {
		return sequence;
	}
	
	/**
	 * Sets the sequence.
	 * 
	 * @param value
	 *            the new sequence
	 */
	public void setSequence(int value) {
		sequence = value;
	}
	
	/**
	 * Gets the default period.
	 * 
	 * @return the default period
	 */
	@Column(name = "default_period")
	public String getDefaultPeriod() {
		return defaultPeriod;
	}
	
	/**
	 * Sets the default period.
	 * 
	 * @param value
	 *            the new default period
	 */
	public void setDefaultPeriod(String value) {
		defaultPeriod = value;
	}
	
	/**
	 * Gets the grouping.
	 * 
	 * @return the grouping
	 */
	@Column(name = "grouping")
	@Enumerated(EnumType.STRING)
	public BaseReportGrouping getGrouping() {
		return grouping;
	}
	
	/**
	 * Sets the grouping.
	 * 
	 * @param value
	 *            the new grouping
	 */
	public void setGrouping(BaseReportGrouping value) {
		// Null is stored as None, so getGrouping never returns null after this setter.
		if (value != null) {
			grouping = value;
		} else {
			grouping = BaseReportGrouping.None;
		}
	}
	
	/**
	 * Adds the column.
	 * 
	 * @param column
	 *            the column
	 * @return the custom report column
	 */
	public CustomReportColumn addColumn(CustomReportColumn column) {
		// A null column is ignored and null is returned.
		if (column != null) {
			// Add to table
			columns.add(column);
			// The map is rebuilt from the columns, which already holds the new column, so the put
			// below only repeats that entry.
			initMap();
			columnMap.put(column.getUniqueKey(), column);
			
			// Clear the cached sequenced columns
			sequencedColumns = null;
		}
		return column;
	}
	
	/**
	 * Removes the column.
	 * 
	 * @param column
	 *            the column
	 */
	public void removeColumn(CustomReportColumn column) {
		if (column != null) {
			// Remove from table
			columns.remove(column);
			initMap();
			columnMap.remove(column.getUniqueKey());
			
			// Clear the cached sequenced columns
			sequencedColumns = null;
		}
	}
	
	/**
	 * Sets the key.
	 * 
	 * @param newKey
	 *            the new key
	 * @param column
	 *            the column
	 * @return true, if successful
	 */
	public boolean setKey(String newKey, CustomReportColumn column) {
		// Keys are stored trimmed and lower-cased, so " Total " and "TOTAL" both become "total". A
		// null or blank key is rejected and nothing changes.
		if (newKey == null) return false;
		String trimmedKey = newKey.trim().toLowerCase();
		if (trimmedKey.isEmpty()) return false;
		CustomReportColumn oldCol = getColumn(trimmedKey);
		// A key held by a different column is refused. Re-applying a column's own key is allowed
		// and only normalises it.
		if (oldCol != null && !oldCol.equals(column)) return false;
		initMap();
		// Old entries must leave the map before setUniqueKey, because the map is indexed by the
		// key the column held before the change.
		if (oldCol != null) {
			columnMap.remove(oldCol.getUniqueKey());
		}
		columnMap.remove(column.getUniqueKey());
		column.setUniqueKey(trimmedKey);
		columnMap.put(trimmedKey, column);
		return true;
	}
	
	/**
	 * Returns whether or not to show the report banner
	 * 
	 * @return
	 */
	@Column(name = "show_banner")
	public boolean isShowBanner() {
		return showBanner;
	}
	
	/**
	 * Sets the show banner.
	 * 
	 * @param value
	 *            the new show banner
	 */
	public void setShowBanner(boolean value) {
		showBanner = value;
	}
	
	/**
	 * Returns the border style for the columns
	 * 
	 * @return
	 */
	@Column(name = "column_border")
	public String getColumnBorder() {
		return columnBorder;
	}
	
	/**
	 * Sets the column border.
	 * 
	 * @param value
	 *            the new column border
	 */
	public void setColumnBorder(String value) {
		columnBorder = value;
	}
	
	/**
	 * Returns a list of report column dtos representing each column is this report
	 * 
	 * @return
	 */
	@OneToMany(mappedBy = "report", targetEntity = CustomReportColumn.class, cascade = CascadeType.ALL)
	public List<CustomReportColumn> getColumns() {
		// Read-only view. Columns must be changed through addColumn, removeColumn or setKey so the
		// key map and the sequence cache stay in step.
		return columns.getUnmodifiable();
	}
	
	/**
	 * Sets the columns.
	 * 
	 * @param values
	 *            the new columns
	 */
	protected void setColumns(List<CustomReportColumn> values) {
		columns = columns.clone();
		columns.set(values);
	}
	
	/**
	 * Gets the series.
	 * 
	 * @return the series
	 */
	@OneToMany(mappedBy = "report", targetEntity = CustomReportSeries.class, cascade = CascadeType.ALL)
	public List<CustomReportSeries> getSeries() {
		return series.getUnmodifiable();
	}
	
	/**
	 * Sets the series.
	 * 
	 * @param values
	 *            the new series
	 */
	protected void setSeries(List<CustomReportColumn> values) {
		series = series.clone();
		series.set(values);
	}
	
	/**
	 * Returns the font attributes of the title
	 * 
	 * @return the title font
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "fk_title_font_att")
	public FontAttributes getTitleFont() {
		// A default FontAttributes is created on first read, so this getter never returns null.
		// The new object is persisted by the saveChild call in save.
		if (titleFont.isNull()) titleFont.set(new FontAttributes());
		return titleFont.get();
	}
	
	/**
	 * Sets the title font.
	 * 
	 * @param att
	 *            the new title font
	 */
	protected void setTitleFont(FontAttributes att) {
		titleFont.set(att);
	}
	
	/**
	 * Returns the font attributes of the subtitle of the report.
	 * 
	 * @return the subtitle font
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "fk_subtitle_font_att")
	public FontAttributes getSubtitleFont() {
		if (subtitleFont.isNull()) subtitleFont.set(new FontAttributes());
		return subtitleFont.get();
	}
	
	/**
	 * Sets the subtitle font.
	 * 
	 * @param att
	 *            the new subtitle font
	 */
	protected void setSubtitleFont(FontAttributes att) {
		subtitleFont.set(att);
	}
	
	/**
	 * Returns the font attributes of the column headers of the report
	 * 
	 * @return the column header font
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "fk_column_header_font_att")
	public FontAttributes getColumnHeaderFont() {
		if (columnHeaderFont.isNull()) columnHeaderFont.set(new FontAttributes());
		return columnHeaderFont.get();
	}
	
	/**
	 * Sets the column header font.
	 * 
	 * @param att
	 *            the new column header font
	 */
	protected void setColumnHeaderFont(FontAttributes att) {
		columnHeaderFont.set(att);
	}
	
	/**
	 * Returns the font attributes of the columns of the report
	 * 
	 * @return the column font
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "fk_column_font_att")
	public FontAttributes getColumnFont() {
		if (columnFont.isNull()) columnFont.set(new FontAttributes());
		return columnFont.get();
	}
	
	/**
	 * Sets the column font.
	 * 
	 * @param att
	 *            the new column font
	 */
	protected void setColumnFont(FontAttributes att) {
		columnFont.set(att);
	}
	
	/**
	 * Adds the series.
	 * 
	 * @param toAdd
	 *            the to add
	 * @return the custom report series
	 */
	public CustomReportSeries addSeries(CustomReportSeries toAdd) {
		// Nothing is added when the list field is null. A null series is not filtered out.
		if (series != null) series.add(toAdd);
		return toAdd;
	}
	
	/**
	 * Removes the series.
	 * 
	 * @param toRemove
	 *            the to remove
	 */
	public void removeSeries(CustomReportSeries toRemove) {
		if (series != null) series.remove(toRemove);
	}
	
	/**
	 * Returns a list of sub reports
	 * 
	 * @return sub-reports
	 */
	@OneToMany(mappedBy = "parent", targetEntity = CustomReport.class, cascade = CascadeType.ALL)
	public List<CustomReport> getSubReports() {
		// Unlike getColumns, this returns the writeable list field itself, so callers can change
		// it directly.
		return subReports;
	}
	
	/**
	 * Sets the sub reports.
	 * 
	 * @param values
	 *            the new sub reports
	 */
	protected void setSubReports(List<CustomReport> values) {
		subReports = subReports.clone();
		subReports.set(values);
	}
	
	/**
	 * Adds the sub report.
	 * 
	 * @param subReport
	 *            the sub report
	 */
	public void addSubReport(CustomReport subReport) {
		// A null sub report is ignored.
		if (subReport != null) subReports.add(subReport);
	}
	
	/**
	 * Removes the sub report.
	 * 
	 * @param subReport
	 *            the sub report
	 */
	public void removeSubReport(CustomReport subReport) {
		subReports.remove(subReport);
	}
	
	/**
	 * Adds the query part.
	 * 
	 * @param queryPart
	 *            the query part
	 */
	public void addQueryPart(CustomReportQueryPart queryPart) {
		// Null and already-present parts (by equals) are ignored.
		if (queryPart != null && !queryParts.contains(queryPart)) {
			queryParts.add(queryPart);
		}
	}
	
	/**
	 * Removes the query part.
	 * 
	 * @param toRemove
	 *            the to remove
	 */
	public void removeQueryPart(CustomReportQueryPart toRemove) {
		queryParts.remove(toRemove);
	}
	
	/**
	 * Gets the query parts.
	 * 
	 * @return the query parts
	 */
	@OneToMany(targetEntity = CustomReportQueryPart.class, mappedBy = "parent", cascade = CascadeType.ALL)
	public List<CustomReportQueryPart> getQueryParts() {
		// The writeable list field itself is returned, so additions made here skip the duplicate
		// check in addQueryPart.
		return queryParts;
	}
	
	/**
	 * Sets the query parts.
	 * 
	 * @param part
	 *            the new query parts
	 */
	protected void setQueryParts(List<CustomReportQueryPart> part) {
		queryParts = queryParts.clone();
		queryParts.set(part);
	}
	
	/**
	 * Returns the report column with the given key, ignoring case and
	 * surrounding whitespace.
	 * 
	 * @return The matching column, or null if there is none
	 */
	public CustomReportColumn getColumn(String key) {
		if (columnMap == null) {
			initMap();
		}
		// Lookups use the same trim and lower-case rule as setKey. A null key throws
		// NullPointerException.
		String lowerKey = key.toLowerCase().trim();
		if (columnMap.containsKey(lowerKey)) return columnMap.get(lowerKey);
		// On a miss the map is rebuilt from the columns and tried once more, so keys changed
		// directly on a column are still found.
		initMap();
		return columnMap.get(lowerKey);
	}
	
	/**
	 * Inits the map.
	 */
	private void initMap() {
		// Rebuilt from scratch each time. If two columns share a key, the later one in the list
		// wins.
		columnMap = new HashMap<String, CustomReportColumn>();
		for (CustomReportColumn col : columns) {
			columnMap.put(col.getUniqueKey(), col);
		}
	}
	
	@Override
	public void prepareForSave(SaveContext context) {
		// Nothing to do
	}
	
	/**
	 * Save.
	 */
	@Override
	public void save() {
		// The sequence cache is dropped so the next getSequencedColumns re-sorts from the current
		// columns.
		sequencedColumns = null;
		// The font rows are saved before this report because this row holds their foreign keys.
		// The one-to-many children are saved after, because they point back to this report.
		titleFont.saveChild();
		subtitleFont.saveChild();
		columnHeaderFont.saveChild();
		columnFont.saveChild();
		PersistenceManager.save(this);
		series.saveChild();
		columns.saveChild();
		subReports.saveChild();
		queryParts.saveChild();
	}
	
	/**
	 * Delete.
	 */
	@Override
	public void delete() {
		PersistenceManager.delete(this);
		titleFont.deleteChild();
		subtitleFont.deleteChild();
		columnHeaderFont.deleteChild();
		columnFont.deleteChild();
		series.deleteChild();
		columns.deleteChild();
		subReports.deleteChild();
		queryParts.deleteChild();
	}
	
	/**
	 * Has changed.
	 * 
	 * @return true, if successful
	 */
	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}
	
	@Override
	public String toString() {
		// A null title is shown as "No Title".
		return getTitle() == null ? "No Title" : getTitle();
	}
	
	/**
	 * Returns the columns sorted by their sequence.
	 * 
	 * @return the sequenced columns
	 */
	@Transient
	public List<CustomReportColumn> getSequencedColumns() {
		if (sequencedColumns == null) {
			// The sorted copy is cached until addColumn, removeColumn, columnsUpdated or save
			// clears it. A change to a column's sequence needs columnsUpdated before it shows
			// here. Callers receive the cached list itself.
			sequencedColumns = new ArrayList<CustomReportColumn>(getColumns());
			PropertyComparator comparator = new PropertyComparator(CustomReportColumn.Properties.SEQUENCE);
			Collections.sort(sequencedColumns, comparator);
		}
		return sequencedColumns;
	}
	
	/**
	 * Columns updated.
	 */
	public void columnsUpdated() {
		// Clear the cached sequenced columns
		sequencedColumns = null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object o) {
		return SequenceComparator.getInst().compare(this, o);
	}
	
	/**
	 * Returns a list of required properties for this report. This includes the
	 * id, all direct columns, all group bys and all selected query parts.
	 * 
	 * @return the required columns
	 */
	@Transient
	public Collection<String> getRequiredColumns() {
		// The set merges duplicates and is case-sensitive. For a report made by the titled
		// constructor this yields "id", "Id" and "Label", where "Id" and "Label" come from the two
		// default columns.
		Set<String> reqCols = new HashSet<String>();
		reqCols.add("id");
		for (CustomReportColumn col : getColumns()) {
			if (CustomReportColumnType.Direct.equals(col.getColumnType())) {
				// The cast assumes every column of type Direct is a DirectReportColumn.
				reqCols.add(((DirectReportColumn) col).getBaseReportProperty());
			}
		}
		for (CustomReportQueryPart part : queryParts) {
			// GROUP parts contribute their text, SELECT parts their column name. Other part types
			// add nothing.
			if (QueryPart.GROUP.equals(part.getPartType())) {
				reqCols.add(part.getPartText());
			} else if (QueryPart.SELECT.equals(part.getPartType())) {
				reqCols.add(part.getColName());
			}
		}
		return reqCols;
	}
	
	/**
	 * Returns the report filters defined on this report.
	 * 
	 * @return the filters
	 */
	@OneToMany(mappedBy = "report", targetEntity = CustomReportFilter.class, cascade = CascadeType.ALL)
	public List<CustomReportFilter> getFilters() {
		return filters.getUnmodifiable();
	}
	
	/**
	 * Sets the filters.
	 * 
	 * @param filters
	 *            the new filters
	 */
	protected void setFilters(List<CustomReportFilter> filters) {
		this.filters = this.filters.clone();
		this.filters.set(filters);
	}
	
	/**
	 * Adds a filter
	 * 
	 * @param toAdd
	 */
	public void addFilter(CustomReportFilter toAdd) {
		filters.add(toAdd);
	}
	
	/**
	 * Removes a filter
	 * 
	 * @param toRemove
	 */
	public void removeFilter(CustomReportFilter toRemove) {
		filters.remove(toRemove);
	}
}
