/*
 * Answers every GET on a single path segment with the fixed text "Thanks", whatever the segment
 * holds.
 */
package melvefen.webresource.logit;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

@Path("")
public class LogitWebResource {

    @GET
    @Path("{pathId}")
    public String getLog(@PathParam("pathId") String id) {
        return "Thanks";
    }

}
