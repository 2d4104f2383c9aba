package melvefen.gui.scroll;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Implementation of {@link AbstractScrollPaneModel} that renders each line as a
 * JLabel.
 * <p/>
 * a JLabel will be created that contains the text. Each line
 * in the List contains text that you can add a line at a time.
 * <p/>
 * It is assumed that there is only one column.
 *
 */

public class TextScrollPaneModel extends AbstractScrollPaneModel {

	private List<String> text;

	private Font font;

	/**
	 * Create a new TextScrollPaneModel with the specified number of lines to be
	 * displayed per page.
	 *
	 * @param numRowsPerPage the maximum numbers of lines in each pageNumber.
	 */
	public TextScrollPaneModel(int numRowsPerPage) {
		// Always one column. setColumns is ignored.
		super(1, numRowsPerPage);
		text = new ArrayList<String>();
	}

	/**
	 * Set the lines of the text.
	 *
	 * @param yourLines
	 */
	public void setLines(List<String> yourLines) {
		text.clear();
		text.addAll(yourLines);
	}

	/**
	 * Add a blank line.
	 */
	public void addLine() {
		addLine(null);
	}

	/**
	 * Add some text using one line per element. Input is split based on line
	 * separators, so all tokens created by the tokenizer will be output.
	 *
	 * @param line the line to add.
	 */
	public void addLine(String line) {
		preListChange();
		// A null or empty line adds one blank line.
		if (line == null || line.length() == 0) {
			text.add("");
		} else {
			// A line that begins with a newline is stored whole, newlines included, and is not
			// split.
			if (line.indexOf('\n') == 0) {
				text.add(line);
			} else {
				// Delimiters are returned as tokens so blank lines can be detected. For example,
				// "a\n\nb" gives the lines "a", "", "b", while "a\n" gives just "a".
				final StringTokenizer tokenizer = new StringTokenizer(line, "\n",
						true);
				String previousToken = "";
				while (tokenizer.hasMoreTokens()) {
					String token = tokenizer.nextToken();
					if (token.equals("\n")) {
						if (previousToken.equals("\n")) {
							text.add("");
						}
					} else {
						text.add(token);
					}
					previousToken = token;
				}
			}
		}
		postListChange();
	}

	/**
	 * Remove the last line of this text.
	 */
	public void removeLastLine() {
		if (text.size() > 0) {
			text.remove(text.size() - 1);
		}
	}


	/**
	 * remove all the lines of text.
	 */
	public void clear() {
		preListChange();
		text.clear();
		postListChange();
	}

	/**
	 * Set the font for this text listener.
	 *
	 * @param newFont the font for this text renderer.
	 */
	public void setFont(Font newFont) {
		this.font = newFont;
		refresh();
	}

	/**
	 * Get the font for this text listener.
	 *
	 * @return the font for this text renderer.
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * Get the total number of items that could appear in this model if all the
	 * pages were displayed.
	 *
	 * @return the size of this model
	 */
	@Override
	public int getSize() {
		return text.size();
	}

	/**
	 * Called by CustomScrollPane.displayPage(int) to get the
	 * component to display for the specified index.
	 *
	 * @param index the index of the component to get.
	 * @return the component for the specified index.
	 */
	@Override
	protected Component getComponent(int index) {
		if (index < 0 || index >= getSize()) {
			final String s = index + " is < 0 or >= " + getSize();
			throw new ArrayIndexOutOfBoundsException(s);
		}
		final String display = text.get(index);
		// A new label is made on every call. Its colour always comes from the look-and-feel's
		// button foreground.
		final JLabel component = new JLabel(display);
		if (font != null) {
			component.setFont(font);
		}
		final Color color = UIManager.getColor("Button.foreground");
		component.setForeground(color);

		return component;
	}

	/**
	 * @param columns the number of columns to use.
	 */
	@Override
	public void setColumns(int columns) {
		// do nothing. Columns setting not supported.
	}
}
