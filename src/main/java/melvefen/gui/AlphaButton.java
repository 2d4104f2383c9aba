/*
 * Swing button drawn translucently. setAlpha builds a source-over composite, 0.5 at construction,
 * and both body and border painting apply it before delegating to JButton.
 */
package melvefen.gui;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

public class AlphaButton extends JButton {
	
	private AlphaComposite composite;
	float oldAlpha = 0.1f;
	
	public AlphaButton( )
	{
		super();
		setAlpha( 0.5f );
	}

	/**
	 * value must lie within 0.0 to 1.0, or AlphaComposite.getInstance throws
	 * IllegalArgumentException.
	 */
	public void setAlpha( float value )
	{
		composite = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, value );
		invalidate();
		repaint();
	}

	public void paintComponent( Graphics g )
	{
		Graphics2D g2 = ( Graphics2D ) g;
		g2.setComposite( composite );
		super.paintComponent( g2 );
	}

	protected void paintBorder( Graphics g )
	{
		Graphics2D g2 = ( Graphics2D ) g;
		g2.setComposite( composite );
		super.paintBorder( g2 );
	}

	
}
