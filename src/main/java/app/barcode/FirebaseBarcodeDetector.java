/*
 * Runs barcode detection on FirebaseVisionImage input through a BarcodeOperation that is handed to
 * VisionDetectorBase. The constructor records the options in a BarcodeDetectorLogProto and queues
 * an ON_DEVICE_BARCODE_CREATE usage event on the BackgroundExecutor. detect first builds a vision
 * Frame and caches it on the image while holding the image's lock, then rejects frames smaller
 * than 32 pixels on either side. While holding the task runner's lock, it then takes the operation
 * into use if it is idle and submits a ModelTask to MlTaskExecutor, returning that task's Task.
 */
package app.barcode;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.google.android.gms.internal.firebase_ml.BackgroundExecutor;
import com.google.android.gms.internal.firebase_ml.BarcodeDetectorLogProto;
import com.google.android.gms.internal.firebase_ml.BarcodeOptionsProto;
import com.google.android.gms.internal.firebase_ml.FrameInput;
import com.google.android.gms.internal.firebase_ml.GeneratedMessageLite;
import com.google.android.gms.internal.firebase_ml.MlContext;
import com.google.android.gms.internal.firebase_ml.MlTaskExecutor;
import com.google.android.gms.internal.firebase_ml.ModelOperation;
import com.google.android.gms.internal.firebase_ml.ModelResourceManager;
import com.google.android.gms.internal.firebase_ml.ModelTask;
import com.google.android.gms.internal.firebase_ml.ModelTaskRunner;
import com.google.android.gms.internal.firebase_ml.UsageEventProto;
import com.google.android.gms.internal.firebase_ml.UsageEventType;
import com.google.android.gms.internal.firebase_ml.UsageLogger;
import com.google.android.gms.internal.firebase_ml.VisionDetectorBase;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.vision.Frame;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import detection.BarcodeOperation;

import events.EventLogTask;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps a BarcodeOperation, logs a create event when built, and converts each FirebaseVisionImage to a
 * vision Frame once.
 */
public final class FirebaseBarcodeDetector extends VisionDetectorBase<List<BarcodeResultMapper>> {

  public static final HashMap cache = new HashMap<>();

  public FirebaseBarcodeDetector(final MlContext dispatcher, BarcodeOptions options) {
    super(dispatcher, new BarcodeOperation(dispatcher, options));

    GeneratedMessageLite.Builder metadataBuilder = BarcodeDetectorLogProto.newBuilder();
    // The log metadata carries the full options proto, so with a mask of 0 it lists every format.
    BarcodeOptionsProto optionsProto = options.toProto();

    if (metadataBuilder.isBuilt) {
      metadataBuilder.copyOnWriteInternal();
      metadataBuilder.isBuilt = false;
    }
    BarcodeDetectorLogProto.setOptions((BarcodeDetectorLogProto) metadataBuilder.instance, optionsProto);

    BarcodeDetectorLogProto cloudMetaData = (BarcodeDetectorLogProto) metadataBuilder.build();

    // Log the ON_DEVICE_BARCODE_CREATE event.
    GmsLogger logger = UsageLogger.LOGGER;
    UsageLogger eventReporter = dispatcher.components.get(UsageLogger.Factory.class).loggerFor(1);
    UsageEventProto.Builder eventBuilder = UsageEventProto.newBuilder();
    if (eventBuilder.isBuilt) {
      eventBuilder.copyOnWriteInternal();
      eventBuilder.isBuilt = false;
    }
    UsageEventProto.setBarcodeDetectorLog((UsageEventProto) eventBuilder.instance, cloudMetaData);
    UsageEventType eventType = UsageEventType.ON_DEVICE_BARCODE_CREATE;
    Object executorLock = MlTaskExecutor.LOCK;
    // The create event is handed to the BackgroundExecutor instead of being logged on this thread.
    BackgroundExecutor.INSTANCE.execute(new EventLogTask(eventReporter, eventBuilder, eventType, 1, 0));
  }

  public final Task detect(FirebaseVisionImage image) {
    Frame frame;
    // Locking the image means concurrent detect calls on the same image build its Frame only once;
    // later calls reuse image.frame.
    synchronized (image) {
      if (image.frame == null) {
        Frame.Builder frameBuilder = new Frame.Builder();

        if (image.imageBuffer != null) {
          ByteBuffer buffer = image.imageBuffer;
          int width = image.metadata.width;
          int height = image.metadata.height;
          int rotation = image.metadata.rotation;
          int format = image.metadata.format;

          int frameFormat;
          // Only NV21 and YV12 pass through unchanged; any other format, such as YUV_420_888, is
          // given to the Frame as 0.
          switch (format) {
            case ImageFormat.NV21:
              frameFormat = ImageFormat.NV21;
              break;
            case ImageFormat.YV12:
              frameFormat = ImageFormat.YV12;
              break;
            default:
              frameFormat = 0;
          }
          frameBuilder.setImageData(buffer, width, height, frameFormat);

          int rot;
          // Rotation must be a quarter-turn count from 0 to 3. Any other value throws directly out
          // of detect, instead of producing a failed Task.
          switch (rotation) {
            case 0:
              rot = 0;
              break;
            case 1:
              rot = 1;
              break;
            case 2:
              rot = 2;
              break;
            case 3:
              rot = 3;
              break;
            default:
              throw new IllegalArgumentException("Invalid rotation: " + rotation);
          }
          frameBuilder.setRotation(rot);
        } else {
          Bitmap bitmap = image.getBitmap();
          int width = bitmap.getWidth();
          int height = bitmap.getHeight();
          frameBuilder.setBitmap(bitmap);
        }
        frameBuilder.setTimestampMillis(image.timestamp);
        // Without a bitmap or image data, build throws IllegalStateException ("Missing image data").
        Frame builtFrame = frameBuilder.build();

        image.frame = builtFrame;
      }
      frame = image.frame;
    }

    // Perform validation here.
    Frame.Metadata metadata = frame.getMetadata();
    // Example: a 31x100 frame returns an already failed Task with INVALID_ARGUMENT. The frame
    // stays cached on the image even though it was rejected.
    if (metadata.getWidth() < 32 || metadata.getHeight() < 32) {
      return Tasks.forException(new FirebaseMLException("Image width and height should be at least 32!", FirebaseMLException.INVALID_ARGUMENT));
    }

    ModelTaskRunner taskRunner = this.taskRunner;
    ModelOperation<List<BarcodeResultMapper>, FrameInput> operation = this.operation;
    FrameInput input = new FrameInput(frame);
    // Holding the runner's lock makes the idle check, takeIntoUse and submit run one call at a
    // time across all detect calls that share this runner.
    synchronized (taskRunner) {
      Preconditions.checkNotNull(operation, "Operation can not be null");
      ModelTaskRunner.LOG.d("Execute task");
      BarcodeOperation barcodeOperation = (BarcodeOperation) operation;
      ModelResourceManager modelManager = taskRunner.resourceManager;
      synchronized (modelManager) {
        // Only an operation currently in idleResources is taken into use; an operation already in
        // use is submitted without that step.
        if (modelManager.idleResources.contains(barcodeOperation)) {
          modelManager.takeIntoUse(barcodeOperation);
        }
      }
      // The same operation object is passed twice: once typed as BarcodeOperation and once as the
      // generic ModelOperation.
      return MlTaskExecutor.getInstance().submit(new ModelTask(taskRunner, barcodeOperation, operation, input));
    }
  }

  @Override
  public final void close() throws IOException {
    super.close();
  }
}
