/*
 * Exports a report maker as the CSV text it builds itself, and joins a list of strings into one
 * comma-separated line.
 */
package melvefen.webresource.reports.export;

import au.com.melvefen.reports.ReportMaker;

import java.util.List;

public class ReportMakerCSVExporter implements ReportMakerExporter<String> {

	@Override
	public String export(ReportMaker maker) {
		return maker.createCsv();
	}
	
	@Override
	public String exportList(List<String> toExport) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < toExport.size(); i++){
			String str = toExport.get(i);
			sb.append(str);
			// Only the last element gets no separator, so [a, b, c] gives "a, b, c"; an empty list
			// gives an empty string.
			if(toExport.size() - 1 == i){		
				// Do nothing.
			} else {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

}
