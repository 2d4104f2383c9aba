/*
 * Produces XML by first running the JSON exporter and then converting its JSON text with the
 * org.json XML class.
 */
package melvefen.webresource.reports.export;

import au.com.melvefen.reports.ReportMaker;

import java.util.List;

import melvefen.MelveFen;

import org.json.JSONException;
import org.json.XML;

public class ReportMakerXMLExporter implements ReportMakerExporter<String> {

	@Override
	public String export(ReportMaker maker) {
		ReportMakerJSONExporter jsonExporter = new ReportMakerJSONExporter();
		String json = jsonExporter.export(maker);
		try {
			// The JSON exporter's string is passed here as it is, not parsed into a JSONObject
			// first.
			return XML.toString(json);
		} catch (JSONException e) {
			MelveFen.LOG.error("Failed to convert from JSON to XML for " 	+ maker.getReportType(), e);
			MelveFen.LOG.warn("Conversion from JSON to XML failed for " + maker.getReportType() + ", returning JSON instead.");
			// On conversion failure the caller gets the JSON text unchanged, so the returned
			// format can differ from XML.
			return json;
		}
	}

	@Override
	public String exportList(List<String> toExport) {
		ReportMakerJSONExporter jsonExporter = new ReportMakerJSONExporter();
		// Same path as export: JSON array text first, then conversion, with that JSON returned if
		// conversion fails.
		String json = jsonExporter.exportList(toExport);
		try {
			return XML.toString(json);
		} catch (JSONException e) {
			MelveFen.LOG.error("Failed to convert list from JSON to XML!", e);
			MelveFen.LOG.warn("Conversion from JSON to XML failed, returning JSON instead.");
			return json;
		}
	}

}
