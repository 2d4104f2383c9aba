/*
 * Holds one process-wide PiggyService in static state, set either directly through
 * configureMockedTestingService or by building one from a newly supplied PiggyServiceBuilder.
 */
package melvefen.integration.piggy;

public class PiggyServiceProvider {

    private static PiggyService piggyService;

    private static Long terminalId = -1L;

    private static String terminalName = "";

    private static Long storeId = -1L;

    private static PiggyServiceBuilder piggyServiceBuilder;

    public static PiggyService getPiggyService() {
        return piggyService;
    }

    public static void configureMockedTestingService(PiggyService ps) {
        piggyService = ps;
    }

    /**
     * A null builder, or one equal to the current builder, is ignored, so the service is rebuilt
     * only when the builder changes.
     */
    public static void setPiggyServiceBuilder(PiggyServiceBuilder piggyServiceBuilder) {
        if (piggyServiceBuilder == null) {
            return;
        }
        if (piggyServiceBuilder.equals(PiggyServiceProvider.piggyServiceBuilder)) {
            return;
        } else {
            PiggyServiceProvider.piggyServiceBuilder = piggyServiceBuilder;
        }
        piggyService = piggyServiceBuilder.buildPiggyService();
    }

}
