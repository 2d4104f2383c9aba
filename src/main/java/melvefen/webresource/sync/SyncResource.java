/*
 * Exposes two HTTP endpoints on /permissions that hand work to the shared StoreSyncManager
 * instance. A GET only asks the manager to schedule a sync at once, while a POST carries a
 * plain-text JSON array of CCSyncMessage objects that is parsed and passed on as user permission
 * updates. Either path answers 200 when the manager call returns, and a server-error response
 * carrying the exception message when anything throws.
 */
package melvefen.webresource.sync;

import au.com.melvefen.util.JSONUtil;
import au.com.melvefen.xmlintegration.ccpos.CCSyncMessage;

import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.integration.permission.StoreSyncManager;
import melvefen.webresource.AbstractResource;

/**
 * SyncResource is a web resource that allows communication
 * between store and its peers. This class is intended to
 * abstract the boundaries of StoreSyncMessages to within
 * melvefen.integration.permission
 */
@Path("")
public class SyncResource extends AbstractResource {

	@GET
	@Path("/permissions")
	public Response notifySyncUp()
	{
		try{
			StoreSyncManager storeSyncMagager = StoreSyncManager.getInstance();
			storeSyncMagager.scheduleSyncNow();
			return Response.status(Response.Status.OK).build();
		}catch(Exception ex){
			 MelveFen.LOG.error("Error within updatePermissions method");
			 return getInternalServerErrorResponse(ex.getMessage());
		}
	}
	@POST
	@Path("/permissions")
	@Consumes("text/plain")
	public Response updatePermissions(String cCMessageJson) throws JsonMappingException, IOException
	{	
		
		try {
			// A body that fails to parse throws here, so the manager is never called and the catch
			// below answers with a server error.
			List<CCSyncMessage> cCMessages = JSONUtil.fromJsonToList(CCSyncMessage.class,cCMessageJson);
			StoreSyncManager storeSyncMagager = StoreSyncManager.getInstance();
			storeSyncMagager.updateUserPermissions(cCMessages);
		} catch (Exception ex) {
			 MelveFen.LOG.error("Error within updatePermissions method",ex);
			 return getInternalServerErrorResponse(ex.getMessage());
		}
		return Response.status(Response.Status.OK).build();
	}
}
