// Stand-in for the image cropper library (com.theartofdev.edmodo.cropper), not served by any registry:
// the crop screen CropImage.ActivityBuilder starts. It has no interactive crop window: it decodes the
// source image, cuts the largest centred area of the requested aspect ratio (inside the padding
// ratio), shows it, and on "Crop" (android.R.id.button1) writes it as a JPEG to getCacheDir() and
// returns RESULT_OK with its file Uri. An unreadable source returns
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error. Back returns RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private Bitmap mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        try {
            Bitmap bitmap = decode(source);
            mCropped = crop(bitmap, intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0),
                    intent.getFloatExtra(CropImage.EXTRA_PADDING_RATIO, 0f));
        } catch (IOException | SecurityException e) {
            finishWithError(e);
            return;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setAdjustViewBounds(true);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(mCropped);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button cropButton = new Button(this);
        cropButton.setId(android.R.id.button1);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndFinish();
            }
        });
        layout.addView(cropButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("No source image");
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new IOException("Can't open " + source);
            }
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Can't decode " + source);
        }
        return bitmap;
    }

    /**
     * The largest centred rectangle of aspectX:aspectY inside the image less the padding on each
     * side; with no aspect ratio the whole padded area.
     */
    private static Bitmap crop(Bitmap bitmap, int aspectX, int aspectY, float paddingRatio) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int availableWidth = Math.max(1, Math.round(width * (1 - 2 * paddingRatio)));
        int availableHeight = Math.max(1, Math.round(height * (1 - 2 * paddingRatio)));
        int cropWidth = availableWidth;
        int cropHeight = availableHeight;
        if (aspectX > 0 && aspectY > 0) {
            cropHeight = (int) ((long) availableWidth * aspectY / aspectX);
            if (cropHeight > availableHeight) {
                cropHeight = availableHeight;
                cropWidth = (int) ((long) availableHeight * aspectX / aspectY);
            }
        }
        cropWidth = Math.max(1, Math.min(cropWidth, width));
        cropHeight = Math.max(1, Math.min(cropHeight, height));
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    private void saveAndFinish() {
        try {
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file));
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception error) {
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT_ERROR, error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }
}
