package melvefen.gui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Builds a two-column form of right-aligned labels and fields. Each logical row takes two layout
 * rows, a "pref" content row and a fixed-height gap row, so logical row n sits on layout row
 * n*2+1; for example, the third row (n=2) lands on layout row 5.
 */
public class FieldPanelBuilder {

    private int pxBetweenCols = 4;
    private int pxBetweenRows = 4;
    private int numRows;
    private FormLayout layout;
    private PanelBuilder builder;
    private CellConstraints cc;

    public FieldPanelBuilder() {
        clear();
    }

    public FieldPanelBuilder(JPanel panel) {
        clear(panel);
    }
    
    /**
     * The first argument is the row gap and the second, in the other constructor, the column gap;
     * both are in pixels and default to 4.
     */
    public FieldPanelBuilder(int pixelsBetweenRows) {
        pxBetweenRows = pixelsBetweenRows;
        clear();
    }

    public FieldPanelBuilder(int pixelsBetweenRows, int pixelsBetweenCols) {
        pxBetweenRows = pixelsBetweenRows;
        pxBetweenCols = pixelsBetweenCols;
        clear();
    }

    public void clear() {
        clear(null);
    }

    /**
     * Starts over with zero rows and a new layout and builder. Components added before are not
     * moved, and getPanel afterwards returns the new panel or the one passed in.
     */
    public void clear(JPanel panel) {
        numRows = 0;

        layout = constructFormLayout();

        if (panel == null) {
            builder = new PanelBuilder(layout);
        } else {
            builder = new PanelBuilder(layout, panel);
        }
        builder.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        cc = new CellConstraints();
    }

    public FieldPanelBuilder addRow(String text, Component comp) {
        return addRow(text, comp, null);
    }
    
    public void addSeparator(String title) {
        layout.appendRow(new RowSpec("pref"));
        layout.appendRow(new RowSpec(pxBetweenRows+"px"));
        // Spans columns 1 to 3 (label, gap and field) so the separator runs across the full width.
        builder.addSeparator(title, cc.xywh(1, numRows*2+1, 3, 1));
        numRows++;
    }

    /**
     * Adds a row of components to the form. Provides the common pattern of a label followed by a component for that label.
     * 
     * @param text The text label for the field.
     * @param comp The field component
     * @return A reference to this builder to allow you to chain your additions via this method
     */
    public FieldPanelBuilder addRow(String text, Component comp, String toolTip) {
        layout.appendRow(new RowSpec("pref"));
        layout.appendRow(new RowSpec(pxBetweenRows+"px"));

        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setToolTipText(toolTip);
        // Only a JComponent has a tooltip, so other AWT components get the label's tooltip only.
        if (comp instanceof JComponent) {
            ((JComponent)comp).setToolTipText(toolTip);
        }
        // Links the label to the field for mnemonics and accessibility.
        label.setLabelFor(comp);

        builder.add(label, cc.xy(1, numRows*2+1));
        builder.add(comp, cc.xy(3, numRows*2+1));
        numRows++;

        return this;
    }

    /**
     * Adds a row which consists only of the provided component. Does not provide a label for the field.
     * 
     * @param comp The field component
     * @return A reference to this builder to allow you to chain your additions via this method
     */
    public FieldPanelBuilder addRow(Component comp) {
        layout.appendRow(new RowSpec("pref"));
        layout.appendRow(new RowSpec(pxBetweenRows+"px"));

        // Spans all three columns because there is no label.
        builder.add(comp, cc.xywh(1, numRows*2+1, 3, 1));

        return this;
    }
    
    /**
     * Adds a row of components to the form. Provides the common pattern of a label followed by a component for that label.
     * 
     * @param text The text label for the field.
     * @param comp The field component
     * @return A reference to this builder to allow you to chain your additions via this method
     */
    public FieldPanelBuilder addRow(JLabel text, Component comp) {
        return addRow(text, comp, null);
    }

    public FieldPanelBuilder addRow(JLabel label, Component comp, String toolTip) {
        layout.appendRow(new RowSpec("pref"));
        layout.appendRow(new RowSpec(pxBetweenRows+"px"));

        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setToolTipText(toolTip);
        if (comp instanceof JComponent) {
            ((JComponent)comp).setToolTipText(toolTip);
        }

        builder.add(label, cc.xy(1, numRows*2+1));
        builder.add(comp, cc.xy(3, numRows*2+1));
        numRows++;

        return this;
    }

    public JPanel getPanel() {
        return builder.getPanel();
    }

    public void setBorder(Border border) {
        builder.setBorder(border);
    }

    public FormLayout constructFormLayout() {
        // Column 1 holds labels, column 2 is the fixed gap and column 3 holds fields at least
        // 40dlu wide.
        return new FormLayout("right:pref, " + pxBetweenCols + "px, left:max(40dlu;pref)");
    }

}
