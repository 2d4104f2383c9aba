/*
 * Exposes two GET endpoints backed by KioskSettingsExporter. One returns a kiosk's full settings,
 * looked up by the ip query parameter, as XML. The other returns all table groups as XML or JSON.
 */
package melvefen.webresource.kiosk;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.integration.jaxb.kiosk.WebKiosk;
import melvefen.integration.jaxb.kiosk.WebTableGroup;

@Path("")
public class KioskSettingsResource {       
    
    
    @GET
    @Produces(MediaType.APPLICATION_XML)
    public WebKiosk getKioskSettings(@QueryParam(value = "ip") String ip) {
        // Stays null when no kiosk matches, the fill fails, or an exception is caught here; the
        // exception's details are not logged.
        WebKiosk returnValue = null;
        try {
            KioskSettingsExporter kioskExporter = getExporter();
            returnValue = kioskExporter.getCurrentlyActiveKioskSettings(ip); 
        } catch (Exception ex) {                       
            MelveFen.LOG.error("error within getKioskSettings method...");
        }
        
        return returnValue;
    }

    /**
     * Has no catch, so exceptions from the table group query reach the JAX-RS runtime.
     */
    @GET
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Path("/tablegroups")
    public List<WebTableGroup> getTableGroups() {
        KioskSettingsExporter kioskExporter = getExporter();
        return kioskExporter.getWebTableGroups();
    }

    /**
     * Builds a fresh exporter, with its own ObjectFactory, for each request.
     */
    KioskSettingsExporter getExporter() {
        return new KioskSettingsExporter();
    }
}
