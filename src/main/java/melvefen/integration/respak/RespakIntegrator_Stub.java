/*
 * Client-side proxy for a remote PropertyIntegrator: each interface method forwards its arguments
 * over Java RMI through the inherited RemoteRef and returns the remote result. A static
 * initializer picks, once for all instances, one of two calling styles. The first is a reflective
 * call that passes a Method and a per-method hash. The second is an operation-number call where
 * the stub writes arguments to, and reads results from, the call streams itself. Both paths share
 * the operations table, the interface hash and the cached Method fields. Every method rethrows
 * runtime and remote exceptions unchanged and wraps any other checked exception in
 * UnexpectedException, because the interface declares only RemoteException.
 */
package melvefen.integration.respak;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Collection;

import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.sales.Account;
import melvefen.database.tables.LogicalTableState;
import melvefen.integration.PropertyIntegrator;

public final class RespakIntegrator_Stub extends RemoteStub implements melvefen.integration.PropertyIntegrator, Remote {

  /**
   * An entry's position in this array is the operation number passed to newCall on the fallback
   * path, so accountClosed is 0 and writeZReads is 8. Reordering or inserting an entry shifts the
   * numbers the methods below hard-code and breaks agreement with the remote side.
   */
  private static final Operation[] operations = { 
      new Operation("void accountClosed(melvefen.database.sales.Account)"), 
      new Operation("void accountCreated(melvefen.database.sales.Account)"), 
      new Operation("boolean isOffThread()"), 
      new Operation("void itemsMoved(melvefen.database.sales.Account, melvefen.database.sales.Account, java.util.Collection)"), 
      new Operation("void receiptPrinted(melvefen.database.sales.Account)"), 
      new Operation("void synchronize()"), 
      new Operation("void tableStateUpdated(melvefen.database.sales.Account, melvefen.database.tables.LogicalTableState)"), 
      new Operation("void transactionsCreated(melvefen.database.finance.debtors.transactions.DebtorSale)"), 
      new Operation("void writeZReads()") };

  /**
   * Passed to newCall with every fallback call so the remote end can check that both sides
   * describe the same set of operations; the Method-based path does not use it.
   */
  private static final long interfaceHash = -7827859541785390968L;
  /**
   * The stub is serializable through RemoteStub, so this fixes its stream version when it is
   * passed between JVMs.
   */
  private static final long serialVersionUID = 2L;

  /**
   * Written only by the static initializer and read by every method; true means the Method fields
   * below were all resolved.
   */
  private static boolean useNewInvoke;
  /**
   * Cached reflective handles for the Method-based path, one per interface method; they are read
   * only when useNewInvoke is true.
   */
  private static java.lang.reflect.Method $method_accountClosed_0;
  private static java.lang.reflect.Method $method_accountCreated_1;
  private static java.lang.reflect.Method $method_isOffThread_2;
  private static java.lang.reflect.Method $method_itemsMoved_3;
  private static java.lang.reflect.Method $method_receiptPrinted_4;
  private static java.lang.reflect.Method $method_synchronize_5;
  private static java.lang.reflect.Method $method_tableStateUpdated_6;
  private static java.lang.reflect.Method $method_transactionsCreated_7;
  private static java.lang.reflect.Method $method_writeZReads_8;

  static {
    try {
      // Probe for the 1.2 stub protocol; fall back to the operation-based calls if absent
      RemoteRef.class.getMethod("invoke", 
                                new Class<?>[] { Remote.class,
                                                 Method.class,
                                                 Object[].class,
                                                 long.class });

      // Set before the interface lookups, so a NoSuchMethodException from any later getMethod
      // still lands in the catch and turns it back to false.
      useNewInvoke = true;

      // Each lookup names the exact parameter types of the PropertyIntegrator method. Changing a
      // signature in the interface without changing it here makes getMethod fail and pushes every
      // instance onto the fallback path.
      $method_accountClosed_0 = 
        PropertyIntegrator.class.getMethod("accountClosed", 
                                                  new Class<?>[] { Account.class });

      $method_accountCreated_1 = 
        PropertyIntegrator.class.getMethod("accountCreated", 
                                                  new Class<?>[] { Account.class });

      $method_isOffThread_2 = 
        PropertyIntegrator.class.getMethod("isOffThread", 
                                                  new Class<?>[] {  });

      $method_itemsMoved_3 = 
        PropertyIntegrator.class.getMethod("itemsMoved", 
                                                  new Class<?>[] { Account.class,
                                                                   Account.class,
                                                                   Collection.class });

      $method_receiptPrinted_4 = 
        PropertyIntegrator.class.getMethod("receiptPrinted", 
                                                  new Class<?>[] { Account.class });

      $method_synchronize_5 = 
        PropertyIntegrator.class.getMethod("synchronize", 
                                                  new Class<?>[] {  });

      $method_tableStateUpdated_6 = 
        PropertyIntegrator.class.getMethod("tableStateUpdated", 
                                                  new Class<?>[] { Account.class,
                                                                   LogicalTableState.class });

      $method_transactionsCreated_7 = 
        PropertyIntegrator.class.getMethod("transactionsCreated", 
                                                  new Class<?>[] { DebtorSale.class });

      $method_writeZReads_8 = 
        PropertyIntegrator.class.getMethod("writeZReads", 
                                                  new Class<?>[] {  });

    } catch (NoSuchMethodException e) {
      // Any missing method, in RemoteRef or in the interface, selects the operation-number path
      // for the whole class; Method fields assigned before the failure stay set but are not used.
      useNewInvoke = false;
    }
  }

  
  /**
   * Leaves ref as inherited from RemoteObject, which is null; the methods below dereference ref,
   * so one must be in place before any call.
   */
  public RespakIntegrator_Stub() {
  }

  
  /**
   * Normal way to build the stub: the given reference carries every call to the remote object.
   */
  public RespakIntegrator_Stub(RemoteRef ref) {
    super(ref);
  }

  
  public void accountClosed(melvefen.database.sales.Account $param_Account_1) throws RemoteException {
    try {
      // The long passed with the Method is the hash RemoteRef.invoke uses to identify the method
      // remotely; it must stay paired with this method.
      if (useNewInvoke) {
        ref.invoke(this, $method_accountClosed_0, new Object[] { $param_Account_1 }, -1582068486926356727L);
      } else {
        // Opens a call for operation 0, which is accountClosed in the operations table; the
        // argument must be written to its output stream before invoke sends it.
        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_Account_1);
        } catch (java.io.IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        // invoke executes the call and done then releases it; a marshalling failure never reaches
        // here because the MarshalException is thrown first.
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      // RemoteException is caught before Exception so remote failures are not wrapped; only
      // checked exceptions outside the declared RemoteException end up here, inside
      // UnexpectedException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  
  public void accountCreated(melvefen.database.sales.Account $param_Account_1) throws RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_accountCreated_1, new Object[] { $param_Account_1 }, 1023535268232940398L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_Account_1);
        } catch (java.io.IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This is the only method that returns a value, so both paths must read a result back rather
   * than just sending arguments.
   */
  public boolean isOffThread() throws RemoteException {
    try {
      if (useNewInvoke) {
        Object $result = ref.invoke(this, $method_isOffThread_2, 
                                    null, -7694954511715639791L);
        // The Method-based path returns the result boxed; it is cast to Boolean and unboxed, so a
        // non-Boolean result would fail with a ClassCastException, which is rethrown as a
        // RuntimeException.
        return ((java.lang.Boolean) $result).booleanValue();
      } else {
        // No arguments are written for this operation, so invoke follows newCall directly and the
        // boolean is read back afterwards.
        RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
        ref.invoke(call);
        boolean $result;
        try {
          ObjectInput in = call.getInputStream();
          // Reads the result as a raw primitive boolean rather than an object, so the remote end
          // must write it the same way.
          $result = in.readBoolean();
        } catch (java.io.IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          // done runs in finally so the call is released even when reading the result throws.
          ref.done(call);
        }
        return $result;
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  
  /**
   * Forwards both accounts and the collection in declared parameter order; the collection and its
   * elements must be serializable for either path to send them.
   */
  public void itemsMoved(melvefen.database.sales.Account $param_Account_1, melvefen.database.sales.Account $param_Account_2, java.util.Collection $param_Collection_3) throws RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_itemsMoved_3, new Object[] { $param_Account_1, $param_Account_2, $param_Collection_3 }, -3308978524420218144L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          // The fallback protocol is positional, so swapping these writes would swap the two
          // accounts on the remote side.
          out.writeObject($param_Account_1);
          out.writeObject($param_Account_2);
          out.writeObject($param_Collection_3);
        } catch (java.io.IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  
  /**
   * Same single-account pattern as accountClosed, using operation 4 and its own method hash.
   */
  public void receiptPrinted(melvefen.database.sales.Account $param_Account_1) throws RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_receiptPrinted_4, new Object[] { $param_Account_1 }, 5000349078429630098L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_Account_1);
        } catch (java.io.IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no arguments, so the Method-based path passes null as the argument array and the
   * fallback path skips the output stream entirely.
   */
  public void synchronize() throws RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_synchronize_5, null, -4082938661652783612L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  
  /**
   * Sends an account together with its LogicalTableState; on the fallback path they are written as
   * operation 6, in that order.
   */
  public void tableStateUpdated(melvefen.database.sales.Account $param_Account_1, melvefen.database.tables.LogicalTableState $param_LogicalTableState_2) throws RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_tableStateUpdated_6, new Object[] { $param_Account_1, $param_LogicalTableState_2 }, 5307090335802778387L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_Account_1);
          out.writeObject($param_LogicalTableState_2);
        } catch (java.io.IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  
  /**
   * Forwards one DebtorSale as operation 7, with the same exception rules as the other methods.
   */
  public void transactionsCreated(melvefen.database.finance.debtors.transactions.DebtorSale $param_DebtorSale_1) throws RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_transactionsCreated_7, new Object[] { $param_DebtorSale_1 }, 7626885552225367866L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_DebtorSale_1);
        } catch (java.io.IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Like synchronize, a no-argument void call: a null argument array on one path, and a bare
   * newCall, invoke and done on the other, using operation 8.
   */
  public void writeZReads() throws RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_writeZReads_8, null, 8738705300887791772L);
      } else {
        RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

}
