package melvefen.integration.eftpos.manager;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.eftpos.WebPaymentRequest;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.VirtualEftpos;

/**
 * Resolves incoming payment requests to the eftpos machine to use. 
 */
class EftposResolver {

    /**
     * In most cases, getEftposForCashDrawer is what you want. See WebPaymentRequest
     * for an example of when it won't. 
     */
    VirtualEftpos getEftposForRequest(final EftposRequest request) {
        // Web payments get an unsaved VirtualEftpos built for the request; all others are looked
        // up by cash drawer.
        if (request instanceof WebPaymentRequest) {
            return makeEftposForWebPayment((WebPaymentRequest) request);
        } else {
            return getEftposForCashDrawer(request.getCashDrawerToUse(), request.getTerminalToUse());
        }
    }

    private VirtualEftpos makeEftposForWebPayment(final WebPaymentRequest request) {
        final VirtualEftpos eftpos = new VirtualEftpos();
        eftpos.setCashDrawer(request.getCashDrawerToUse());
        eftpos.setEftposType(null);
        // For example, an integration labelled Shop gives the label "Web Eftpos Shop".
        eftpos.setLabel("Web Eftpos " + request.getWebIntegration().getLabel());
        eftpos.setOnline(true);
        eftpos.setEftposType(new EftposType(request.getWebIntegration()));
        return eftpos;
    }

    VirtualEftpos getEftposForCashDrawer(final CashDrawer drawer, final Terminal terminal) {
        // Active eftpos machines on this drawer, excluding TYROMOBILE ones.
        final ObjectQuery query = Query.select(VirtualEftpos.class)
                .equals(VirtualEftpos.Properties.CASH_DRAWER, drawer)
                .not()
                .equals(VirtualEftpos.Properties.EFTPOS_TYPE,
                        EftposType.TYROMOBILE)
                .active(VirtualEftpos.class);
        final List<VirtualEftpos> efts = PersistenceManager.getObjectList(VirtualEftpos.class, query.toString(), null);
        
        // If there is a web eftpos with this particular terminal, return that 
        if (terminal != null) {
            // Order of preference: a TYROWEB eftpos paired with this terminal, then one whose
            // preferred terminal is this terminal, then the first in query order.
            for (final VirtualEftpos nextPos : efts) {
                if (EftposType.TYROWEB.equals(nextPos.getEftposType())) {
                    if (nextPos.getPairingMap().containsKey(terminal.getID())) {
                        return nextPos;
                    }
                }
            }
        }
        
        if (efts.size() > 0) {
        	// we first check if the terminal has a preferred eftpos, and if so try and use that
        	// failing this, we'll just return the first one
        	for(VirtualEftpos e : efts) {
        		if(terminal != null && terminal.equals(e.getPreferredTerminal())) {
        			return e;
        		}
        	}
        	
            return efts.get(0);
        }
        // Null when the drawer has no matching eftpos.
        return null;
    }
}
