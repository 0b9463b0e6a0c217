/*
 * Sends feedback with an image through ToWithdrawFeedbackActivity. The image is picked by
 * answering the activity's pick request with a file URI. Submit uploads the image and sends the
 * text with the image's URL to the backend user, whose stored feedback is then checked. The check
 * includes that the URL's path holds the same four bytes. The test also checks the error code
 * CosUploader gives for a file that does not exist.
 */
package com.to.withdraw.activity;

import static com.to.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.to.TestSupport;
import com.to.withdraw.R;
import com.to.withdraw.support.CosUploader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ToWithdrawFeedbackActivityTest {

    @Test
    public void theImageIsUploadedAndItsUrlSentWithTheText() throws Exception {
        String device = "device-feedback";
        BackendServer.User user = TestSupport.backend(device).user(device);
        Activity activity = Robolectric.setupActivity(ToWithdrawFeedbackActivity.class);
        File image = new File(activity.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        ((EditText) activity.findViewById(R.id.et_content)).setText("没有到账");
        activity.findViewById(R.id.tv_add_image).performClick();
        // The pick request is answered by hand with a URI pointing to the four-byte file.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        activity.findViewById(R.id.btn_submit).performClick();
        await(() -> user.feedbacks.size() == 1);
        JSONObject feedback = user.feedbacks.get(0);
        assertEquals("没有到账", feedback.getString("content"));
        String url = feedback.getString("imageUrl");
        assertTrue(url, url.contains("/image/feedback/com.toponegames.bullfight/"));
        // The URL's path is read as a local file, so the uploaded bytes can be compared with the
        // original.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()));
        // The activity finishes after a successful submit.
        await(activity::isFinishing);

        // A one-element array, so the anonymous callback can store the code.
        final int[] error = new int[1];
        CosUploader.upload(activity, new File(activity.getCacheDir(), "missing.png").getPath(), new CosUploader.UploadCallback() {
            public void onSuccess(String accessUrl) { }
            public void onError(int errCode, String errMsg) { error[0] = errCode; }
        });
        // -2 for a missing file, and it arrives before upload returns, since error[0] is read
        // right after the call.
        assertEquals(-2, error[0]);
    }
}
