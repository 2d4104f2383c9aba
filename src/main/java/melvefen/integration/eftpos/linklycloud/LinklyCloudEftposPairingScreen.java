/*
 * Wraps a LinklyCloudEftposPairingPanel in a 200 by 80 panel and passes it to the GuiHandler's
 * displayBlockingDialog during construction, so creating this screen is what shows the pairing
 * dialog.
 */
package melvefen.integration.eftpos.linklycloud;

import au.com.melvefen.gui.GuiHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import melvefen.database.hardware.physical.VirtualEftpos;

public class LinklyCloudEftposPairingScreen
{
    private JPanel guiPanel = new JPanel( new BorderLayout() );
    private LinklyCloudEftposPairingPanel pairingPanel;

    public LinklyCloudEftposPairingScreen( GuiHandler handler, VirtualEftpos eftpos )
    {
        guiPanel.setPreferredSize( new Dimension( 200, 80 ) );
        pairingPanel = new LinklyCloudEftposPairingPanel( eftpos, handler );
        guiPanel.add( pairingPanel, BorderLayout.CENTER );
        handler.displayBlockingDialog( guiPanel );
    }
}
