/*
 * Installs a Substance look and feel named by class, with no focus indicator and no animations.
 * Swing settings are applied in the UIManager on the event dispatch thread. The watermark is
 * optionally removed, and fonts are scaled from the shared scale value.
 */
package melvefen.startup.laf;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import melvefen.MelveFen;

import org.jvnet.lafwidget.utils.LafConstants;
import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.api.SubstanceConstants;
import org.jvnet.substance.fonts.SubstanceFontUtilities;

public class SubstanceSetup extends AbstractLaFSetup {

    private final String laFName;
    private final boolean showWatermark;
    private final boolean paintGradient;
    private final Color toggleColour;

    public SubstanceSetup(int theScale, String theFont, Color toggle, String theLaFName, boolean isShowWatermark, boolean isShowGradient) {
        super(theScale, theFont);
        // A null toggle colour falls back to green so ToggleButton.select is never put as null.
        toggleColour = (toggle == null) ? Color.green : toggle;
        laFName = theLaFName;
        showWatermark = isShowWatermark;
        paintGradient = isShowGradient;
    }

    @Override
    public boolean setupLaF() throws Exception {
        // invokeAndWait blocks until the runnable finishes, so the check in the return statement
        // sees its result; it throws an Error if called from the event dispatch thread itself.
        SwingUtilities.invokeAndWait(new Runnable() {

            @Override
            public void run() {
                // No focus indicator on components.
                UIManager.put("substancelaf.focusKind", SubstanceConstants.FocusKind.NONE);
                UIManager.put("ToggleButton.select", toggleColour);
                UIManager.put("lafwidgets.animationKind", LafConstants.AnimationKind.NONE);
                UIManager.put("substancelaf.colorizationFactor", new Double(0.98));
                try {
                    UIManager.setLookAndFeel(laFName);
                    // Replaces the current skin with a copy of it that has no watermark.
                    if (!showWatermark) {
                        SubstanceLookAndFeel.setSkin(SubstanceLookAndFeel.getCurrentSkin().
                            withWatermark(null));
                    }
                    // Scale is read in tenths: 2 gives a font factor of 1.2 and -1 gives 0.9,
                    // while 0 leaves the default font policy in place.
                    if (getScale() != 0) {
                        SubstanceLookAndFeel.setFontPolicy(SubstanceFontUtilities.getScaledFontPolicy(1f + getScale() / 10f));
                    }
                } catch (IllegalAccessException ila) {
                    MelveFen.LOG.error("IllegalAccess for " + laFName, ila);
                } catch (UnsupportedLookAndFeelException ex2) {
                    MelveFen.LOG.error("Unsupported look and feel : " + laFName, ex2);
                } catch (InstantiationException ex1) {
                    MelveFen.LOG.error("Could not instatiate look and feel " + laFName, ex1);
                } catch (ClassNotFoundException ex) {
                    MelveFen.LOG.error("Look and feel class not found : " + laFName, ex);
                }
            }
        });
        // Reports whether Substance actually became the current look and feel, since setting it
        // may have failed quietly inside the runnable.
        return SubstanceLookAndFeel.isCurrentLookAndFeel();
    }
}
