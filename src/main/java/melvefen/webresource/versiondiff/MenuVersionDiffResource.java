package melvefen.webresource.versiondiff;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.xmlintegration.humpback.versioning.HMObjectDiff;
import au.com.melvefen.xmlintegration.humpback.versioning.HMVersionDiff;
import au.com.melvefen.xmlintegration.humpback.versioning.HMVersionName;

import java.util.Date;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.database.diff.VersionControl;
import melvefen.database.diff.VersionDiff;
import melvefen.diff.BOExportMappingContainer;
import melvefen.diff.online.OnlineOrderDiffMapping;
import melvefen.jaxb.exporter.XMLHelper;
import melvefen.webresource.AbstractResource;

@Path("")
public class MenuVersionDiffResource extends AbstractResource {

	@GET
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/diff")
	public Response getDiff(@QueryParam("fromVersion") long fromVersion,
			@QueryParam("toVersion") long toVersion,
			@QueryParam("versionName") String versionName) {

		// validate the given input parameters
		this.validateVersionParams(fromVersion, toVersion);

		try {

			// get the version control for the given version name
			VersionControl propVersControl = this.getVersionControl(versionName);

			// validate version control for the given version name
			this.validateVersControl(versionName, propVersControl);

			this.validateVersionNumbersExist(fromVersion, toVersion,
					propVersControl);

			// get the diffs object
			// which contains changes between fromVersion and toVersion
			HMVersionDiff versionDiff = getVersionDiff(propVersControl);

			// set the fromVersion
			versionDiff.setVersionFrom(fromVersion);
			// set the toVersion
			versionDiff.setVersionTo(toVersion);

			// get version differences between the fromVersion and the
			// toVersion
			List<VersionDiff> propVersChanges = propVersControl
					.getVersionDiff(fromVersion, toVersion);

			// prepares and transforms the version control diff for the given
			// fromVersion and toVersion in xml
			if (propVersChanges != null) {

				// clear the whole cache
				CacheManager.getInstance().clearEntireCache();

				List<HMObjectDiff> objDiffs = transformPropVersChanges(propVersChanges);
				// add the changes to the output response
				versionDiff.getDiffs().addAll(objDiffs);
			}

			if (versionDiff.getDiffs().isEmpty()) {
				// if there is no any changes, return a no content response:
				return getNoContentResponse(versionDiff);
			}

			// response
			return getResponse(versionDiff);

		} catch (WebApplicationException e) {
			return e.getResponse();

		} catch (Exception e) {
			MelveFen.LOG.error(
					"General exception is occurred attempting to call integration/version/diff webservice!",
					e);

			return getResponse(e.getMessage(),
					Response.Status.INTERNAL_SERVER_ERROR,
					MediaType.TEXT_PLAIN_TYPE);
		}
	}

	/**
	 * Gets the diff template object for the given version control
	 * 
	 * @param propVersControl
	 * @return the diff template with creation time, current version and version name set
	 */
	private HMVersionDiff getVersionDiff(VersionControl propVersControl) {

		HMVersionDiff versionDiff = new HMVersionDiff();

		// set the creation time
		versionDiff.setCreationTime(XMLHelper.getDateType(new Date()));

		// set the current version: the latest version
		versionDiff.setCurrentVersion(propVersControl.getCurrentVersion());

		try {
			// set the version name
			versionDiff.setVersionName(HMVersionName
					.fromValue(propVersControl.getName()));
		} catch (IllegalArgumentException e) {
			MelveFen.LOG
					.warn("There is version name jaxb enum type for the given version name:  "
							+ propVersControl.getName());
		}

		return versionDiff;
	}

	/**
	 * Prepares and transforms the given propVersChanges changes in xml
	 * 
	 * @param propVersChanges
	 * @return the object diffs built from the given changes
	 * @throws Exception
	 */
	public List<HMObjectDiff> transformPropVersChanges(
			List<VersionDiff> propVersChanges) throws Exception {

		BOExportMappingContainer container = new OnlineOrderDiffMapping()
				.getMappingContainer();

		ObjectDiffWrapper objDiffWrapper = new ObjectDiffWrapper(
				propVersChanges, container);

		return objDiffWrapper.getObjectDiffs();
	}

	private void validateVersionNumbersExist(long fromVersion, long toVersion,
			VersionControl propVersControl) {

		if (fromVersion > propVersControl.getCurrentVersion()
				|| toVersion > propVersControl.getCurrentVersion()) {
			this.throwBadRequestException("Version numbers cannot be greater than the current version: "
					+ propVersControl.getCurrentVersion());
		}
	}

	/**
	 * Validates the given input parameter values
	 * 
	 * @param fromVersion
	 * @param toVersion
	 */
	private void validateVersionParams(long fromVersion, long toVersion) {

		if (fromVersion == 0) {
			this.throwBadRequestException("There is NO any menu version for the given parameter, fromVersion: "
					+ fromVersion);
		}

		if (toVersion != 0 && fromVersion > toVersion) {
			this.throwBadRequestException("fromVersion: " + fromVersion
					+ " must be smaller than toVersion: " + toVersion);
		}
	}

	@GET
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	@Path("/current")
	public Response getCurrentVersion(
			@QueryParam("versionName") String versionName) {
		try {
			VersionControl propVersControl = this.getVersionControl(versionName);

			// validate version control for the given version name
			this.validateVersControl(versionName, propVersControl);

			HMVersionDiff versionDiff = getVersionDiff(propVersControl);

			return getResponse(versionDiff);

		} catch (WebApplicationException e) {
			return e.getResponse();

		} catch (Exception e) {
			MelveFen.LOG
					.error("General exception is occurred attempting to call integration/version/current webservice!",
							e);
			return getResponse(e.getMessage(),
					Response.Status.INTERNAL_SERVER_ERROR,
					MediaType.TEXT_PLAIN_TYPE);
		}
	}

	private void validateVersControl(String versionName,
			VersionControl propVersControl) {

		if (propVersControl == null) {
			this.throwBadRequestException("There is NO any online menu version control for the given menu version name: "
					+ versionName);
		}
	}

	/**
	 * Gets the version control object for the given version name
	 * 
	 * @param versionName
	 * @return the matching version control, or the one with ID 1 if no name is given
	 */
	private VersionControl getVersionControl(String versionName) {
		// by default the version control with id ONE:
		VersionControl propVersControl = PersistenceManager.getByID(
				1L, VersionControl.class);

		if (versionName != null) {
			propVersControl = PersistenceManager.getObject(
					VersionControl.class,
					Query.select(VersionControl.class)
							.equals(VersionControl.Properties.NAME, versionName)
							.toString());
		}

		return propVersControl;
	}
}
