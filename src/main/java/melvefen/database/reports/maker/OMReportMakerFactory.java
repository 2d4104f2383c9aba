/*
 * Registers report makers found by classpath scanning and builds them on request. A single lazily
 * created instance scans the melvefen.database.reports package for classes annotated with
 * MakesReport, keying each class and its ReportMeta by the annotation's value. Makers in the Stock
 * category are left out when stock control is disabled. Makers are then instantiated by that key
 * through their public no-argument constructor, and the ReportConfig overload also applies the
 * config.
 */
package melvefen.database.reports.maker;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportMaker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.config.report.ReportConfig;
import melvefen.database.misc.SystemProperty;

import org.reflections.Reflections;
import org.reflections.scanners.Scanner;
import org.reflections.scanners.TypeAnnotationsScanner;

public class OMReportMakerFactory {
	
	private static final String STOCK = "Stock";
	private static final String pathToExamine = "melvefen.database.reports";
	
    private Map<String, Class<? extends ReportMaker>> reportMakerClasses;
    private Map<String, ReportMeta> reportMakerMeta;
    
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * factory to other threads.
     */
    private static volatile OMReportMakerFactory instance;
    
    public static OMReportMakerFactory getInstance() {
    	if(instance == null) {
    		synchronized(OMReportMakerFactory.class) {
    			if(instance == null) {
    				instance = new OMReportMakerFactory();
    			}
    		}
    	}
    	return instance;
    }
    
    private OMReportMakerFactory() {
        examinePathForClasses();
    }
    
    private void examinePathForClasses() {
        reportMakerClasses = new HashMap<>();
        reportMakerMeta = new HashMap<>();
        populateWithPackage();
    }
    
    private void populateWithPackage() {
    	
    	Reflections refs = new Reflections(pathToExamine, new Scanner[] {new TypeAnnotationsScanner()});
       
        Collection<? extends Class> classes = refs.getTypesAnnotatedWith(MakesReport.class);
        // The stock setting is read once during the scan, so the set of registered makers is fixed
        // for the life of the single instance.
        boolean hasStock = SystemProperty.getInstance().isStockControlEnabled();
        for (Class clazz : classes) {
            MakesReport engine = (MakesReport) clazz.getAnnotation(MakesReport.class);
            String value = engine.value();

            MelveFen.LOG.info("Found Report Engine " + value);

            if(!hasStock) {
	            if (STOCK.equals(engine.category())) {
	                MelveFen.LOG.info("Skipping because Stock is not enabled on this machine");
	                continue;
	            }
            }
            // If two classes share the same value, the one scanned later replaces the earlier one
            // in both maps.
            reportMakerClasses.put(value, clazz);
            
            ReportMeta meta =  new ReportMeta(engine.description(), engine.category(), engine.subcategory(), 
                    engine.period(), engine.columnMetaData(), engine.permission());
            
            reportMakerMeta.put(value, meta);
        }
    }
    
    public ConfigurableReportMaker createReportMaker(ReportConfig config) {
        // The cast assumes the registered maker extends ConfigurableReportMaker; an unknown type
        // gives null, and no config is applied.
        ConfigurableReportMaker maker = (ConfigurableReportMaker) createReportMaker(config.getType());
        if(maker != null) {
            maker.setReportConfig(config);
        }
        return maker;
    }
    
    public ReportMaker createReportMaker(String reportMakerName) {
        Class<? extends ReportMaker> clazz = reportMakerClasses.get(reportMakerName);
        if (clazz != null) {
            try {
                // Any instantiation failure, including a missing public no-argument constructor,
                // is logged and null is returned.
                ReportMaker engine = (ReportMaker) clazz.getConstructor().newInstance();
                return engine;
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot instantiate class of ReportMaker of type " + reportMakerName, ex);
            }
        } else {
            MelveFen.LOG.error("Cannot instantiate ReportMaker for null class type " + reportMakerName);
        }
        return null;
    }
    
    public List<String> getTypes() {
        // Returns the registered keys in a new list, sorted alphabetically.
        List<String> types = new ArrayList(reportMakerClasses.keySet());
        Collections.sort(types);
        return types;
    }
    
    public ReportMeta getMeta(String key) {
        return reportMakerMeta.get(key);
    }
}
