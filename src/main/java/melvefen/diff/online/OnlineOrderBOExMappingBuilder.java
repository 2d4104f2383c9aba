/*
 * Specializes the generic export mapping builder so that each auto-mapped id field on the export
 * class reads the persisted object's "id" property; both constructors pass the export class and
 * XML alias to the parent.
 */
package melvefen.diff.online;

import au.com.melvefen.persistence.PropertiedObject;

import java.lang.reflect.Field;

import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;
import melvefen.diff.BusinessExportMapping;
import melvefen.diff.BusinessExportMappingBuilder;
import melvefen.diff.DefaultBusinessExportMapping;

public class OnlineOrderBOExMappingBuilder<E> extends BusinessExportMappingBuilder<E> {

    private final OnlineIntegrationIDStrategy strategy;

    /**
     * Delegates to the two-argument constructor with a null XML alias.
     */
    public OnlineOrderBOExMappingBuilder(Class<E> mainExportClass) {
        this(mainExportClass, null);
    }

    public OnlineOrderBOExMappingBuilder(Class<E> mainExportClass, String xmlAlias) {
        super(mainExportClass, xmlAlias);
        this.strategy = SystemProperty.getInstance().getOnlineIntegrationIdStrategy();
    }

    @Override
    protected BusinessExportMapping createAutoIdField(Field field, PropertiedObject.Props property) {
        // The property set is used only to look up "id", so every auto id field built here maps
        // from that one property whatever the field is.
        return new DefaultBusinessExportMapping<>(property.getProperty("id"), exportClass, field, xmlAlias);
    }
}
