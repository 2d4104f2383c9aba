package melvefen.gui;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.util.FontManagerUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.gui.themes.MelveFenTheme;

import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.fonts.SubstanceFontUtilities;

public class LaFManager {

    /**
     * The font policy and fonts are set before the look and feel is installed, and the theme fonts
     * are re-initialised after it. A null laf keeps the current look and feel, and a null comp
     * changes only the global defaults.
     */
    public void updateComponent(Component comp, SubstanceLookAndFeel laf, int fontSize) {
        
        // Scale the font policy so that all the fonts are set appropriately for our screen size.
        SubstanceLookAndFeel.setFontPolicy(SubstanceFontUtilities.getScaledFontPolicy(fontSize / 10.0f));
        FontManagerUtil.setupFonts(fontSize);
        
        if (laf != null) {
            try {
                UIManager.setLookAndFeel(laf);
            } catch (UnsupportedLookAndFeelException ex) {
                MelveFen.LOG.warn("Couldn't set look and feel : " + laf);
            }
        }

        MelveFenTheme.initFonts();
        
        if (comp != null) {
            // Existing components only pick up the new look and feel once their UI delegates are
            // replaced.
            SwingUtilities.updateComponentTreeUI(comp);
            comp.invalidate();
            comp.validate();
            comp.repaint();
        }
    }

    private Font loadInFont(String name, int fontSize) {

        Font theFont = null;

        try {
            theFont = Font.createFont(Font.TRUETYPE_FONT, LaFManager.class.getResourceAsStream(name));
            theFont = theFont.deriveFont((float)fontSize);
            GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(theFont);
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Couldn't load font:", ex);
        }

        return theFont;
    }

    public void updateComponent(Component comp, Terminal terminal) throws ClassNotFoundException {

        // Take the provided class name for the look and feel, retrieve and configure.
        String className = terminal.getLookAndFeelClassName();
        SubstanceLookAndFeel laf = loadLookAndFeel(className);
        
        // Get the font size we need to use for everything.
        int fontSize = terminal.getGuiFontSize();
        
        // If the font size isn't set, we're going to synthesize it based upon the configured scale value.
        if (fontSize == 0) {
            // For example, a Scale of 2 gives 12 points, which is a scale factor of 1.2.
            fontSize = Config.getIntValue("Scale") + 10;
        }
        // Do the work in updateComponent
        updateComponent(comp, laf, fontSize);
    }

    /**
     * 
     * @param term
     * @throws java.lang.reflect.InvocationTargetException
     * @throws InterruptedException
     * 
     * configureLaF runs the look and feel update on the event dispatch thread and waits for it to finish,
     * so it must not be called from the event dispatch thread itself.
     */
    public void configureLaF(final Terminal term) throws InvocationTargetException, InterruptedException {
        // Blocks until the update finishes on the event dispatch thread. A ClassNotFoundException
        // is logged there and not passed back to the caller.
        SwingUtilities.invokeAndWait(new Runnable() {

            @Override
            public void run() {
                try {
                    updateComponent(null, term);

                }
                catch (ClassNotFoundException cnf) {
                    MelveFen.LOG.error("Could not load look and feel", cnf);
                }
            }
        });

    }

    public SubstanceLookAndFeel loadLookAndFeel(String className) throws ClassNotFoundException {

        try {
            // Only class names containing "substance", with that exact case, are loaded; anything
            // else returns null. An unknown class throws ClassNotFoundException, and a class that
            // isn't a SubstanceLookAndFeel fails the cast.
            if (className != null && className.contains("substance")) {

                MelveFen.LOG.info("Loading LaF class : " + className);
                Class lafClass = LaFManager.class.getClassLoader().loadClass(className);
                return (SubstanceLookAndFeel)lafClass.newInstance();

            }
            else {
                MelveFen.LOG.warn("LaF Class is null or did not contain substance " + className);
            }
        }
        catch (IllegalAccessException ex) {
            MelveFen.LOG.warn("Could not load look and feel, no public constructor", ex);
        }
        catch (InstantiationException ex) {
            MelveFen.LOG.warn("Could not instantiate look and feel. ", ex);
        }
        return null;
    }
}
