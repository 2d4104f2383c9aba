/*
 * Creates a new payment processor per call, unless a test processor has been set, in which case
 * that same instance is returned for every call whatever the arguments.
 */
package melvefen.integration.eftpos.assembly.payment;

import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.integration.eftpos.assembly.AssemblyEftposContext;

public class AssemblyPaymentProcessorFactory {
    private static AssemblyPaymentProcessor testProcessor = null;

    public static void setTestProcessor(AssemblyPaymentProcessor processor) {
        testProcessor = processor;
    }

    public static AssemblyPaymentProcessor createAssemblyPaymentProcessor(AssemblyEftposContext context, EftposRequest request) {
        if(testProcessor != null) {
            return testProcessor;
        }

        return new AssemblyPaymentProcessor(context, request);
    }
}
