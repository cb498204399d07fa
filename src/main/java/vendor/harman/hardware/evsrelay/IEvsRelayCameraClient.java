/*
 * Defines the Binder interface through which the service tells a camera client that a frame was
 * skipped, with a Stub that decodes the call and a Proxy that sends it. The only call is one-way.
 * The Proxy sends the interface token and the status int with FLAG_ONEWAY and no reply parcel, so
 * it does not wait for a reply and no exception from the client comes back.
 */
package vendor.harman.hardware.evsrelay;

/**
 * The camera client, passed with each start and stop of a video stream so the
 * service can report skipped frames.
 */
public interface IEvsRelayCameraClient extends android.os.IInterface
{
    /**
     * Notify the client that the camera skipped a frame
     */
    public void onFrameSkipped(int status) throws android.os.RemoteException;

    abstract public static class Stub extends android.os.Binder implements IEvsRelayCameraClient
    {
        private static final java.lang.String DESCRIPTOR = "vendor.harman.hardware.evsrelay.IEvsRelayCameraClient";

        public Stub()
        {
            // Makes asInterface in the same process return this object itself rather than a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IEvsRelayCameraClient asInterface(android.os.IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IEvsRelayCameraClient))) {
                return ((IEvsRelayCameraClient)iin);
            }
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * The only code, so it is FIRST_CALL_TRANSACTION itself.
         */
        static final int TRANSACTION_onFrameSkipped = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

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
            case TRANSACTION_onFrameSkipped:
                {
                    // Rejects a request whose interface token differs, before the status is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // Nothing is written to reply, because the one-way Proxy call passes null for
                    // it.
                    this.onFrameSkipped(_arg0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IEvsRelayCameraClient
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

            public void onFrameSkipped(int status) throws android.os.RemoteException
            {
                // Only a request parcel is obtained, since a one-way transaction has no reply.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    // When mRemote is a Binder object of this process, its onTransact runs on this
                    // thread before transact returns. BinderGlueTest's expected call order relies
                    // on this.
                    mRemote.transact(Stub.TRANSACTION_onFrameSkipped, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
        }
    }
}
