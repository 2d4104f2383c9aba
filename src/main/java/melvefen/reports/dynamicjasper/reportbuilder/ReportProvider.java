package melvefen.reports.dynamicjasper.reportbuilder;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public interface ReportProvider
{
   // keys to obtain param values from the params Map
    //. Standard report parameter keys
    public final static String OM_TITLE_PARAM = "OM_TITLE_PARAM";
    public final static String OM_USER        = "OM_USER";

    /**
     * May return null when there is no data or no report to fill.
     */
    public JasperPrint getReportPrint() throws JRException;

    public Map getParameters();
    public void addParam( String param, Object value );
    public boolean isBusy();
    public void setBusy( boolean busy );
}
