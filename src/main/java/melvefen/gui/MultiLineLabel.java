/*
 * Shows a label's text word-wrapped over several lines, storing the wrapped lines itself and
 * pinning every size hint to the wrapped height. Text, font and size changes call relayout, which
 * splits the text by measuring words against the width minus the left indent, then fixes bounds,
 * minimum, preferred and maximum size to that width and line count. Painting first lays out again
 * to the parent's width; if that changed anything it asks the parent to validate and repaint and
 * skips drawing this pass, otherwise it draws each stored line one line height below the last.
 */
package melvefen.gui;

import au.com.melvefen.util.StringUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.UIManager;

public class MultiLineLabel extends JLabel {

    /**
     * Starts empty, so with zero line height and descent the label reports zero height before the
     * first layout.
     */
    private String[] splits = new String[0];
    /**
     * No real width equals -1, so the first relayout always runs.
     */
    private int cachedWidth = -1;
    private int lineHeight;
    private int descent;

    private int leftIndent = 0;

    public int getLeftIndent() {
        return leftIndent;
    }

    /**
     * Takes effect only at the next relayout with a different width, because relayout returns
     * early when the width is unchanged.
     */
    public void setLeftIndex(int value) {
        this.leftIndent = value;
    }

    @Override
    public void setSize(Dimension dim) {
        super.setSize(dim);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        relayout(width);
    }

    @Override
    public void setText(String value) {
        super.setText(value);
        // Uses the preferred width when there is one, falling back to the current width.
        relayout(getPreferredSize() == null ? getWidth() : getPreferredSize().width);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        relayout(getPreferredSize() == null ? getWidth() : getPreferredSize().width);
    }

    @Override
    public int getHeight() {
        if (splits == null) {
            return 0;
        } else {
            // Height comes from the wrapped lines, not the stored bounds: 3 lines at line height
            // 16 with descent 4 give 3 × 16 + 4 = 52.
            return lineHeight * splits.length + descent;
        }
    }

    /**
     * Reports the cached wrap width and computed line height instead of the stored bounds.
     */
    @Override
    public Rectangle bounds() {
        Rectangle rect = super.getBounds();
        rect.width = cachedWidth;
        rect.height = getHeight();
        return rect;
    }

    @Override
    public Dimension size() {
        return new Dimension(getWidth(), getHeight());
    }

    /**
     * Re-lay out the element if the width changes
     *
     * @param forWidth the requested width
     * @return true if recalculation was needed
     */
    private boolean relayout(int forWidth) {
        // Returning early on an unchanged width is what stops the call in paintComponent from
        // repeating the layout every paint.
        if (cachedWidth == forWidth) {
            return false;
        }
        Font font = getFont();
        if (font == null) {
            // Falls back to the look-and-feel label font; if that is also missing nothing is laid
            // out and cachedWidth stays as it was, so a later call tries again.
            font = UIManager.getFont("Label.font");
            if (font == null) {
                return false;
            }
        }
        // The indent is taken off the wrap width so indent plus text fits in forWidth: width 200
        // with indent 10 wraps at 190.
        splitText(font, forWidth - this.leftIndent);

        cachedWidth = forWidth;
        Dimension dim = new Dimension(cachedWidth, getHeight());
        // Bounds and every size hint are pinned to the wrapped size so a layout manager cannot
        // stretch or squeeze the label.
        setBounds(getX(), getY(), dim.width, dim.height);
        super.setSize(dim);
        super.setMinimumSize(dim);
        super.setPreferredSize(dim);
        super.setMaximumSize(dim);
        revalidate();
        return true;

    }

    /**
     * Greedy word wrap on single spaces: each word is appended with a trailing space and the line
     * measured, and when it exceeds reqWidth the word is moved to start a new line. The first word
     * of the text is never measured, and a word wider than reqWidth ends up on a line by itself.
     */
    private void splitText(Font font, int reqWidth) {
        // A null text becomes the string "null" here and is laid out like any other text.
        String text = String.valueOf(getText());
        List<String> words = StringUtils.splitToList(text, " ");
        List<String> lines = new ArrayList<String>();

        StringBuilder SB = new StringBuilder();
        int wordCount = 0;
        FontMetrics metrics = getFontMetrics(font);
        lineHeight = metrics.getHeight();
        descent = metrics.getDescent();

        for (String word : words) {
            SB.append(word).append(" ");

            if (wordCount > 0) {
                int width = metrics.charsWidth(SB.toString().toCharArray(), 0, SB.length());
                // The measured width includes the trailing space; on overflow the just-added word
                // is cut from the line and becomes the start of the next one.
                if (width > reqWidth) {
                    //Too long add and repeat
                    SB.replace(SB.length() - word.length() - 1, SB.length() - 1, "");
                    lines.add(SB.toString());
                    SB = new StringBuilder(word).append(" ");

                    wordCount = 1;
                }
            } else {
                wordCount++;
            }
        }

        // The last partial line is always added, so even empty text yields one line.
        lines.add(SB.toString());
        splits = new String[lines.size()];
        splits = lines.toArray(splits);
    }

    @Override
    public void paintComponent(Graphics g) {
        //This does risk recalculating every time but only at startup.
        if (relayout(getParent().getWidth())) {
            //If we return in the middle of this will get called again
            getParent().validate();
            getParent().repaint();
            // Sizes just changed, so drawing waits for the parent's repaint, when relayout finds
            // the same width and returns false.
            return;
        }
        // The clip extends past the component width by the indent, since text starts at x =
        // leftIndent.
        g.setClip(0, 0, getWidth() + this.leftIndent, getHeight());
        if (isOpaque() && getBackground() != null) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        g.setFont(getFont());
        g.setColor(getForeground());

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Line i has its baseline at (i + 1) × lineHeight; the extra descent in getHeight leaves
        // room below the last baseline.
        for (int i = 0; i < splits.length; ++i) {
            ((Graphics2D) g).drawString(splits[i], this.leftIndent, (1 + i) * lineHeight);
        }

    }
}
