/*
 * Describes one link from a property of business class B to a field of export class E, with its
 * XML names, its value as text and exportable and linkage flags.
 */
package melvefen.diff;

import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.util.Stringifier;

import java.lang.reflect.Field;

public interface BusinessExportMapping<B,E>{

    Class<B> getBusinessClass();

    PropertyAccessor<?> getBusinessPropertyAccessor();

    Class<E> getExportClass();

    Field getExportField();

    String getXmlTypeName();

    String getXmlAttributeName();

    String getXmlAlias();

    String exportValueToString(B toExport);

    boolean isExportable();

    void setExportable(boolean value);

    void markAsLinkage();

    boolean isLinkage();

    void setStringifier(Stringifier value);




}
