/*
 * Implements VoucherAdministrator as a client-side RMI proxy that forwards each of its twelve
 * methods to a remote object through the RemoteRef that RemoteStub holds in the inherited ref
 * field. A static initializer chooses, once per class load, which of two calling styles every
 * method uses. The reflective style uses RemoteRef.invoke with a cached Method and a per-method
 * hash. The older style opens a RemoteCall by index into the operations table and writes arguments
 * and reads results by hand. Both styles rethrow RuntimeException and RemoteException unchanged
 * and wrap any other checked exception in UnexpectedException, so callers see only the
 * RemoteException family or unchecked errors.
 */
package melvefen.integration.voucher;

import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.giftvoucher.VoucherAdministrator;
import melvefen.database.finance.giftvoucher.VoucherResponse;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;

/**
 * Each method here does no voucher logic of its own: it only packs arguments, sends them through
 * ref and unpacks the reply.
 */
public final class RemoteVoucherAdministrator_Stub
    extends RemoteStub
    implements VoucherAdministrator
{
    /**
     * An entry's position is the operation number that the older path passes to newCall, for
     * example 0 for cancelTransaction, 7 and 8 for the two redeemVoucher overloads and 11 for
     * topupVoucher. Inserting or reordering an entry shifts the number of every later method, so
     * the literal indices in the methods below must change with it.
     */
    private static final Operation[] operations = {
        new Operation("melvefen.database.finance.giftvoucher.VoucherResponse cancelTransaction(melvefen.database.finance.giftvoucher.GiftVoucherTransaction, melvefen.database.EventContext)"),
        new Operation("void confirmTransactions(java.util.List)"),
        new Operation("melvefen.database.finance.giftvoucher.VoucherResponse createVoucher(java.lang.String, boolean)"),
        new Operation("melvefen.database.finance.giftvoucher.VoucherResponse generateVoucher(melvefen.database.integration.giftvoucher.GiftVoucherConfiguration)"),
        new Operation("melvefen.database.finance.giftvoucher.GiftVoucher getVoucher(java.lang.String)"),
        new Operation("java.lang.Integer getVoucherDefaultExpiryPeriod(java.lang.String)"),
        new Operation("boolean ping()"),
        new Operation("melvefen.database.finance.giftvoucher.VoucherResponse redeemVoucher(melvefen.database.finance.giftvoucher.GiftVoucherTransaction, melvefen.database.finance.transactions.FinanceTransactionContext, boolean)"),
        new Operation("melvefen.database.finance.giftvoucher.VoucherResponse redeemVoucher(melvefen.database.finance.giftvoucher.GiftVoucherTransaction, melvefen.database.finance.transactions.FinanceTransactionContext, boolean, java.util.List)"),
        new Operation("melvefen.database.finance.giftvoucher.GiftVoucher resyncVoucher(java.lang.String)"),
        new Operation("melvefen.database.finance.giftvoucher.VoucherResponse reverseTransaction(melvefen.database.finance.giftvoucher.GiftVoucherTransaction, melvefen.database.EventContext)"),
        new Operation("melvefen.database.finance.giftvoucher.VoucherResponse topupVoucher(melvefen.database.finance.giftvoucher.GiftVoucherTransaction, melvefen.database.EventContext)")
    };
    
    /**
     * Sent with every older-style call through newCall so both ends can check they agree on the
     * interface. The reflective path does not use it and sends a per-method hash instead.
     */
    private static final long interfaceHash = -8465160183582289706L;
    /**
     * Fixes the serialization version of the stub class, so a stub written by one JVM reads back
     * against this class in another.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written only by the static initializer and read by every method to pick its calling path.
     * When it is false, the Method fields below may be null or only partly set and are never read.
     */
    private static boolean useNewInvoke;
    /**
     * Each handle belongs to one remote method for the reflective path, and the number in its name
     * matches that method's index in operations.
     */
    private static java.lang.reflect.Method $method_cancelTransaction_0;
    private static java.lang.reflect.Method $method_confirmTransactions_1;
    private static java.lang.reflect.Method $method_createVoucher_2;
    private static java.lang.reflect.Method $method_generateVoucher_3;
    private static java.lang.reflect.Method $method_getVoucher_4;
    private static java.lang.reflect.Method $method_getVoucherDefaultExpiryPeriod_5;
    private static java.lang.reflect.Method $method_ping_6;
    private static java.lang.reflect.Method $method_redeemVoucher_7;
    private static java.lang.reflect.Method $method_redeemVoucher_8;
    private static java.lang.reflect.Method $method_resyncVoucher_9;
    private static java.lang.reflect.Method $method_reverseTransaction_10;
    private static java.lang.reflect.Method $method_topupVoucher_11;
    
    static {
        // The try covers the probe and every lookup, so a NoSuchMethodException from any
        // getMethod, not just the RemoteRef probe, sends every method down the older path.
        try {
            // The reflective invoke form is only used when RemoteRef provides it
            classForName("java.rmi.server.RemoteRef").getMethod("invoke", new java.lang.Class<?>[] {classForName("java.rmi.Remote"), classForName("java.lang.reflect.Method"), classForName("[Ljava.lang.Object;"), long.class});
            // Names are resolved through classForName, so a class that cannot be loaded fails
            // class initialization with NoClassDefFoundError instead of falling back to the older
            // path.
            java.lang.Class<?> cl = classForName("melvefen.database.finance.giftvoucher.VoucherAdministrator");
            // getMethod matches exact parameter classes. If the interface's signatures change and
            // these lists do not, getMethod throws and every method quietly falls back to the
            // older path.
            $method_cancelTransaction_0 = cl.getMethod("cancelTransaction", new java.lang.Class<?>[] {classForName("melvefen.database.finance.giftvoucher.GiftVoucherTransaction"), classForName("melvefen.database.EventContext")});
            $method_confirmTransactions_1 = cl.getMethod("confirmTransactions", new java.lang.Class<?>[] {classForName("java.util.List")});
            // The flag is looked up as boolean.class, the primitive type, because the interface
            // declares it as a primitive and not as Boolean.
            $method_createVoucher_2 = cl.getMethod("createVoucher", new java.lang.Class<?>[] {classForName("java.lang.String"), boolean.class});
            $method_generateVoucher_3 = cl.getMethod("generateVoucher", new java.lang.Class<?>[] {classForName("melvefen.database.integration.giftvoucher.GiftVoucherConfiguration")});
            $method_getVoucher_4 = cl.getMethod("getVoucher", new java.lang.Class<?>[] {classForName("java.lang.String")});
            $method_getVoucherDefaultExpiryPeriod_5 = cl.getMethod("getVoucherDefaultExpiryPeriod", new java.lang.Class<?>[] {classForName("java.lang.String")});
            // ping declares no parameters, so an empty class array selects it.
            $method_ping_6 = cl.getMethod("ping", new java.lang.Class<?>[] {});
            // The two redeemVoucher overloads differ only in the trailing List, so each lookup
            // needs its full parameter list to get the right overload.
            $method_redeemVoucher_7 = cl.getMethod("redeemVoucher", new java.lang.Class<?>[] {classForName("melvefen.database.finance.giftvoucher.GiftVoucherTransaction"), classForName("melvefen.database.finance.transactions.FinanceTransactionContext"), boolean.class});
            $method_redeemVoucher_8 = cl.getMethod("redeemVoucher", new java.lang.Class<?>[] {classForName("melvefen.database.finance.giftvoucher.GiftVoucherTransaction"), classForName("melvefen.database.finance.transactions.FinanceTransactionContext"), boolean.class, classForName("java.util.List")});
            $method_resyncVoucher_9 = cl.getMethod("resyncVoucher", new java.lang.Class<?>[] {classForName("java.lang.String")});
            $method_reverseTransaction_10 = cl.getMethod("reverseTransaction", new java.lang.Class<?>[] {classForName("melvefen.database.finance.giftvoucher.GiftVoucherTransaction"), classForName("melvefen.database.EventContext")});
            $method_topupVoucher_11 = cl.getMethod("topupVoucher", new java.lang.Class<?>[] {classForName("melvefen.database.finance.giftvoucher.GiftVoucherTransaction"), classForName("melvefen.database.EventContext")});
            // Reached only when the probe and all twelve lookups succeed.
            useNewInvoke = true;
        } catch (java.lang.NoSuchMethodException ex) {
            // From here on, calls rely only on the operations indices and interfaceHash.
            useNewInvoke = false;
        }
    }
    
    /**
     * Leaves the inherited reference unset. Calling any method then has no ref to use unless
     * deserialization, through RemoteObject, restores one.
     */
    public RemoteVoucherAdministrator_Stub() {
        super();
    }
    
    /**
     * Every call made through this stub goes through the given reference.
     */
    public RemoteVoucherAdministrator_Stub(RemoteRef ref) {
        super(ref);
    }
    
    /**
     * The later methods repeat this shape and change only the argument list, the operation index,
     * the method handle and the result type.
     */
    public VoucherResponse cancelTransaction(GiftVoucherTransaction transaction, EventContext eventContext) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Arguments go into the Object array in declaration order, and the long is the
                // method hash that this RemoteRef.invoke overload takes. A reply of the wrong type
                // fails the cast with ClassCastException, which the outer catch rethrows
                // unchanged.
                Object $result = ref.invoke(this, $method_cancelTransaction_0, new java.lang.Object[] {transaction, eventContext}, 233395606316397793L);
                return ((VoucherResponse) $result);
            } else {
                // Operation index 0 selects cancelTransaction from the operations table.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // Arguments are written in parameter order, transaction and then eventContext,
                    // and the reading side must consume them in that order.
                    out.writeObject(transaction);
                    out.writeObject(eventContext);
                } catch (java.io.IOException ex) {
                    // MarshalException is a RemoteException, so it leaves through the rethrow
                    // branch below and is not wrapped again.
                    throw new MarshalException("error marshalling arguments", ex);
                }
                // Sends the call and waits for the reply, and a failure on the remote side is
                // raised from this call.
                ref.invoke(call);
                VoucherResponse $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // readObject returns Object, so the cast is what turns the reply into a
                    // VoucherResponse, and a null reply passes through as null.
                    $result = ((VoucherResponse) in.readObject());
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    // Because done sits in finally, the call is released whether reading the reply
                    // succeeds or throws.
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException | RemoteException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            // UnexpectedException is itself a RemoteException, so the method still keeps its
            // declared throws clause.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * The remote method is void, so neither path reads a reply.
     */
    public void confirmTransactions(List transactions) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The Object that invoke returns is discarded because nothing comes back from a
                // void method.
                ref.invoke(this, $method_confirmTransactions_1, new java.lang.Object[] {transactions}, -4025001281104230462L);
            } else {
                // Operation index 1 selects confirmTransactions.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The whole list is written as one serialized object, not element by element.
                    out.writeObject(transactions);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                // There is no return value to read, so done follows invoke directly.
                ref.done(call);
            }
        } catch (java.lang.RuntimeException | RemoteException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Unlike the other methods, the call mixes an object argument with a primitive flag.
     */
    public VoucherResponse createVoucher(String voucherCode, boolean inactive) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The primitive inactive is boxed with Boolean.valueOf because the reflective
                // argument array can hold only objects.
                Object $result = ref.invoke(this, $method_createVoucher_2, new java.lang.Object[] {voucherCode, java.lang.Boolean.valueOf(inactive)}, -2238209194805482816L);
                return ((VoucherResponse) $result);
            } else {
                // Operation index 2 selects createVoucher.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(voucherCode);
                    // The older path writes the flag as a raw boolean, not as an object, so the
                    // reading side must read a primitive in this position.
                    out.writeBoolean(inactive);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                VoucherResponse $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = ((VoucherResponse) in.readObject());
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException | RemoteException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Sends one configuration object and returns the VoucherResponse from the remote
     * generateVoucher.
     */
    public VoucherResponse generateVoucher(GiftVoucherConfiguration configuration) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_generateVoucher_3, new java.lang.Object[] {configuration}, -4926880713361884726L);
                return ((VoucherResponse) $result);
            } else {
                // Operation index 3 selects generateVoucher.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The configuration is serialized as a whole, so anything it references is
                    // sent with it.
                    out.writeObject(configuration);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                VoucherResponse $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = ((VoucherResponse) in.readObject());
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException | RemoteException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Returns a GiftVoucher instead of a VoucherResponse, and a null reply is returned as null
     * because casting null always succeeds.
     */
    public GiftVoucher getVoucher(String voucherCode) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getVoucher_4, new java.lang.Object[] {voucherCode}, -6371836756209383312L);
                return ((GiftVoucher) $result);
            } else {
                // Operation index 4 selects getVoucher.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(voucherCode);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                GiftVoucher $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // A reply whose class cannot be loaded locally raises ClassNotFoundException,
                    // and the catch below wraps it the same way as an I/O failure.
                    $result = ((GiftVoucher) in.readObject());
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException | RemoteException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * The result is a boxed Integer, so the remote side can return null and this method passes it
     * on instead of failing.
     */
    public Integer getVoucherDefaultExpiryPeriod(String voucherurn) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getVoucherDefaultExpiryPeriod_5, new java.lang.Object[] {voucherurn}, -6501815752312977565L);
                // The cast to Integer is the only conversion. No unboxing happens here, so a null
                // reply is returned unchanged.
                return ((java.lang.Integer) $result);
            } else {
                // Operation index 5 selects getVoucherDefaultExpiryPeriod.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 5, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(voucherurn);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                java.lang.Integer $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = ((java.lang.Integer) in.readObject());
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException | RemoteException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Returns a primitive boolean, which is the one result that needs unboxing on the reflective
     * path.
     */
    public boolean ping() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Passes null as the argument array because ping takes none. The boxed Boolean
                // reply is unwrapped here, so a null reply would throw NullPointerException, which
                // is then rethrown as a RuntimeException.
                Object $result = ref.invoke(this, $method_ping_6, null, 587447140426392889L);
                return ((java.lang.Boolean) $result).booleanValue();
            } else {
                // Operation index 6 selects ping, and since there are no arguments, nothing is
                // written before invoke.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 6, interfaceHash);
                ref.invoke(call);
                boolean $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The reply is read as a primitive with readBoolean, so there is no
                    // ClassNotFoundException to catch, unlike the methods that read an object.
                    $result = in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException | RemoteException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * The three-argument overload. Its operation index and method hash are separate from the
     * four-argument overload, so they reach different remote methods.
     */
    public VoucherResponse redeemVoucher(GiftVoucherTransaction redeemTransaction, FinanceTransactionContext context, boolean obtainVoucher) throws RemoteException {
        try {
            if (useNewInvoke) {
                // obtainVoucher is boxed for the argument array, and the hash here belongs to this
                // overload only.
                Object $result = ref.invoke(this, $method_redeemVoucher_7, new java.lang.Object[] {redeemTransaction, context, java.lang.Boolean.valueOf(obtainVoucher)}, 7014700583774224478L);
                return ((VoucherResponse) $result);
            } else {
                // Operation index 7 selects the three-argument redeemVoucher, while the
                // four-argument overload uses 8.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 7, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(redeemTransaction);
                    out.writeObject(context);
                    // The wire order is transaction, context and then the raw boolean, and the
                    // reading side must match it exactly.
                    out.writeBoolean(obtainVoucher);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                VoucherResponse $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = ((VoucherResponse) in.readObject());
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException | RemoteException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Same as the three-argument overload, with scanCache added as a fourth argument.
     */
    public VoucherResponse redeemVoucher(GiftVoucherTransaction redeemTransaction, FinanceTransactionContext context, boolean obtainVoucher, List scanCache) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The Object array carries all four arguments in parameter order, with the flag
                // boxed.
                Object $result = ref.invoke(this, $method_redeemVoucher_8, new java.lang.Object[] {redeemTransaction, context, java.lang.Boolean.valueOf(obtainVoucher), scanCache}, 3327394416708861359L);
                return ((VoucherResponse) $result);
            } else {
                // Operation index 8 selects the four-argument redeemVoucher.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 8, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(redeemTransaction);
                    out.writeObject(context);
                    out.writeBoolean(obtainVoucher);
                    // scanCache is written after the primitive flag, following parameter order, so
                    // the reading side must read the boolean before the list.
                    out.writeObject(scanCache);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                VoucherResponse $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = ((VoucherResponse) in.readObject());
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException | RemoteException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Has the same wire shape as getVoucher, one String in and a GiftVoucher out, and only its
     * operation index and method handle set the two calls apart.
     */
    public GiftVoucher resyncVoucher(String voucherCode) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_resyncVoucher_9, new java.lang.Object[] {voucherCode}, 8366688268106783536L);
                return ((GiftVoucher) $result);
            } else {
                // Operation index 9 selects resyncVoucher.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 9, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(voucherCode);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                GiftVoucher $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = ((GiftVoucher) in.readObject());
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException | RemoteException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Takes and returns the same types as cancelTransaction and topupVoucher, so only the
     * operation index and method handle decide which remote method runs, and swapping either would
     * call the wrong one.
     */
    public VoucherResponse reverseTransaction(GiftVoucherTransaction transaction, EventContext eventContext) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_reverseTransaction_10, new java.lang.Object[] {transaction, eventContext}, -2839444969762720217L);
                return ((VoucherResponse) $result);
            } else {
                // Operation index 10 selects reverseTransaction.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 10, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(transaction);
                    out.writeObject(eventContext);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                VoucherResponse $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = ((VoucherResponse) in.readObject());
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException | RemoteException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Has the same argument and return types as cancelTransaction and reverseTransaction, and its
     * remote method is chosen by its own index and handle.
     */
    public VoucherResponse topupVoucher(GiftVoucherTransaction transaction, EventContext eventContext) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_topupVoucher_11, new java.lang.Object[] {transaction, eventContext}, -6812240608473649717L);
                return ((VoucherResponse) $result);
            } else {
                // Operation index 11 is the last entry in operations, so this index is the one an
                // appended operation would follow.
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 11, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(transaction);
                    // Written in the same order as the other transaction calls: the transaction
                    // first, then the event context.
                    out.writeObject(eventContext);
                } catch (java.io.IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                VoucherResponse $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = ((VoucherResponse) in.readObject());
                } catch (java.io.IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException | RemoteException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            // Wrapping here keeps the method within its declared RemoteException, matching every
            // other method in the class.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    //<editor-fold defaultstate="collapsed" desc="Class.forName() shortcut methods">
    // Missing classes surface as NoClassDefFoundError, not as a checked exception
    static java.lang.Class classForName(java.lang.String name) {
        try {
            // Class.forName with one argument uses this class's own defining loader, so these
            // names must be visible from it.
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException ex) {
            // Rethrowing as an Error lets the static initializer call this without catching a
            // checked exception. Only the message is carried over, not the original cause.
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
    //</editor-fold>
}
