/*
 * Displayable built from a label with optional icon and colours, or copied from another
 * Displayable. Equality and hashing both go through toString, so instances with the same text
 * match in sets and maps.
 */
package melvefen.gui;

import au.com.melvefen.persistence.AbstractDisplayable;
import au.com.melvefen.persistence.Displayable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class DisplayableString extends AbstractDisplayable
{
    public DisplayableString( String newLabel )
    {
        super();
        setLabel( newLabel );
    }

    public DisplayableString( Object obj )
    {
        super();
        // obj must not be null; its toString becomes the label.
        setLabel( obj.toString() );
    }

    public DisplayableString( String newLabel, String icon, Color background, Color foreground )
    {
        super();
        setLabel( newLabel );
        setIcon( icon );
        setBackgroundColor( background );
        setForegroundColor( foreground );
    }

    public DisplayableString( Displayable displayable )
    {
        this( displayable.getLabel(), displayable.getIcon(), displayable.getBackgroundColor(), displayable.getForegroundColor() );
    }

    /**
     * Wraps each string in array order; a null array throws.
     */
    public static List getDisplayableList( String strings[] )
    {
        List returnList = new ArrayList( strings.length );
        for ( int i = 0; i < strings.length; i++ )
        {
            returnList.add( new DisplayableString( strings[ i ] ) );
        }

        return returnList;
    }

    /**
     * Only another DisplayableString can be equal, whatever its icon or colours.
     */
    public boolean equals( Object other )
    {
        if ( other instanceof DisplayableString )
        {
            return ( other.toString() ).equals( this.toString() );
        }
        else
        {
            return false;
        }
    }

    public int hashCode()
    {
        return this.toString().hashCode();
    }

	@Override
	public void setBackgroundColor( Color background ) {
		super.setBackgroundColor( background );
	}
}
