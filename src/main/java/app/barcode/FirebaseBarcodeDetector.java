package app.barcode;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.google.android.gms.internal.firebase_ml.FrameInput;
import com.google.android.gms.internal.firebase_ml.MlComponents;
import com.google.android.gms.internal.firebase_ml.VisionBarcodeLog;
import com.google.android.gms.internal.firebase_ml.VisionDetector;
import com.google.android.gms.internal.firebase_ml.VisionEventLogger;
import com.google.android.gms.internal.firebase_ml.VisionEventType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.vision.Frame;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import detection.BarcodeOperation;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps a BarcodeOperation, logs a create event when built, and converts each FirebaseVisionImage to
 * a Frame once.
 */
public final class FirebaseBarcodeDetector extends VisionDetector<List<BarcodeResultMapper>> {

  public static final HashMap cache = new HashMap<>();

  public FirebaseBarcodeDetector(final MlComponents dispatcher, BarcodeOptions options) {
    super(dispatcher, new BarcodeOperation(dispatcher, options));

    VisionBarcodeLog cloudMetaData = new VisionBarcodeLog(options.toProto());

    // Log the ON_DEVICE_BARCODE_CREATE event.
    VisionEventLogger eventReporter = new VisionEventLogger();
    VisionEventType eventType = VisionEventType.ON_DEVICE_BARCODE_CREATE;
    // The logger takes the create event on its own thread instead of logging it on this one.
    eventReporter.log(cloudMetaData, eventType);
  }

  /**
   * Builds or reuses the image's frame, checks its size and submits the operation. Small images
   * give a failed task; a bad rotation or missing image data throws.
   */
  public final Task<List<BarcodeResultMapper>> detect(FirebaseVisionImage image) {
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
          firebaseVisionImageBuilder.setBitmap(bitmap);
        }
        firebaseVisionImageBuilder.setTimestampMillis(image.timestamp);
        // Without a bitmap or image data, build throws IllegalStateException ("Missing image data").
        image.frame = firebaseVisionImageBuilder.build();
      }
      frame = image.frame;
    }

    // Perform validation here.
    Frame.Metadata metadata = frame.getMetadata();
    // Either side under 32 pixels fails the task with code 3 instead of throwing.
    if (metadata.getWidth() < 32 || metadata.getHeight() < 32) {
      return Tasks.forException(new FirebaseMLException("Image width and height should be at least 32!", 3));
    }

    return this.runner.run(this.operation, new FrameInput(frame));
  }

  @Override
  public final void close() throws IOException {
    super.close();
  }
}
