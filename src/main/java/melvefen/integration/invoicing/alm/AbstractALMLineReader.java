/*
 * Gives every ALMLineReader subclass a shared canHandle: a line qualifies when it is non-null, at
 * least the required length, and starts with the record prefix.
 */
package melvefen.integration.invoicing.alm;

public abstract class AbstractALMLineReader<T> implements ALMLineReader<T> {

    @Override
    public boolean canHandle(String line) {
        return line != null
                && line.length() >= getRequiredLength()
                && line.startsWith(getRequiredPrefix());
    }

    protected abstract String getRequiredPrefix();
    protected abstract int getRequiredLength();
}
