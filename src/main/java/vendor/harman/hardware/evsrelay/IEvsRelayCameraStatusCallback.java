/*
 * Binder interface through which the enumerator service reports link and diag status changes for a
 * camera id, in the standard AIDL stub and proxy shape. Stub is the receiving side: onTransact
 * checks the interface token, reads a String and then an int, and calls the matching method.
 * asInterface returns the local object when the binder lives in this process and otherwise wraps
 * the binder in Proxy. Proxy is the sending side: it writes the token, the id and the value in
 * that order and sends a one-way transaction, so the caller does not wait and no reply is read.
 */
package vendor.harman.hardware.evsrelay;

/**
 * The camera status callback, registered with IEvsRelayEnumerator for each
 * camera device.
 */
public interface IEvsRelayCameraStatusCallback extends android.os.IInterface
{
    /**
     * Notify EvsRelayCameraManager of camera link status changes
     */
    public void onCameraLinkStatusChanged(String cameraId, int status) throws android.os.RemoteException;
    /**
     * Notify EvsRelayCameraManager of camera diag status changes
     */
    public void onCameraDiagStatusChanged(String cameraId, int status) throws android.os.RemoteException;
    
    abstract public static class Stub extends android.os.Binder implements IEvsRelayCameraStatusCallback
    {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact;
         * both sides must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "vendor.harman.hardware.evsrelay.IEvsRelayCameraStatusCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Attaching lets queryLocalInterface find this object when the binder is used in the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IEvsRelayCameraStatusCallback  interface,
         * generating a proxy if needed.
         */
        public static IEvsRelayCameraStatusCallback asInterface(android.os.IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In-process callers get the object itself, so calls skip parceling entirely.
            if (((iin != null) && (iin instanceof IEvsRelayCameraStatusCallback))) {
                return ((IEvsRelayCameraStatusCallback)iin);
            }
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION (0 for link, 1 for diag); sender and
         * receiver must agree on them.
         */
        static final int TRANSACTION_onCameraLinkStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onCameraDiagStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
            // Answers descriptor queries with DESCRIPTOR.
            case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            case TRANSACTION_onCameraLinkStatusChanged:
                {
                    // Throws if the token does not match DESCRIPTOR; the String and the int are
                    // then read in the order Proxy wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onCameraLinkStatusChanged(_arg0, _arg1);
                    return true;
                }
            case TRANSACTION_onCameraDiagStatusChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onCameraDiagStatusChanged(_arg0, _arg1);
                    return true;
                }
            }
            // Unknown codes fall through to the Binder default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IEvsRelayCameraStatusCallback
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

            public void onCameraLinkStatusChanged(java.lang.String deviceId, int linkStatus) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(linkStatus);
                    // A null reply together with FLAG_ONEWAY means the call returns once the
                    // transaction is sent, without waiting for the receiver.
                    mRemote.transact(Stub.TRANSACTION_onCameraLinkStatusChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Recycling in finally returns the Parcel to the pool even if transact throws.
                    _data.recycle();
                }
            }

            public void onCameraDiagStatusChanged(java.lang.String deviceId, int diagStatus) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(diagStatus);
                    mRemote.transact(Stub.TRANSACTION_onCameraDiagStatusChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
        }
    }
}
