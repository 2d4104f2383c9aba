/*
 * Client-side proxy for PayPalServiceRemote: each of the eight methods forwards its call through
 * the RemoteRef held by RemoteStub and returns the decoded result. The static initializer picks
 * one of two protocols, once per class load. If RemoteRef offers the reflective invoke(Remote,
 * Method, Object[], long), each call passes a Method object and a per-method hash. Otherwise each
 * call opens a RemoteCall with newCall, writes the arguments, invokes, reads the result, and calls
 * done. Operation indices and hashes match those PayPalServiceRemoteDelegate_Skel.dispatch
 * resolves. RuntimeException and RemoteException pass through unchanged, and any other exception
 * is wrapped in UnexpectedException.
 */
package melvefen.integration.paypal.remote;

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
import java.util.List;

import melvefen.database.integration.webpayment.WebPaymentLocation;
import melvefen.integration.jaxb.paypal.PayPalError;

public final class PayPalServiceRemoteDelegate_Stub extends RemoteStub implements PayPalServiceRemote, Remote {
   /**
    * The index of each entry is the operation number passed to newCall below. It must match the
    * skeleton's array entry for entry.
    */
   private static final Operation[] operations = {new Operation("melvefen.integration.jaxb.paypal.PayPalError changeLocationAvailability(melvefen.database.integration.webpayment.WebPaymentLocation, boolean)"), new Operation("java.util.List getCachedWebPaymentCustomerIds()"), new Operation("void refresh()"), new Operation("boolean syncLogo(melvefen.database.integration.webpayment.WebPaymentLocation, byte[])"), new Operation("boolean tryDeleteAllLocations()"), new Operation("boolean tryDeleteLocation(melvefen.database.integration.webpayment.WebPaymentLocation)"), new Operation("melvefen.integration.jaxb.paypal.PayPalError trySyncLocation(melvefen.database.integration.webpayment.WebPaymentLocation)"), new Operation("boolean updateIntegration()")};
   /**
    * Each newCall below passes this same value as a literal. The skeleton rejects any other value
    * for indexed calls.
    */
   private static final long interfaceHash = 5148319266764563109L;
   private static final long serialVersionUID = 2L;
   /**
    * Written only by the static initializer. When true, every method takes the reflective invoke
    * branch.
    */
   private static boolean useNewInvoke;
   /**
    * These Method handles are read only when useNewInvoke is true. That holds after the static
    * initializer only if every lookup succeeded, because a failed lookup resets the flag.
    */
   private static Method changeLocationAvailabilityMethod;
   private static Method getCachedWebPaymentCustomerIdsMethod;
   private static Method refreshMethod;
   private static Method syncLogoMethod;
   private static Method tryDeleteAllLocationsMethod;
   private static Method tryDeleteLocationMethod;
   private static Method trySyncLocationMethod;
   private static Method updateIntegrationMethod;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError. A missing class therefore fails
     * loading of this stub instead of being caught by the initializer's NoSuchMethodException
     * handler.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Creates a stub with no RemoteRef. Every method below dereferences this.ref, so a ref must be
     * in place before any call.
     */
    public PayPalServiceRemoteDelegate_Stub() {
   }

   /**
    * All calls made through this stub go through the given ref.
    */
   public PayPalServiceRemoteDelegate_Stub(RemoteRef ref) {
      super(ref);
   }

   public PayPalError changeLocationAvailability(WebPaymentLocation location, boolean available) throws RemoteException {
      try {
         if(useNewInvoke) {
            // The boolean is boxed because the reflective invoke takes an Object[]. The hash is
            // the one the skeleton maps to operation 0.
            Object result = this.ref.invoke(this, changeLocationAvailabilityMethod, new Object[]{location, available?Boolean.TRUE:Boolean.FALSE}, -7796315935327725702L);
            return (PayPalError)result;
         } else {
            // Older protocol: operation index 0 plus the interface hash identify the method to the
            // skeleton.
            RemoteCall call = this.ref.newCall(this, operations, 0, 5148319266764563109L);

            try {
               // The write order, location then primitive boolean, must match the skeleton's read
               // order for case 0.
               ObjectOutput out = call.getOutputStream();
               out.writeObject(location);
               out.writeBoolean(available);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            // Sends the marshalled arguments and waits for the reply before the input stream is
            // read.
            this.ref.invoke(call);

            PayPalError result;
            try {
               ObjectInput in = call.getInputStream();
               result = (PayPalError)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               // In finally, so the call is finished even when reading the reply fails.
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getCachedWebPaymentCustomerIds() throws RemoteException {
      try {
         if(useNewInvoke) {
            // A no-argument method passes a null argument array.
            Object result = this.ref.invoke(this, getCachedWebPaymentCustomerIdsMethod, (Object[])null, 563157206687597047L);
            // The raw List is returned unchecked; element types are not verified here.
            return (List)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 1, 5148319266764563109L);
            this.ref.invoke(call);

            List result;
            try {
               ObjectInput in = call.getInputStream();
               result = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void refresh() throws RemoteException {
      try {
         if(useNewInvoke) {
            // refresh returns void, so the reflective result is ignored.
            this.ref.invoke(this, refreshMethod, (Object[])null, -1839555486148286050L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 2, 5148319266764563109L);
            this.ref.invoke(call);
            // No reply body to read, so done follows invoke directly.
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean syncLogo(WebPaymentLocation location, byte[] logo) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, syncLogoMethod, new Object[]{location, logo}, -6177137646063017332L);
            // The reflective path returns the boolean boxed, and it is unboxed here.
            return ((Boolean)result).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 3, 5148319266764563109L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(location);
               // Written as an object so a null logo can be sent, matching the skeleton's
               // readObject for case 3.
               out.writeObject(logo);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               // readBoolean pairs with the skeleton's writeBoolean for this operation.
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean tryDeleteAllLocations() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, tryDeleteAllLocationsMethod, (Object[])null, 1152063848428976717L);
            return ((Boolean)result).booleanValue();
         } else {
            // Index 4 with no arguments, so invoke follows newCall directly.
            RemoteCall call = this.ref.newCall(this, operations, 4, 5148319266764563109L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean tryDeleteLocation(WebPaymentLocation location) throws RemoteException {
      try {
         if(useNewInvoke) {
            // The same per-method hash the skeleton resolves to operation 5.
            Object result = this.ref.invoke(this, tryDeleteLocationMethod, new Object[]{location}, -5589318881780452043L);
            return ((Boolean)result).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 5, 5148319266764563109L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(location);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               // Any IOException, including a truncated reply, becomes UnmarshalException.
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public PayPalError trySyncLocation(WebPaymentLocation location) throws RemoteException {
      try {
         if(useNewInvoke) {
            // The hash the skeleton resolves to operation 6; a null PayPalError comes back as
            // null.
            Object result = this.ref.invoke(this, trySyncLocationMethod, new Object[]{location}, -959059655839032589L);
            return (PayPalError)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 6, 5148319266764563109L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(location);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            PayPalError result;
            try {
               ObjectInput in = call.getInputStream();
               // Reads the returned PayPalError object the skeleton writes for case 6.
               result = (PayPalError)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean updateIntegration() throws RemoteException {
      try {
         if(useNewInvoke) {
            // The hash the skeleton resolves to operation 7, the last entry.
            Object result = this.ref.invoke(this, updateIntegrationMethod, (Object[])null, -5490609856618514496L);
            return ((Boolean)result).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 7, 5148319266764563109L);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               // Reads the primitive boolean the skeleton writes for case 7.
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   // uses the reflective RemoteRef.invoke when available, otherwise falls back to the older call protocol
   static {
      try {
         Class remoteRefClass = classForName("java.rmi.server.RemoteRef");
         // "[Ljava.lang.Object;" is the JVM binary name for Object[], so the probe matches
         // invoke(Remote, Method, Object[], long).
         Class[] paramTypes = new Class[]{classForName("java.rmi.Remote"), classForName("java.lang.reflect.Method"), classForName("[Ljava.lang.Object;"), Long.TYPE};
         // The returned Method is discarded; only whether the lookup throws matters.
         remoteRefClass.getMethod("invoke", paramTypes);
         // Set before the service lookups. If any of them throws NoSuchMethodException, the catch
         // below resets it to false.
         useNewInvoke = true;
         Class serviceClass = classForName("melvefen.integration.paypal.remote.PayPalServiceRemote");
         // Boolean.TYPE is primitive boolean, so the lookup matches
         // changeLocationAvailability(WebPaymentLocation, boolean) and not a Boolean overload.
         paramTypes = new Class[]{classForName("melvefen.database.integration.webpayment.WebPaymentLocation"), Boolean.TYPE};
         changeLocationAvailabilityMethod = serviceClass.getMethod("changeLocationAvailability", paramTypes);
         serviceClass = classForName("melvefen.integration.paypal.remote.PayPalServiceRemote");
         getCachedWebPaymentCustomerIdsMethod = serviceClass.getMethod("getCachedWebPaymentCustomerIds", new Class[0]);
         serviceClass = classForName("melvefen.integration.paypal.remote.PayPalServiceRemote");
         refreshMethod = serviceClass.getMethod("refresh", new Class[0]);
         serviceClass = classForName("melvefen.integration.paypal.remote.PayPalServiceRemote");
         // "[B" is the JVM binary name for byte[], matching syncLogo's second parameter.
         paramTypes = new Class[]{classForName("melvefen.database.integration.webpayment.WebPaymentLocation"), classForName("[B")};
         syncLogoMethod = serviceClass.getMethod("syncLogo", paramTypes);
         serviceClass = classForName("melvefen.integration.paypal.remote.PayPalServiceRemote");
         tryDeleteAllLocationsMethod = serviceClass.getMethod("tryDeleteAllLocations", new Class[0]);
         serviceClass = classForName("melvefen.integration.paypal.remote.PayPalServiceRemote");
         paramTypes = new Class[]{classForName("melvefen.database.integration.webpayment.WebPaymentLocation")};
         tryDeleteLocationMethod = serviceClass.getMethod("tryDeleteLocation", paramTypes);
         serviceClass = classForName("melvefen.integration.paypal.remote.PayPalServiceRemote");
         paramTypes = new Class[]{classForName("melvefen.database.integration.webpayment.WebPaymentLocation")};
         trySyncLocationMethod = serviceClass.getMethod("trySyncLocation", paramTypes);
         serviceClass = classForName("melvefen.integration.paypal.remote.PayPalServiceRemote");
         updateIntegrationMethod = serviceClass.getMethod("updateIntegration", new Class[0]);
      } catch (NoSuchMethodException e) {
         // Only NoSuchMethodException is handled here. A missing class surfaces as
         // NoClassDefFoundError from classForName and stops the stub from loading.
         useNewInvoke = false;
      }

   }
}
