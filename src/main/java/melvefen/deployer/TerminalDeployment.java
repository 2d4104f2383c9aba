/*
 * Holds one table row's IP, label, deploy flag and the set of applications to install there.
 */
package melvefen.deployer;

import java.util.HashSet;
import java.util.Set;

import melvefen.database.misc.application.Application;

class TerminalDeployment {
   
    final String ip;
    final String name;
    /**
     * Rows start ticked, so every machine is deployed unless it is unchecked.
     */
    boolean willDeploy = true;
    final Set<Application> deploys;

    TerminalDeployment(String yourIp, String yourName) {

        name = yourName;
        ip = yourIp;

        deploys = new HashSet<Application>();

    }

}
