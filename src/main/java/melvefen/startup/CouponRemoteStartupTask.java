/*
 * Startup task that initialises the remote coupon authority, then the coupon administrator with
 * the given GUI handler, emitting progress after each to match the two subtasks it reports.
 */
package melvefen.startup;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.database.integration.coupon.administration.CouponAdministratorRemote;
import melvefen.database.integration.coupon.authority.RemoteCouponAuthority;

public class CouponRemoteStartupTask extends AbstractTask {

    final private GuiHandler yourGui;

    public CouponRemoteStartupTask(GuiHandler gui) {
        this.yourGui = gui;
    }

    public String getName() {
        return "Coupon Remote Integration Startup";
    }

    protected void performTask() throws Exception {
        // If this throws, the administrator is never initialised.
        RemoteCouponAuthority.init();
        emitProgress();
        
        CouponAdministratorRemote.init(yourGui);
        emitProgress();        
    }

    protected int getTotalSubTasks() {
        return 2;
    }
}
