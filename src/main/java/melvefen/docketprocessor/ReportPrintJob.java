/*
 * Prints an already filled JasperReports document on a set of printers without using the router.
 * doPrintDocket wraps the stored JasperPrint in an anonymous AbstractReport, whose runReport
 * returns it unchanged and whose loadReport returns null. It then generates the report and prints
 * it on the physical device.
 */
package melvefen.docketprocessor;

import au.com.melvefen.reports.AbstractReport;

import java.util.Collection;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import melvefen.MelveFen;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.PhysicalPrintDevice;
import melvefen.database.hardware.physical.PhysicalPrinter;

public class ReportPrintJob extends AbstractPrintJob{

	private Collection<VirtualPrinter> printers;
	/**
	 * Printed as given; its name also labels the job in toString.
	 */
	private JasperPrint jasperPrint;
	
	public ReportPrintJob(JasperPrint jasperPrint, Collection<VirtualPrinter> printers){
		this.printers = printers;
		this.jasperPrint = jasperPrint;
	}
	
	@Override
	protected Collection<VirtualPrinter> getPrinters() {	
		return printers;
	}

	@Override
	protected void printingDone() {}

	@Override
	public String toString() {		
		return jasperPrint.getName() + " Report Print Job";
	}
	
	@Override
	protected void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {
		PhysicalPrintDevice dev = printer.getPrintDevice();
		// Only a physical printer with port type "Windows" prints the report; any other device
		// gets a logged warning and is skipped without throwing.
		if(dev instanceof PhysicalPrinter && ((PhysicalPrinter) dev).getPortType().equals("Windows")){
			
			AbstractReport toPrint = new AbstractReport("") {

				@Override
				protected JasperPrint runReport(JasperReport originalReport) throws JRException {
					return jasperPrint;
				}

				@Override
				protected JasperReport loadReport() throws JRException {
					return null;
				}
				
				public JasperReport getJasperReport() {
					return super.getJasperReport();
				}
			};
			toPrint.generate();
			((PhysicalPrinter) dev).print(toPrint, "ReportPrintJob");
		}else {
			MelveFen.LOG.warn("Invalid printer: " + printer + ". This printer is not a windows printer and cannot print ReportPrintJob");
		}
	}
}
