/*
 * Stands in for the camera hardware, the camera service and the display surfaces as Robolectric
 * shadows. Service answers camera queries with backCamera's characteristics. A capture session
 * (Session) schedules frames on the one shared FRAMES thread. Each frame posts to the request's
 * image-reader surfaces and then reports a settled result to the callback. The images those
 * readers hand out get their pixel planes from Frame, which encodes the static picture as it is at
 * the moment the planes are first read, so a test that replaces picture changes later frames.
 * Display gives attached TextureViews a SurfaceTexture, and Screen keeps surfaces built on one
 * valid until release.
 */
package co.garvitia.checko.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowCaptureResult;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.shadows.ShadowTotalCaptureResult;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Stand-in for the phone's camera, which Robolectric lacks: its camera service reports one back
 * camera, and while a capture session repeats its request, every 100 ms each of the request's
 * image-reader targets receives a frame whose YUV_420_888 planes hold the picture {@link #picture}
 * (by default the resource camera/tag.png) scaled to the frame; a single capture (a still picture)
 * gives one frame, a JPEG of the picture in a JPEG reader. Each frame's result (its timestamp, the
 * request's 3A and flash modes, 3A settled) goes to the request's callback. The display's part: a TextureView
 * that is attached gets its SurfaceTexture, as a screen's compositor gives it one. Registered for
 * every test in robolectric.properties.
 */
public final class CameraStandIn {
    /** The picture the camera sees. */
    public static BufferedImage picture = load("/camera/tag.png");

    /**
     * One daemon thread serves every session, so repeating and single captures from all sessions
     * run one after another, and the thread never keeps the JVM alive.
     */
    private static final ScheduledExecutorService FRAMES = Executors.newSingleThreadScheduledExecutor(work -> {
        Thread camera = new Thread(work, "camera");
        camera.setDaemon(true);
        return camera;
    });

    /**
     * The resource comes from the test classpath; a missing one yields a null stream, for which
     * ImageIO.read throws IllegalArgumentException, and a read failure is rethrown unchecked.
     */
    static BufferedImage load(String resource) {
        try (InputStream in = CameraStandIn.class.getResourceAsStream(resource)) {
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a back-facing LIMITED camera: sensor rotated 90, flash present, 1920x1080 array. Each
     * of five sizes is listed in PRIVATE, YUV_420_888 and BLOB, giving 15 output entries.
     */
    static CameraCharacteristics backCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics camera = Shadow.extract(characteristics);
        camera.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        camera.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        camera.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        camera.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        camera.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        camera.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1920, 1080));
        camera.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(1920, 1080));
        StreamConfigurationMapBuilder outputs = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[]{new Size(1920, 1080), new Size(1280, 960), new Size(1280, 720), new Size(640, 480), new Size(320, 240)}) {
            // 0x21 is the HAL's BLOB format, which JPEG outputs are listed under
            for (int format : new int[]{ImageFormat.PRIVATE, ImageFormat.YUV_420_888, 0x21}) {
                outputs.addOutputSize(format, size);
            }
        }
        camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, outputs.build());
        return characteristics;
    }

    /** The camera service: it reports the back camera unless a test has added cameras itself. */
    @Implements(className = "android.hardware.camera2.CameraManager", isInAndroidSdk = false)
    public static class Service extends ShadowCameraManager {
        /**
         * Camera "0" is added only when the list is empty, so repeated queries never add it twice
         * and a test that registered its own cameras keeps them.
         */
        private void ensureCamera() {
            try {
                if (super.getCameraIdList().length == 0) addCamera("0", backCamera());
            } catch (CameraAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        @Implementation
        protected String[] getCameraIdList() throws CameraAccessException {
            ensureCamera();
            return super.getCameraIdList();
        }

        @Override
        @Implementation
        protected CameraCharacteristics getCameraCharacteristics(String cameraId) {
            ensureCamera();
            return super.getCameraCharacteristics(cameraId);
        }
    }

    /** A capture session: its repeating request makes frames. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        /**
         * The current repeating schedule, held so that a new repeating request, stopRepeating or
         * close can cancel it.
         */
        private ScheduledFuture<?> frames;

        @RealObject private CameraCaptureSession session;

        /**
         * Cancelling first keeps at most one repeating request per session. The first frame comes
         * after 100 ms and each next one 100 ms after the previous finishes, so slow frames
         * stretch the period. The sequence id returned is always 1.
         */
        private int repeat(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback) {
            stop();
            frames = FRAMES.scheduleWithFixedDelay(() -> frame(request, executor, callback), 100, 100, TimeUnit.MILLISECONDS);
            return 1;
        }

        /** One frame of the request: each image reader target receives it, then the callback its result. */
        private void frame(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback) {
            // Stays 0 when no target is an image-reader surface.
            long timestamp = 0;
            for (Surface target : request.getTargets()) {
                // image readers' surfaces take frames; the preview's has no one reading it
                if (target.getClass().getName().endsWith("FakeSurface")) {
                    Canvas canvas = target.lockCanvas(null);
                    target.unlockCanvasAndPost(canvas);
                    timestamp = ((AtomicLong) ReflectionHelpers.getField(ReflectionHelpers.getField(target, "this$0"), "imageCount")).get();
                }
            }
            // Without a callback, readers still receive frames but no result is built.
            if (callback == null) return;
            TotalCaptureResult result = ShadowTotalCaptureResult.newTotalCaptureResult();
            ShadowCaptureResult metadata = Shadow.extract(result);
            metadata.set(CaptureResult.SENSOR_TIMESTAMP, timestamp);
            // the settings the frame was taken with, as the request asked, and 3A settled
            metadata.set(CaptureResult.CONTROL_AF_MODE, or(request.get(CaptureRequest.CONTROL_AF_MODE), CameraMetadata.CONTROL_AF_MODE_OFF));
            metadata.set(CaptureResult.CONTROL_AE_MODE, or(request.get(CaptureRequest.CONTROL_AE_MODE), CameraMetadata.CONTROL_AE_MODE_ON));
            metadata.set(CaptureResult.CONTROL_AWB_MODE, or(request.get(CaptureRequest.CONTROL_AWB_MODE), CameraMetadata.CONTROL_AWB_MODE_AUTO));
            metadata.set(CaptureResult.FLASH_MODE, or(request.get(CaptureRequest.FLASH_MODE), CameraMetadata.FLASH_MODE_OFF));
            // The states are fixed: AF inactive, AE and AWB converged. Code that waits for 3A to
            // settle therefore proceeds on the first result.
            metadata.set(CaptureResult.CONTROL_AF_STATE, CameraMetadata.CONTROL_AF_STATE_INACTIVE);
            metadata.set(CaptureResult.CONTROL_AE_STATE, CameraMetadata.CONTROL_AE_STATE_CONVERGED);
            metadata.set(CaptureResult.CONTROL_AWB_STATE, CameraMetadata.CONTROL_AWB_STATE_CONVERGED);
            // Set by reflection so the result's getRequest returns this request.
            ReflectionHelpers.setField(CaptureResult.class, result, "mRequest", request);
            long time = timestamp;
            // Started and then completed, in that order, on the caller's executor; the started
            // call passes the same value as both timestamp and frame number.
            executor.execute(() -> {
                callback.onCaptureStarted(session, request, time, time);
                callback.onCaptureCompleted(session, request, result);
            });
        }

        private static <T> T or(T value, T fallback) {
            return value != null ? value : fallback;
        }

        private static Executor on(Handler handler) {
            // With no handler, callbacks run directly on the camera thread; otherwise they are
            // posted to the handler's thread.
            return handler == null ? Runnable::run : handler::post;
        }

        @Implementation
        protected int captureBurstRequests(List<CaptureRequest> requests, Executor executor,
                                           CameraCaptureSession.CaptureCallback callback) {
            // Each request gives exactly one frame, in list order, queued on FRAMES behind any
            // repeating frame already pending; the id returned is always 1.
            FRAMES.execute(() -> requests.forEach(request -> frame(request, executor, callback)));
            return 1;
        }

        @Implementation
        protected int captureBurst(List<CaptureRequest> requests, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            return captureBurstRequests(requests, on(handler), callback);
        }

        @Override
        @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            return captureBurstRequests(List.of(request), on(handler), callback);
        }

        @Override
        @Implementation
        protected int captureSingleRequest(CaptureRequest request, Executor executor,
                                           CameraCaptureSession.CaptureCallback callback) {
            return captureBurstRequests(List.of(request), executor, callback);
        }

        private void stop() {
            // cancel(false) lets a frame already in progress finish, so one more result can still
            // arrive after stopping.
            if (frames != null) frames.cancel(false);
        }

        @Override
        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            return repeat(request, on(handler), callback);
        }

        @Override
        @Implementation
        protected int setSingleRepeatingRequest(CaptureRequest request, Executor executor,
                                                CameraCaptureSession.CaptureCallback callback) {
            return repeat(request, executor, callback);
        }

        @Implementation
        protected void stopRepeating() {
            stop();
        }

        @Override
        @Implementation
        protected void close() {
            // Frames are stopped before the session closes, so the schedule does not outlive the
            // session.
            stop();
            super.close();
        }
    }

    /** A frame: YUV_420_888 planes of the picture at the frame's size. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class Frame extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject private Image image;
        /**
         * Cached per image: the first getPlanes call encodes the picture at that moment, and later
         * calls return a copy of the same array so callers cannot replace its entries.
         */
        private Image.Plane[] planes;

        @Implementation
        protected Image.Plane[] getPlanes() {
            // A JPEG image gets one plane holding the compressed bytes, with row stride 0; any
            // other format gets the three YUV planes.
            if (planes == null) planes = image.getFormat() == ImageFormat.JPEG ? new Image.Plane[]{plane(jpeg(picture, image.getWidth(), image.getHeight()), 0)}
                    : yuvPlanes(picture, image.getWidth(), image.getHeight());
            return planes.clone();
        }
    }

    /**
     * Scales the picture to the frame size as RGB and encodes it as JPEG bytes; an encoding
     * failure is rethrown unchecked.
     */
    static byte[] jpeg(BufferedImage source, int width, int height) {
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.drawImage(source, 0, 0, width, height, null);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(scaled, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Produces planar Y, U and V with the integer BT.601 studio-range formulas; '+ 128' binds
     * before '>> 8', so it rounds. White (255,255,255): Y = (220*255 + 128 >> 8) + 16 = 235, and U
     * = V = 128. For 640x480, Y holds 307200 bytes and U and V 76800 each.
     */
    static Image.Plane[] yuvPlanes(BufferedImage source, int width, int height) {
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.drawImage(source, 0, 0, width, height, null);
        graphics.dispose();
        byte[] y = new byte[width * height];
        byte[] u = new byte[(width / 2) * (height / 2)];
        byte[] v = new byte[u.length];
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                int rgb = scaled.getRGB(column, row);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                y[row * width + column] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                // Chroma is taken from the top-left pixel of each 2x2 block rather than averaged.
                // The halves guard drops a trailing odd row or column; for height 5, row 4 gives 2
                // < 2, which is false.
                if (row % 2 == 0 && column % 2 == 0 && row / 2 < height / 2 && column / 2 < width / 2) {
                    int i = (row / 2) * (width / 2) + column / 2;
                    u[i] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                    v[i] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                }
            }
        }
        // Row strides are width and width/2 with pixel stride 1, so U and V are separate tightly
        // packed planes, not interleaved.
        return new Image.Plane[]{plane(y, width), plane(u, width / 2), plane(v, width / 2)};
    }

    /**
     * Each getBuffer call wraps the same array in a new buffer positioned at 0, so one reader's
     * reads do not move another's position.
     */
    private static Image.Plane plane(byte[] data, int rowStride) {
        return new Image.Plane() {
            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                return 1;
            }

            @Override
            public ByteBuffer getBuffer() {
                return ByteBuffer.wrap(data);
            }
        };
    }

    /** The display: an attached TextureView gets its SurfaceTexture. */
    @Implements(TextureView.class)
    public static class Display extends org.robolectric.shadows.ShadowView {
        @RealObject private TextureView view;

        @Implementation
        protected void onAttachedToWindow() {
            // Runs TextureView's own attach code through the reflector, bypassing this shadow, and
            // only then posts the surface.
            reflector(TextureViewReflector.class, view).onAttachedToWindow();
            new Handler(Looper.getMainLooper()).post(() -> {
                // The listener is read when the post runs, so one set after attach but before the
                // main looper turns still receives the texture.
                TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
                if (listener != null) {
                    // Sizes are at least 1, so a view not yet measured (0x0) still reports a
                    // positive size.
                    listener.onSurfaceTextureAvailable(new SurfaceTexture(false),
                            Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
                }
            });
        }
    }

    /**
     * The display's surfaces. In native graphics a SurfaceTexture has no buffer queue (its shadow is
     * the legacy one), so the surface made for one has no native surface: it stays valid until it is
     * released, as in legacy graphics. Other surfaces are Robolectric's own.
     */
    @Implements(value = Surface.class, shadowPicker = Screen.Picker.class)
    public static class Screen extends ShadowNativeSurface {
        @RealObject private Surface surface;
        /**
         * Marks surfaces built from a SurfaceTexture; only these use the released flag for
         * validity.
         */
        private boolean ofTexture;
        private boolean released;

        @Implementation
        protected void __constructor__(SurfaceTexture texture) {
            ofTexture = true;
            // The flag is set first, then the real Surface constructor runs with the same texture.
            Shadow.invokeConstructor(Surface.class, surface, ReflectionHelpers.ClassParameter.from(SurfaceTexture.class, texture));
        }

        @Implementation
        protected boolean isValid() {
            // Texture surfaces are valid until released; every other surface answers through the
            // real method.
            return ofTexture ? !released : reflector(SurfaceReflector.class, surface).isValid();
        }

        @Override
        @Implementation
        protected void release() {
            // The flag is set before the real release, so isValid reports false for a texture
            // surface from then on.
            released = true;
            super.release();
        }

        public static final class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                // Under legacy graphics Robolectric's ShadowSurface applies; under native graphics
                // this Screen shadow does.
                super(ShadowSurface.class, Screen.class);
            }
        }
    }

    /**
     * Direct calls reach the real Surface method and bypass this shadow, so isValid does not call
     * itself.
     */
    @ForType(Surface.class)
    interface SurfaceReflector {
        @Direct
        boolean isValid();
    }

    /**
     * Direct lets the Display shadow run TextureView's real onAttachedToWindow from inside its own
     * override without recursing.
     */
    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();
    }
}
