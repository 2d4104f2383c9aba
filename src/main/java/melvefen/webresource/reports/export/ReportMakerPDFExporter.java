/*
 * Renders a report maker's Jasper print into PDF bytes held in memory; list export is not
 * supported for this format.
 */
package melvefen.webresource.reports.export;

import au.com.melvefen.reports.ReportMaker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import melvefen.MelveFen;

public class ReportMakerPDFExporter implements ReportMakerExporter<byte[]> {

	@Override
	public byte[] export(ReportMaker maker){
		return buildPDF(maker);
	}
	
	private byte[] buildPDF(ReportMaker maker) {
		JasperPrint print = maker.createJasperReport();
		// When the maker yields no print, or the export fails and is logged, control falls through
		// to an empty array, so callers get zero bytes rather than null.
		if (print != null) {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			try {
				JasperExportManager.exportReportToPdfStream(print, bout);
				bout.flush();
				bout.close();
				return bout.toByteArray();
			} catch (JRException ex) {
				MelveFen.LOG.error("Cannot export report, jasper error ", ex);
			} catch (IOException ex) {
				MelveFen.LOG.error("Cannot export report, io error ", ex);
			} finally {
				if (bout != null) {
					try {
						bout.close();
					} catch (Exception anotherException) {
						;
					}
				}
			}
		}
		return new byte[0];
	}

	@Override
	public byte[] exportList(List<String> toExport) {
		// Callers must not use exportList with this exporter, because it always throws.
		throw new IllegalStateException("This data is not available in PDF form.");
	}

}
