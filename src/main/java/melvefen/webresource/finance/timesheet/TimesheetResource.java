/*
 * Serves a GET that returns the timesheet report as XML, passing the from and to query strings
 * unchanged to a new TimesheetExporter on each request; an absent bound defaults to the current
 * time.
 */
package melvefen.webresource.finance.timesheet;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import melvefen.integration.jaxb.webservice.finance.timesheet.TimesheetReport;

@Path("")
public class TimesheetResource {

  @GET
  @Produces(MediaType.APPLICATION_XML)
  public TimesheetReport getTimesheetReport(@QueryParam("from") String from,
    @QueryParam("to") String to) {
    TimesheetExporter exporter = new TimesheetExporter();
    return exporter.generateTimesheetReport(from, to);
  }
}
