package melvefen.dockets.groovy;

import groovy.lang.Closure;

import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import au.com.melvefen.util.Price;

import melvefen.database.docket.DocketTemplate;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.print.InvoicePrintData;

/**
 * Base of the built-in dockets: generateXml writes a {@code docket} element through a
 * {@link TemplatedBuilder} and lets the subclass fill it in build(). The elements are those that
 * au.com.melvefen.dockets.XMLDocketScanner reads.
 */
public abstract class AbstractXmlDocket implements XmlDocket {

	private List params = Collections.EMPTY_LIST;
	private DocketTemplate template;
	private List collector;
	private TemplatedBuilder builder;

	public void setCollector(List list) {
		collector = list;
	}

	public void setTemplate(DocketTemplate aTemplate) {
		template = aTemplate;
	}

	public void setParams(List list) {
		params = list;
	}

	protected List getParams() {
		return params;
	}

	/**
	 * The parameter at the index, or null when the print job passed fewer.
	 */
	protected Object getParam(int index) {
		return params != null && index < params.size() ? params.get(index) : null;
	}

	public String generateXml() {
		StringWriter writer = new StringWriter();
		builder = new TemplatedBuilder(writer, template);
		builder.setCollector(collector);
		try {
			node("docket", attrs(), new Runnable() {
				public void run() {
					build();
				}
			});
		} finally {
			builder = null;
		}
		return writer.toString();
	}

	/**
	 * Writes the docket's elements with the methods below.
	 */
	protected abstract void build();

	/**
	 * An element whose children are written by body.
	 */
	protected void node(String tag, Map attributes, final Runnable body) {
		builder.invokeMethod(tag, new Object[] { attributes, new Closure(this) {
			@Override
			public Object call() {
				body.run();
				return null;
			}
		} });
	}

	/**
	 * An element holding text.
	 */
	protected void node(String tag, Map attributes, String text) {
		builder.invokeMethod(tag, new Object[] { attributes, text == null ? "" : text });
	}

	/**
	 * An empty element.
	 */
	protected void node(String tag, Map attributes) {
		builder.invokeMethod(tag, new Object[] { attributes });
	}

	/**
	 * A left aligned line of normal weight.
	 */
	protected void line(String name, String text) {
		node("line", attrs("name", name), text);
	}

	/**
	 * A line with the given alignment and weight (null for the defaults).
	 */
	protected void line(String name, String align, String weight, String text) {
		node("line", attrs("name", name, "align", align, "weight", weight), text);
	}

	/**
	 * A line of columns sharing the width evenly.
	 */
	protected void columns(String name, final Object... values) {
		node("line", attrs("name", name), new Runnable() {
			public void run() {
				for (Object value : values) {
					node("column", attrs(), value == null ? "" : value.toString());
				}
			}
		});
	}

	/**
	 * A line in tall print of the label and the total.
	 */
	protected void totalLine(final Object total) {
		node("line", attrs("name", "total", "weight", "tall"), new Runnable() {
			public void run() {
				node("column", attrs(), "Total");
				node("column", attrs(), String.valueOf(total));
			}
		});
	}

	/**
	 * The reprint banner, left for the docket scanner to print only on a reprint.
	 */
	protected void reprintBanner() {
		node("reprint", attrs(), new Runnable() {
			public void run() {
				reprintLine();
			}
		});
	}

	protected void reprintLine() {
		line("reprint", "center", "big", "*** REPRINT ***");
	}

	/**
	 * The business name, address and phone, centred.
	 */
	protected void businessHeader(BusinessInfo info) {
		line("businessName", "center", "big", info.getName());
		line("businessAddress1", "center", null, info.getAddress1());
		line("businessAddress2", "center", null, info.getAddress2());
		line("businessPhone", "center", null, info.getPhone());
	}

	/**
	 * The heading and one line a sale of a debtor's statement; each element is an
	 * InvoicePrintData.
	 */
	protected void statementLines(Iterable<?> lines, DateFormat dateFormat) {
		columns("heading", "Date", "Invoice", "Amount", "Paid", "Balance");
		for (Object next : lines) {
			InvoicePrintData data = (InvoicePrintData) next;
			columns("statementLine", data.getSaleDate() == null ? "" : dateFormat.format(data.getSaleDate()),
					data.getInvoiceNumber(), new Price(data.getSaleAmount(), 0.01), new Price(data.getPaidAmount(), 0.01),
					new Price(data.getBalance(), 0.01));
		}
	}

	/**
	 * The date and time in the short style.
	 */
	protected static String shortDateTime(Date date) {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
	}

	protected void rule() {
		node("rule", attrs());
	}

	protected void cut() {
		node("cut", attrs("type", "full"));
	}

	/**
	 * A mutable attribute map from name, value pairs; null values are left out.
	 */
	protected static Map<String, String> attrs(String... namesAndValues) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			if (namesAndValues[i + 1] != null) {
				map.put(namesAndValues[i], namesAndValues[i + 1]);
			}
		}
		return map;
	}
}
