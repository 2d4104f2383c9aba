package melvefen.integration.camera;

import au.com.melvefen.util.StringUtils;

import melvefen.database.misc.SystemProperty;

/**
 * Factory to get the appropriate camera viewer.
 * 
 */
public class CameraViewerFactory {

	/**
	 * Disable constructor.
	 */
	private CameraViewerFactory() {}
	
	
	/**
	 * Gets the current instance of the camera viewer for this cafe.
	 * 
	 * @return the camera viewer that should be used or null if the viewer has been disabled 
	 * somehow (such as no ip or port).
	 */
	public static CameraViewer getCameraCall() {
		// Missing or empty settings turn the viewer off, so callers must handle null rather than
		// an exception.
		SystemProperty prop = SystemProperty.getInstance();
		
		String ip = prop.getCameraViewIp();
		String port = prop.getCameraViewPort();
		
		
		if (StringUtils.isEmpty(ip) || StringUtils.isEmpty(port)) {
			return null;
		}
		
		StringBuilder SB = new StringBuilder("http://").append(ip).append(":").append(port).append("/");
		
		return new MobotixCameraViewer(SB.toString());
	}
	
}
