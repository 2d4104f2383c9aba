package au.com.melvefen.guicore.progress;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Draws a button as a rounded outline around its text, in one colour normally and another while
 * hovered. The button itself paints no border or fill.
 */
public class StylisedButtonUI extends BasicButtonUI {

	private static final int ARC = 10;

	private final Color colour;
	private final Color hoverColour;
	private boolean hover;
	private JComponent button;

	public StylisedButtonUI(final Color colour, final Color hoverColour) {
		this.colour = colour;
		this.hoverColour = hoverColour;
	}

	@Override
	public void installUI(final JComponent c) {
		super.installUI(c);
		button = c;
	}

	/**
	 * Switches the outline colour and repaints the button.
	 */
	public void setHover(final boolean newHover) {
		hover = newHover;
		if (button != null) {
			button.repaint();
		}
	}

	@Override
	public void paint(final Graphics g, final JComponent c) {
		final Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(hover ? hoverColour : colour);
		g2d.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, ARC, ARC);
		g2d.dispose();
		super.paint(g, c);
	}
}
