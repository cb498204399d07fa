/*
 * Keeps per-device state in memory: link status starts at 1, diag and stream state at 0, and
 * stream-state callbacks fire only when the state changes. An unknown camera ID makes openCamera
 * return null, while every other call on that ID throws IllegalArgumentException.
 */
package vendor.harman.hardware.evsrelay;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stands in for the EVS relay camera service, a device service that is not rebuilt here. It holds
 * the devices /dev/video33 and /dev/video34 and answers from the calls it got: a device streams
 * while the starts on its open cameras outnumber the stops. setLinkStatus, setDiagStatus and
 * skipFrame do what the device itself would.
 */
public class EvsRelayEnumeratorStandIn extends IEvsRelayEnumerator.Stub {
    private HashMap<String, Device> mDevices = new HashMap<String, Device>();

    public EvsRelayEnumeratorStandIn() {
        mDevices.put("/dev/video33", new Device());
        mDevices.put("/dev/video34", new Device());
    }

    private Device device(String cameraId) {
        Device d = mDevices.get(cameraId);
        if (d == null) {
            throw new IllegalArgumentException("unknown camera " + cameraId);
        }
        return d;
    }

    @Override
    public IEvsRelayCamera openCamera(String cameraId) {
        Device d = mDevices.get(cameraId);
        if (d == null) {
            return null;
        }
        Camera c = new Camera(cameraId);
        d.mCameras.add(c);
        return c;
    }

    @Override
    public void closeCamera(IEvsRelayCamera camera) throws RemoteException {
        Camera c = (Camera) camera.asBinder();
        Device d = device(c.mId);
        d.mCameras.remove(c);
        c.mStreams = 0;
        d.updateStreamState(c.mId);
    }

    @Override
    public int getCameraLinkStatus(String cameraId) {
        return device(cameraId).mLinkStatus;
    }

    @Override
    public int getCameraDiagStatus(String cameraId) {
        return device(cameraId).mDiagStatus;
    }

    @Override
    public int getCameraStreamState(String cameraId) {
        return device(cameraId).mStreamState;
    }

    @Override
    public void registerCameraStatusCallback(String cameraId, IEvsRelayCameraStatusCallback callback) {
        device(cameraId).mStatusCallbacks.add(callback);
    }

    @Override
    public void registerCameraStreamStateCallback(String cameraId, IEvsRelayCameraStreamStateCallback callback) {
        device(cameraId).mStreamStateCallbacks.add(callback);
    }

    public void setLinkStatus(String cameraId, int status) throws RemoteException {
        Device d = device(cameraId);
        d.mLinkStatus = status;
        for (IEvsRelayCameraStatusCallback cb : d.mStatusCallbacks) {
            cb.onCameraLinkStatusChanged(cameraId, status);
        }
    }

    public void setDiagStatus(String cameraId, int status) throws RemoteException {
        Device d = device(cameraId);
        d.mDiagStatus = status;
        for (IEvsRelayCameraStatusCallback cb : d.mStatusCallbacks) {
            cb.onCameraDiagStatusChanged(cameraId, status);
        }
    }

    public void skipFrame(String cameraId, int status) throws RemoteException {
        for (Camera c : device(cameraId).mCameras) {
            if (c.mStreams > 0) {
                c.mClient.onFrameSkipped(status);
            }
        }
    }

    private static final class Device {
        private int mLinkStatus = 1;
        private int mDiagStatus = 0;
        private int mStreamState = 0;
        private ArrayList<Camera> mCameras = new ArrayList<Camera>();
        private ArrayList<IEvsRelayCameraStatusCallback> mStatusCallbacks = new ArrayList<IEvsRelayCameraStatusCallback>();
        private ArrayList<IEvsRelayCameraStreamStateCallback> mStreamStateCallbacks = new ArrayList<IEvsRelayCameraStreamStateCallback>();

        private void updateStreamState(String cameraId) throws RemoteException {
            int state = 0;
            for (Camera c : mCameras) {
                if (c.mStreams > 0) {
                    state = 1;
                }
            }
            if (state == mStreamState) {
                return;
            }
            mStreamState = state;
            for (IEvsRelayCameraStreamStateCallback cb : mStreamStateCallbacks) {
                cb.onStreamStateChanged(cameraId, state);
            }
        }
    }

    private final class Camera extends IEvsRelayCamera.Stub {
        private final String mId;
        private IEvsRelayCameraClient mClient;
        private int mStreams = 0;

        private Camera(String cameraId) {
            mId = cameraId;
        }

        @Override
        public void startVideoStream(IEvsRelayCameraClient client, OutputConfiguration output) throws RemoteException {
            mClient = client;
            mStreams++;
            device(mId).updateStreamState(mId);
        }

        @Override
        public void stopVideoStream(IEvsRelayCameraClient client, OutputConfiguration output) throws RemoteException {
            mStreams--;
            device(mId).updateStreamState(mId);
        }
    }
}
