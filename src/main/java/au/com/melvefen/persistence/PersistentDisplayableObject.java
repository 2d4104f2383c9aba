/*
 * Abstract persistent base that gives an object a label, an icon and colours for display.
 * Hibernate reads it through property access: only getLabel is mapped, to column "name", and the
 * other getters are transient. The label is stored cut to 99 characters. When it is read, it can
 * be formatted through a format string that allows at most one %s.
 */
package au.com.melvefen.persistence;

import java.awt.Color;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

//used by hibernate to persist - does not setup hibernate mapping
@AccessType(value = "property")
@MappedSuperclass
abstract public class PersistentDisplayableObject extends PersistentObject
      implements Displayable {
   private static final long serialVersionUID = 1L;

   public static class Props extends PersistentObject.Props {

      public PropertiedObject.Property<String> LABEL;
      public PropertiedObject.Property<String> ICON;
      public PropertiedObject.Property<Color> BACKGROUND_COLOR;
      public PropertiedObject.Property<Color> FOREGROUND_COLOR;
   }

   /**
    * Shared property descriptors for this class, extending the PersistentObject ones.
    */
   public final static PersistentDisplayableObject.Props Properties =
         new PersistentDisplayableObject.Props();

   private Color backgroundColor;
   private Color foregroundColor;
   private String icon = "";
   /**
    * Default shown until a label is set.
    */
   private String label = "No Label Set";
   /**
    * An empty format means getLabel returns the stored label unchanged.
    */
   protected String labelFormat = "";

   public PersistentDisplayableObject() {
   }

   @Transient
   protected String getLabelFormat() {
      return labelFormat;
   }

   public void setLabelFormat(String newLabelFormat) {
      //check if format string is in a valid format
      boolean hasFormatingArg = false;
      // Scans each '%' that has no '%' on either side. The first must be followed by 's', and any
      // second one throws. Example: "Item %s" is accepted; "%d" and "%s-%s" throw; "100%%" is
      // accepted because an escaped pair is never counted.
      for (int i = 0; i < newLabelFormat.length(); i++) {
         if (newLabelFormat.charAt(i) == '%') {
            if ((i == 0 || newLabelFormat.charAt(i - 1) != '%')
                  && (i + 1 < newLabelFormat.length())
                  && newLabelFormat.charAt(i + 1) != '%') {
               if (hasFormatingArg
                     || (i + 1 < newLabelFormat.length()
                           && newLabelFormat.charAt(i + 1) != 's')) {
                  throw new IllegalArgumentException("Invalid format string, should only have one format specifier: " + newLabelFormat);
               } else {
                  hasFormatingArg = true;
               }
            }
         }
      }
      labelFormat = newLabelFormat;
   }

   /**
    * Copies colours, label and icon only; labelFormat keeps its empty default, so the copy's
    * getLabel returns the raw label.
    */
   protected PersistentDisplayableObject(PersistentDisplayableObject toCopy) {
      this.backgroundColor = toCopy.backgroundColor;
      this.foregroundColor = toCopy.foregroundColor;
      this.label = toCopy.label;
      this.icon = toCopy.icon;
   }

   public void setBackgroundColor(Color newBackgroundColor) {
      backgroundColor = newBackgroundColor;
   }

   public void setForegroundColor(Color newForegroundColor) {
      foregroundColor = newForegroundColor;
   }

   public void setIcon(String newIcon) {
      icon = newIcon;
   }

   public void setLabel(String newLabel) {
      //set character limit on label
      if (newLabel != null && newLabel.length() > 99) {
         this.label = newLabel.substring(0, 99);
      } else {
         this.label = newLabel;
      }
   }

   @Transient
   public Color getBackgroundColor() {
      return backgroundColor;
   }

   @Transient
   public Color getForegroundColor() {
      return foregroundColor;
   }

   @Transient
   public String getIcon() {
      return icon;
   }

   @Column(name = "name")
   public String getLabel() {
      if (labelFormat.equals("")) {
         return label;
      } else {
         // Example: format "[%s]" with label "Box" gives "[Box]"; that formatted value is what
         // gets persisted to "name".
         return String.format(getLabelFormat(), label);
      }
   }

   @Transient
   public String getLabelNoFormat() {
      return label;
   }

   @Override
   public String toString() {
      // Shows the formatted label, not the raw one.
      return this.getLabel();
   }
}
