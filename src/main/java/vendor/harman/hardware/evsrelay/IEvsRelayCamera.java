/*
 * Defines the Binder interface for one opened camera, with a Stub for the service side and a Proxy
 * for the caller side. The Proxy writes the interface token, then the client binder, then a 0 or 1
 * marker followed by the OutputConfiguration, and sends them under a per-method transaction code.
 * The Stub's onTransact reads the same fields in the same order, calls the implementation and
 * writes the no-exception header that the Proxy checks. Both calls are two-way, so the caller
 * blocks until the service returns.
 */
package vendor.harman.hardware.evsrelay;

import android.hardware.camera2.params.OutputConfiguration;

/**
 * One camera opened on IEvsRelayEnumerator. Each output is started and
 * stopped on its own.
 */
public interface IEvsRelayCamera extends android.os.IInterface
{
    /**
     * Start streaming the camera to the output's surface
     */
    public void startVideoStream(IEvsRelayCameraClient client, OutputConfiguration output) throws android.os.RemoteException;
    /**
     * Stop streaming the camera to the output's surface
     */
    public void stopVideoStream(IEvsRelayCameraClient client, OutputConfiguration output) throws android.os.RemoteException;

    /**
     * Base class for the service side: a subclass implements the two stream methods, and incoming
     * transactions are decoded in onTransact.
     */
    abstract public static class Stub extends android.os.Binder implements IEvsRelayCamera
    {
        private static final java.lang.String DESCRIPTOR = "vendor.harman.hardware.evsrelay.IEvsRelayCamera";

        public Stub()
        {
            // Registers this object as the local interface for DESCRIPTOR, so asInterface in the
            // same process returns it directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IEvsRelayCamera asInterface(android.os.IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // A binder of this process that attached this interface comes back as itself; any
            // other binder, such as one from another process, is wrapped in a Proxy that parcels
            // each call.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IEvsRelayCamera))) {
                return ((IEvsRelayCamera)iin);
            }
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, and the Proxy and the
         * Stub must agree on it; reordering the methods would route calls to the wrong case.
         */
        static final int TRANSACTION_startVideoStream = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stopVideoStream = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
            // Answers a request for the interface name with DESCRIPTOR.
            case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            case TRANSACTION_startVideoStream:
                {
                    // Throws SecurityException if the caller wrote a different interface token,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    IEvsRelayCameraClient _arg0;
                    // A null binder gives a null client, because asInterface returns null for
                    // null.
                    _arg0 = IEvsRelayCameraClient.Stub.asInterface(data.readStrongBinder());
                    OutputConfiguration _arg1;
                    // A non-zero marker precedes a non-null output.
                    if ((0 != data.readInt())) {
                        _arg1 = OutputConfiguration.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.startVideoStream(_arg0, _arg1);
                    // This zero header is what the Proxy's readException checks; if
                    // startVideoStream throws, this line is skipped and the exception leaves
                    // onTransact.
                    reply.writeNoException();
                    return true;
                }
            case TRANSACTION_stopVideoStream:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IEvsRelayCameraClient _arg0;
                    _arg0 = IEvsRelayCameraClient.Stub.asInterface(data.readStrongBinder());
                    OutputConfiguration _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = OutputConfiguration.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.stopVideoStream(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder, which handles its own system codes and returns false for
            // the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation holding the remote binder; each method fills a request
         * parcel, transacts and checks the reply.
         */
        private static class Proxy implements IEvsRelayCamera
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

            public void startVideoStream(IEvsRelayCameraClient client, OutputConfiguration output) throws android.os.RemoteException
            {
                // Both parcels come from a pool and are returned in finally, also when transact or
                // readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null client goes as a null binder, and the Stub reads it back as a null
                    // client.
                    _data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
                    if ((output != null)) {
                        _data.writeInt(1);
                        output.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Two-way: waits for the reply and rethrows the service's exception.
                    mRemote.transact(Stub.TRANSACTION_startVideoStream, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void stopVideoStream(IEvsRelayCameraClient client, OutputConfiguration output) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
                    // Uses the same layout as startVideoStream; only the transaction code differs.
                    if ((output != null)) {
                        _data.writeInt(1);
                        output.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_stopVideoStream, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
