/*
 * A CustomButton that draws its text through child JLabels in a one-column grid instead of the
 * button's own text painting. setText splits the text with breakText into one line, or two lines
 * near the middle. It rebuilds the labels only when the line count changes and skips repeated
 * identical text. Because getText reports null during painting, the inherited painting finds no
 * text and only the labels show it.
 */
package melvefen.gui.button;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JLabel;

/**
 * A multi-line button that wraps text automatically at a given number of
 * characters.
 *
 * Note that getText returns null while the button is being painted.
 *
 */
public class MultiLineCustomButton extends CustomButton {
    /**
     * Shared by all instances for the one- and two-line cases. Other line counts get a new layout.
     */
    private static final GridLayout ONE_LINE = new GridLayout(1, 1);
    private static final GridLayout TWO_LINES = new GridLayout(2, 1);

    /**
     * Length in characters beyond which breakText tries to split. The no-argument constructor sets
     * it to 15.
     */
    private int textWidth;
    private String originalText = "";
    private boolean isPainting = false;
    private JLabel[] currentLabels;

    public MultiLineCustomButton() {
        this(15);
    }

    public MultiLineCustomButton(int charWidth) {
        textWidth = charWidth;
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    @Override
    public void setText(String text) {

        String newText = text;
        // In icon-only mode with an icon present, the text becomes empty and the icon is centered.
        if (getShowIconOnly() && getIcon() != null) {
            setHorizontalAlignment(CENTER);
            newText = "";
        } else {
            setHorizontalAlignment(LEFT);
        }

        // swing calls setText a lot with the same text.  this a expensive operation
        // so we cache the latest string passed in and skip the code if we can.
        if (originalText != null && originalText.equals(newText)) {
            return;
        }
        originalText = newText;

        String[] theLines = breakText(newText);

        if (currentLabels == null || currentLabels.length != theLines.length) {
            createLabels(theLines.length);
        }

        for (int i = 0; i < theLines.length; i++) {
            currentLabels[i].setText(theLines[i]);
        }
    }

    /**
     * Replaces every child with numLines centered labels. The first label is bottom-aligned and
     * the last is top-aligned so two lines sit together at the middle; any middle lines keep the
     * default alignment.
     */
    private void createLabels(int numLines) {
        removeAll();

        if (numLines == 1) {
            setLayout(ONE_LINE);
        } else if (numLines == 2) {
            setLayout(TWO_LINES);
        } else {
            setLayout(new GridLayout(numLines, 1));
        }
        currentLabels = new JLabel[numLines];
        for (int i = 0; i < numLines; i++) {
            currentLabels[i] = new JLabel();

            // Copies the current foreground. Later changes reach the labels through the
            // setForeground override.
            currentLabels[i].setForeground(getForeground());
            currentLabels[i].setHorizontalAlignment(CENTER);

            if (i == 0 && numLines > 1) {
                //top label
                currentLabels[i].setVerticalAlignment(BOTTOM);
            } else if (i == numLines - 1 && numLines > 1) {
                //bottom
                currentLabels[i].setVerticalAlignment(TOP);
            }

            add(currentLabels[i]);
        }
    }

    /**
     * Only affects text set afterwards, because setText returns early for unchanged text.
     */
    public void setTextWidth(int newTextWidth) {
        if (newTextWidth <= 0)
            throw new IllegalArgumentException("text width must be greater than zero : " + newTextWidth);
        this.textWidth = newTextWidth;
    }

    @Override
    protected void paintComponent(Graphics g) {
        isPainting = true;
        super.paintComponent(g);
        isPainting = false;
    }

    public String getText() {
        if (isPainting) {
            return null;
        } else {
            return originalText;
        }
    }

    @Override
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
        Component[] allComps = getComponents();
        for (int i = 0; i < allComps.length; i++) {
            allComps[i].setForeground(foreground);
        }
    }

    /**
     * Sets the horizontal alignment to the side opposite the requested text position. Any value
     * other than LEFT or RIGHT throws.
     */
    @Override
    public void setHorizontalTextPosition(int alignment) {
        int iconAlign;
        if (alignment == LEFT) {
            iconAlign = RIGHT;
        } else if (alignment == RIGHT) {
            iconAlign = LEFT;
        } else {
            throw new IllegalArgumentException("The alignment value " + alignment + " is not valid for this implementation");
        }
        setHorizontalAlignment(iconAlign);

    }

    /**
     * Breaks the button text into two lines by looking for a space nearest the middle of the
     * string and chopping on that.
     *
     * @param theText - the string to be chopped
     * @return a String array, where each element is part of the original string, in the correct order.
     */
    private String[] breakText(String theText) {
        String text = theText.trim();
        int theMidSpace = -1;

        // Trace with textWidth 15 and "Large Pepperoni Pizza" (21 chars): left starts at 11 and
        // right at 10, and they move apart one step per round. In round six, right reaches 15, a
        // space, which gives "Large Pepperoni" and "Pizza".
        if (theText.length() > textWidth) {
            int left = (text.length() + 1) / 2;
            int right = (text.length() - 1) / 2;

            for (int i = text.length() / 2; i > 0; i--) {
                // The left candidate is tested first, so when two spaces are equally near the
                // middle the left one wins.
                if (text.charAt(left) == ' ') {
                    theMidSpace = left;
                    break;
                }

                // A right-side split is accepted only at or before textWidth, which keeps the
                // first line within the width.
                if (right <= textWidth) {
                    if (text.charAt(right) == ' ') {
                        theMidSpace = right;
                        break;
                    }
                }

                --left;
                ++right;
            }

            // With no usable space near the middle, falls back to the first space at or after
            // textWidth, so the first line can exceed textWidth. With no space at all, the text
            // stays on one line.
            if (theMidSpace == -1) {
                for (int i = textWidth; i < text.length(); i++) {
                    if (text.charAt(i) == ' ') {
                        theMidSpace = i;
                        break;
                    }
                }
            }

            if (theMidSpace != -1 && theMidSpace < text.length()) {
                String[] lines = new String[2];
                lines[0] = text.substring(0, theMidSpace).trim();
                lines[1] = text.substring(theMidSpace).trim();
                return lines;
            }
        }
        String[] line = new String[1];
        line[0] = text;
        return line;
    }
}
