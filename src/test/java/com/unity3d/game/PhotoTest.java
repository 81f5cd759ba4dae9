/*
 * Tests the photo flow end to end. t_t starts the camera or the picker, and the test answers first
 * as that app and then as the crop screen, writing JPEG files where the intents point. The crop
 * result leads to an upload to a MockWebServer. The upload runs on the thread that
 * MainActivity.takeSuccess starts, so the test waits both for the request and for the activity's
 * restart.
 */
package com.unity3d.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo capture or pick, crop, compress and upload, with the test answering as the other apps. */
public class PhotoTest extends PluginTestBase {

    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void pointUploadsAtTheServer() {
        Config.uploadImageUrl = server.url("/upload").toString();
        // The upload test expects this token back in the x-access-token header.
        EventUtils.s_t("access-1");
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void writeJpeg(Bitmap image, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            image.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    @Test
    public void capturedPhotoIsCroppedCompressedAndUploaded() throws Exception {
        takeCropAndUpload(0);
    }

    @Test
    public void pickedPhotoIsCroppedCompressedAndUploaded() throws Exception {
        takeCropAndUpload(1);
    }

    private void takeCropAndUpload(int type) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"succ\":true,\"data\":{\"img\":\"https://cdn.test/1.jpg\"}}"));
        // The checks below match these arguments: a crop aspect of 4 by 3, and an uploaded image
        // within 400 by 300 pixels and at most 40000 bytes.
        EventUtils.t_t(type, 4, 3, 400, 300, 40000);

        // The camera or the picker gives a noisy 1600 x 1600 photo; the crop screen cuts 4:3 of it.
        Random random = new Random(type);
        int[] pixels = new int[1600 * 1600];
        for (int i = 0; i < pixels.length; i++) {
            // The OR with 0xff000000 makes each pixel opaque. The noise, seeded by type so that
            // runs repeat, keeps the JPEG from compressing small.
            pixels[i] = random.nextInt() | 0xff000000;
        }
        Intent source = nextStarted();
        assertEquals(type == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_OPEN_DOCUMENT, source.getAction());
        // A capture must write to the file named by EXTRA_OUTPUT, so it returns no data. A pick
        // returns the Uri of a file that the test writes in the cache.
        File photo = new File(type == 0 ? source.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath() : activity.getCacheDir() + "/picked.jpg");
        writeJpeg(Bitmap.createBitmap(pixels, 1600, 1600, Bitmap.Config.ARGB_8888), photo.getPath());
        shadowOf(activity).receiveResult(source, Activity.RESULT_OK, type == 0 ? null : new Intent().setData(Uri.fromFile(photo)));

        Intent crop = nextStarted();
        assertEquals(4, crop.getIntExtra("aspectX", 0));
        assertEquals(3, crop.getIntExtra("aspectY", 0));
        // The top-left 1600 by 1200 of the source is 4:3, the aspect the crop screen was asked
        // for.
        Bitmap cropped = Bitmap.createBitmap(BitmapFactory.decodeFile(crop.getData().getPath()), 0, 0, 1600, 1200);
        writeJpeg(cropped, crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

        RecordedRequest upload = server.takeRequest(20, TimeUnit.SECONDS);
        assertEquals("access-1", upload.getHeader("x-access-token"));
        byte[] body = upload.getBody().readByteArray();
        // ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets in body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        assertTrue(text.contains("name=\"file\"; filename=\"img\""));
        int start = text.indexOf("\u00ff\u00d8");
        // The file part runs from the JPEG start marker to the CRLF before the closing boundary;
        // for example, a marker at 200 and a boundary at 30200 give 30000 bytes.
        int length = text.lastIndexOf("\r\n--") - start;
        assertTrue(length <= 40000);
        Bitmap uploaded = BitmapFactory.decodeByteArray(body, start, length);
        assertTrue(uploaded.getWidth() <= 400 && uploaded.getHeight() <= 300);

        // After the game hears of the upload, the activity restarts with its intent.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() != activity.getIntent(); i++) {
            // Waits up to 200 times 50 ms, 10 s in all, since the restart comes from the upload
            // thread. Peeking leaves the intent for the next assertion to take.
            Thread.sleep(50);
        }
        assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of(toGame("uploadImageSuccess", "https://cdn.test/1.jpg")), logs("Unity"));
    }

    @Test
    public void cancelAtTheCameraUploadsNothing() {
        EventUtils.t_t(0, 1, 1, 400, 400, 40000);
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals(List.of("photo cancelled"), logs("takeCancel"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void refusedUploadsReachNotTheGame() throws IOException {
        String photo = File.createTempFile("photo", ".jpg").getPath();
        server.enqueue(new MockResponse().setBody("{\"succ\":false,\"msg\":\"token expired\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        EventUtils.t_s(photo);
        // Both calls run on the test thread, and the count is read straight after. Each call must
        // reach the server, but neither refusal, a false succ or a 500, may reach the game.
        EventUtils.t_s(photo);
        assertEquals(2, server.getRequestCount());
        assertEquals(List.of(), logs("Unity"));
    }
}
