package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.io.File;

/**
 * Shows the photo just taken by the embedded camera. Using it returns RESULT_OK with the file uri
 * as data; refusing it deletes the file and returns RESULT_CANCELED.
 */
public class ActivityConfirmPhoto extends TTActivity {

    private static final String EXTRA_PHOTO_FILE = "com.cyvavik.umovandroid.view.ActivityConfirmPhoto.photoFile";

    private File photoFile;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirm_photo);

        // The file extra is required; it is dereferenced right away.
        photoFile = (File) getIntent().getSerializableExtra(EXTRA_PHOTO_FILE);

        // Decoded at a quarter of the size: the screen only previews it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 keeps one pixel in four per side: a 4000x3000 photo decodes to
        // 1000x750, a sixteenth of the pixels.
        options.inSampleSize = 4;
        ((ImageView) findViewById(R.id.confirmPhotoImage)).setImageBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options));

        findViewById(R.id.confirmPhotoYesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(photoFile)));
                finish();
            }
        });
        findViewById(R.id.confirmPhotoNoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of delete is not checked; RESULT_CANCELED is returned either way.
                photoFile.delete();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
