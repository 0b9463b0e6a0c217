/*
 * Collects a feedback text and an optional image from the system picker, then sends both to the
 * withdraw backend. Tapping add-image opens the picker. onActivityResult turns the returned Uri
 * into a file path, keeps it in imagePath and previews it. On submit, empty text only shows a
 * toast. With no image, the text is sent with an empty image URL; otherwise the file is first
 * uploaded through CosUploader and its access URL is passed to send. A successful send shows a
 * toast and closes the screen, while failures only show a toast.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.to.base.common.ToastUtils;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawApi;
import com.to.withdraw.R;
import com.to.withdraw.support.CosUploader;

public class ToWithdrawFeedbackActivity extends BaseWithdrawActivty implements View.OnClickListener {

    private EditText contentEdit;
    private ImageView imageView;
    /**
     * Set only by onActivityResult; null means no image was picked, which makes submit skip the
     * upload.
     */
    private String imagePath;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ToWithdrawFeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_feedback);
        contentEdit = findViewById(R.id.et_content);
        imageView = findViewById(R.id.iv_image);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add_image).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_add_image) {
            // Request code 1 is not checked in onActivityResult, which reacts to any OK result
            // that carries a Uri.
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
        } else if (id == R.id.btn_submit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // Fallback path taken from the Uri itself; it stays in use when the resolver returns
            // no cursor or no row.
            imagePath = uri.getPath();
            // Asks the provider for the DATA column to get a file path, because both decodeFile
            // and the upload take a path rather than a content Uri.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    imagePath = cursor.getString(0);
                }
                cursor.close();
            }
            // BitmapFactory.decodeFile returns null when the path can't be decoded, which leaves
            // the image view empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
    }

    private void submit() {
        // Trimmed, so whitespace-only input counts as empty and is rejected.
        final String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.to_wd_feedback_empty);
        } else if (imagePath == null) {
            send(content, "");
        } else {
            // The upload is asynchronous. send runs only after it reports an access URL, and an
            // upload error ends the submit with a toast.
            CosUploader.upload(this, imagePath, new CosUploader.UploadCallback() {
                @Override
                public void onSuccess(String accessUrl) {
                    send(content, accessUrl);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ToastUtils.show(errMsg);
                }
            });
        }
    }

    private void send(String content, String imageUrl) {
        WithdrawApi.doFeedback(content, imageUrl, new ResultCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                ToastUtils.show(R.string.to_wd_feedback_success);
                // Closing only on success keeps the typed text on screen so it can be sent again
                // after a failure.
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
