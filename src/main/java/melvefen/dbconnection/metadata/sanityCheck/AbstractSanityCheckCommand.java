package melvefen.dbconnection.metadata.sanityCheck;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import melvefen.signals.Signal;

public abstract class AbstractSanityCheckCommand {
    
    public final Signal statusUpdate;
    
    /**
     * Errors accumulate across execute calls and are never cleared here.
     */
    private List insanityList;
    
    /**
     * This method executes the sanity check.
     * It's up to the invoker to determine the return value.
     * @return true if the db may be sane, false if the check returned an error.
     * @throws SQLException
     */
    abstract public boolean execute() throws SQLException;
    
    public AbstractSanityCheckCommand(Signal updateSignal) {
        statusUpdate = updateSignal;
        insanityList = new ArrayList();
    }
    
    /**
     * Returns the live list, so subclasses adding through it and through addError write to the
     * same place.
     */
    public List getErrorList() {
        return insanityList;
    }
    
    public void addError(String error) {
        insanityList.add(error);
    }
    
    public void sendStatusUpdateMsg(String status) {
        statusUpdate.emit(status);
    }
}
