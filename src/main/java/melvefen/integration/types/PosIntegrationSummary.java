package melvefen.integration.types;

/**
 * One integration offered on the PoS menu: its type, label and description, the details of its
 * requirements, whether they are all met, and the object it was built from.
 */
public class PosIntegrationSummary {
    private final PosIntegrationType type;
    private final String label;
    private final String description;
    private String info;
    private boolean active;
    private Object data;

    public PosIntegrationSummary(PosIntegrationType yourType, String yourLabel, String yourDescription) {
        type = yourType;
        label = yourLabel;
        description = yourDescription;
    }

    public PosIntegrationType getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String value) {
        info = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        active = value;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object value) {
        data = value;
    }

    @Override
    public String toString() {
        return label;
    }
}
