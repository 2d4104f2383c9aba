/*
 * Descriptor for the ServerMate client. It reuses ServermateJNLP's jar list and strips the
 * server-only parts. Some jars are kept out by overriding the group helpers the inherited code may
 * call. The rest are removed afterwards from the inherited list. Both approaches depend on the
 * parent's list-building, so changes to ServermateJNLP can change what the client ships.
 */
package melvefen.jnlp;

import java.util.ArrayList;
import java.util.List;

public class ServerMateClientJNLP extends ServermateJNLP {

    static final String APP_NAME = "ServermateClient";
    
    @Override
    public String getApplicationJar() {
        return "servermateclient.jar";
    }

    @Override
    public String getMainClass() {
        return "servermate.client.ServerMateClient";
    }

    @Override
    public String getTitle() {
        return "MelveFen ServerMateClient";
    }

    @Override
    public String getDescription() {
        return "MelveFen ServerMateClient";
    }

    @Override
    public String getShortDescription() {
        return "The Client for MelveFen Server.";
    }

    /**
     * Leaves out the Jetty jars but still adds Jersey and Jackson, wherever the inherited code
     * calls addServletJars.
     */
    @Override
    protected void addServletJars(List<String> jars) {
        addJerseyJars(jars);
        addJacksonJars(jars);
    }

    /**
     * Intentionally empty, so that the assembly group adds nothing when the inherited code calls
     * it. The assembly paths are also in the removal list below.
     */
    @Override
    protected void addAssemblyJars(List<String> jars) {
    }

    @Override
    public List<String> getSpecificJars() {
        // Calls the parent's getSpecificJars, which runs with the two overrides above already in
        // effect. The result must be a mutable list for removeAll to work.
        List<String> allServermateJars = super.getSpecificJars();

        List<String> jarsToBeRemoved = new ArrayList<String>();

        jarsToBeRemoved.add("ktsmate.jar");

        jarsToBeRemoved.add("lib/zjavaee-7.jar");
        jarsToBeRemoved.add("lib/libphonenumber-4.6.jar");
        jarsToBeRemoved.add("lib/javassist-3.15.0-GA.jar");
        jarsToBeRemoved.add("lib/reflections-0.9.9-RC1.jar");

        //Payback
        jarsToBeRemoved.add("lib/payback/PayBackAPI-1.0.0.jar");
        //Humpback
        jarsToBeRemoved.add("lib/humpback/HumpBackAPI-1.0.0.jar");
        //Nudgeback
        jarsToBeRemoved.add("lib/nudge/NudgeBackAPI-1.0.0.jar");

        //libs/assembly
        jarsToBeRemoved.add("lib/assembly/okhttp-3.12.0.jar");
        jarsToBeRemoved.add("lib/assembly/okio-1.15.0.jar");
        jarsToBeRemoved.add("lib/assembly/spi-client-java-2.3.8.jar");
        //Vaadin ones
        jarsToBeRemoved.add("lib/vaadin7/jsoup-1.6.3.jar");
        jarsToBeRemoved.add("lib/vaadin7/commons-jexl-2.1.1.jar");
        jarsToBeRemoved.add("lib/vaadin7/vaadin-client-compiled-7.4.0.alpha1.jar");
        jarsToBeRemoved.add("lib/vaadin7/vaadin-push-7.4.0.alpha11.jar");
        jarsToBeRemoved.add("lib/vaadin7/vaadin-server-7.4.0.alpha1.jar");
        jarsToBeRemoved.add("lib/vaadin7/vaadin-shared-7.4.0.alpha1.jar");
        jarsToBeRemoved.add("lib/vaadin7/vaadin-shared-deps-1.0.2.jar");
        jarsToBeRemoved.add("lib/vaadin7/vaadin-themes-7.4.0.alpha1.jar");
        jarsToBeRemoved.add("lib/vaadin7/vaadin-touchkit-cval-3.0.0.jar");
        jarsToBeRemoved.add("lib/vaadin7/vaadin-slf4j-jdk14-1.6.1.jar");
        jarsToBeRemoved.add("lib/vaadin7/atmosphere-runtime-2.1.2.vaadin2.jar");

        //updateMate
        jarsToBeRemoved.add("lib/UpdateMateLib.jar");
        jarsToBeRemoved.add("lib/UpdateMateClient.jar");

        //zxing
        jarsToBeRemoved.add("lib/zxing/core-3.2.1.jar");
        jarsToBeRemoved.add("lib/zxing/javase-3.2.1.jar");

        //dpot
        jarsToBeRemoved.add("lib/fingerprint/dpfpenrollment.jar");
        jarsToBeRemoved.add("lib/fingerprint/dpfpverification.jar");
        jarsToBeRemoved.add("lib/fingerprint/dpotapi.jar");
        jarsToBeRemoved.add("lib/fingerprint/dpotjni.jar");
        
        //logging binding
        jarsToBeRemoved.add("lib/jms/slf4j-log4j12-1.6.4.jar");
        // MSSql
        jarsToBeRemoved.add("lib/integration/mssql-jdbc-6.2.2.jre7.jar");
        
        //redback api
        jarsToBeRemoved.add("lib/RedBackControlCentreAPI-2.0.1.jar");

        // removeAll drops every occurrence of each listed path and ignores paths that are not
        // present. Because it compares exact strings, a version change in a parent jar path would
        // leave that jar in the client list.
        allServermateJars.removeAll(jarsToBeRemoved);

        return allServermateJars;
    }

}
