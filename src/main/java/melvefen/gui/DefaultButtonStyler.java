/*
 * Configurable ButtonStyler. Setters store an optional border, font, size and foreground plus a
 * transparency flag, and styleButton applies the theme's keypad defaults before overriding each
 * property that was set. A property left null keeps the keypad default.
 */
package melvefen.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.border.Border;

import melvefen.gui.themes.MelveFenTheme;

public class DefaultButtonStyler implements ButtonStyler
{
    private Border buttonBorder;

    private Font buttonFont;

    private Dimension buttonSize;

    private Color foregroundColor;

    private boolean transparentButton = false;

    public DefaultButtonStyler()
    {
        super();
    }

    /**
     * Order matters: the keypad setup runs first so later settings win over it, and border and
     * foreground in turn override the transparent setup.
     */
    public void styleButton( AbstractButton button )
    {
        MelveFenThemeI.Helper.setupKeypadButton( button );

        if ( transparentButton )
            MelveFenTheme.setupTransparentButton( button );

        if ( buttonBorder != null )
        {
            button.setBorderPainted( true );
            button.setBorder( buttonBorder );
        }

        if ( foregroundColor != null )
        {
            button.setForeground( foregroundColor );
        }

        if ( buttonFont != null )
        {
            button.setFont( buttonFont );
        }
        if ( buttonSize != null )
        {
            // Both preferred and current size are set so the size takes effect with or without a
            // layout manager.
            button.setPreferredSize( buttonSize );
            button.setSize( buttonSize );
        }
    }

    public void setButtonBorder( Border border )
    {
        this.buttonBorder = border;
    }

    public void setButtonFont( Font value )
    {
        this.buttonFont = value;
    }

    public void setButtonSize( Dimension value )
    {
        this.buttonSize = value;
    }

    public void setTransparentButton( boolean value )
    {
        this.transparentButton = value;
    }

    public void setButtonForeground( Color value )
    {
        this.foregroundColor = value;
    }
}
