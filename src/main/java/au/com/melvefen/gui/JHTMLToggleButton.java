/*
 * Toggle button that keeps a plain-text copy of its label next to the HTML label Swing shows.
 * setCleanText wraps the text in html tags for display. setText strips the tags to get the plain
 * copy.
 */
package au.com.melvefen.gui;

import javax.swing.JToggleButton;

public class JHTMLToggleButton extends JToggleButton {
        private String cleanText;

        public void setCleanText(String text) {
            super.setText(appendHtml(text));
            cleanText = text;
		}

        public String getCleanText() {
            return cleanText;
        }

        @Override
    public void setText(String text) {
        super.setText(text);
        // The regex removes every tag. For example, "<html><b>Save</b></html>" gives "Save".
        if(text != null) cleanText = text.replaceAll("\\<[^>]*>","");
            else cleanText=null;
    }

        private String appendHtml(String toAppend) {
            if (toAppend != null) return "<html>"+toAppend+"</html>";
            return null;
        }
	}
