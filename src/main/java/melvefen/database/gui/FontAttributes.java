package melvefen.database.gui;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.collections.list.UnmodifiableList;
import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

/**
 * Contains details of Fonts attributes and returns an associated Font
 * object (cached for performance) for use by client applications.
 */
@Entity
@Table(name = "config_font_attribute")
@AccessType("property")
public class FontAttributes extends PersistentObject implements SaveableChild
{
    /**
     * One static Props instance is shared by every FontAttributes.
     */
    public static final Props Properties = new Props();
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property POINT_SIZE;
        public PropertiedObject.Property<Color> COLOUR;
        public PropertiedObject.Property<String> FONT_FAMILY;
        public PropertiedObject.Property BOLD;
        public PropertiedObject.Property ITALIC;
    }

    private int pointSize;
    private java.awt.Color colour;
    private boolean bold;
    private boolean italic;
    private String fontFamily;
    //attributes used to build the cached font
    private Map<TextAttribute, Object> attributeMap = new HashMap<TextAttribute, Object>();
    /**
     * Transient, so a deserialized instance starts with no cached font and rebuilds it on first
     * use.
     */
    private transient Font cachedFont = null;
    //define a list of all available fonts for this environment
    private static List<String> allFonts;

    private static final String DEFAULT_FONT = "SansSerif";
    private static final int DEFAULT_SIZE = 16;

    /**
     * No-arg constructor. Sets default attributes for this entity
     */
    public FontAttributes()
    {
        // Defaults: 16 point, no colour, neither bold nor italic, SansSerif.
        this(DEFAULT_SIZE, null, false, false);
    }

    /**
     * Differs from default constructor only in its capacity to accept
     * a non-default size and colour. No bolding or italics
     * @param size The point size of the font
     * @param theColour The color to be applied to this font
     */
    public FontAttributes(int size, Color theColour)
    {
        this(size, theColour, false, false);
    }

    /**
     * Constructs a Font Attribute object with custom size, colour,
     * bold and italic settings
     * @param size The point size of the font
     * @param theColour The colour (used for text content)
     * @param bold Whether to display the font in bold
     * @param italic Whether to display the font in italics
     */
    public FontAttributes(int size, Color theColour, boolean bold, boolean italic)
    {
        // Each setter clears cachedFont, so a new instance always starts uncached. The family is
        // set last, to DEFAULT_FONT.
        this.setColour(theColour);
        this.setPointSize(size);
        this.setBold(bold);
        this.setItalic(italic);
        setFontFamily(DEFAULT_FONT);
    }

    /**
     * Gets the typographical point size for this font attribute
     * @return the point size
     */
    @Column(name = "point_size")
    public int getPointSize()
    {
        return this.pointSize;
    }

    /**
     * Sets the size of the underlying font for this Font Attributes
     * @param value The pointsize of the font
     */
    public void setPointSize(int value)
    {
        this.pointSize = value;
        //invalidate the cached font; if the cachedFont is null,
        //generateFont will reconstruct it using the updated values
        cachedFont = null;
    }

    /**
     * Gets the colour for this font attributes
     * @return the text colour
     */
    @Column(name = "colour")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    public java.awt.Color getColour()
    {
        return this.colour;
    }

    /**
     * Sets the colour for this font attribute object
     * @param newColour The colour to display font using
     */
    public void setColour(java.awt.Color newColour)
    {
        // Colour is part of the Font (the FOREGROUND attribute), so a colour change must also drop
        // the cache.
        this.colour = newColour;
        cachedFont = null;
    }

    /**
     * Gets whether the font attribute represents BOLD text
     * @return true if the font is bold
     */
    @Column(name = "bold")
    public boolean isBold()
    {
        return this.bold;
    }

    /**
     * Sets whether font-attrib is to display using bolded attribute
     * @param value True if the font should appear bolded
     */
    public void setBold(boolean value)
    {
        this.bold = value;
        cachedFont = null;
    }

    /**
     * Gets whether the font attribute represents italic text
     * @return true if the font is italic
     */
    @Column(name = "italic")
    public boolean isItalic()
    {
        return this.italic;
    }

    /**
     * Sets whether font-attrib is to display using italic attribute
     * @param value True if the font should appear italicised
     */
    public void setItalic(boolean value)
    {
        this.italic = value;
        cachedFont = null;
    }

    /**
     * Gets the family name of the font to be generated. This value
     * is used as the family attribute when the font is generated.
     * @return The font family name
     */
    @Column(name = "font_family")
    public String getFontFamily()
    {
        return this.fontFamily;
    }

    /**
     * Defines the family name for the font to be used generating
     * the cached Font object
     * @param value The font family name
     */
    public void setFontFamily(String value)
    {
        this.fontFamily = value;
        cachedFont = null;
    }

    @Override
    public void prepareForSave(SaveContext context)
    {}

    @Override
    public void deleteChild()
    {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged()
    {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public void saveChild()
    {
        PersistenceManager.saveChild(this);
    }

    /**
     * Constructs or returns the currently cached font object associated with this
     * description. Since construction of the font may be time-consuming when performed
     * repeatedly, generateFont works by caching its result and returning a reference
     * to the same Font object. Only when settings in the Font Attributes have changed
     * does the call create a new font object.
     * @return the font described by these attributes
     */
    public Font generateFont()
    {
        // cachedFont is null after construction, after any setter, or after deserialization.
        // Otherwise the same Font object is returned to every caller.
        if(cachedFont == null)
        {
            // pointSize is autoboxed to an Integer for SIZE.
            attributeMap.put(TextAttribute.FAMILY, this.fontFamily);
            attributeMap.put(TextAttribute.FOREGROUND, this.colour);
            attributeMap.put(TextAttribute.SIZE, this.pointSize);
            // Both branches write WEIGHT, so turning bold off replaces WEIGHT_BOLD left in the
            // reused map.
            if(this.bold)
            {
                attributeMap.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
            }
            else
            {
                attributeMap.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
            }
            // Italic is expressed as POSTURE_OBLIQUE; POSTURE_REGULAR clears it.
            if(this.italic)
            {
                attributeMap.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
            }
            else
            {
                attributeMap.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
            }
                    
            // The result is shared until a setter clears it.
            cachedFont = Font.getFont(attributeMap);
        }
        return cachedFont;
    }

    /**
     * Gets a list of all the font families available in this JVM environment
     * @return an unmodifiable list of font family names
     */
    public static List<String> getAvailableFontFamilies()
    {
        //allFonts is cached in a static so the list is built only once
        //and shared by every instance of the FontAttributes object
        if(allFonts == null)
        {
            // Built on the first call and kept in a static, so every instance sees the same list.
            List<String> families = new ArrayList<String>();
            // These are the families installed where this JVM runs. A stored fontFamily may be
            // missing from this list on another machine.
            for(String nextFamily : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames())
            {
                families.add(nextFamily);
            }
            // Wrapped as unmodifiable because the cached list is shared by all callers.
            allFonts = UnmodifiableList.decorate(families);
        }
        return allFonts;
    }
}
