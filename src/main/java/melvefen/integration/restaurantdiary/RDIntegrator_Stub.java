/*
 * Forwards each ReservationIntegrator call across Java RMI to a remote object, through the
 * RemoteRef held in the inherited ref field. A static initializer checks whether RemoteRef offers
 * the reflective invoke(Remote, Method, Object[], long). If it does, the initializer looks up each
 * interface Method once, and every call then picks one of two paths by the shared useNewInvoke
 * flag. The reflective path hands ref.invoke the Method, the boxed arguments and a fixed
 * per-method hash in one step. The older path opens a RemoteCall by its index in the operations
 * table, writes the arguments in declaration order, invokes, reads any return value and then calls
 * ref.done. Both paths rethrow runtime and remote exceptions unchanged and wrap any other
 * exception in UnexpectedException.
 */
package melvefen.integration.restaurantdiary;

import java.io.IOException;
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

import melvefen.database.sales.Account;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.tables.LogicalTableState;
import melvefen.integration.reservations.ReservationIntegrator;

/**
 * RMI client stub for the reservation integrator.
 */
public final class RDIntegrator_Stub
    extends RemoteStub
    implements ReservationIntegrator, Remote
{
    /**
     * Only the older path uses this table, and the position of each entry is the operation number
     * passed to newCall. The methods below hard-code indices 0 to 12, so reordering or inserting
     * an entry would send calls to the wrong remote method unless every index is changed to match.
     */
    private static final Operation[] operations = {
	new Operation("void accountClosed(melvefen.database.sales.Account)"),
	new Operation("void accountLinkedToReservation(melvefen.database.sales.Account, melvefen.database.sales.reservation.Reservation)"),
	new Operation("void clearReservations()"),
	new Operation("melvefen.integration.reservations.ReservationIntegrator.ReservationTwoWay getTwoWayIntegration()"),
	new Operation("boolean isOffThread()"),
	new Operation("void receiptPrinted(melvefen.database.sales.Account)"),
	new Operation("void reservationAccountCreated(melvefen.database.sales.Account, int)"),
	new Operation("void reservationAccountTransferred(melvefen.database.sales.Account, melvefen.database.sales.Account, int)"),
	new Operation("void reservationTableClosed(melvefen.database.sales.reservation.Reservation)"),
	new Operation("void reservationUpdated(melvefen.database.sales.reservation.Reservation)"),
	new Operation("void synchronize()"),
	new Operation("void synchronizeReservations()"),
	new Operation("void tableStateUpdated(melvefen.database.sales.Account, melvefen.database.tables.LogicalTableState)")
    };
    
    /**
     * Passed with every newCall on the older path to identify the interface to the remote side.
     * The remote end must expect this same value.
     */
    private static final long interfaceHash = 2505087055425592507L;
    
    /**
     * Stubs are serializable through RemoteObject, so this value must stay stable for stubs
     * written by one process to be read by another.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written once in the static initializer and only read afterwards. Every method branches on
     * it.
     */
    private static boolean useNewInvoke;
    /**
     * The Method fields are resolved once in the static initializer and are read only on the
     * reflective path.
     */
    private static Method $method_accountClosed_0;
    private static Method $method_accountLinkedToReservation_1;
    private static Method $method_clearReservations_2;
    private static Method $method_getTwoWayIntegration_3;
    private static Method $method_isOffThread_4;
    private static Method $method_receiptPrinted_5;
    private static Method $method_reservationAccountCreated_6;
    private static Method $method_reservationAccountTransferred_7;
    private static Method $method_reservationTableClosed_8;
    private static Method $method_reservationUpdated_9;
    private static Method $method_synchronize_10;
    private static Method $method_synchronizeReservations_11;
    private static Method $method_tableStateUpdated_12;
    
    /**
     * Each Class cache is filled the first time the static initializer needs it, so classForName
     * runs at most once per name. For example, accountClass is loaded by the accountClosed lookup
     * and reused by the later lookups.
     */
    static Class<?> remoteRefClass;
    static Class<?> remoteClass;
    static Class<?> methodClass;
    static Class<?> objectArrayClass;
    static Class<?> reservationIntegratorClass;
    static Class<?> accountClass;
    static Class<?> reservationClass;
    static Class<?> logicalTableStateClass;
    
    static {
	// getMethod throws NoSuchMethodException instead of returning null, so when the first
	// statement completes, the != null test is true. An older RemoteRef without the reflective
	// invoke ends up in the catch below.
	try {
			useNewInvoke = (remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"))).getMethod("invoke",(remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote"))), (methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method"))), (objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;"))), long.class) != null;
			$method_accountClosed_0 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("accountClosed", (accountClass != null ? accountClass : (accountClass = classForName("melvefen.database.sales.Account"))));
			$method_accountLinkedToReservation_1 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("accountLinkedToReservation", (accountClass != null ? accountClass : (accountClass = classForName("melvefen.database.sales.Account"))), (reservationClass != null ? reservationClass : (reservationClass = classForName("melvefen.database.sales.reservation.Reservation"))));
			$method_clearReservations_2 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("clearReservations");
			$method_getTwoWayIntegration_3 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("getTwoWayIntegration");
			$method_isOffThread_4 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("isOffThread");
			$method_receiptPrinted_5 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("receiptPrinted", (accountClass != null ? accountClass : (accountClass = classForName("melvefen.database.sales.Account"))));
			$method_reservationAccountCreated_6 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("reservationAccountCreated", (accountClass != null ? accountClass : (accountClass = classForName("melvefen.database.sales.Account"))), Integer.TYPE);
			// Account is passed twice because the interface method takes two Account parameters
			// before the int.
			$method_reservationAccountTransferred_7 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("reservationAccountTransferred", (accountClass != null ? accountClass : (accountClass = classForName("melvefen.database.sales.Account"))), (accountClass != null ? accountClass : (accountClass = classForName("melvefen.database.sales.Account"))), Integer.TYPE);
			$method_reservationTableClosed_8 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("reservationTableClosed", (reservationClass != null ? reservationClass : (reservationClass = classForName("melvefen.database.sales.reservation.Reservation"))));
			$method_reservationUpdated_9 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("reservationUpdated", (reservationClass != null ? reservationClass : (reservationClass = classForName("melvefen.database.sales.reservation.Reservation"))));
			$method_synchronize_10 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("synchronize");
			$method_synchronizeReservations_11 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("synchronizeReservations");
			$method_tableStateUpdated_12 = (reservationIntegratorClass != null ? reservationIntegratorClass : (reservationIntegratorClass = classForName("melvefen.integration.reservations.ReservationIntegrator"))).getMethod("tableStateUpdated", (accountClass != null ? accountClass : (accountClass = classForName("melvefen.database.sales.Account"))), (logicalTableStateClass != null ? logicalTableStateClass : (logicalTableStateClass = classForName("melvefen.database.tables.LogicalTableState"))));
	} catch (NoSuchMethodException e) {
	    // Any failed lookup lands here, even one after useNewInvoke was set to true, so the flag
	    // falls back to false. All calls then use the older path, even though some Method fields
	    // may already be filled.
	    useNewInvoke = false;
	}
    }
    
    /**
     * Leaves the inherited ref unset, so this form suits only cases that fill ref afterwards, such
     * as RemoteObject deserialization.
     */
    public RDIntegrator_Stub() {
	super();
    }
    
    /**
     * Every method below dispatches through this reference.
     */
    public RDIntegrator_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Sends the account to the remote integrator and returns once the remote call completes.
     */
    public void accountClosed(Account $param_Account_1)
	throws RemoteException
    {
	// The catch order matters: runtime and remote exceptions pass through unchanged. Anything else
	// the RemoteRef calls throw is checked and undeclared here, so it is wrapped.
	try {
	    if (useNewInvoke) {
		// The long is this method's fixed hash, which the remote side uses to select the method.
		// It must stay paired with accountClosed.
		ref.invoke(this, $method_accountClosed_0,
			   new Object[] { $param_Account_1 },
			   -1582068486926356727L);
	    } else {
		// Index 0 selects the accountClosed entry in operations.
		RemoteCall call = ref.newCall(this, operations,
					      0, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // The account is serialized onto the call stream. An IOException here, for example
		    // from a non-serializable field, becomes a MarshalException before anything is
		    // invoked.
		    out.writeObject($param_Account_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		// invoke performs the round trip. done then releases the call's resources and is reached
		// only if invoke returns normally.
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // UnexpectedException is a RemoteException, so callers still see only the declared
	    // exception type.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends both objects in one call. The server reads them in the same order, account first, then
     * reservation.
     */
    public void accountLinkedToReservation(Account $param_Account_1,
					   Reservation $param_Reservation_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_accountLinkedToReservation_1,
			   new Object[]
			   { $param_Account_1, $param_Reservation_2 },
			   -7658417117718527712L);
	    } else {
		// Index 1 matches the accountLinkedToReservation entry.
		RemoteCall call = ref.newCall(this, operations,
					      1, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		    out.writeObject($param_Reservation_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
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
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class aborts the static
     * initializer with an Error instead of needing a checked catch there.
     */
    static Class<?> classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * Takes no arguments, so the reflective path passes a null argument array and the older path
     * never opens the output stream.
     */
    public void clearReservations()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_clearReservations_2, null,
			   -884471043150745586L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      2, interfaceHash);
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
     * Returns the remote side's ReservationTwoWay, which is deserialized on this side.
     */
    public ReservationTwoWay getTwoWayIntegration()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getTwoWayIntegration_3,
					    null, 1519831563929675411L);
		// A result of the wrong type raises ClassCastException, which the RuntimeException catch
		// rethrows unchanged.
		return ((ReservationTwoWay) $result);
	    } else {
		// Index 3 matches getTwoWayIntegration. Unlike the void methods, this call reads a result
		// after invoke.
		RemoteCall call = ref.newCall(this, operations,
					      3, interfaceHash);
		ref.invoke(call);
		ReservationTwoWay $result;
		try {
		    ObjectInput in = call.getInputStream();
		    // readObject can also fail with ClassNotFoundException if the returned object's class
		    // cannot be loaded here. Both failures become UnmarshalException.
		    $result = ((ReservationTwoWay) in.readObject());
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    // Sitting in finally, done runs whether or not reading the result succeeds, so the
		    // call is released on unmarshalling errors too.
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
     * Reports a boolean from the remote integrator. The two paths read it differently.
     */
    public boolean isOffThread()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_isOffThread_4, null,
					    -7694954511715639791L);
		// The reflective path returns primitive results boxed, so the value is unboxed from
		// Boolean.
		return ((Boolean) $result).booleanValue();
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      4, interfaceHash);
		ref.invoke(call);
		boolean $result;
		try {
		    ObjectInput in = call.getInputStream();
		    // The older path writes the result as a primitive, so readBoolean is used and no
		    // ClassNotFoundException can occur here.
		    $result = in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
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
     * Index 5 on the older path. Like accountClosed, it sends a single serialized Account.
     */
    public void receiptPrinted(Account $param_Account_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_receiptPrinted_5,
			   new Object[] { $param_Account_1 },
			   5000349078429630098L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      5, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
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
     * Sends an account together with an int, which the two paths encode differently.
     */
    public void reservationAccountCreated(Account $param_Account_1,
					  int $param_int_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The reflective API takes only objects, so the int is boxed into an Integer.
		ref.invoke(this, $method_reservationAccountCreated_6,
			   new Object[]
			   { $param_Account_1, new Integer($param_int_2) },
			   -4753216319436693305L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      6, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		    // On the older path the int is written as a primitive after the account, matching the
		    // remote side's read order.
		    out.writeInt($param_int_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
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
     * Sends two accounts and an int, in that order, as operation index 7.
     */
    public void reservationAccountTransferred(Account $param_Account_1,
					      Account $param_Account_2,
					      int $param_int_3)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_reservationAccountTransferred_7,
			   new Object[]
			   { $param_Account_1, $param_Account_2,
			     new Integer($param_int_3) },
			   -134344951798295647L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      7, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		    out.writeObject($param_Account_2);
		    // The int goes last, after both serialized accounts. Swapping these writes would break
		    // the remote read sequence.
		    out.writeInt($param_int_3);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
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
     * Index 8 on the older path. It sends one serialized Reservation.
     */
    public void reservationTableClosed(Reservation $param_Reservation_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_reservationTableClosed_8,
			   new Object[] { $param_Reservation_1 },
			   8944297868692937413L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      8, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Reservation_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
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
     * Index 9 on the older path. It has the same single-Reservation shape as
     * reservationTableClosed.
     */
    public void reservationUpdated(Reservation $param_Reservation_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_reservationUpdated_9,
			   new Object[] { $param_Reservation_1 },
			   5809366586836948372L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      9, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Reservation_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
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
     * A call with no arguments and no result, index 10. Only the method hash and index identify
     * it.
     */
    public void synchronize()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_synchronize_10, null,
			   -4082938661652783612L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      10, interfaceHash);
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
     * A call with no arguments and no result, index 11, kept distinct from synchronize by its own
     * hash and index.
     */
    public void synchronizeReservations()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_synchronizeReservations_11, null,
			   9059132497575380497L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      11, interfaceHash);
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
     * Index 12 is the last operations entry. It sends the account and then the table state.
     */
    public void tableStateUpdated(Account $param_Account_1,
				  LogicalTableState $param_LogicalTableState_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_tableStateUpdated_12,
			   new Object[]
			   { $param_Account_1, $param_LogicalTableState_2 },
			   5307090335802778387L);
	    } else {
		RemoteCall call = ref.newCall(this, operations,
					      12, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Account_1);
		    out.writeObject($param_LogicalTableState_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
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
}
