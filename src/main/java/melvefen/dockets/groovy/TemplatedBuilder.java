/*
 * A Groovy MarkupBuilder that, before writing each node that has attributes, looks up a template
 * line by the node's "name" attribute and overwrites the node's display attributes with that
 * line's non-null values. The constructor indexes the template's lines by line name. Both
 * attribute-taking createNode overloads pass through useTemplate before delegating to
 * MarkupBuilder. When a named node has no template line and a collector list has been set, a new
 * TemplateLine is built from the node's own attributes and appended, so callers can gather the
 * lines a markup run produces.
 */
package melvefen.dockets.groovy;

import groovy.xml.MarkupBuilder;

import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melvefen.database.docket.DocketTemplate;
import melvefen.database.docket.TemplateLine;

public class TemplatedBuilder extends MarkupBuilder {
    private static final String WEIGHT = "weight";
    private static final String COLOR = "color";
    private static final String ALIGN = "align";
    private static final String VISIBLE = "visible";
    private static final String UNDERLINE = "underline";
    private static final String INVERTED = "inverted";
    private static final String REPLACE = "replace";
    
	private final DocketTemplate template;
	/**
	 * Keyed by line name, so a later line with the same name replaces an earlier one.
	 */
	private final Map<String, TemplateLine> templatesNames = new HashMap<>();
	/**
	 * Stays null until setCollector is called, and while null, names with no template line are
	 * ignored rather than collected.
	 */
	private List<TemplateLine> collector = null;

	public TemplatedBuilder(Writer writer, DocketTemplate aTemplate) {
		super(writer);
		template = aTemplate;
		if (template != null) {
			for (Iterator it = template.getLines().iterator(); it.hasNext();) {
				TemplateLine line = (TemplateLine) it.next();
				templatesNames.put(line.getLineName(), line);
			}
		}
	}

	public List getCollector() {
		return collector;
	}

	public void setCollector(List list) {
		collector = list;
	}
	
	public DocketTemplate getTemplate() {
		return template;
	}

	@Override
	protected Object createNode(Object name, Map attributes, Object value) {
		// The attributes map is changed in place before super writes the node, so the output
		// carries the template's values rather than the caller's.
		useTemplate(attributes);
		return super.createNode(name, attributes, value);
	}

	@Override
	protected Object createNode(Object name, Map attributes) {
		useTemplate(attributes);
		return super.createNode(name, attributes);
	}

	@SuppressWarnings("unchecked")
    private void useTemplate(Map<String, String> attributes) {
		String name = attributes.get("name");
		if (name != null) {
			TemplateLine line = templatesNames.get(name);
			if (line != null) {
				if (line.getVisible() != null) {
					attributes.put(VISIBLE, line.getVisible());
				}
				if (line.getAlign() != null) {
					attributes.put(ALIGN, line.getAlign());
				}
				if (line.getColor() != null) {
					attributes.put(COLOR, line.getColor());
				}
				if (line.getWeight() != null) {
					attributes.put(WEIGHT, line.getWeight());
				}
				if (line.getUnderline() != null) {
					attributes.put(UNDERLINE, line.getUnderline());
				}
				if (line.getInverted() != null) {
					attributes.put(INVERTED, line.getInverted());
				}
				// replace is copied only when it holds an "=", as in "a=b"; any other value leaves
				// the node's own replace attribute as it was.
				if (line.getReplace() != null && line.getReplace().contains("=")) {
					attributes.put(REPLACE, line.getReplace());
				}
			} else if (collector != null) {
				line = new TemplateLine(name);
				// Only align, color, visible and weight are captured here, and empty strings are
				// skipped so the new line keeps its own defaults for them.
				String attribute = attributes.get(ALIGN);
				if (attribute != null && !attribute.isEmpty()) {
					line.setAlign(attribute);
				}
				attribute = attributes.get(COLOR);
				if (attribute != null && !attribute.isEmpty()) {
					line.setColor(attribute);
				}
				attribute = attributes.get(VISIBLE);
				if (attribute != null && !attribute.isEmpty()) {
					line.setVisible(attribute);
				}
				attribute = attributes.get(WEIGHT);
				if (attribute != null && !attribute.isEmpty()) {
					line.setWeight(attribute);
				}
				collector.add(line);
			}
		}
	}
}
