/*
 * Turns a report maker, or a plain string list, into one output format of type T.
 */
package melvefen.webresource.reports.export;

import au.com.melvefen.reports.ReportMaker;

import java.util.List;

public interface ReportMakerExporter<T> {

	T export(ReportMaker maker);

	T exportList(List<String> toExport);

}
