package melvefen.docketprocessor;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import melvefen.dockets.groovy.ActivityStatementDocket;
import melvefen.dockets.groovy.CouponDocket;
import melvefen.dockets.groovy.CourseDocket;
import melvefen.dockets.groovy.DriverSummaryDocket;
import melvefen.dockets.groovy.PrepDocket;
import melvefen.dockets.groovy.ReceiptDocket;
import melvefen.dockets.groovy.ReservationsDocket;
import melvefen.dockets.groovy.SalesSummaryDocket;
import melvefen.dockets.groovy.SkimsDocket;
import melvefen.dockets.groovy.StatementDocket;
import melvefen.dockets.groovy.StockRequisitionDocket;
import melvefen.dockets.groovy.TakingsDocket;
import melvefen.dockets.groovy.VoucherDocket;
import melvefen.dockets.groovy.XmlDocket;

/**
 * Makes the dockets the print jobs fill in. A docket is a class implementing XmlDocket: one of the
 * built-in classes, or one compiled from a Groovy source that the printer's settings name for its
 * receipts or prep dockets. A Groovy docket is looked up in the jar under melvefen/dockets/groovy,
 * then as a file, then as a URL, and each source is compiled once.
 */
public class GroovyDocket {

	/** Where Groovy dockets shipped in the jar are kept. */
	private static final String BUILT_IN_FOLDER = "/melvefen/dockets/groovy/";

	private static final GroovyClassLoader LOADER = new GroovyClassLoader(GroovyDocket.class.getClassLoader());
	private static final Map<String, Class<? extends XmlDocket>> COMPILED = new HashMap<String, Class<? extends XmlDocket>>();

	private GroovyDocket() {
	}

	/**
	 * A new docket of the given class.
	 */
	public static XmlDocket getDocket(Class<? extends XmlDocket> docketClass) {
		try {
			return docketClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot create docket " + docketClass.getName(), e);
		}
	}

	/**
	 * A new docket compiled from the Groovy source, a name in the jar's folder, a file or a URL.
	 */
	private static XmlDocket getDocket(String groovySource) {
		return getDocket(compile(groovySource));
	}

	public static XmlDocket getTakingsDocket() {
		return new TakingsDocket();
	}

	public static XmlDocket getSalesSummaryDocket() {
		return new SalesSummaryDocket();
	}

	/**
	 * @param customGroovy the printer's own receipt docket, or null for the built-in one
	 */
	public static XmlDocket getReceiptDocket(String customGroovy) {
		return customGroovy != null && !customGroovy.isEmpty() ? getDocket(customGroovy) : new ReceiptDocket();
	}

	/**
	 * @param printFileName the printer's own prep docket, or null for the built-in one
	 */
	public static XmlDocket getPrepDocket(String printFileName) {
		return printFileName != null && !printFileName.isEmpty() ? getDocket(printFileName) : new PrepDocket();
	}

	public static XmlDocket getCourseDocket() {
		return new CourseDocket();
	}

	public static XmlDocket getVoucherDocket() {
		return new VoucherDocket();
	}

	public static XmlDocket getCouponDocket() {
		return new CouponDocket();
	}

	public static XmlDocket getStatementDocket() {
		return new StatementDocket();
	}

	public static XmlDocket getActivityStatementDocket() {
		return new ActivityStatementDocket();
	}

	public static XmlDocket getStockRequisitionDocket() {
		return new StockRequisitionDocket();
	}

	public static XmlDocket getDriverSummary() {
		return new DriverSummaryDocket();
	}

	public static XmlDocket getReservationsDocket() {
		return new ReservationsDocket();
	}

	public static XmlDocket getSkimsDocket() {
		return new SkimsDocket();
	}

	@SuppressWarnings("unchecked")
	private static synchronized Class<? extends XmlDocket> compile(String source) {
		Class<? extends XmlDocket> compiled = COMPILED.get(source);
		if (compiled == null) {
			Class<?> parsed;
			try {
				parsed = LOADER.parseClass(findSource(source));
			} catch (IOException e) {
				throw new IllegalArgumentException("Cannot read docket " + source, e);
			}
			if (!XmlDocket.class.isAssignableFrom(parsed)) {
				throw new IllegalArgumentException("Docket " + source + " does not implement " + XmlDocket.class.getName());
			}
			compiled = (Class<? extends XmlDocket>) parsed;
			COMPILED.put(source, compiled);
		}
		return compiled;
	}

	private static GroovyCodeSource findSource(String source) throws IOException {
		URL url = GroovyDocket.class.getResource(BUILT_IN_FOLDER + source);
		if (url != null) {
			return new GroovyCodeSource(url);
		}
		File file = new File(source);
		if (file.isFile()) {
			return new GroovyCodeSource(file, "UTF-8");
		}
		try {
			return new GroovyCodeSource(new URL(source));
		} catch (java.net.MalformedURLException e) {
			throw new IOException("No docket source " + source + " in " + BUILT_IN_FOLDER + ", as a file or as a URL", e);
		}
	}
}
