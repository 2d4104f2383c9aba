/*
 * Serves GET on the users path as XML, building a fresh UserExporter for each request and
 * returning its user list.
 */
package melvefen.webresource.users;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import melvefen.integration.jaxb.webservice.user.UserList;

@Path("users")
public class UserResource {

	@GET
	@Produces("application/xml")
	public UserList getUserList() {
		UserExporter exporter = new UserExporter();
		return exporter.createUserList();
	}

}
