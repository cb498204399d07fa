/*
 * Wraps one remote relay camera handle and streams its frames into Surfaces the caller supplies.
 * Each start or stop call runs under mLock. It first updates the local list mSurfaces, and only
 * for surfaces whose entry actually changed does it send startVideoStream or stopVideoStream with
 * an OutputConfiguration built from that Surface and the shared client object.
 * EvsRelayCameraManager.openCamera creates the wrapper, and closeCamera later reads the handle
 * back through getRemoteCamera. Once the remote process dies, binderDied clears mRemote and later
 * stream calls log and return early.
 */
package vendor.harman.hardware.evsrelay;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;

public class EvsRelayCamera implements IBinder.DeathRecipient{
    private static final String TAG = "EvsRelayCamera";

    /**
     * Set to null by binderDied; each public method copies it to a local before use.
     */
    private IEvsRelayCamera mRemote = null;
    /**
     * One client stub passed with every start and stop request, so the service sees the same
     * caller identity for all surfaces; its only callback logs skipped frames.
     */
    private EvsRelayCameraClient mCameraClient = new EvsRelayCameraClient();
    /**
     * Surfaces currently asked to stream, with no duplicates; guarded by mLock.
     */
    private ArrayList<Surface> mSurfaces = new ArrayList<Surface>();
    private Object mLock = new Object();

    public EvsRelayCamera(IEvsRelayCamera remote) {
        mRemote = remote;
        IBinder binder = mRemote.asBinder();

        if (binder != null) {
            try {
                // Registers this object so binderDied runs when the remote dies; a RemoteException
                // here is swallowed and mRemote stays set.
                binder.linkToDeath(this, 0);
            } catch (RemoteException e) {
            }
        }
    }

    protected IEvsRelayCamera getRemoteCamera(){
        return mRemote;
    }

    public void startSurfaceStream(ArrayList<Surface> surfaces) throws RemoteException {
        Log.d(TAG, "startSurfaceStream");

        if (surfaces == null) {
            Log.e(TAG, "surfaces is null");
            return;
        }
        if (surfaces.isEmpty()) {
            Log.e(TAG, "surfaces is empty");
            return;
        }

        // A local copy keeps a concurrent binderDied from turning the field null partway through
        // the loop.
        IEvsRelayCamera remote = mRemote;
        if(remote == null) {
            Log.e(TAG, "No Remote service");
            return;
        }

        // Only the last RemoteException is kept; the loop goes on with the remaining surfaces and
        // the error is rethrown after the lock is released.
        RemoteException err = null;
        synchronized (mLock) {
            for (final Surface s : surfaces) {
                if (s == null) {
                    Log.e(TAG, "surface is null");
                    continue;
                }
                else if (addSurface(s)) {
                    OutputConfiguration outputConfiguration = new OutputConfiguration(s);
                    try {
                        remote.startVideoStream(mCameraClient, outputConfiguration);
                    } catch (android.os.RemoteException e) {
                        e.printStackTrace();
                        err = e;
                    }
                }
            }
        }

        if (err != null) {
            throw err;
        }
    }

    public void stopSurfaceStream(ArrayList<Surface> surfaces) throws RemoteException {
        Log.d(TAG, "stopSurfaceStream");

        if (surfaces == null) {
            Log.e(TAG, "Surfaces is null");
            return;
        }

        if (surfaces.isEmpty()) {
            Log.e(TAG, "surfaces is empty");
            return;
        }

        IEvsRelayCamera remote = mRemote;
        if(remote == null) {
            Log.e(TAG, "No Remote service");
            return;
        }

        RemoteException err = null;
        synchronized (mLock) {
            for (final Surface s : surfaces) {
                if (s == null) {
                    Log.e(TAG, "surface is null");
                    continue;
                }
                else if (removeSurface(s)) {
                    OutputConfiguration outputConfiguration = new OutputConfiguration(s);
                    try {
                        remote.stopVideoStream(mCameraClient, outputConfiguration);
                    } catch (android.os.RemoteException e) {
                        e.printStackTrace();
                        err = e;
                    }
                }
            }
        }

        if (err != null) {
            throw err;
        }
    }

    public void stopAllSurfaceStreams() throws RemoteException {
        Log.d(TAG, "stopAllSurfaceStreams");

        IEvsRelayCamera remote = mRemote;
        if(remote == null) {
            Log.e(TAG, "No Remote service");
            return;
        }

        RemoteException err = null;
        synchronized (mLock) {
            for (final Surface s : mSurfaces) {
                OutputConfiguration outputConfiguration = new OutputConfiguration(s);
                try {
                    remote.stopVideoStream(mCameraClient, outputConfiguration);
                } catch (android.os.RemoteException e) {
                    e.printStackTrace();
                    err = e;
                }
            }
            // Cleared after the loop even if some stop requests failed.
            mSurfaces.clear();
        }

        if (err != null) {
            throw err;
        }
    }

    /**
     * Returns true only when the surface was not already present, which gates the remote start.
     */
    private boolean addSurface(Surface surface){
        Log.d(TAG, "addTarget");
        if (surface == null)
            return false;
        if (mSurfaces.contains(surface)) {
            Log.e(TAG, "already contains this surface");
            return false;
        }
        mSurfaces.add(surface);
        return true;
    }

    private boolean removeSurface(Surface surface){
        Log.d(TAG, "removeTarget");
        if (surface == null)
            return false;
        if (!mSurfaces.contains(surface)) {
            Log.e(TAG, "can't find surface");
            return false;
        }
        mSurfaces.remove(surface);
        return true;
    }

    @Override
    public void binderDied() {
        Log.e(TAG, "binderDied");
        mRemote = null;
    }

    private final static class EvsRelayCameraClient extends IEvsRelayCameraClient.Stub{
        @Override
        public void onFrameSkipped(int status) {
            Log.e(TAG, "onFrameSkipped:" + status);
        }
    }
}
