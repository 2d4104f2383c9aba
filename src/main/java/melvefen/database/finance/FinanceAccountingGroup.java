/*
 * Persistent accounting group holding a memo and an optional reference to a general ledger
 * account, exposing that account's code through GLAccountCode. Saving writes the object directly,
 * change detection is left to the persistence manager, and deletion is refused.
 */
package melvefen.database.finance;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.integration.accounting.GLAccountCode;
import melvefen.database.integration.accounting.settings.GLAccount;

import org.apache.commons.lang.NotImplementedException;
import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "finance_accounting_group")
@AccessType("property")
public class FinanceAccountingGroup extends PersistentDisplayableObject implements GLAccountCode, Saveable
{
    public static class Props extends PersistentDisplayableObject.Props
    {
        public PropertiedObject.Property MEMO;
        public PropertiedObject.Property<GLAccount> GL_CODE;
    }
    public static final Props Properties = new Props();

    /**
     * Reference bound to the GL_CODE property. The annotated getter unwraps it so the persistence
     * layer maps the many-to-one join.
     */
    private Reference<GLAccount> glCode = createReference(FinanceAccountingGroup.Properties.GL_CODE);
    private String memo;

    @Column(name = "memo")
    public String getMemo()
    {
        return this.memo;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    @ManyToOne
    @JoinColumn(name = "fk_config_integration_acc_gl_account")
    public GLAccount getGlCode()
    {
        return glCode.get();
    }
    @Override
    @Transient
    public String getGlAccountCode()
    {
        // Dereferences the linked account, so a GL account must be set first; hasGLCode tests for
        // one.
        return this.glCode.get().getGlCode();
    }
    public boolean hasGLCode()
    {
        // True only for a linked account with a non-null, non-empty code. For example, a code of
        // "" gives false, but "  " gives true because only exact emptiness is checked.
        return (glCode.get() != null && glCode.get().getGlCode() != null
                    && !glCode.get().getGlCode().equalsIgnoreCase(""));
    }

    public void setGlCode(GLAccount glAccount)
    {
        this.glCode.set(glAccount);
    }

    @Override
    public void delete()
    {
        // Throws NotImplementedException on every call, so accounting groups cannot be removed
        // through this object.
        throw new NotImplementedException("cannot delete finance accounting groups");
    }

    @Override
    public boolean hasChanged()
    {
        // Asks the persistence manager rather than tracking changes in the object's own fields.
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context) {

    }

    @Override
    public void save()
    {
        PersistenceManager.save(this);
    }
}
