/*
 * Supplies the online-menu version control: it reports the type "Online", ignores change
 * notifications, and builds its export diff map from an OnlineOrderDiffMapping, logging any
 * failure there and rethrowing it as an IllegalStateException.
 */
package melvefen.database.diff;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.List;

import melvefen.MelveFen;
import melvefen.diff.BOExportMappingContainer;
import melvefen.diff.online.OnlineOrderDiffMapping;

public class OnlineMenuVersionControl extends VersionControl {

	public static class Props extends VersionControl.Props {
	}

	public static final OnlineMenuVersionControl.Props Properties = new OnlineMenuVersionControl.Props();

	public static final String TYPE = "Online";

	@Deprecated
	public OnlineMenuVersionControl() {
	}

	public OnlineMenuVersionControl(String name) {
		super(name);
	}

	/**
	 * The body is empty, so a change notification sent here records no VersionDiff.
	 */
	public void objectChanged(Object object, List<PropertiedObject.Property> properties) {
	}

	public String getType() {
		return TYPE;
	}


	public BOExportMappingContainer createDiffMap()  {
		BOExportMappingContainer mapContainer = null;
		// A failure while building the mapping reaches callers as an unchecked
		// IllegalStateException with the cause attached, not as a null return.
		try {
			OnlineOrderDiffMapping diffMapOO = new OnlineOrderDiffMapping();
			mapContainer = diffMapOO.getMappingContainer();
		} catch (Exception e) {
			MelveFen.LOG.error("Can't load the export mapping container for Online Ordering, ", e);
			throw new IllegalStateException("Online Order Mapping container is NOT initialized!", e);
		}
		return mapContainer;
	}
}
