/*
 * Runs the library end to end as an app would: it registers an EvsRelayEnumeratorStandIn under the
 * name the manager looks up, sets both listeners on the main Looper, opens /dev/video33 and
 * streams it to two Surfaces. It then queries link, diag and stream state, stops the streams,
 * closes the camera and releases the Surfaces. Listener output appears only when the main Looper
 * is idled.
 */
package vendor.harman.hardware.evsrelay;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * How an app uses the library, against the stand-in of the device service:
 * mvn -B test -Dtest=EvsRelayCameraExample
 */
@RunWith(RobolectricTestRunner.class)
public class EvsRelayCameraExample {
    @Test
    public void run() throws Exception {
        // The host's part: the device service is in ServiceManager, and the main Looper runs.
        EvsRelayEnumeratorStandIn service = new EvsRelayEnumeratorStandIn();
        ShadowServiceManager.addBinderService("EvsRelayEnumerator", IEvsRelayEnumerator.class, service);

        EvsRelayCameraManager manager = EvsRelayCameraManager.getInstance();
        Handler handler = new Handler(Looper.getMainLooper());
        // Both listeners post through this Handler, so their lines print only when the main Looper
        // is idled below.
        manager.setOnCameraStatusChangedListener(
                (cameraId, status) -> System.out.println("listener: link of " + cameraId + " is " + status), handler);
        manager.setOnCameraStreamStateChangedListener(
                (cameraId, state) -> System.out.println("listener: stream state of " + cameraId + " is " + state), handler);

        // The camera is opened by its device path.
        EvsRelayCamera camera = manager.openCamera("/dev/video33");
        Surface display = new Surface(new SurfaceTexture(1));
        Surface recorder = new Surface(new SurfaceTexture(2));
        camera.startSurfaceStream(new ArrayList<Surface>(List.of(display, recorder)));
        System.out.println("stream state of /dev/video33: " + manager.getCameraStreamState("/dev/video33"));

        // Changing the link status makes the service call back, and idling the Looper then runs
        // the listener.
        service.setLinkStatus("/dev/video33", 0);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("link status of /dev/video33: " + manager.getCameraLinkStatus("/dev/video33"));
        System.out.println("link status of /dev/video34: " + manager.getCameraLinkStatus("/dev/video34"));
        System.out.println("diag status of /dev/video34: " + manager.getCameraDiagStatus("/dev/video34"));
        try {
            // The tests expect IllegalArgumentException for the diag status of /dev/video33, so
            // the exception is caught and printed.
            manager.getCameraDiagStatus("/dev/video33");
        } catch (IllegalArgumentException e) {
            System.out.println("diag status of /dev/video33: " + e);
        }

        // Stops the recorder alone, then whatever still streams, and closes the camera before the
        // Surfaces are released.
        camera.stopSurfaceStream(new ArrayList<Surface>(List.of(recorder)));
        camera.stopAllSurfaceStreams();
        manager.closeCamera(camera);
        display.release();
        recorder.release();
        // Delivers the stream state changes that the stops queued on the main Looper.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("stream state of /dev/video33: " + manager.getCameraStreamState("/dev/video33"));
    }
}
