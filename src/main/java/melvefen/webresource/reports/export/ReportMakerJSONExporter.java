package melvefen.webresource.reports.export;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.oquery.search.control.SearchFilterControl;
import au.com.melvefen.reports.ReportMaker;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.reports.maker.ReportMakerUtility.ReportColumnMetaData;
import melvefen.database.reports.maker.ReportMakerUtility.TabulatedReport;
import melvefen.database.reports.maker.ReportMakerUtility.TabulatedReportMetaData;
import melvefen.reports.dynamicjasper.reportbuilder.ReportProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportMakerJSONExporter implements ReportMakerExporter<String> {
	
	private static final String currencyFormat = "$#,##0.00"; 
	
	@Override
	public String export(ReportMaker maker){
		ReportProvider provider = null;
		List<Pair<String, TabulatedReport>> reportList = null;
		if (maker instanceof ConfigurableReportMaker) {
			ConfigurableReportMaker configurableReportMaker = (ConfigurableReportMaker) maker;
			provider = configurableReportMaker.makeProvider();
			try {
				reportList = configurableReportMaker.tabulateResults(provider);
			} catch (BuilderException ex) {
				MelveFen.LOG.error("Cannot make report for JSON", ex);
				// An empty string marks a failure while building the tables, as distinct from the
				// null returned below.
				return ""; // Something went very wrong in JSON creation;
			}
		}
		// Only ConfigurableReportMaker is supported; any other maker gives null.
		if (reportList == null) return null;
		JSONObject root = new JSONObject();
		// First we need to put in applied filters (if possible). 
		if (maker instanceof ConfigurableReportMaker) {
			tryPut(root, "filters", getFilters((ConfigurableReportMaker) maker));
		}
		// Now we translate every item in the ReportList into a JSONObject and add that to an array
		// called reports.
		JSONArray reportArray = new JSONArray();
		for (Pair<String, TabulatedReport> nextReport : reportList) {
			// Each report becomes {label, rows, metadata}, in the same order as reportList.
			JSONObject subReportData = translateReportToJSON(nextReport.key, nextReport.value);
			// And now we need to grab the metadata from the report
			TabulatedReportMetaData metadata = nextReport.value.getMetaData();
			JSONObject jsonMeta = new JSONObject();
			List<JSONObject> cols = new ArrayList<JSONObject>(metadata.getColumnMetaData().size());
			// We put in our column metadata. 
			for (ReportColumnMetaData colMeta : metadata.getColumnMetaData()) {
				JSONObject jsonMetaCol = new JSONObject();
				tryPut(jsonMetaCol, "type", colMeta.type);
				tryPut(jsonMetaCol, "header", colMeta.header);
				// Normalise the internal currency patterns to a standard one.
				if (colMeta.pattern != null && (colMeta.pattern.equals("$0.00") || colMeta.pattern.equals("$#0.00"))) {
					tryPut(jsonMetaCol, "format", currencyFormat);
				} else {
					tryPut(jsonMetaCol, "format", colMeta.pattern);
				}
				// "grouped" is always written. "totaled" and "locked" are written only when true,
				// so a missing key means false.
				tryPut(jsonMetaCol, "grouped", colMeta.grouped);
				if (colMeta.totaled) {
					tryPut(jsonMetaCol, "totaled", colMeta.totaled);
				}
				if (colMeta.locked) {
					tryPut(jsonMetaCol, "locked", colMeta.locked);
				}
				cols.add(jsonMetaCol);
			}
			JSONArray jsonMetaCols = new JSONArray(cols);
			// "created" uses the report's consistent 24-hour date format rather than a timestamp.
			tryPut(jsonMeta, "created", DateTimeUtils.getConsistent24HourReportDateFormat().format(metadata.getDateCreated()));
			tryPut(jsonMeta, "columns", jsonMetaCols);
			tryPut(subReportData, "metadata", jsonMeta);
			//appending subReportData to array
			tryAdd(reportArray, subReportData);			
		}
		tryPut(root, "reports", reportArray);
		return root.toString();
	}

	@Override
	public String exportList(List<String> toExport) {
		return JSONUtils.toJSONArray(toExport).toString();
	}
	
	// Private methods
	
	private JSONObject getFilters(ConfigurableReportMaker maker){
		JSONObject filterObj = new JSONObject();

		List<SearchFilterControl> reportFilters = maker.getReportFilterControls();   		

		for (SearchFilterControl sfc : reportFilters) {
			// A filter whose translated value is null is left out of "filters".
			Object value = sfc
					.getTranslatedValue(
							maker.getReportConfig().getFilter(sfc.getName()).getSearchValue());
			if (value != null) {
				tryPut(filterObj, sfc.getName(), standardiseFilterValue(
						value));
			}
		}
		return filterObj;
	}

	/**
	 * A Date becomes its epoch milliseconds as a string. A two-element list starting with a Date
	 * becomes both millis, for example "[1000, 2000]". Anything else uses toString().
	 */
	private String standardiseFilterValue(Object value) {
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		} else if (value instanceof ArrayList<?>) {
			ArrayList<?> listVal = (ArrayList<?>) value;
			// Only the first element is type-checked, and the second is cast to Date as well.
			if (listVal.size() == 2 && listVal.get(0) instanceof Date) {
				return (Arrays.asList(
						((Date) listVal.get(0)).getTime(),
						((Date) listVal.get(1)).getTime())).toString();
			}
		}
		return value.toString();
	}

	private String standardiseDate(Date date) {
		date = DateTimeUtils.clearTimePart(date);
		SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd yyyy");
		return formatter.format(date);
	}

	// We translate a TabulatedReport into a ready-to-export JSONObject that contains all the data.
	private JSONObject translateReportToJSON(String label, TabulatedReport report) {
		JSONArray rows = new JSONArray();

		// Stepping through and adding in the data, but if we are i = 0, we simply skip it as
		// it'll be the header row, which is not needed
		Object[][] data = report.getData();
		// Row 0 holds the headers, which are already in metadata. Data with only a header row
		// gives an empty "rows" array.
		for (int i = 1; i < data.length; i++) {
			// The sub-array that lives within the [][] data tabulated report
			JSONArray row = new JSONArray();
			for (Object datum : data[i]) {
				Object next = datum;
				tryAdd(row, next);
			}
			tryAdd(rows, row);
		}

		// Create this subReport record
		JSONObject root = new JSONObject();
		tryPut(root, "label", label);
		tryPut(root, "rows", rows);

		return root;
	}
		
	private void tryAdd(JSONArray json, Object value) {
		try {
			// Putting at index length() appends the value to the end.
			json.put(json.length(), value);
		} catch (JSONException e) {
			// A failed element is logged and skipped, so the row can come out shorter than its
			// columns.
			MelveFen.LOG.error("Couldn't pump " + value + " into JSONArray for export. Expect bad data!", e);
		}
	}

	private void tryPut(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			// A failed key is logged and omitted, and the export carries on with the rest.
			MelveFen.LOG.error("Couldn't pump " + key + " into JSONObject for export. Expect bad data!", e);
		}
	}

}
