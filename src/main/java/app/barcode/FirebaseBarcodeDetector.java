package app.barcode;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.google.android.gms.internal.firebase_ml.a0_2;
import com.google.android.gms.internal.firebase_ml.a2;
import com.google.android.gms.internal.firebase_ml.a4_2;
import com.google.android.gms.internal.firebase_ml.c2_2;
import com.google.android.gms.internal.firebase_ml.d2_2;
import com.google.android.gms.internal.firebase_ml.e2_2;
import com.google.android.gms.internal.firebase_ml.g2;
import com.google.android.gms.internal.firebase_ml.h2_2;
import com.google.android.gms.internal.firebase_ml.o2_2;
import com.google.android.gms.internal.firebase_ml.r_2;
import com.google.android.gms.internal.firebase_ml.s1_2;
import com.google.android.gms.internal.firebase_ml.v2_2;
import com.google.android.gms.internal.firebase_ml.y1_2;
import com.google.android.gms.internal.firebase_ml.y2_2;
import com.google.android.gms.internal.firebase_ml.z2_2;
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
 * Wraps a BarcodeOperation, logs a create event when built, and converts each FirebaseVisionImage to an
 * ImageFrame once.
 */
public final class FirebaseBarcodeDetector extends v2_2<List<BarcodeResultMapper>> {

  public static final HashMap cache = new HashMap<>();

  public FirebaseBarcodeDetector(final g2 dispatcher, BarcodeOptions options) {
    super(dispatcher, new BarcodeOperation(dispatcher, options));

    a4_2.a_2 metadataBuilder = a0_2.t();
    z2_2 optionsProto = options.toProto();

    if (metadataBuilder.p) {
      metadataBuilder.i();
      metadataBuilder.p = false;
    }
    a0_2.q((a0_2) metadataBuilder.o, optionsProto);

    a0_2 cloudMetaData = (a0_2) metadataBuilder.l();

    // Log the ON_DEVICE_BARCODE_CREATE event.
    GmsLogger logger = h2_2.k;
    h2_2 eventReporter = (h2_2) dispatcher.a.b(h2_2.a_2.class).f(1);
    r_2.a_2 eventBuilder = r_2.t();
    if (eventBuilder.p) {
      eventBuilder.i();
      eventBuilder.p = false;
    }
    r_2.o((r_2) eventBuilder.o, cloudMetaData);
    s1_2 eventType = s1_2.ON_DEVICE_BARCODE_CREATE;
    Object executorLock = a2.o;
    // The create event is handed to the c2_2 executor instead of being logged on this thread.
    c2_2.INSTANCE.execute(new EventLogTask(eventReporter, eventBuilder, eventType, 1, 0));
  }

  /**
   * Builds or reuses the image's frame, checks its size and submits the operation. Small images
   * give a failed task; a bad rotation or missing image data throws.
   */
  public final Task detect(FirebaseVisionImage image) {
    Frame frame;
    // Locking on the image lets concurrent calls build its frame only once and then share the
    // cached frame.
    synchronized (image) {
      if (image.frame == null) {
        Frame.Builder firebaseVisionImageBuilder = new Frame.Builder();

        if (image.imageBuffer != null) {
          ByteBuffer buffer = image.imageBuffer;
          int width = image.metadata.width;
          int height = image.metadata.height;
          int rotation = image.metadata.rotation;
          int format = image.metadata.format;

          int fbImageFormat;
          // Only NV21 and YV12 pass through; every other format becomes 0.
          switch (format) {
            case ImageFormat.NV21:
              fbImageFormat = ImageFormat.NV21;
              break;
            case ImageFormat.YV12:
              fbImageFormat = ImageFormat.YV12;
              break;
            default:
              fbImageFormat = 0;
          }
          firebaseVisionImageBuilder.setImageData(buffer, width, height, fbImageFormat);

          int rot;
          // Rotation must be 0 to 3; any other value throws before the frame is cached.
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
          firebaseVisionImageBuilder.setRotation(rot);
        } else {
          // In the bitmap path only the size is set; rotation and format keep the builder's
          // defaults.
          Bitmap bitmap = image.getBitmap();
          int width = bitmap.getWidth();
          int height = bitmap.getHeight();
          firebaseVisionImageBuilder.setBitmap(bitmap);
        }
        firebaseVisionImageBuilder.setTimestampMillis(image.timestamp);
        // Without a bitmap or image data, build throws IllegalStateException ("Missing image data").
        Frame firebaseVisionImage = firebaseVisionImageBuilder.build();

        image.frame = firebaseVisionImage;
      }
      frame = image.frame;
    }

    // Perform validation here.
    Frame.Metadata metadata = frame.getMetadata();
    // Either side under 32 pixels fails the task with code 3 instead of throwing.
    if (metadata.getWidth() < 32 || metadata.getHeight() < 32) {
      return Tasks.forException(new FirebaseMLException("Image width and height should be at least 32!", FirebaseMLException.INVALID_ARGUMENT));
    }

    d2_2 taskRunner = this.o;
    y1_2<List<BarcodeResultMapper>, y2_2> operation = this.n;
    y2_2 input = new y2_2(frame);
    // Locks are taken in the order task runner, then model manager.
    synchronized (taskRunner) {
      Preconditions.checkNotNull(operation, "Operation can not be null");
      d2_2.b.b("Execute task");
      BarcodeOperation barcodeOperation = (BarcodeOperation) operation;
      o2_2 modelManager = taskRunner.a;
      synchronized (modelManager) {
        if (modelManager.c.contains(barcodeOperation)) {
          modelManager.a(barcodeOperation);
        }
      }
      return a2.b().a(new e2_2(taskRunner, barcodeOperation, operation, input));
    }
  }

  @Override
  public final void close() throws IOException {
    super.close();
  }
}
