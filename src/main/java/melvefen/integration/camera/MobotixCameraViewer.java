package melvefen.integration.camera;

import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.WebResource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.integration.webservice.RestHelper;

/**
 * Uses a web api to display footage from a mobotix camera.
 * 
 */
public class MobotixCameraViewer implements CameraViewer {
	/**
	 * Milliseconds to wait after each request in performGet, so commands reach the camera about
	 * two seconds apart.
	 */
	private static final long DELAY = 2000;

	private static final String TRUE = "1";
	private static final String FALSE = "0";

	private static final String IP = "ip";
	private static final String PORT = "port";
	private static final String BEEP = "beep";
	private static final String FULL_SCREEN = "fullscreen";
	private static final String HIDE_CONTROLS = "hidecontrols";
	private static final String ON_TOP = "OnTop";
	private static final String CLOSE = "CloseMxCC";
	private static final String LAYOUT = "layout";

	private static final String PLAYER = "player";
	private static final String PLAY = "play";
	private static final String ENABLE = "enable";
	private static final String DISABLE = "disable";

	private static final String STOP = "stop";
	private static final String JUMP_TO = "jumptotime";
	private static final String EVENT_AT = "openeventsearchattime";

	private String url;
	/**
	 * SimpleDateFormat is not thread-safe; it is only used on the calling thread, from setUp,
	 * before performGet starts its thread.
	 */
	DateFormat format = new SimpleDateFormat("yyyy:MM:dd/HH:mm:ss");

	private RestHelper helper;

	/**
	 * Constructor, supply the preconfigured url for the camera system. For example, http://camera.example:8080/
	 * 
	 * @param yourUrl the url to use to access the camera viewer. 
	 * 
	 */
	public MobotixCameraViewer(String yourUrl) {
		this.url = yourUrl;
		helper = new RestHelper();

		// Only null is rejected; an empty url is accepted.
		if (url == null) {
			throw new IllegalArgumentException("Cannot call mobotix without a proper url.");
		}
	}
	
	
	@Override
	public void showFootage(Date from, Terminal terminal) {	
		// Two requests in order: the set-up request enables the player and jumps to the start
		// time, then play starts it. performGet waits DELAY between them.
		performGet(setUp(terminal, from), play());
	}
	
	
	/**
	 * Adds the correct layout for the provided terminal. Does not modify
	 * the passed in WebResource, just returns a new one.
	 * 
	 * @param resource the resource to use as a starting point.
	 * 
	 * @param terminal the terminal to get the layout for.
	 * 
	 * @return the updated web resource.
	 */
	public WebResource setLayout(WebResource resource, Terminal terminal) {
		// A null terminal sends no layout parameter.
		if (terminal == null) {
			return resource;
		}
		
		String layout = terminal.getCameraLayout();
		if (!StringUtils.isEmpty(layout)) {
			resource = helper.addParameter(resource, LAYOUT,  layout);
		}
		return resource;
	}
	
	/**
	 * Sets up the camera resource with the necessary parameters to append the
	 * footage and jump to the 'from' date. It's then ready to playback.
	 * 
	 * @param terminal terminal to view footage from
	 * 
	 * @param from from date.
	 * 
	 * @return the updated resource.
	 */
	private WebResource setUp(Terminal terminal, Date from) {
		WebResource resource = helper.getResource(url);
		resource = helper.addParameter(resource, FULL_SCREEN, FALSE);
		
		resource = setLayout(resource, terminal);
		
		// Enable is added before the jump, so the player is on when it is asked to seek.
		resource = helper.addParameter(resource, PLAYER, ENABLE);
		// "%20" separates command and time, e.g. "jumptotime%20yyyy:MM:dd/HH:mm:ss" filled in by
		// formatDate.
		resource = helper.addParameter(resource, PLAYER, JUMP_TO + "%20" + formatDate(from));
		return resource;
	}

	/**
	 * Starts the playback. This is sent as a separate invocation after the set up call.
	 * 
	 * @return the web resource ready for invocation to start the playback.
	 */
	private WebResource play() {
		WebResource resource = helper.getResource(url);
		resource = helper.addParameter(resource, PLAYER, PLAY);
		return resource;
	}
	
	@Override
	public void stopFootage() {
		WebResource resource = helper.getResource(url);
		// Stop and disable go in one request as repeated player parameters.
		resource = helper.addParameter(resource, PLAYER, STOP);
		resource = helper.addParameter(resource, PLAYER, DISABLE);
		
		performGet(resource);
	}

	

	/**
	 * Does the provided get invocations. If there are multiple, this method will delay between two 
	 * successive ones.
	 * 
	 * @param resources the resource to execute the get from.
	 */
	public void performGet(final WebResource...resources) {
		// Requests run on a new thread, so the caller never waits on the camera or the delays.
		// Request failures stay in that thread and never reach the caller.
		new Thread() {
			public void run() {
				for (WebResource nextResource: resources) {
					if (nextResource != null) {
						MelveFen.LOG.debug("Getting resource:" + nextResource.toString());
						String s = nextResource.getRequestBuilder().type("text/plain").get(String.class);

						MelveFen.LOG.debug("Camera Result:" + s);
						try {
							// Sleeps after every non-null request, including the last. An
							// interrupt only shortens the wait.
							Thread.sleep(DELAY);
						} catch (InterruptedException e) {
							//Do nothing
						}
					}
				}
			}
		}.start();
	}



	String formatDate(Date date) {
		return format.format(date);
	}
}
