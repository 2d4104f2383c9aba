/*
 * Finds report makers and emails every report schedule set to the autosend code for the given
 * provider. A lazily created instance holds a Reflections index of types annotated with
 * MakesReport. doAutoSend creates each of those types, keeps the ones whose provider equals the
 * requested provider class, and passes each kept maker's class to emailReport. emailReport loads
 * the ReportConfigSchedule rows for that maker and hands each one to EmailReportTaskMaster.
 */
package melvefen.scheduler;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportMaker;

import java.util.Collection;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.config.report.ReportConfig;
import melvefen.database.config.report.ReportConfigSchedule;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.email.EmailReportTaskMaster;

import org.reflections.Reflections;
import org.reflections.scanners.Scanner;
import org.reflections.scanners.TypeAnnotationsScanner;

public class AutoSender {
    private static AutoSender me;
    private Reflections refs;

    private AutoSender() {
        // Only classes under "melvefen.database.reports" are scanned; a maker annotated with
        // MakesReport elsewhere is never found.
        refs = new Reflections("melvefen.database.reports", new Scanner[]{new TypeAnnotationsScanner()});
    }

    public static AutoSender getInstance() {
        if (me == null) {
            me = new AutoSender();
        }
        return me;
    }

    public <T extends AbstractReportProvider> void doAutoSend(Class<T> reportProvider) {
        Collection<? extends Class> makers = refs.getTypesAnnotatedWith(MakesReport.class);

        for (Class clazz : makers) {
            ReportMaker maker = null;
            try {
                // Each maker class needs an accessible no-argument constructor; a class that fails
                // to instantiate is logged and skipped, and the loop goes on with the next one.
                maker = (ReportMaker) clazz.newInstance();
            } catch (Exception e) {
                MelveFen.LOG.warn("Could not resolve a maker class for this report provider.", e);
            }
            // Only makers whose getProvider result equals the requested provider class are
            // emailed.
            if (maker != null && reportProvider.equals(maker.getProvider())) {
                emailReport(maker.getClass());
            }
        }
    }

    public <T extends ReportMaker> void emailReport(Class<T> reportMaker) {
        // The query links each schedule to its ReportConfig through REPORT_CONFIG and ID, and
        // filters on both the autosend code and the report type from the maker's MakesReport
        // annotation, so the maker class must carry that annotation.
        List<ReportConfigSchedule> schedules = PersistenceManager.getObjectList(ReportConfigSchedule.class,
                Query.select(ReportConfigSchedule.class)
                .equals(ReportConfigSchedule.Properties.CRON_SCHEDULE, RecurrenceParser.CronCheatCode.AUTO_SEND.getValue())
                .equals(ReportConfig.Properties.TYPE, reportMaker.getAnnotation(MakesReport.class).value())
                .linkUsing(ReportConfigSchedule.Properties.REPORT_CONFIG, ReportConfig.Properties.ID)
                .toString()
        );

        // An empty result sends nothing; otherwise each matching schedule is emailed in turn.
        for (ReportConfigSchedule schedule : schedules) {
            EmailReportTaskMaster.getInstance().emailReport(schedule);
        }
    }
}
