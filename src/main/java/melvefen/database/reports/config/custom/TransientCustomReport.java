package melvefen.database.reports.config.custom;

import au.com.melvefen.persistence.SaveContext;

public class TransientCustomReport extends CustomReport
{
    @Deprecated
    public TransientCustomReport() { super(); }
    public TransientCustomReport(CustomReport yourParent) { super(yourParent); }
    public TransientCustomReport(String title, CustomReport yourParent) { super(title, yourParent); }
    
    @Override
    public void prepareForSave(SaveContext context) { }

    @Override
    public boolean hasChanged()
    {
        // transient reports never report changes
        return false;
    }
    
    @Override
    public void save()
    {
        // transient reports are never saved
    }
    
    @Override
    public void delete()
    {
        // transient reports have nothing stored to delete
    }
}
