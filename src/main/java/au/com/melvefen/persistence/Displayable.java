package au.com.melvefen.persistence;

import java.awt.Color;

public interface Displayable {

    /**
     * Interface constants, so implicitly public static final and shared by all implementers.
     */
    final static Color PAID_COLOR = new Color(160,220,220);
    final static Color ZERO_COLOR = new Color(86,184,75);
    final static Color PRINTED_COLOR = new Color(255,216,144);
    final static Color EXPORTED_COLOR = Color.lightGray;
    final static Color OVERDUE_COLOR = new Color(200,150,150);


    final static String EMPTY_LABEL = "No Label Set"; //just a mention of if getLabel() is empty, do not use null!

    public Color getBackgroundColor();

    public Color getForegroundColor();

    /**
     * Either the filepath to the icon or the icon data
     * @return
     */
    public String getIcon();

    public String getLabel();

}
