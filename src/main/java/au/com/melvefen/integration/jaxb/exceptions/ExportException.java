package au.com.melvefen.integration.jaxb.exceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked failure of an XML export or import. Carries suggestions for the user on what to try
 * next.
 */
public class ExportException extends RuntimeException {

    private List<String> suggestions = new ArrayList<String>();

    public ExportException(String message) {
        super(message);
    }

    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }

    public void addSuggestion(String suggestion) {
        suggestions.add(suggestion);
    }

    public void setSuggestions(List<String> value) {
        this.suggestions = value;
    }
}
