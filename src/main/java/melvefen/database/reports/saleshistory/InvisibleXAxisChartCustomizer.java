/*
 * Hides the category (X) axis of a JFreeChart category plot when JasperReports applies this
 * customizer to a chart.
 */
package melvefen.database.reports.saleshistory;

import net.sf.jasperreports.engine.JRAbstractChartCustomizer;
import net.sf.jasperreports.engine.JRChart;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;

public class InvisibleXAxisChartCustomizer extends JRAbstractChartCustomizer {

    @Override
    public void customize(JFreeChart chart, JRChart jasperChart) {

        // getCategoryPlot requires a category plot, so this suits category charts such as line
        // charts.
        CategoryAxis axis = chart.getCategoryPlot().getDomainAxis();
        axis.setVisible(false);

    }
}
