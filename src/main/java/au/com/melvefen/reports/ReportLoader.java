/*
 * Finds a report template by trying, in turn, a classpath resource relative to a given class, a
 * file path and a URL. It parses the first stream found as a JRXML design and compiles it with a
 * shared Groovy compiler. Each lookup logs a warning and returns null on failure, so
 * IllegalArgumentException is raised only when every lookup misses.
 */
package au.com.melvefen.reports;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import net.sf.jasperreports.compilers.JRGroovyCompiler;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import melvefen.MelveFen;

public class ReportLoader {
    private static JRGroovyCompiler groovyCompiler = new JRGroovyCompiler();

    public static JasperReport loadReport(Class relativeClassRef, String fileName) throws JRException {

        // Blank or whitespace-only names are rejected before any lookup.
        if (fileName.trim().isEmpty()) {
            throw new IllegalStateException("The report file name has not been set or is set to an empty value");
        }
        InputStream stream = getFromJar(relativeClassRef, fileName);
        if (stream == null) {
            stream = getFromFileSystem(fileName);
        }
        if (stream == null) {
            stream = getFromURL(fileName);
        }
        if (stream == null) {
            stream = getFromURL(fileName);
        }

        if (stream != null) {
            JasperDesign jasperDesign = JRXmlLoader.load(stream);
            return groovyCompiler.compileReport(jasperDesign);
        }
        else {
            throw new IllegalArgumentException("Could not load report for : " + fileName);
        }

    }

    /**
     * A malformed or unreachable URL is caught here, logged and turned into null.
     */
    private static InputStream getFromURL(String fileName) {
        try {
            return new URL(fileName).openStream();
        } catch(Exception ex) {
            MelveFen.LOG.warn("Could not get jrxml from URL : " + fileName);
        }
        return null;
    }

    private static InputStream getFromFileSystem(String fileName) {
        try {
            return new FileInputStream(fileName);
        } catch(Exception ex2) {
            MelveFen.LOG.warn("Could not get jrxml file from file system : " + fileName);
        }
        return null;
    }

    /**
     * getResourceAsStream resolves names without a leading slash against the class's package and
     * returns null when nothing matches.
     */
    private static InputStream getFromJar(Class relativeClassRef, String filename) {
        try {
            return relativeClassRef.getResourceAsStream(filename);
        } catch(Exception ex1) {
            MelveFen.LOG.warn("Could not get jrxml file from JAR " +  filename);
        }
        return null;
    }
}
