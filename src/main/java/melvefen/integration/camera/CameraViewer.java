package melvefen.integration.camera;

import java.util.Date;

import melvefen.database.hardware.Terminal;

/**
 * Interface for viewing camera footage. 
 * 
 */
public interface CameraViewer {
	
	
	/**
	 * Displays footage for the given camera. Date provided is the start date.
	 * 
	 */
	void showFootage(Date start, Terminal terminal);
	
	/**
	 * Stops the footage being displayed.
	 * 
	 */
	void stopFootage();
	
	
	
	
	
}
