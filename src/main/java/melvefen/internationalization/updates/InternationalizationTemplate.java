/*
 * A region's contract: its ordered step/argument pairs and the name that selects it.
 */
package melvefen.internationalization.updates;

import au.com.melvefen.util.Pair;

import java.util.List;

public interface InternationalizationTemplate {

    public List<Pair<String, String>> getTemplate();
    public String getName();
}
