/*
 * Process-wide entry point that lazily connects to the relay enumerator service registered under a
 * fixed name. It opens and closes cameras, queries link, diag and stream state, and forwards
 * service events to app listeners. The first call that needs the service looks it up in
 * ServiceManager, links to its death, and registers one status callback and one stream-state
 * callback for two fixed device paths. binderDied drops mService, so the next call reconnects and
 * registers again. Incoming callbacks take mListenerLock and post a Message, with the camera id in
 * obj and the value in arg1, to the listener's Handler.
 */
package vendor.harman.hardware.evsrelay;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class EvsRelayCameraManager implements IBinder.DeathRecipient {
    private static final String TAG = "EvsRelayCameraManager";

    private static final String EVS_RELAY_SERVICE_BINDER_NAME = "EvsRelayEnumerator";
    private IEvsRelayEnumerator mService;
    private Object mLock = new Object();
    /**
     * Static because the static callback classes and the static listener fields it guards are not
     * tied to an instance.
     */
    private static Object mListenerLock = new Object(); //lock for the listeners and their handlers

    private EvsRelayCameraManager() {}

    private static EvsRelayCameraManager sInstance = null;
    public static EvsRelayCameraManager getInstance() {
        // Creation runs under the class lock, so concurrent first calls still produce one
        // instance.
        synchronized(EvsRelayCameraManager.class) {
            if (sInstance == null) {
                sInstance = new EvsRelayCameraManager();
            }
            return sInstance;
        }
    }

    /**
     * Returns null when the lookup, linking or casting fails; every caller checks for that.
     */
    private IEvsRelayEnumerator getEvsRelayCameraService() {
        Log.v(TAG, "getEvsRelayCameraService");
        connectEvsRelayCameraService();
        if (mService == null) {
            Log.e(TAG, "Camera Service not available");
        }
        return mService;
    }

    private void connectEvsRelayCameraService() {
        Log.v(TAG, "connectEvsRelayCameraService");
        // An existing connection is reused, so the callbacks are registered once per connection.
        if (mService != null) {
            return;
        }
        Log.d(TAG, "Connecting to Evs Relay Camera Service");
        IBinder evsRelayServiceBinder = ServiceManager.getService(EVS_RELAY_SERVICE_BINDER_NAME);
        if (evsRelayServiceBinder == null) {
            Log.e(TAG, "getService from ServiceManager failed");
            return;
        }

        try {
            // Linking happens before mService is published, so a service death always reaches
            // binderDied and forces a reconnect.
            evsRelayServiceBinder.linkToDeath(this, 0);
        } catch (RemoteException e) {
            Log.e(TAG, "linkToDeath failed:" + e.getMessage());
            return;
        }

        IEvsRelayEnumerator evsRelayService = IEvsRelayEnumerator.Stub.asInterface(evsRelayServiceBinder);
        // mService is set before the callbacks are registered; if registration throws, the
        // exception is only printed and mService stays set, so registration is not retried until
        // the service dies.
        mService = evsRelayService;
        try {
            // Currently Support /dev/video33 and /dev/video34
            evsRelayService.registerCameraStatusCallback("/dev/video33", mCameraStatusCallback);
            evsRelayService.registerCameraStatusCallback("/dev/video34", mCameraStatusCallback);

            evsRelayService.registerCameraStreamStateCallback("/dev/video33", mCameraStreamStateCallback);
            evsRelayService.registerCameraStreamStateCallback("/dev/video34", mCameraStreamStateCallback);
        } catch (android.os.RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void binderDied() {
        Log.e(TAG, "binderDied");
        if (mService == null) {
            return;
        }

        mService = null;
    }

    public EvsRelayCamera openCamera(String cameraId) {
        Log.d(TAG, "openCamera:" + cameraId);

        synchronized(mLock) {
            if (getEvsRelayCameraService() == null) {
                return null;
            }
            // Read again into a local because binderDied clears the field without taking mLock.
            IEvsRelayEnumerator service = mService;
            if(service == null) {
                Log.e(TAG, "Service is null");
                return null;
            }

            if (cameraId == null) {
                Log.e(TAG, "deviceId is null");
                return null;
            }

            EvsRelayCamera ret = null;
            try {
                // Each successful open returns a new EvsRelayCamera that links its own death
                // recipient; a null handle or a RemoteException yields null.
                IEvsRelayCamera c = service.openCamera(cameraId);
                if (c != null) {
                    ret = new EvsRelayCamera(c);
                } else {
                    Log.e(TAG, "open camera failed");
                }
            }catch(RemoteException e){
                Log.e(TAG, "open camera failed:" + e.getMessage());
            }

            return ret;
        }
    }

    public void closeCamera(EvsRelayCamera c) {
        Log.d(TAG, "closeCamera:");

        synchronized (mLock) {
            IEvsRelayEnumerator service = getEvsRelayCameraService();
            if (service == null) {
                Log.e(TAG, "closeCamera error for no remote service");
                return;
            }
            try {
                // Null once that camera's binder has died, in which case no close request is sent.
                IEvsRelayCamera camera = c.getRemoteCamera();
                if (camera != null) {
                    service.closeCamera(camera);
                    // Removes the recipient the EvsRelayCamera constructor registered, so
                    // binderDied is no longer called for a closed camera.
                    camera.asBinder().unlinkToDeath(c, 0);
                } else {
                    Log.e(TAG, "lost remote camera");
                }
            }catch(RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public int getCameraLinkStatus(String cameraId) throws RemoteException{
        Log.v(TAG, "getCameraLinkStatus:" + cameraId);

        IEvsRelayEnumerator service = getEvsRelayCameraService();
        if (service == null) {
            Log.e(TAG, "getCameraLinkStatus error for no remote service");
            // -1 means no service; otherwise the service's value is returned and a RemoteException
            // propagates.
            return -1;
        }

        return service.getCameraLinkStatus(cameraId);
    }

    public int getCameraDiagStatus(String cameraId) throws IllegalArgumentException, RemoteException {
        Log.v(TAG, "getCameraDiagStatus:" + cameraId);

        // Any other id throws before the service is touched.
        if(!cameraId.equals("/dev/video34")){
            throw new IllegalArgumentException("Only support /dev/video34");
        }

        IEvsRelayEnumerator service = getEvsRelayCameraService();
        if (service == null) {
            Log.e(TAG, "getCameraDiagStatus error for no remote service");
            return -1;
        }

        return service.getCameraDiagStatus(cameraId);
    }

    public interface CameraStatusChangedListener {
        public void onCameraLinkStatusChanged(String cameraId, int status);
    }

    /**
     * The looper comes from the given handler, or from the calling thread if none is given. The
     * existing handler is kept when its looper matches. For example, one call with the main-thread
     * handler and a second from the main thread with null reuse a single handler. A null listener
     * clears both fields, so later events are dropped.
     */
    public void setOnCameraStatusChangedListener(CameraStatusChangedListener listener, Handler handler) {
        Log.v(TAG, "setOnCameraStatusChangedListener");

        synchronized(mListenerLock) {
            if (listener != null) {
                Looper looper = handler != null ? handler.getLooper() : Looper.myLooper();
                if (looper == null) {
                    throw new IllegalArgumentException("handler is null but the current thread is not a looper");
                }
                if (mCameraStatusListenerHandler == null
                    || mCameraStatusListenerHandler.getLooper() != looper) {
                    mCameraStatusListenerHandler
                        = new CameraStatusListenerHandler(looper);
                }
                mCameraStatusListener = listener;
            } else {
                mCameraStatusListener = null;
                mCameraStatusListenerHandler = null;
            }
        }
    }

    private static final class EvsRelayCameraStatusCallback extends IEvsRelayCameraStatusCallback.Stub {
        @Override
        public void onCameraLinkStatusChanged(String cameraId, int status) {
            Log.d(TAG, "onCameraLinkStatusChanged:" + status);
            synchronized(mListenerLock) {
                // Events that arrive with no listener set are dropped, not queued.
                if (mCameraStatusListenerHandler == null || mCameraStatusListener == null) {
                    return;
                }

                Message m = mCameraStatusListenerHandler.obtainMessage();
                m.arg1 = status;
                m.obj = cameraId;
                mCameraStatusListenerHandler.sendMessage(m);
            }
        }

        @Override
        public void onCameraDiagStatusChanged(String cameraId, int status) {
            // Diag changes are only logged and never reach a listener.
            Log.d(TAG, "onCameraDiagStatusChanged:" + status);
        }
    }

    private final class CameraStatusListenerHandler extends Handler {
        public CameraStatusListenerHandler(Looper looper) {
            // Async messages are not held back by synchronization barriers on the looper.
            super(looper, null, true /*async*/);
        }

        public void handleMessage(Message m) {
            CameraStatusChangedListener listener;
            synchronized(mListenerLock) {
                // The listener is re-read at delivery, so one cleared after posting is not called;
                // it runs outside the lock, so mListenerLock is not held while listener code runs.
                listener = mCameraStatusListener;
            }
            if (listener != null) {
                listener.onCameraLinkStatusChanged((String) m.obj, m.arg1);
            }
        }
    }

    /**
     * One object registered for both device paths by connectEvsRelayCameraService.
     */
    private EvsRelayCameraStatusCallback mCameraStatusCallback
        = new EvsRelayCameraStatusCallback();
    private static CameraStatusChangedListener mCameraStatusListener;
    private static CameraStatusListenerHandler mCameraStatusListenerHandler;

    public int getCameraStreamState(String cameraId) throws RemoteException {
        Log.d(TAG, "getCameraStreamState:" + cameraId);

        IEvsRelayEnumerator service = getEvsRelayCameraService();
        if (service == null) {
            Log.e(TAG, "getCameraStreamState error for no remote service");
            return -1;
        }

        return service.getCameraStreamState(cameraId);
    }

    public interface CameraStreamStateChangedListener {
        public void onCameraStreamStateChanged(String cameraId, int state);
    }

    /**
     * Same looper and handler rules as setOnCameraStatusChangedListener, applied to the
     * stream-state fields.
     */
    public void setOnCameraStreamStateChangedListener(CameraStreamStateChangedListener listener, Handler handler) {
        Log.v(TAG, "setOnCameraStatusChangedListener");

        synchronized(mListenerLock) {
            if (listener != null) {
                Looper looper = handler != null ? handler.getLooper() : Looper.myLooper();
                if (looper == null) {
                    throw new IllegalArgumentException("handler is null but the current thread is not a looper");
                }
                if (mCameraStreamStateListenerHandler == null
                    || mCameraStreamStateListenerHandler.getLooper() != looper) {
                    mCameraStreamStateListenerHandler
                        = new CameraStreamStateListenerHandler(looper);
                }
                mCameraStreamStateListener = listener;
            } else {
                mCameraStreamStateListener = null;
                mCameraStreamStateListenerHandler = null;
            }
        }
    }

    private static final class EvsRelayCameraStreamStateCallback extends IEvsRelayCameraStreamStateCallback.Stub {
        @Override
        public void onStreamStateChanged(String cameraId, int state) {
            Log.d(TAG, "onCameraLinkStatusChanged:" + state);
            synchronized(mListenerLock) {
                // As with status events, stream-state events with no listener are dropped.
                if (mCameraStreamStateListenerHandler == null || mCameraStreamStateListener == null) {
                    return;
                }

                Message m = mCameraStreamStateListenerHandler.obtainMessage();
                m.arg1 = state;
                m.obj = cameraId;
                mCameraStreamStateListenerHandler.sendMessage(m);
            }
        }
    }

    private final class CameraStreamStateListenerHandler extends Handler {
        public CameraStreamStateListenerHandler(Looper looper) {
            super(looper, null, true /*async*/);
        }

        /**
         * Re-reads the listener under the lock and calls it outside the lock, like the status
         * handler.
         */
        public void handleMessage(Message m) {
            CameraStreamStateChangedListener listener;
            synchronized(mListenerLock) {
                listener = mCameraStreamStateListener;
            }
            if (listener != null) {
                listener.onCameraStreamStateChanged((String) m.obj, m.arg1);
            }
        }
    }

    /**
     * Registered for both device paths together with mCameraStatusCallback.
     */
    private EvsRelayCameraStreamStateCallback mCameraStreamStateCallback
        = new EvsRelayCameraStreamStateCallback();
    private static CameraStreamStateChangedListener mCameraStreamStateListener;
    private static CameraStreamStateListenerHandler mCameraStreamStateListenerHandler;
}
