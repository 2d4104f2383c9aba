/*
 * Forwards every ReservationIntegrator call to a remote object over Java RMI, acting as the
 * client-side proxy for whatever the inherited ref points at. A static initializer decides once
 * which calling style to use. When RemoteRef offers the invoke(Remote, Method, Object[], long)
 * overload, each method hands a cached Method and its argument array to that call. Otherwise each
 * method opens a RemoteCall by operation index, writes its arguments itself and reads any result
 * back. Both styles share one exception policy: runtime and remote exceptions pass through, and
 * any other checked exception is wrapped.
 */
package melvefen.integration.diamondback;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import melvefen.database.sales.Account;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.tables.LogicalTableState;
import melvefen.integration.reservations.ReservationIntegrator;

public final class DiamondBackIntegrator_Stub extends RemoteStub implements ReservationIntegrator, Remote {
	/**
	 * Fixing the value lets serialized stubs be read by a class with the same value rather than by
	 * one whose value is computed from the class shape.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * Constructs a new <code>DiamondBackIntegrator_Stub</code>.
	 */
	public DiamondBackIntegrator_Stub() {
		// Leaves the inherited ref null, so every method here fails until a reference is supplied,
		// as RMI does when it deserializes a stub.
		super();
	}

	/**
	 * Constructs a new <code>DiamondBackIntegrator_Stub</code> with the specified <code>RemoteRef</code>.
	 * 
	 * @param ref
	 *            the remote reference.
	 */
	public DiamondBackIntegrator_Stub(RemoteRef ref) {
		// The reference given here is the one that every method in this class dispatches through.
		super(ref);
	}

	/**
	 * Set once in the static initializer and read by every method to choose between the reflective
	 * invoke and the RemoteCall path; it is false unless every lookup there succeeded.
	 */
	private static boolean useNewInvoke;
	/**
	 * Method handles for the reflective path, one per interface method; each numeric suffix
	 * matches that method's index in operations, for example $method_clearReservations_2 pairs
	 * with operations[2].
	 */
	private static java.lang.reflect.Method $method_accountClosed_0;
	private static java.lang.reflect.Method $method_accountLinkedToReservation_1;
	private static java.lang.reflect.Method $method_clearReservations_2;
	private static java.lang.reflect.Method $method_getTwoWayIntegration_3;
	private static java.lang.reflect.Method $method_isOffThread_4;
	private static java.lang.reflect.Method $method_receiptPrinted_5;
	private static java.lang.reflect.Method $method_reservationAccountCreated_6;
	private static java.lang.reflect.Method $method_reservationAccountTransferred_7;
	private static java.lang.reflect.Method $method_reservationTableClosed_8;
	private static java.lang.reflect.Method $method_reservationUpdated_9;
	private static java.lang.reflect.Method $method_synchronize_10;
	private static java.lang.reflect.Method $method_synchronizeReservations_11;
	private static java.lang.reflect.Method $method_tableStateUpdated_12;

	// Lazily resolved class references used during static initialization
	static java.lang.Class class$java$rmi$server$RemoteRef;
	static java.lang.Class class$java$rmi$Remote;
	static java.lang.Class class$java$lang$reflect$Method;
	static java.lang.Class array$Ljava$lang$Object;
	static java.lang.Class class$melvefen$integration$reservations$ReservationIntegrator;
	/**
	 * A null field means the class is not yet resolved; the ternaries below store the result of
	 * class$ in it, so repeated lookups of Account, for example, reuse the first Class object.
	 */
	static java.lang.Class class$melvefen$database$sales$Account;
	static java.lang.Class class$melvefen$database$sales$reservation$Reservation;
	static java.lang.Class class$melvefen$database$tables$LogicalTableState;

	static {
		// Only NoSuchMethodException is caught here; a missing class makes class$ throw
		// NoClassDefFoundError, which escapes and fails initialization of this stub.
		try {
			// Use the 1.2 stub protocol only if RemoteRef.invoke(Remote, Method, Object[], long) exists
			(class$java$rmi$server$RemoteRef != null ? class$java$rmi$server$RemoteRef : (class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef")))
				.getMethod(
					"invoke",
					new Class[] { class$java$rmi$Remote != null ? class$java$rmi$Remote : (class$java$rmi$Remote = class$("java.rmi.Remote")),
						class$java$lang$reflect$Method != null ? class$java$lang$reflect$Method : (class$java$lang$reflect$Method = class$("java.lang.reflect.Method")),
						array$Ljava$lang$Object != null ? array$Ljava$lang$Object : (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")), long.class });
			// Set before the interface lookups, so that if any of them throws, the catch below
			// resets it and the reflective path is never taken with a null Method field.
			useNewInvoke = true;

			// Each lookup names the interface method and its exact parameter types; a mismatch
			// with ReservationIntegrator throws NoSuchMethodException and sends every call down
			// the older path.
			$method_accountClosed_0 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"accountClosed", new Class[] { class$melvefen$database$sales$Account != null ? class$melvefen$database$sales$Account : (class$melvefen$database$sales$Account = class$("melvefen.database.sales.Account")) });

			$method_accountLinkedToReservation_1 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"accountLinkedToReservation", new Class[] { class$melvefen$database$sales$Account != null ? class$melvefen$database$sales$Account : (class$melvefen$database$sales$Account = class$("melvefen.database.sales.Account")), class$melvefen$database$sales$reservation$Reservation != null ? class$melvefen$database$sales$reservation$Reservation : (class$melvefen$database$sales$reservation$Reservation = class$("melvefen.database.sales.reservation.Reservation")) });

			$method_clearReservations_2 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"clearReservations", new Class[] {});

			// Methods with no parameters are looked up with an empty Class array.
			$method_getTwoWayIntegration_3 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"getTwoWayIntegration", new Class[] {});

			$method_isOffThread_4 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"isOffThread", new Class[] {});

			$method_receiptPrinted_5 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"receiptPrinted", new Class[] { class$melvefen$database$sales$Account != null ? class$melvefen$database$sales$Account : (class$melvefen$database$sales$Account = class$("melvefen.database.sales.Account")) });

			// The int parameter is matched with Integer.TYPE, the primitive int class, not with
			// Integer.
			$method_reservationAccountCreated_6 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"reservationAccountCreated", new Class[] { class$melvefen$database$sales$Account != null ? class$melvefen$database$sales$Account : (class$melvefen$database$sales$Account = class$("melvefen.database.sales.Account")), Integer.TYPE });

			// Account appears twice because both leading parameters are Accounts; the order must
			// match the interface declaration.
			$method_reservationAccountTransferred_7 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"reservationAccountTransferred", new Class[] { class$melvefen$database$sales$Account != null ? class$melvefen$database$sales$Account : (class$melvefen$database$sales$Account = class$("melvefen.database.sales.Account")), class$melvefen$database$sales$Account != null ? class$melvefen$database$sales$Account : (class$melvefen$database$sales$Account = class$("melvefen.database.sales.Account")), Integer.TYPE });

			$method_reservationTableClosed_8 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"reservationTableClosed", new Class[] { class$melvefen$database$sales$reservation$Reservation != null ? class$melvefen$database$sales$reservation$Reservation : (class$melvefen$database$sales$reservation$Reservation = class$("melvefen.database.sales.reservation.Reservation")) });

			$method_reservationUpdated_9 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"reservationUpdated", new Class[] { class$melvefen$database$sales$reservation$Reservation != null ? class$melvefen$database$sales$reservation$Reservation : (class$melvefen$database$sales$reservation$Reservation = class$("melvefen.database.sales.reservation.Reservation")) });

			$method_synchronize_10 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"synchronize", new Class[] {});

			$method_synchronizeReservations_11 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"synchronizeReservations", new Class[] {});

			$method_tableStateUpdated_12 = (class$melvefen$integration$reservations$ReservationIntegrator != null ? class$melvefen$integration$reservations$ReservationIntegrator : (class$melvefen$integration$reservations$ReservationIntegrator = class$("melvefen.integration.reservations.ReservationIntegrator"))).getMethod(
				"tableStateUpdated", new Class[] { class$melvefen$database$sales$Account != null ? class$melvefen$database$sales$Account : (class$melvefen$database$sales$Account = class$("melvefen.database.sales.Account")), class$melvefen$database$tables$LogicalTableState != null ? class$melvefen$database$tables$LogicalTableState : (class$melvefen$database$tables$LogicalTableState = class$("melvefen.database.tables.LogicalTableState")) });

		} catch (NoSuchMethodException e) {
			// On this path the methods use operations and interfaceHash instead of the Method
			// fields, which may be partly set but are not read.
			useNewInvoke = false;
		}
	}

	/**
	 * Sends the account to the remote object as operation 0 and returns once the remote call
	 * completes; nothing comes back.
	 */
	public void accountClosed(Account $param_Account_1) throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				// Reflective path: the arguments travel in one Object array and the long constant
				// identifies this method to the reference; the Object that invoke returns is
				// ignored for void methods.
				ref.invoke(this, $method_accountClosed_0, new java.lang.Object[] { $param_Account_1 },
						-1582068486926356727L);
			} else {
				// Older path: the index 0 must equal this method's position in operations, and
				// interfaceHash is passed along with it to newCall.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					// Arguments must be written in declaration order.
					out.writeObject($param_Account_1);
				}
				catch (java.io.IOException e) {
					// MarshalException is a RemoteException, so this wrapped failure passes
					// unchanged through the rethrow clauses below.
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				// invoke sends the call and waits for the reply; done then lets the reference
				// release the call's connection.
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e) {
			// Runtime failures, including a NullPointerException from a stub that has no ref,
			// reach the caller as they are.
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			// Any other checked exception, such as the plain Exception that RemoteRef.invoke
			// declares, is wrapped because the interface method declares only RemoteException.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same flow as accountClosed, with two arguments at operation index 1; the account is written
	 * before the reservation.
	 */
	public void accountLinkedToReservation(Account $param_Account_1, Reservation $param_Reservation_2) throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_accountLinkedToReservation_1, new java.lang.Object[] { $param_Account_1, $param_Reservation_2 }, -7658417117718527712L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_Account_1);
					out.writeObject($param_Reservation_2);
				}
				catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolves a class by name for the cached Class fields and turns ClassNotFoundException into
	 * NoClassDefFoundError, an Error that can leave the static initializer without being declared.
	 */
	static java.lang.Class class$(java.lang.String className) {
		try {
			return java.lang.Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Passed together with the operation index on the older path; the reflective path does not use
	 * it.
	 */
	private static final long interfaceHash = 2505087055425592507L;

	/**
	 * The index order here is the contract for the older path: each method passes its own
	 * position, from 0 for accountClosed to 12 for tableStateUpdated, so inserting or reordering
	 * an entry would misalign those indices.
	 */
	private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {
			new java.rmi.server.Operation(
					"void accountClosed(melvefen.database.sales.Account)"),
			new java.rmi.server.Operation(
					"void accountLinkedToReservation(melvefen.database.sales.Account, melvefen.database.sales.reservation.Reservation)"),
			new java.rmi.server.Operation("void clearReservations()"),
			new java.rmi.server.Operation(
					"melvefen.integration.reservations.ReservationIntegrator.ReservationTwoWay getTwoWayIntegration()"),
			new java.rmi.server.Operation("boolean isOffThread()"),
			new java.rmi.server.Operation("void receiptPrinted(melvefen.database.sales.Account)"),
			new java.rmi.server.Operation(
					"void reservationAccountCreated(melvefen.database.sales.Account, int)"),
			new java.rmi.server.Operation(
					"void reservationAccountTransferred(melvefen.database.sales.Account, melvefen.database.sales.Account, int)"),
			new java.rmi.server.Operation(
					"void reservationTableClosed(melvefen.database.sales.reservation.Reservation)"),
			new java.rmi.server.Operation(
					"void reservationUpdated(melvefen.database.sales.reservation.Reservation)"),
			new java.rmi.server.Operation("void synchronize()"),
			new java.rmi.server.Operation("void synchronizeReservations()"),
			new java.rmi.server.Operation(
					"void tableStateUpdated(melvefen.database.sales.Account, melvefen.database.tables.LogicalTableState)") };

	/**
	 * Takes no arguments: the reflective path passes null instead of an empty array, and the older
	 * path writes nothing before invoking operation 2.
	 */
	public void clearReservations() throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_clearReservations_2, null, -884471043150745586L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the remote object's ReservationTwoWay, cast from whatever the reply holds; a reply
	 * of another type fails with ClassCastException, which the RuntimeException clause passes
	 * through.
	 */
	public ReservationTwoWay getTwoWayIntegration() throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				
				java.lang.Object $result = ref.invoke(this, $method_getTwoWayIntegration_3, null, 1519831563929675411L);
				return ((ReservationTwoWay) $result);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
				ref.invoke(call);
				ReservationTwoWay $result;
				try {
					java.io.ObjectInput in = call.getInputStream();
					// Read only after invoke, because the return value arrives with the reply.
					$result = (ReservationTwoWay) in.readObject();
				}
				catch (java.io.IOException e) {
					// Both read failures become UnmarshalException, a RemoteException that the
					// outer clauses rethrow unchanged.
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally {
					// Placed in finally so the call is released even when reading the result
					// throws.
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the remote boolean at operation index 4; the reflective path receives it boxed as a
	 * Boolean and unboxes it, while the older path reads a raw boolean from the stream.
	 */
	public boolean isOffThread() throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {

				java.lang.Object $result = ref.invoke(this, $method_isOffThread_4, null, -7694954511715639791L);
				return ((java.lang.Boolean) $result).booleanValue();
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
				ref.invoke(call);
				boolean $result;
				try {
					java.io.ObjectInput in = call.getInputStream();
					// No ClassNotFoundException clause is needed, because readBoolean reads a
					// primitive rather than an object.
					$result = in.readBoolean();
				}
				catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException("error unmarshalling return", e);
				}
				finally {
					ref.done(call);
				}
				return $result;
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same flow as accountClosed, at operation index 5.
	 */
	public void receiptPrinted(Account $param_Account_1) throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_receiptPrinted_5, new java.lang.Object[] { $param_Account_1 }, 5000349078429630098L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_Account_1);
				}
				catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation index 6; the int travels boxed as an Integer on the reflective path and as a raw
	 * int through writeInt on the older path.
	 */
	public void reservationAccountCreated(Account $param_Account_1, int $param_int_2) throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				// For example, a count of 4 is sent as Integer 4 inside the array {account, 4}.
				ref.invoke(this, $method_reservationAccountCreated_6, new java.lang.Object[] { $param_Account_1, new java.lang.Integer($param_int_2) }, -4753216319436693305L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_Account_1);
					out.writeInt($param_int_2);
				}
				catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation index 7, writing the first account, then the second, then the int; swapping the
	 * two Account arguments would not be caught, since both have the same type.
	 */
	public void reservationAccountTransferred(Account $param_Account_1, Account $param_Account_2, int $param_int_3) throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_reservationAccountTransferred_7, new java.lang.Object[] { $param_Account_1, $param_Account_2, new java.lang.Integer($param_int_3) }, -134344951798295647L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_Account_1);
					out.writeObject($param_Account_2);
					out.writeInt($param_int_3);
				}
				catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation index 8, with a single Reservation argument.
	 */
	public void reservationTableClosed(Reservation $param_Reservation_1) throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_reservationTableClosed_8, new java.lang.Object[] { $param_Reservation_1 }, 8944297868692937413L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_Reservation_1);
				}
				catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation index 9, with the same marshalling and exception handling as
	 * reservationTableClosed.
	 */
	public void reservationUpdated(Reservation $param_Reservation_1) throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_reservationUpdated_9, new java.lang.Object[] { $param_Reservation_1 }, 5809366586836948372L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_Reservation_1);
				}
				catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation index 10, with no arguments and no result.
	 */
	public void synchronize() throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_synchronize_10, null, -4082938661652783612L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation index 11; it differs from synchronize only in its index, hash constant and cached
	 * Method.
	 */
	public void synchronizeReservations() throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_synchronizeReservations_11, null, 9059132497575380497L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation index 12, the last entry in operations; it writes the account first, then the
	 * table state.
	 */
	public void tableStateUpdated(Account $param_Account_1, LogicalTableState $param_LogicalTableState_2) throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_tableStateUpdated_12, new java.lang.Object[] { $param_Account_1, $param_LogicalTableState_2 }, 5307090335802778387L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_Account_1);
					out.writeObject($param_LogicalTableState_2);
				}
				catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (java.rmi.RemoteException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}
}
