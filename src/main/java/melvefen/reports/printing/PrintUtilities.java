package melvefen.reports.printing;

/**
 * Anchor for the print templates: a template named without a path, such as
 * "ItemSoldReportTotals.jrxml", is loaded relative to this class, from melvefen/reports/printing
 * on the classpath.
 */
public final class PrintUtilities {

    private PrintUtilities() {
    }
}
