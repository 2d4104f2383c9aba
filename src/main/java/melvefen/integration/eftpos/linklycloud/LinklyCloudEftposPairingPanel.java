/*
 * Takes a pairing code typed by the user and exchanges it, together with the username and password
 * stored on the VirtualEftpos, for a pairing secret through LinklyIntegrationProcessor. A
 * non-empty secret is saved as the device's pairing keys, which createSessionKey later sends when
 * requesting tokens. The single button drives the whole exchange, and the enclosing window is
 * closed afterwards whether pairing worked or not.
 */
package melvefen.integration.eftpos.linklycloud;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.linklycloud.LinklyPairRequest;
import au.com.melvefen.xmlintegration.linklycloud.LinklyPairResponse;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.gui.FieldPanelBuilder;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class LinklyCloudEftposPairingPanel extends JPanel implements ActionListener
{
    private JTextField pairCodeField;
    private final VirtualEftpos eftpos;
    private JButton pairButton;
    private GuiHandler ui;

    Signal cancelSignal = Signals.createSignal();

    LinklyCloudEftposPairingPanel( VirtualEftpos context, GuiHandler ui )
    {
        this.ui = ui;
        // Components are built before eftpos is assigned, which works because setupComponents does
        // not use it.
        setupComponents();
        this.eftpos = context;
    }

    private void setupComponents()
    {
        this.setLayout( new BorderLayout() );

        FieldPanelBuilder builder = new FieldPanelBuilder();
        pairCodeField = new JTextField( 10 );
        pairCodeField.setName( "" );
        pairCodeField.setEditable( true );

        builder.addRow( "Pairing Code", pairCodeField );

        pairButton = new JButton( "Perform Pair" );
        pairButton.setVisible( true );
        pairButton.addActionListener( this );
        JPanel buttonPanel = new JPanel();
        buttonPanel.add( pairButton );
        buttonPanel.setAlignmentX( RIGHT_ALIGNMENT );
        builder.addRow( buttonPanel );

        add( builder.getPanel(), BorderLayout.CENTER );

    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        Object source = event.getSource();

        if( source == pairButton )
        {
            if( eftpos.getPairUsername() == null || eftpos.getPairPassword() == null )
            {
                ui.displayErrorDialog( "Pairing Not Allowed", "Please Confirm User + Pwd Settings In EFTPOS Settings", "" );
            }
            // The request combines the stored credentials with whatever text is in the field,
            // which may be empty.
            LinklyPairRequest pReq = LinklyRequestBuilder.createPairRequest( eftpos.getPairUsername(), eftpos.getPairPassword(), pairCodeField.getText() );
            LinklyPairResponse res = LinklyIntegrationProcessor.getInstance().doPair( pReq, eftpos.isTesting() );
            // A null reply or an empty secret counts as failure and leaves any existing pairing
            // keys unchanged.
            if( res != null && !StringUtils.isEmpty( res.getSecret() ) )
            {
                eftpos.setPairingKeys( res.getSecret() );
                eftpos.save();
            }
            else
            {
                ui.displayErrorDialog( "Pairing Failed", "Pairing Failed, please confirm all details are correct", "" );
            }

            // The window that holds the button is disposed after either outcome, which closes the
            // pairing dialog.
            JComponent comp = (JComponent) event.getSource();
            Window win = SwingUtilities.getWindowAncestor( comp );

            win.dispose();
        }
    }
}
