/*
 * Calls finalise on every report in the map; it adds no data of its own.
 */
package melvefen.database.reports.sata;

import java.util.Map;

class LastSATACompiler extends AbstractSATACompiler {
    /** {@inheritDoc} */
    @Override
    public void populateMap(Map<Long, SATAReport> reportMap) {
        for (SATAReport report : reportMap.values()) {
            report.finalise();
        }
    }
}
