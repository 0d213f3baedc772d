/*
 * Captures the conference screen as a JPEG and prepares a share chooser for it. doAction expands
 * every section through the adapter, shows the views the adapter marks for sharing and hides the
 * menu views, because drawing captures only what is visible at that moment. The view is then
 * measured to its full content size and drawn into a bitmap. The image is compressed, written to a
 * fixed file in the app's external files directory and exposed through a FileProvider URI.
 * Afterwards the visibility changes are reversed, while the sections stay expanded.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ActionShareConferenceDataAsImage extends LinkedAction {

    private View viewToBeSharedAsImage;
    private List<View> viewsToBeGoneOnShareAsImage;
    private List<View> viewsToBeVisibleOnShareAsImage;
    private SectionsAndConferenceAdapter sectionsAndConferenceAdapter;
    public ActionShareConferenceDataAsImage(Activity activity, View viewToBeSharedAsImage, SectionsAndConferenceAdapter sectionsAndConferenceAdapter) {
        super(activity);
        this.viewToBeSharedAsImage = viewToBeSharedAsImage;
        this.sectionsAndConferenceAdapter = sectionsAndConferenceAdapter;
        // The adapter supplies both lists: the views to hide and the views to reveal only while
        // the image is taken.
        viewsToBeGoneOnShareAsImage = this.sectionsAndConferenceAdapter.getViewsToBeGoneOnShareAsImage();
        viewsToBeVisibleOnShareAsImage = this.sectionsAndConferenceAdapter.getViewsToBeVisibleOnShareAsImage();
    }

    private File createImageFileToBeShared(byte[] bytes){
        FileOutputStream outFile = null;
        // A fixed name means each share overwrites the previous image instead of leaving more
        // files behind.
        final String fileName  = getActivity().getExternalFilesDir(null)
                + File.separator + "Resumo.jpg";
        File fullImage = new File(fileName);

        try {
            // Deleting first lets createNewFile start from an empty file. Any exception from here
            // on makes the method return null, and shareImage then sets no intent.
            if(fullImage.exists()){
                fullImage.delete();
            }
            fullImage.createNewFile();
            outFile = new FileOutputStream(fullImage);

            outFile.write(bytes);
        } catch (Exception e) {
            if(outFile != null) {
                try {
                    outFile.close();
                } catch (Exception ignore) { }
            }
            outFile = null;
            return null;
        } finally {
            if(outFile != null) {
                try {
                    outFile.close();
                } catch (Exception ignore) { }
            }
        }

        return fullImage;
    }

    private byte[] getImageDataFromView(){
        // UNSPECIFIED lets the view report its full content size, so content that would not fit on
        // screen still ends up in the image.
        viewToBeSharedAsImage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(viewToBeSharedAsImage.getMeasuredWidth(), viewToBeSharedAsImage.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Layout uses the measured width and height, so the full content is drawn into the
        // bitmap.
        viewToBeSharedAsImage.layout(0, 0, viewToBeSharedAsImage.getMeasuredWidth(),
                viewToBeSharedAsImage.getMeasuredHeight());
        viewToBeSharedAsImage.draw(canvas);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 70 of 100 trades some detail for a smaller file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] imageInBytes = baos.toByteArray();

        // The pixels are already copied into the byte array, so the bitmap's memory is released at
        // once, and the bitmap must not be drawn after this.
        bitmap.recycle();
        return imageInBytes;
    }

    private void hideMenuViews(){
        for (View viewToBeGone : viewsToBeGoneOnShareAsImage) {
            viewToBeGone.setVisibility(View.GONE);
        }
    }

    private void showMenuViews(){
        for (View viewToBeGone : viewsToBeGoneOnShareAsImage) {
            viewToBeGone.setVisibility(View.VISIBLE);
        }
    }

    private void shareImage(File fullImageTemporaryFile){
        if(fullImageTemporaryFile != null) {
            // The authority must match a FileProvider the app declares, and the file must lie
            // under one of its configured paths, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.cyvavik.gda.provider", fullImageTemporaryFile);

            Intent share = ShareCompat.IntentBuilder.from(getActivity())
                    .setStream(uri) // uri from FileProvider
                    .getIntent();

            // Lets the app the user picks read the content URI without needing a storage
            // permission of its own.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setData(uri);
            share.setType("image/jpeg");

            // The chooser is placed on the result rather than started here.
            getResult().setIntent(Intent.createChooser(share, getActivity().getString(R.string.share)));
        }
    }

    private void showOrHideViews(int visibilityState, List<View> viewsToBeShowOnShareAsImage){
        for (View viewToShowHide  : viewsToBeShowOnShareAsImage) {
            viewToShowHide.setVisibility(visibilityState);
        }
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void doAction() {
        sectionsAndConferenceAdapter.expandAll();
        showOrHideViews(View.VISIBLE, viewsToBeVisibleOnShareAsImage);
        hideMenuViews();

        byte[] imageData = getImageDataFromView();
        File fullImage = createImageFileToBeShared(imageData);
        shareImage(fullImage);

        // Restores the menu views and hides again the views that were revealed only for the
        // capture.
        showMenuViews();
        showOrHideViews(View.GONE, viewsToBeVisibleOnShareAsImage);
    }

    @Override
    public void undoAction() {

    }
}
