/*
 * Timing callbacks that fade a window in: begin makes it fully transparent and visible, each tick
 * sets its opacity to the elapsed fraction, and end forces full opacity.
 */
package au.com.melvefen.guicore.progress;

import java.awt.Window;

import org.jdesktop.animation.timing.TimingTarget;

/**
 * Handles fade in of splash screen.
 * 
 *
 */
public class WindowFaderTarget implements TimingTarget {

	private Window myWindow;

	private float start = 0.0f;

	private float end = 1.0f;

	public WindowFaderTarget(Window target) {
		myWindow = target;
	}

	public void timingEvent(float fraction) {
		myWindow.setOpacity(fraction);
	}

	public void repeat() {

	}

	public void end() {
		myWindow.setOpacity(end);
	}

	public void begin() {
		myWindow.setOpacity(start);
		myWindow.setVisible(true);
	}
}
