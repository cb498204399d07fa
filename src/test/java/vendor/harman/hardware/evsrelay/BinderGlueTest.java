/*
 * Checks the Binder encoding of the five interfaces by making every call cross a Proxy and a Stub
 * inside one process. Each Stub is hidden behind a plain Binder with no local interface, so
 * asInterface returns a Proxy that parcels the call, and the Stub's onTransact decodes it. The
 * Stubs record each call in one shared list, and the service Stub returns values derived from the
 * id. One final assertion compares the whole list, so both the order and the arguments are
 * checked.
 */
package vendor.harman.hardware.evsrelay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every call of the five interfaces goes through its Proxy, as from another process, and reaches
 * the Stub with its arguments and brings back its result.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderGlueTest {
    /**
     * Filled by the Stub implementations in call order; as a field, the anonymous classes can add
     * to it.
     */
    private final List<String> mCalls = new ArrayList<>();

    /** Has no local interface, so Stub.asInterface returns a Proxy around it. */
    private static IBinder remote(final Binder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Going through stub.transact runs the Stub's own onTransact on the parcels the
                // Proxy wrote, as for a call from another process.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void callsReachTheStubWithArgumentsAndResults() throws Exception {
        final IEvsRelayCameraClient client = IEvsRelayCameraClient.Stub.asInterface(remote(new IEvsRelayCameraClient.Stub() {
            public void onFrameSkipped(int status) { mCalls.add("skipped " + status); }
        }));
        IEvsRelayCameraStatusCallback statusCallback = IEvsRelayCameraStatusCallback.Stub.asInterface(remote(new IEvsRelayCameraStatusCallback.Stub() {
            public void onCameraLinkStatusChanged(String cameraId, int status) { mCalls.add("link " + cameraId + " " + status); }
            public void onCameraDiagStatusChanged(String cameraId, int status) { mCalls.add("diag " + cameraId + " " + status); }
        }));
        IEvsRelayCameraStreamStateCallback streamCallback = IEvsRelayCameraStreamStateCallback.Stub.asInterface(remote(new IEvsRelayCameraStreamStateCallback.Stub() {
            public void onStreamStateChanged(String cameraId, int state) { mCalls.add("stream " + cameraId + " " + state); }
        }));
        // A Surface is parceled by name; the received one is a new object of the same name.
        final SurfaceTexture texture = new SurfaceTexture(0);
        Surface surface = new Surface(texture);
        final IBinder cameraBinder = remote(new IEvsRelayCamera.Stub() {
            public void startVideoStream(IEvsRelayCameraClient c, OutputConfiguration output) throws RemoteException {
                mCalls.add("start " + output.getSurface().toString().contains(texture.toString()));
                // c is a Proxy around the client's wrapper binder, so this one-way call is
                // parceled too; it finishes before startVideoStream returns, which puts "skipped
                // 3" right after "start true".
                c.onFrameSkipped(3);
            }
            public void stopVideoStream(IEvsRelayCameraClient c, OutputConfiguration output) throws RemoteException {
                mCalls.add("stop " + output.getSurface().toString().contains(texture.toString()));
                c.onFrameSkipped(4);
            }
        });
        IEvsRelayEnumerator service = IEvsRelayEnumerator.Stub.asInterface(remote(new IEvsRelayEnumerator.Stub() {
            public IEvsRelayCamera openCamera(String cameraId) {
                mCalls.add("open " + cameraId);
                // Only /dev/video33 gives a camera; any other id sends a null binder back.
                return cameraId.equals("/dev/video33") ? IEvsRelayCamera.Stub.asInterface(cameraBinder) : null;
            }
            // The Proxy sent cameraBinder, and the Stub's asInterface wrapped it in a new Proxy
            // whose asBinder returns it, so this records true.
            public void closeCamera(IEvsRelayCamera camera) { mCalls.add("close " + (camera.asBinder() == cameraBinder)); }
            // Each query returns a different function of the id length, so a swapped transaction
            // code fails an assertion below: "ab" gives 2, "abc" gives -3 and "abcd" gives 8.
            public int getCameraLinkStatus(String cameraId) { return cameraId.length(); }
            public int getCameraDiagStatus(String cameraId) { return -cameraId.length(); }
            public int getCameraStreamState(String cameraId) { return cameraId.length() * 2; }
            public void registerCameraStatusCallback(String cameraId, IEvsRelayCameraStatusCallback callback) throws RemoteException {
                // The callbacks run during registration, so their entries land between "close
                // true" and the stream callback's entry.
                callback.onCameraLinkStatusChanged(cameraId, 0);
                callback.onCameraDiagStatusChanged(cameraId, 1);
            }
            public void registerCameraStreamStateCallback(String cameraId, IEvsRelayCameraStreamStateCallback callback) throws RemoteException {
                callback.onStreamStateChanged(cameraId, 1);
            }
        }));

        IEvsRelayCamera camera = service.openCamera("/dev/video33");
        // The returned camera is a Proxy around cameraBinder itself, not around another binder.
        assertSame(cameraBinder, camera.asBinder());
        assertNull(service.openCamera("/dev/video1"));
        camera.startVideoStream(client, new OutputConfiguration(surface));
        camera.stopVideoStream(client, new OutputConfiguration(surface));
        service.closeCamera(camera);
        assertEquals(2, service.getCameraLinkStatus("ab"));
        assertEquals(-3, service.getCameraDiagStatus("abc"));
        assertEquals(8, service.getCameraStreamState("abcd"));
        service.registerCameraStatusCallback("/dev/video34", statusCallback);
        service.registerCameraStreamStateCallback("/dev/video33", streamCallback);

        assertEquals(List.of("open /dev/video33", "open /dev/video1", "start true", "skipped 3", "stop true", "skipped 4",
                "close true", "link /dev/video34 0", "diag /dev/video34 1", "stream /dev/video33 1"), mCalls);
    }
}
