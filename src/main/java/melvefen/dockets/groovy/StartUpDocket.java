package melvefen.dockets.groovy;

import java.util.Date;

import melvefen.database.hardware.physical.PhysicalPrinter;

/**
 * Printed when a printer starts: its name and settings, so each printer can be told apart. The
 * only param is the printer.
 */
public class StartUpDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		PhysicalPrinter printer = (PhysicalPrinter) getParam(0);
		line("title", "center", "big", "Printer started");
		line("printer", "center", "tall", printer.getLabel());
		rule();
		columns("port", "Port", printer.getPortType() + " " + printer.getPort());
		columns("width", "Width", Integer.toString(printer.getWidth()));
		columns("commandSet", "Command set", String.valueOf(printer.getCommandSet()));
		columns("encoding", "Encoding", String.valueOf(printer.getEncoding()));
		columns("started", "Started", new Date().toString());
		cut();
	}
}
