/*
 * Shows a titled HTML report in a read-only JTextPane inside a paged CustomScrollPane. setListData
 * turns a list of lines into an HTML page and passes it to setData. setData loads the page,
 * replaces image markers with icons through swapPictures, and then queues a jump to the first
 * page. The body text colour comes from the theme through a style-sheet rule added once at setup.
 */
package melvefen.gui.scroll;

import au.com.melvefen.util.image.IconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

import melvefen.gui.DecoratorLocation;
import melvefen.gui.themes.MelveFenTheme;
import melvefen.jaxb.exporter.handlers.posdatabase.converters.Converters;

public class HtmlReportPanel extends JPanel
{
    private JTextPane textPane;
    private CustomScrollPane scrolly;
    private ComponentScrollPaneModel model;
    private String reportName;

    public HtmlReportPanel(String nameOfReport)
    {
        super(new BorderLayout());
        reportName = nameOfReport;
        setOpaque(false);
        setupComponents();
    }

    private void setupComponents()
    {
        textPane = new JTextPane();
        textPane.setName("txt_report");
        textPane.enableInputMethods(false);
        textPane.setEditable(false);
        textPane.setEditorKit(new HTMLEditorKit());
        textPane.setBorder(null);
        ((HTMLEditorKit) textPane.getEditorKit()).getStyleSheet().addRule("body {color:" + Converters.getConverterFor(Color.class).convertToString(MelveFenTheme.getDefaultTextColor()) + "}");
        model = new ComponentScrollPaneModel(textPane);
        scrolly = new CustomScrollPane(model);
        scrolly.setOpaque(false);
        scrolly.setDecorationLocation(DecoratorLocation.West);
        scrolly.setCenterBorder(new LineBorder(Color.black, 1));
        add(scrolly, BorderLayout.CENTER);
        MelveFenTheme.setupTransparentButton(scrolly.getNextButton());
        MelveFenTheme.setupTransparentButton(scrolly.getPreviousButton());
        scrolly.getNextButton().setContentAreaFilled(false);
        scrolly.getPreviousButton().setContentAreaFilled(false);
    }

    /**
     * The alpha byte is masked off and the result is left-padded to six hex digits, e.g.
     * Color(0,0,255) gives "ff", which is padded to "0000ff".
     */
    private String convertColorToHex(Color color)
    {
        String hexString = Integer.toHexString(color.getRGB() & 0x00FFFFFF);
        while (hexString.length() < 6)
        {
            hexString =  "0" + hexString;
        }
        return hexString;
    }

    public void setListData(List<String> data)
    {
        StringBuilder SB = new StringBuilder(
                "<html><style>.ItemSeat{margin:0; padding:0;}</style><body style=\"font-family:'arial'\">");
        SB.append("<h2>").append(reportName).append("</h2>");
        // An empty list still renders the heading, followed by a bold "There are no <reportName>"
        // line.
        if (data.isEmpty())
        {
            SB.append("<b>There are no " + reportName + "</b>");
        } else
        {
            for (final String nextString : data)
            {
                // A line wrapped in double asterisks becomes a bold line with a break before it,
                // e.g. "**Totals**" becomes "<br><b>Totals</b>".
                if (nextString.startsWith("**") && nextString.endsWith("**"))
                {
                    SB.append("<br>").append("<b>").append(nextString.substring(2, nextString.length()-2)).append("</b>").append("\n");
                } else
                {
                   SB.append(nextString);
                }
                // Lines that start with a table get only a newline, so no extra "<br>" is added
                // after the table.
                if (nextString.startsWith("<table"))
                {
                    SB.append("\n");
                } else
                {
                    SB.append("<br>").append("\n");
                }
            }
        }
        SB.append("\n</body></html>");

        setData(SB.toString());
    }

    public void setData(String data)
    {
        textPane.setText(data);
        // Must run after setText, because it searches and edits the document that setText just
        // built.
        swapPictures();
        textPane.validate();
        // Queued on the event thread so page 0 is shown after the current event has finished with
        // the new content.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                scrolly.displayPage(0);
            }
        });
    }

    public String getData()
    {
        if (textPane != null)
        {
            return textPane.getText();
        }
        return null;
    }

    /** Find markers like  *PIC:/images/resources/icons/printer_16x16.png:PIC* and replace them with the actual
     * images
     */
    private void swapPictures()
    {
        final String IMG = "*PIC:";
        final String IMG_CLOSE = ":PIC*";
        int index;
        int lastIndex;
        String text;
        Document doc;
        try
        {
            doc = textPane.getDocument();
            if (doc.getLength() <= 0)
            {
                return;
            }

            // Reads from offset 0, so positions in this string match document offsets; the last
            // character is left out.
            text = doc.getText(0, doc.getLength() - 1);
        } catch (BadLocationException e)
        {
            e.printStackTrace();
            return;
        }
        index = text.indexOf(IMG);
        lastIndex = text.indexOf(IMG_CLOSE, index);
        // insertIcon does nothing on a non-editable pane, so editing is switched on here and
        // switched off again at the end.
        textPane.setEditable(true); 
        while (index >= 0 && lastIndex > index )
        {
            String substring = text.substring(index + IMG.length(), lastIndex);
            // Selecting from the opening marker to just past ":PIC*" lets insertIcon replace the
            // whole marker, path included, with one icon.
            textPane.select(index, lastIndex + IMG_CLOSE.length()); 
            textPane.insertIcon(IconLoader.get(substring));
            try
            {
                text = textPane.getDocument().getText(0, textPane.getDocument().getLength()-1);
            } catch (BadLocationException e)
            {
                e.printStackTrace();
                return;
            }
            // the marker has collapsed to a single icon, so search again from where it started
            index = text.indexOf(IMG, index);
            lastIndex = text.indexOf(IMG_CLOSE,index);
        }
        // Clears the selection left by the last replacement before the pane goes back to
        // read-only.
        textPane.select(0, 0);
        textPane.setEditable(false);
    }

    public CustomScrollPane getScrolly()
    {
        return scrolly;
    }
}
