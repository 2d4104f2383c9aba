/*
 * Accepts docket XML posted for a named printer, checks it against the docket XML validator, looks
 * up the virtual printer whose label matches the path name, and passes the docket to the docket
 * processor as an external print job. The reply is always plain text, with status 200, 400 or 500.
 */
package melvefen.webresource.printing;

import au.com.melvefen.dockets.XMLDocketScanner;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.io.StringReader;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;
import javax.xml.transform.stream.StreamSource;

import melvefen.MelveFen;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.docketprocessor.DocketProcessor;
import melvefen.docketprocessor.ExternalPrintJob;
import melvefen.webresource.AbstractResource;

import org.xml.sax.SAXException;

@Path("")
public class PrintingResource extends AbstractResource {

	/**
	 * This method will print the docket that has been posted to this rest service, with the posted string
	 * being validated by the docket XML validator first.
	 */
	
	@POST
	@Consumes("application/xml")
	@Produces("text/plain")
	@Path("/printdocket/{printerName}")
	public Response printDocket(@PathParam("printerName") String printerName, String docketXML) {
		try {
			// Validation runs before the printer lookup, so malformed XML gets a 400 without any
			// database query.
			XMLDocketScanner.getDocketXMLValidator().validate(new StreamSource(new StringReader(docketXML)));
			VirtualPrinter vptr = PersistenceManager.getObject(VirtualPrinter.class,
					Query.select(VirtualPrinter.class).equals(VirtualPrinter.Properties.LABEL, printerName).toString());
			if (vptr != null) {
				// The 200 reply follows as soon as printExternalDocket returns without throwing.
				DocketProcessor.printExternalDocket(new ExternalPrintJob(docketXML, vptr));
				return Response
						.status(Response.Status.OK)
						.type("text/plain")
						.entity("Successfully printed to " + printerName)
						.build();
			}
			else {
				return getBadRequestResponse("Non-existent printer requested");
			}
		} catch (SAXException e) {
			// This catch must stay before the general one, which would otherwise take SAXException
			// and answer 500; here the parser message is appended to the 400 text.
			return getBadRequestResponse("Malformed XML sent: " + e.getMessage());
		} catch(Exception e) {
			// Any other failure is logged with its stack trace and answered with 500, the body
			// being the exception message, or a fixed fallback text when that message is null.
			MelveFen.LOG.error("General exception occurred attempting to service online print request", e);
			if(e.getMessage() != null) {
				return Response
						.status(Response.Status.INTERNAL_SERVER_ERROR)
						.type("text/plain")
						.entity(e.getMessage())
						.build();
			}
			else {
				return Response
						.status(Response.Status.INTERNAL_SERVER_ERROR)
						.type("text/plain")
						.entity("Unknown Internal Server Error")
						.build();
			}
		}
	}
	
	
}
