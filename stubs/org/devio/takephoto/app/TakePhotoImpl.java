// Stand-in for the TakePhoto library's implementation. Camera, document picker and crop screen are
// other apps started for result; the cropped file is turned upright (when asked), scaled to the
// maxima and compressed to a JPEG of at most maxSize bytes beside it.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_CAPTURE = 1001;
    private static final int RC_PICK = 1002;
    private static final int RC_CROP = 1003;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    private CropOptions cropOptions;
    private Uri outPutUri;
    private Uri captureUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        captureUri = Uri.fromFile(new File(activity.getCacheDir(), "capture.jpg"));
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri), RC_CAPTURE);
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), RC_PICK);
    }

    /**
     * showCompressDialog is ignored here; the library can show a progress dialog while
     * compressing.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    /**
     * Only correctImage is used; the own-gallery setting has no effect here.
     */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode < RC_CAPTURE || requestCode > RC_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
        } else if (requestCode == RC_CROP) {
            compress(new File(outPutUri.getPath()));
        } else {
            Uri source = requestCode == RC_CAPTURE ? captureUri : data.getData();
            // Always hands cropping to the system crop intent; the library can use its own crop
            // screen when CropOptions asks for it.
            activity.startActivityForResult(new Intent("com.android.camera.action.CROP")
                    .setDataAndType(source, "image/*")
                    .putExtra("aspectX", cropOptions.aspectX)
                    .putExtra("aspectY", cropOptions.aspectY)
                    .putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), RC_CROP);
        }
    }

    /**
     * Compresses with a simple loop that lowers quality and then halves the size, not Luban's own
     * algorithm.
     */
    private void compress(File raw) {
        LubanOptions luban = compressConfig.lubanOptions;
        File compressed = new File(raw.getParentFile(), "compressed_" + raw.getName());
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(raw.getPath());
            if (bitmap == null) {
                throw new IOException("not an image: " + raw);
            }
            Matrix upright = new Matrix();
            if (takePhotoOptions.correctImage) {
                int orientation = new ExifInterface(raw.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                upright.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), upright, true);
            float scale = Math.min(1f, Math.min((float) luban.maxWidth / bitmap.getWidth(), (float) luban.maxHeight / bitmap.getHeight()));
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);

            // Lowers the quality first, then halves the size, until the JPEG fits maxSize.
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            int quality = 90;
            while (true) {
                jpeg.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
                if (jpeg.size() <= luban.maxSize || bitmap.getWidth() < 2 || bitmap.getHeight() < 2) {
                    break;
                }
                if (quality > 10) {
                    quality -= 10;
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                }
            }
            try (OutputStream out = new FileOutputStream(compressed)) {
                jpeg.writeTo(out);
            }
        } catch (IOException e) {
            listener.takeFail(new TResult(new TImage(raw.getPath())), e.getMessage());
            return;
        }
        if (!compressConfig.reserveRaw) {
            raw.delete();
        }
        listener.takeSuccess(new TResult(new TImage(compressed.getPath())));
    }
}
