/*
 * Exposes report generation and report metadata as REST endpoints. Each run endpoint gets a report
 * maker from the factory singleton, either for a saved configuration found by label or for a
 * report type with a configuration built on the spot. It then hands the maker to an exporter
 * picked from the request's first acceptable media type. The dynamic endpoints describe a report
 * type's filters and row actions as JAXB-bound objects, and take such objects back to run a report
 * with client-chosen filter values. Per-user visibility and run rights come from the userEmail
 * request header, resolved to a user and the access levels of their permission group.
 */
package melvefen.webresource.reports;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.control.SearchFilterControl;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.reports.ReportMaker;
import au.com.melvefen.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.database.config.report.ReportConfig;
import melvefen.database.config.report.ReportConfigFilter;
import melvefen.database.config.report.ReportConfigRowAction;
import melvefen.database.misc.DayPart;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.reports.maker.OMReportMakerFactory;
import melvefen.database.reports.maker.ReportMeta;
import melvefen.database.users.Permission;
import melvefen.database.users.PermissionGroup;
import melvefen.database.users.PermissionGroupLink;
import melvefen.database.users.User;
import melvefen.integration.jaxb.smreport.SMReportConfig;
import melvefen.integration.jaxb.smreport.SMReportConfigList;
import melvefen.integration.jaxb.smreport.SMReportFilter;
import melvefen.integration.jaxb.smreport.SMReportFilterOptions;
import melvefen.integration.jaxb.smreport.SMReportPeriodFunction;
import melvefen.integration.jaxb.smreport.SMReportRowAction;
import melvefen.webresource.AbstractResource;
import melvefen.webresource.reports.export.ReportMakerCSVExporter;
import melvefen.webresource.reports.export.ReportMakerExporter;
import melvefen.webresource.reports.export.ReportMakerJSONExporter;
import melvefen.webresource.reports.export.ReportMakerPDFExporter;

@Path("")
public class ReportMakerResource extends AbstractResource {

	/**
	 * Returns the first acceptable media type of the request, so the Accept header decides the
	 * exporter; text/plain is used only when that list is empty.
	 */
	@Override
	protected MediaType getMediaType() {
		List<MediaType> acceptedHeaders = super.getHeaders().getAcceptableMediaTypes();
		if (acceptedHeaders.isEmpty()) {
			return MediaType.TEXT_PLAIN_TYPE;
		}
		return acceptedHeaders.get(0);
	}

	private ReportMakerExporter<?> getExporter() {
		// Compares the full media type string, parameters included, so a value such as
		// application/json;charset=UTF-8 matches no branch and falls through to the CSV exporter.
		String mediaType = getMediaType().toString();
		if (ReportMakerExportType.PDF.getMediaType().equals(mediaType)) {
			return new ReportMakerPDFExporter();
		}

		if (ReportMakerExportType.JSON.getMediaType().equals(mediaType)) {
			return new ReportMakerJSONExporter();
		}
		
		if (ReportMakerExportType.XML.getMediaType().equals(mediaType)) {
			return new ReportMakerJSONExporter();
		}
		
		if (ReportMakerExportType.CSV.getMediaType().equals(mediaType)) {
			return new ReportMakerCSVExporter();
		}
		
		// Default text/plain
		return new ReportMakerCSVExporter();
	}
	
	/**
	 * Runs a saved report configuration found by its label, using its stored filter values; an
	 * unknown label gives a 400.
	 */
	@GET
	@Produces({ "text/plain", "application/xml", "application/json", "application/pdf" })
	@Path("/runReport")
	public Response runReport(@QueryParam("reportConfig") String reportConfig) {
		ReportConfig report = PersistenceManager.getObject(ReportConfig.class,
		        Query.select(ReportConfig.class)
		        .equals(ReportConfig.Properties.LABEL, reportConfig)
		        .toString());
		if (report == null) {
			return getBadRequestResponse("Report unavailable.");
		}

		ReportMaker maker = OMReportMakerFactory.getInstance().createReportMaker(report);

		return getOKResponse(getExporter().export(maker));
	}
	
	/**
	 * Runs a report type without a saved configuration, filling each date or trading filter with
	 * today's values through buildConfig; the factory result is cast, so the type must yield a
	 * ConfigurableReportMaker.
	 */
	@GET
	@Produces({ "text/plain", "application/xml", "application/json", "application/pdf" })
	@Path("/runReportForToday")
	public Response runReportForToday(@QueryParam("reportTitle") String reportTitle) {
		OMReportMakerFactory factory = OMReportMakerFactory.getInstance();
		ConfigurableReportMaker maker = (ConfigurableReportMaker) factory.createReportMaker(reportTitle);
		if (maker == null) {
			return getBadRequestResponse("Report unavailable.");
		}

		ReportConfig config = buildConfig(maker, "now", "startofday(now) : endofday(now)");
		maker.setReportConfig(config);
		
		return getOKResponse(getExporter().export(maker));
	}
	
	/**
	 * Works like the today variant but one day back: fixed filters get -1d and range filters span
	 * the start to the end of yesterday.
	 */
	@GET
	@Produces({ "text/plain", "application/xml", "application/json", "application/pdf" })
	@Path("/runReportForYesterday")
	public Response runReportForYesterday(@QueryParam("reportTitle") String reportTitle) {
		OMReportMakerFactory factory = OMReportMakerFactory.getInstance();
		ConfigurableReportMaker maker = (ConfigurableReportMaker) factory.createReportMaker(reportTitle);
		if (maker == null) {
			return getBadRequestResponse("Report unavailable.");
		}

		ReportConfig config = buildConfig(maker, "-1d", "startofday(-1d) : endofday(-1d)");
		maker.setReportConfig(config);
		
		return getOKResponse(getExporter().export(maker));
	}
	
	/**
	 * Builds a client description of a report type: its metadata, each filter with type, defaults
	 * and options, and the row actions stored against the saved configuration of that type.
	 */
	@GET
	@Produces({ "application/xml", "application/json" })
	@Path("dynamicConfig")
	public final Response getDynamicConfiguration(@QueryParam("reportType") String reportType) {
		OMReportMakerFactory factory = OMReportMakerFactory.getInstance();
		ConfigurableReportMaker maker = (ConfigurableReportMaker) factory.createReportMaker(reportType);
		if (maker == null) {
			return getBadRequestResponse("No configuration available for " + reportType);
		}

		// A configuration labelled Dynamic is attached to the maker before its filter controls are
		// read.
		ReportConfig config = new ReportConfig(maker.getReportType(), "Dynamic");
		maker.setReportConfig(config);
		SMReportConfig exportConfig = new SMReportConfig();
		exportConfig.setVersion(MelveFen.VERSION);
		exportConfig.setLabel(config.getLabel());
		exportConfig.setType(config.getType());
		
		ReportMeta meta = factory.getMeta(config.getType());
		exportConfig.setCategory(meta.category);
		exportConfig.setSubcategory(getStringAsNullIfEmpty(meta.subcategory));
		exportConfig.setPeriod(SMReportPeriodFunction.valueOf(meta.period.name()));

		// Disable if permission not available.
		if (!validatePermission(meta.permission)) {
			// The disabled field carries the name of the missing permission rather than a flag.
			exportConfig.setDisabled(meta.permission);
		}
		
		for (Object o : maker.getReportFilterControls()) {
			SearchFilterControl control = (SearchFilterControl) o;
			SMReportFilter exFilter = new SMReportFilter();
			exFilter.setLabel(control.getName());
			exFilter.setType(control.getTranslator().getFormat());
			exFilter.setEmptyAllowed(control.isAllowNull());
			exFilter.setPriority(control.isPriority());
			exFilter.setSequence(control.getSequence());
			exFilter.setMakerName(control.getMakerName());
			exFilter.setDefaultValue(control.getDefaultValue());
			// Filters without a maker name carry their options in the configuration
			if (control.getMakerName() == null || control.getMakerName().equals("")) {
				List<SMReportFilterOptions> options = control.getOptions();
				
				// A Time filter with no configured options gets one option per day part, the id
				// being its position in the list and the label joining name, start and end with
				// tildes; e.g. a day part Lunch from 11:00 to 14:00 at index 2 becomes id 2, label
				// Lunch~11:00:00~14:00:00.
				if(control.getName().equals("Time") && options == null) {
					options = new ArrayList<SMReportFilterOptions>();
					List<DayPart> dayParts = DayPart.getAllDayParts(true);

					for(DayPart d:dayParts) {
						SMReportFilterOptions newOption = new SMReportFilterOptions();
						Integer ID = dayParts.indexOf(d);
						newOption.setId(ID.toString());
						newOption.setLabel(d.getLabel()+"~"+ new SimpleDateFormat("HH:mm:ss").format(d.getStartTime())+"~"+new SimpleDateFormat("HH:mm:ss").format(d.getEndTime()));
						options.add(newOption);
					}					
				}
				if (options != null) {
					for (SMReportFilterOptions option : options) {
						exFilter.getOptions().add(option);
					}
				}
			}
			exportConfig.getFilters().add(exFilter);
		}
		
		// Row actions are looked up through the saved configuration matched by type, not through
		// the Dynamic configuration built above.
		ReportConfig reportConfig = PersistenceManager.getObject(ReportConfig.class, 
				Query.select(ReportConfig.class)
				.equals(ReportConfig.Properties.TYPE, reportType)
				.toString());
		
		List<ReportConfigRowAction> actions = PersistenceManager.getObjectList(ReportConfigRowAction.class, 
				Query.select(ReportConfigRowAction.class)
				.equals(ReportConfigRowAction.Properties.REPORT_CONFIG, reportConfig)
				.toString());
		
		for(ReportConfigRowAction action:actions) {
			SMReportRowAction smAction = new SMReportRowAction();
			smAction.setName(action.getActionName());
			smAction.setLabel(action.getActionLabel());
			exportConfig.getRowActions().add(smAction);
		}

		return getOKResponse(exportConfig);
	}
	
	// Checks whether the user named in the "userEmail" header has the permission enabled.
	private boolean validatePermission(String permissiomName) {
		// Any failed step (no header, empty email, unknown user or unknown permission) gives
		// false; only an access level exactly equal to ENABLED grants the permission.
		if (getHeaders().getRequestHeader("userEmail") == null)
			return false;
		// Only the first value of the header is used.
		String userEmail = getHeaders().getRequestHeader("userEmail").get(0);
		if (userEmail.isEmpty()) {
			return false;
		}
		
		User user = PersistenceManager.getObject(User.class, 
				Query.select(User.class)
				.equals(User.Properties.EMAIL, userEmail)
				.toString());
		if (user == null) {
			return false;
		}
		
		Permission permission = PersistenceManager.getObject(Permission.class, 
				Query.select(Permission.class)
				.equals(Permission.Properties.NAME, permissiomName)
				.toString());
		if (permission == null) {
			return false;
		}

		if (user.getPermissionAccessLevel(permission).equals("ENABLED")) {
			return true;
		}
		
		return false;
	}

	/**
	 * Maps each permission name linked to the group to its access level string; a later link for
	 * the same name overwrites an earlier one, and a group with no links gives null rather than an
	 * empty map.
	 */
	private Map<String, String> getPermissionAccessLevelMap(PermissionGroup permissionGroup) {
		List<PermissionGroupLink> permissionGroupLinkList = PersistenceManager.getObjectList(PermissionGroupLink.class, 
				Query.select(PermissionGroupLink.class)
				.equals(PermissionGroupLink.Properties.PERMISSION_GROUP, permissionGroup)
				.toString());
		if (permissionGroupLinkList.isEmpty()) {
			return null;
		}
		
		Map<String, String> permissionAccessLevelMap = new HashMap<String, String>();
		for (int i = 0; i < permissionGroupLinkList.size(); i++) {
			PermissionGroupLink permissionGroupLink = permissionGroupLinkList.get(i);
			permissionAccessLevelMap.put(permissionGroupLink.getPermission().getName(), permissionGroupLink.getAccessLevel());
		}
		return permissionAccessLevelMap;
	}
	
	
	/**
	 * Runs a report from a configuration sent by the client: the type picks the maker, and each
	 * sent filter value is copied onto the filter of the same label in a fresh configuration.
	 */
	@POST
	@Consumes({ "application/xml", "application/json" })
	@Produces({ "text/plain", "application/xml", "application/json", "application/pdf" })
	@Path("/dynamicReport")
	public Response runDynamicReport(SMReportConfig exConfig) {
		if (exConfig == null) {
			return getBadRequestResponse("Configuration cannot be null");
		}
		ConfigurableReportMaker maker = (ConfigurableReportMaker) OMReportMakerFactory.getInstance()
				.createReportMaker(exConfig.getType());
		if (maker == null) {
			return getBadRequestResponse("No report can be made for " + exConfig.getType());
		}

		ReportConfig config = new ReportConfig(exConfig.getType(), exConfig.getLabel());
		maker.setReportConfig(config);
		for (SMReportFilter exFilter : exConfig.getFilters()) {
			// Filters are matched by label on the new configuration; the first unknown label stops
			// the request with a 400, so no report runs with only part of the values applied.
			ReportConfigFilter filter = config.getFilter(exFilter.getLabel());
			if (filter != null) {
				filter.setSearchValue(exFilter.getValue());
			} else {
				return getBadRequestResponse(
						"Filter " + exFilter.getLabel() + " doesn't exist for " + exConfig.getLabel());
			}
		}

		try {
			return getOKResponse(getExporter().export(maker));
		} catch (Exception ex) {
			MelveFen.LOG.error("Cannot perform report " + config.getLabel(), ex);
			// An IllegalStateException from the export is answered as a configuration problem
			// (400); anything else gets a 500 with a generic message, and the detail goes only to
			// the log.
			if (ex instanceof IllegalStateException) {
				return getBadRequestResponse("Invalid report configuration: " + ex.getMessage());
			}
			return getInternalServerErrorResponse("Error while performing report.");
		}
	}
	
	
	@GET
	@Produces({ "text/plain", "application/xml", "application/json" })
	@Path("/listReportConfigs")
	public final Response listReportConfigs() {
		// Only active configurations are listed, by label, in the exporter's list format.
		List<ReportConfig> configs = PersistenceManager.getObjectList(ReportConfig.class,
		        Query.select(ReportConfig.class)
		        .active(ReportConfig.class).toString());

		List<String> configLabels = new ArrayList<String>(configs.size());
		for (ReportConfig rc : configs) {
			configLabels.add(rc.getLabel());
		}

		return getOKResponse(getExporter().exportList(configLabels));
	}
	
	@GET
	@Produces({ "text/plain", "application/xml", "application/json" })
	@Path("/listReports")
	public final Response listReports() {
		// Lists every report type the factory knows, with no permission filtering.
		return getOKResponse(getExporter().exportList(OMReportMakerFactory.getInstance().getTypes()));
	}

	@GET
	@Produces({ "application/xml", "application/json" })
	@Path("/listDynamicReports")
	public final Response listDynamicReports() {
		// Three cases decide what is listed. With a resolved permission map, types whose
		// permission maps to HIDDEN or has no entry are left out, and the rest are added. With no
		// userEmail header at all, every type is added as runnable. With a header whose email is
		// empty, unknown or inactive, or whose group has no links, the list comes back empty.
		SMReportConfigList configList = new SMReportConfigList();
		OMReportMakerFactory factory = OMReportMakerFactory.getInstance();
		List<String> reportTypes = factory.getTypes();
		Map<String, String> permissionAccessLevelMap = null;
		
		// Get User via User email retrieved from header.
		String userEmail = null;
		if(getHeaders().getRequestHeader("userEmail") != null)
			userEmail = getHeaders().getRequestHeader("userEmail").get(0);
		if (!StringUtils.isEmpty(userEmail)) {
			User user = PersistenceManager.getObject(User.class, 
					Query.select(User.class)
					.equals(User.Properties.EMAIL, userEmail)
					.active(User.class)
					.toString());
			if (user != null) {
				permissionAccessLevelMap = getPermissionAccessLevelMap(user.getPermissionGroup());
			}
		}
		for (String type : reportTypes) {
			SMReportConfig exportConfig = new SMReportConfig();
			exportConfig.setType(type);
			ReportMeta meta = factory.getMeta(type);
			exportConfig.setVersion(MelveFen.VERSION);
			exportConfig.setLabel(meta.description);
			exportConfig.setCategory(meta.category);
			exportConfig.setSubcategory(getStringAsNullIfEmpty(meta.subcategory));
			exportConfig.setPeriod(SMReportPeriodFunction.valueOf(meta.period.name()));

			// For filtering reports to be shown to a specific user.
			// If no user is passed in the request all reports are returned.
			if (permissionAccessLevelMap != null) {
				// An access level other than HIDDEN, DISABLED or ENABLED still adds the report but
				// leaves canRun unset.
				String access_level = permissionAccessLevelMap.get(meta.permission);
				if (access_level != null) {
					if (access_level.equals("HIDDEN")) {
						continue;	// Do not add or show report
					}
					else {
						if (access_level.equals("DISABLED")) {
							exportConfig.setCanRun(false);
						}
						else if (access_level.equals("ENABLED")) {
							exportConfig.setCanRun(true);
						}
						configList.getSMReportConfigs().add(exportConfig);
					}
				}
			}
			else if (userEmail == null){
				exportConfig.setCanRun(true);
				configList.getSMReportConfigs().add(exportConfig);
			}
		}
		return getOKResponse(configList);
	}

	/**
	 * Turns an empty string into null; a null input stays null.
	 */
	private String getStringAsNullIfEmpty(String s) {
		return "".equals(s) ? null : s;
	}
	
	/**
	 * Creates a configuration labelled Temp_ plus the report type that holds only date-like
	 * filters. A control whose name contains Date or Trading gets the range value if its name also
	 * contains Range, else the fixed value; e.g. for today, Trading Date Range gets
	 * startofday(now) : endofday(now) while Trading Date gets now. Other controls get no filter in
	 * the configuration.
	 */
	private ReportConfig buildConfig(ReportMaker maker, String fixedDateValue, String dateRangeValue) {
		ReportConfig config = new ReportConfig(maker.getReportType(), "Temp_" + maker.getReportType());

		List<ReportConfigFilter> filters = new ArrayList<ReportConfigFilter>();
		for (SearchFilterControl sfc : maker.getReportFilterControls()) {
			if (sfc.getName().contains("Date") || sfc.getName().contains("Trading")) {
				ReportConfigFilter date = new ReportConfigFilter(config, sfc.getName());
				date.setSearchValue(sfc.getName().contains("Range") ? dateRangeValue : fixedDateValue);
				filters.add(date);				
			}
		}
		config.setFilters(filters);
		
		return config;
	}

	
	
}
