/*
 * Binder interface through which the enumerator service reports stream state changes for a camera
 * id, built like the status callback. Stub.onTransact checks the token, reads the id and then the
 * int state, and calls onStreamStateChanged. asInterface returns the local object in this process
 * and a Proxy otherwise. Proxy writes the same fields in the same order and sends a one-way
 * transaction without reading any reply.
 */
package vendor.harman.hardware.evsrelay;

/**
 * The camera stream state callback, registered with IEvsRelayEnumerator for
 * each camera device.
 */
public interface IEvsRelayCameraStreamStateCallback extends android.os.IInterface
{
    /**
     * Notify EvsRelayCameraManager of camera stream state changes
     */
    public void onStreamStateChanged(String cameraId, int state) throws android.os.RemoteException;

    abstract public static class Stub extends android.os.Binder implements IEvsRelayCameraStreamStateCallback
    {
        /**
         * Used as the interface token on both sides; a mismatch makes enforceInterface throw.
         */
        private static final java.lang.String DESCRIPTOR = "vendor.harman.hardware.evsrelay.IEvsRelayCameraStreamStateCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Lets queryLocalInterface return this object for in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IEvsRelayCameraStreamStateCallback  interface,
         * generating a proxy if needed.
         */
        public static IEvsRelayCameraStreamStateCallback asInterface(android.os.IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object is returned directly; otherwise calls go through Proxy.
            if (((iin != null) && (iin instanceof IEvsRelayCameraStreamStateCallback))) {
                return ((IEvsRelayCameraStreamStateCallback)iin);
            }
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }
        /**
         * The single method uses offset 0 from FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_onStreamStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
            case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            case TRANSACTION_onStreamStateChanged:
                {
                    // The token is checked first; the fields are then read in the order Proxy
                    // wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onStreamStateChanged(_arg0,_arg1);
                    return true;
                }
            }
            // Any other code goes to the Binder default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IEvsRelayCameraStreamStateCallback
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public void onStreamStateChanged(String cameraId, int state) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cameraId);
                    _data.writeInt(state);

                    // One-way with a null reply, so the sender does not block on the receiver.
                    mRemote.transact(Stub.TRANSACTION_onStreamStateChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Recycled in finally so the Parcel is released even when transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
