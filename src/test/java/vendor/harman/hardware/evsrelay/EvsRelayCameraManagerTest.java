/*
 * Tests EvsRelayCameraManager and EvsRelayCamera through the same calls an app makes, with an
 * EvsRelayEnumeratorStandIn registered in Robolectric's ServiceManager under "EvsRelayEnumerator".
 * Because the manager is one instance for the whole process, setUp drops its connection and both
 * listeners before registering a fresh service. Each test then reads stream state, link status and
 * diag status back through the manager to see which start and stop calls reached the service.
 * Listener events are collected in a list after the main Looper is idled.
 */
package vendor.harman.hardware.evsrelay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Each job of the library, through EvsRelayCameraManager.getInstance() as an app calls it, against
 * the stand-in of the device service.
 */
@RunWith(RobolectricTestRunner.class)
public class EvsRelayCameraManagerTest {
    private static final String VIDEO33 = "/dev/video33";
    private static final String VIDEO34 = "/dev/video34";

    /**
     * JUnit builds a new test object for each test, but getInstance gives the same manager each
     * time, which is why setUp resets it.
     */
    private final EvsRelayCameraManager mManager = EvsRelayCameraManager.getInstance();
    private final EvsRelayEnumeratorStandIn mService = new EvsRelayEnumeratorStandIn();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mEvents = new ArrayList<>();
    /**
     * Two distinct Surfaces; the tests tell them apart as objects.
     */
    private final Surface mA = new Surface(new SurfaceTexture(1));
    private final Surface mB = new Surface(new SurfaceTexture(2));

    @Before
    public void setUp() {
        // The manager is a process-wide singleton: it connects afresh, as after a service death.
        mManager.binderDied();
        mManager.setOnCameraStatusChangedListener(null, null);
        mManager.setOnCameraStreamStateChangedListener(null, null);
        // Registered after the reset, so the next manager call connects to this test's service.
        register(mService);
    }

    private static void register(EvsRelayEnumeratorStandIn service) {
        ShadowServiceManager.addBinderService("EvsRelayEnumerator", IEvsRelayEnumerator.class, service);
    }

    private static ArrayList<Surface> surfaces(Surface... s) {
        return new ArrayList<>(Arrays.asList(s));
    }

    private void listenToLinkStatus(String name) {
        // name marks which listener recorded an event, so replacing a listener shows in the list.
        mManager.setOnCameraStatusChangedListener((id, status) -> mEvents.add(name + " " + id + " " + status), mHandler);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openCameraGivesACameraForAKnownIdOnly() {
        assertNotNull(mManager.openCamera(VIDEO33));
        // An id the service does not know and a null id are both expected to give no camera.
        assertNull(mManager.openCamera("/dev/video35"));
        assertNull(mManager.openCamera(null));
    }

    @Test
    public void withoutTheServiceCallsGiveNullAndMinusOne() throws Exception {
        // Takes the name out of ServiceManager, so the manager finds no service to connect to.
        ShadowServiceManager.setServiceAvailability("EvsRelayEnumerator", false);

        assertNull(mManager.openCamera(VIDEO33));
        assertEquals(-1, mManager.getCameraLinkStatus(VIDEO33));
        assertEquals(-1, mManager.getCameraStreamState(VIDEO33));
        assertEquals(-1, mManager.getCameraDiagStatus(VIDEO34));
    }

    @Test
    public void closeCameraClosesItOnTheService() throws Exception {
        EvsRelayCamera camera = mManager.openCamera(VIDEO33);
        camera.startSurfaceStream(surfaces(mA));
        assertEquals(1, mManager.getCameraStreamState(VIDEO33));

        mManager.closeCamera(camera);
        assertEquals(0, mManager.getCameraStreamState(VIDEO33));
    }

    @Test
    public void startSendsOneStreamPerNewSurface() throws Exception {
        EvsRelayCamera camera = mManager.openCamera(VIDEO33);
        // The null in the list is expected to be passed over, and the next call starts mA again
        // while it already streams.
        camera.startSurfaceStream(surfaces(mA, null, mB));
        camera.startSurfaceStream(surfaces(mA));
        assertEquals(1, mManager.getCameraStreamState(VIDEO33));

        // One stop each ends the stream only if each Surface was started once.
        camera.stopSurfaceStream(surfaces(mA, mB));
        assertEquals(0, mManager.getCameraStreamState(VIDEO33));
    }

    @Test
    public void stopSendsOnlyForStreamingSurfaces() throws Exception {
        EvsRelayCamera camera = mManager.openCamera(VIDEO33);
        camera.startSurfaceStream(surfaces(mA, mB));
        // The Surface from texture 3 never streamed, so only mA stops, and mB keeps the state at
        // 1.
        camera.stopSurfaceStream(surfaces(new Surface(new SurfaceTexture(3)), mA));
        assertEquals(1, mManager.getCameraStreamState(VIDEO33));

        camera.stopAllSurfaceStreams();
        assertEquals(0, mManager.getCameraStreamState(VIDEO33));

        // After stopAllSurfaceStreams nothing streams, so this stop is expected to send nothing,
        // and the start alone brings the state back to 1.
        camera.stopSurfaceStream(surfaces(mA, mB));
        camera.startSurfaceStream(surfaces(mA));
        assertEquals(1, mManager.getCameraStreamState(VIDEO33));
    }

    @Test
    public void statusQueriesReturnWhatTheServiceHolds() throws Exception {
        mService.setLinkStatus(VIDEO34, 0);
        mService.setDiagStatus(VIDEO34, 3);
        mManager.openCamera(VIDEO34).startSurfaceStream(surfaces(mA));

        // An id whose link status was never set reads 1.
        assertEquals(1, mManager.getCameraLinkStatus(VIDEO33));
        assertEquals(0, mManager.getCameraLinkStatus(VIDEO34));
        assertEquals(3, mManager.getCameraDiagStatus(VIDEO34));
        assertEquals(0, mManager.getCameraStreamState(VIDEO33));
        assertEquals(1, mManager.getCameraStreamState(VIDEO34));
        // /dev/video33 has no diag status set, and the manager is expected to throw for it.
        assertThrows(IllegalArgumentException.class, () -> mManager.getCameraDiagStatus(VIDEO33));
    }

    @Test
    public void linkStatusChangesReachTheListenerOnItsLooper() throws Exception {
        listenToLinkStatus("first");
        // The first call connects, and so registers the callbacks with the service.
        mManager.getCameraLinkStatus(VIDEO33);
        mService.setLinkStatus(VIDEO33, 0);
        // The callback only posts to mHandler, so the listener has not run before the Looper is
        // idled.
        assertTrue(mEvents.isEmpty());
        idle();
        assertEquals(List.of("first /dev/video33 0"), mEvents);

        listenToLinkStatus("second");
        mService.setLinkStatus(VIDEO34, 0);
        idle();
        // Clearing the listener means the link change that follows is not recorded.
        mManager.setOnCameraStatusChangedListener(null, null);
        mService.setLinkStatus(VIDEO34, 1);
        idle();
        assertEquals(List.of("first /dev/video33 0", "second /dev/video34 0"), mEvents);
    }

    @Test
    public void aListenerWithoutHandlerNeedsALooper() throws Exception {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // A new thread has no Looper, so a null Handler is expected to be refused; the exception
        // comes back through the AtomicReference after join.
        Thread thread = new Thread(() -> {
            try {
                mManager.setOnCameraStreamStateChangedListener((id, state) -> {}, null);
            } catch (IllegalArgumentException e) {
                thrown.set(e);
            }
        });
        thread.start();
        thread.join();
        assertTrue(thrown.get() instanceof IllegalArgumentException);
    }

    @Test
    public void streamStateChangesReachTheListener() throws Exception {
        mManager.setOnCameraStreamStateChangedListener((id, state) -> mEvents.add(id + " " + state), mHandler);
        EvsRelayCamera camera = mManager.openCamera(VIDEO34);
        camera.startSurfaceStream(surfaces(mA));
        camera.stopSurfaceStream(surfaces(mA));
        idle();
        // Both changes arrive in the order of the start and the stop.
        assertEquals(List.of("/dev/video34 1", "/dev/video34 0"), mEvents);
    }

    @Test
    public void afterAServiceDeathTheNextCallReconnects() throws Exception {
        listenToLinkStatus("listener");
        mManager.getCameraLinkStatus(VIDEO33);
        EvsRelayEnumeratorStandIn restarted = new EvsRelayEnumeratorStandIn();
        restarted.setLinkStatus(VIDEO33, 0);
        // The restarted service replaces the first one under the same name and holds a link status
        // that only it has.
        register(restarted);

        mManager.binderDied();
        // 0 can only come from the restarted service, so the call reconnected.
        assertEquals(0, mManager.getCameraLinkStatus(VIDEO33));
        restarted.setLinkStatus(VIDEO34, 0);
        idle();
        // The change on the restarted service reaches the listener, so the callbacks were
        // registered with it again.
        assertEquals(List.of("listener /dev/video34 0"), mEvents);

        EvsRelayCamera camera = mManager.openCamera(VIDEO33);
        // After the camera's own death notice, its start is expected to reach no service, leaving
        // the state at 0.
        camera.binderDied();
        camera.startSurfaceStream(surfaces(mA));
        assertEquals(0, mManager.getCameraStreamState(VIDEO33));
    }

    @Test
    public void skippedFramesAndDiagChangesReachTheCallbacks() throws Exception {
        mManager.openCamera(VIDEO33).startSurfaceStream(surfaces(mA));
        // The skipped frame goes to the camera's client and shows only as a log line under the
        // "EvsRelayCamera" tag.
        mService.skipFrame(VIDEO33, 7);
        mService.setDiagStatus(VIDEO34, 2);

        assertTrue(ShadowLog.getLogsForTag("EvsRelayCamera").stream().anyMatch(l -> l.msg.equals("onFrameSkipped:7")));
        assertTrue(ShadowLog.getLogsForTag("EvsRelayCameraManager").stream().anyMatch(l -> l.msg.equals("onCameraDiagStatusChanged:2")));
    }
}
