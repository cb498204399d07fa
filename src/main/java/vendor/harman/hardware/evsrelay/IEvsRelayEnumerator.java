/*
 * Defines the Binder interface of the camera service, with a Stub that decodes incoming
 * transactions and a Proxy that encodes calls. The service hands out IEvsRelayCamera objects by
 * camera id, takes them back on close, answers three int status queries by id and accepts a status
 * callback and a stream state callback per id. Cameras and callbacks cross as strong binders that
 * the receiving side wraps with the matching Stub.asInterface, so a binder of the same process
 * comes back as the object itself and a foreign one as a Proxy. Every call is two-way, and each
 * Proxy method reads the exception header before any result.
 */
package vendor.harman.hardware.evsrelay;

/**
 * The EVS relay camera service, found in ServiceManager as "EvsRelayEnumerator".
 */
public interface IEvsRelayEnumerator extends android.os.IInterface
{
    /**
     * Open the camera device, or return null for an unknown one
     */
    public IEvsRelayCamera openCamera(String cameraId) throws android.os.RemoteException;
    /**
     * Close a camera returned by openCamera
     */
    public void closeCamera(IEvsRelayCamera camera) throws android.os.RemoteException;
    /**
     * Get the link status of the camera device
     */
    public int getCameraLinkStatus(String cameraId) throws android.os.RemoteException;
    /**
     * Get the diag status of the camera device
     */
    public int getCameraDiagStatus(String cameraId) throws android.os.RemoteException;
    /**
     * Get the stream state of the camera device
     */
    public int getCameraStreamState(String cameraId) throws android.os.RemoteException;
    /**
     * Register a callback for link and diag status changes of the camera device
     */
    public void registerCameraStatusCallback(String cameraId, IEvsRelayCameraStatusCallback callback) throws android.os.RemoteException;
    /**
     * Register a callback for stream state changes of the camera device
     */
    public void registerCameraStreamStateCallback(String cameraId, IEvsRelayCameraStreamStateCallback callback) throws android.os.RemoteException;

    /**
     * Base class for the service side: a subclass implements the seven methods and receives them
     * through onTransact.
     */
    abstract public static class Stub extends android.os.Binder implements IEvsRelayEnumerator
    {
        private static final java.lang.String DESCRIPTOR = "vendor.harman.hardware.evsrelay.IEvsRelayEnumerator";

        public Stub()
        {
            // Lets asInterface return this object unwrapped to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IEvsRelayEnumerator asInterface(android.os.IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // A local binder that attached this descriptor is returned as the service itself; any
            // other binder is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IEvsRelayEnumerator))) {
                return ((IEvsRelayEnumerator)iin);
            }
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Codes run from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 6 in declaration
         * order; the Proxy sends these same constants, and a peer built with a different order
         * would reach the wrong case.
         */
        static final int TRANSACTION_openCamera = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_closeCamera = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getCameraLinkStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getCameraDiagStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getCameraStreamState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_registerCameraStatusCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_registerCameraStreamStateCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);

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
            case TRANSACTION_openCamera:
                {
                    // Throws SecurityException if the request carries a different interface token,
                    // before the id is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // readString can give null, which is passed to openCamera unchanged; the
                    // manager tests expect a null id to give no camera.
                    _arg0 = data.readString();
                    IEvsRelayCamera _result = this.openCamera(_arg0);
                    reply.writeNoException();
                    // The header goes before the result so the Proxy can check for an exception
                    // first; a null camera is sent as a null binder, and the Proxy's asInterface
                    // turns it back into null.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
            case TRANSACTION_closeCamera:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IEvsRelayCamera _arg0;
                    // The binder that openCamera returned comes back here: a local one yields the
                    // service's own camera object, and a remote one yields a Proxy whose asBinder
                    // is that binder.
                    _arg0 = IEvsRelayCamera.Stub.asInterface(data.readStrongBinder());
                    this.closeCamera(_arg0);
                    reply.writeNoException();
                    return true;
                }
            case TRANSACTION_getCameraLinkStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _result = this.getCameraLinkStatus(_arg0);
                    reply.writeNoException();
                    // The int follows the header, matching readException and then readInt in the
                    // Proxy.
                    reply.writeInt(_result);
                    return true;
                }
            case TRANSACTION_getCameraDiagStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _result = this.getCameraDiagStatus(_arg0);
                    reply.writeNoException();
                    // Same layout as the link status reply: the header, then one int.
                    reply.writeInt(_result);
                    return true;
                }
            case TRANSACTION_getCameraStreamState:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _result = this.getCameraStreamState(_arg0);
                    reply.writeNoException();
                    // Same layout again; the manager tests read back this value as 1 while a
                    // Surface streams and as 0 after the streams stop.
                    reply.writeInt(_result);
                    return true;
                }
            case TRANSACTION_registerCameraStatusCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    IEvsRelayCameraStatusCallback _arg1;
                    // The callback is kept as an object the service can call later; for a caller
                    // in another process it is a Proxy whose calls reach the caller's Stub.
                    _arg1 = IEvsRelayCameraStatusCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCameraStatusCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            case TRANSACTION_registerCameraStreamStateCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    IEvsRelayCameraStreamStateCallback _arg1;
                    // A null binder gives a null callback, which is passed on unchanged.
                    _arg1 = IEvsRelayCameraStreamStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCameraStreamStateCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Other codes go to Binder, which handles its own system codes and returns false for
            // the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation: each method writes the token and the arguments, transacts
         * under the method's code and reads the header before any result.
         */
        private static class Proxy implements IEvsRelayEnumerator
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

            public IEvsRelayCamera openCamera(java.lang.String cameraId) throws android.os.RemoteException
            {
                // Pooled parcels, returned in finally even when the call throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                IEvsRelayCamera _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString also encodes null, which the Stub reads back as null.
                    _data.writeString(cameraId);
                    mRemote.transact(Stub.TRANSACTION_openCamera, _data, _reply, 0);
                    // Rethrows an exception the service reported, before the binder is read;
                    // _result then stays unassigned, but the throw leaves the method, so the
                    // return is reached only on success.
                    _reply.readException();
                    // A null binder in the reply gives a null camera.
                    _result = IEvsRelayCamera.Stub.asInterface(_reply.readStrongBinder());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void closeCamera(IEvsRelayCamera camera) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the camera's own binder, which for a camera from openCamera is the
                    // binder the service returned.
                    _data.writeStrongBinder((((camera != null)) ? (camera.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_closeCamera, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getCameraLinkStatus(java.lang.String cameraId) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cameraId);
                    mRemote.transact(Stub.TRANSACTION_getCameraLinkStatus, _data, _reply, 0);
                    _reply.readException();
                    // The int is read only after readException, in the order the Stub wrote it.
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int getCameraDiagStatus(java.lang.String cameraId) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cameraId);
                    mRemote.transact(Stub.TRANSACTION_getCameraDiagStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int getCameraStreamState(java.lang.String cameraId) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cameraId);
                    mRemote.transact(Stub.TRANSACTION_getCameraStreamState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void registerCameraStatusCallback(java.lang.String cameraId, IEvsRelayCameraStatusCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cameraId);
                    // A null callback goes as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCameraStatusCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void registerCameraStreamStateCallback(java.lang.String cameraId, IEvsRelayCameraStreamStateCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cameraId);
                    // Same layout as registerCameraStatusCallback, under its own code.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCameraStreamStateCallback, _data, _reply, 0);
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
