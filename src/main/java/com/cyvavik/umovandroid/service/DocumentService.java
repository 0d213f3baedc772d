/*
 * Copies a PDF picked by the user into a documents folder under the app's private files directory
 * and records its path as the answer of a document field. The constructor makes sure the folder
 * exists. onPickUpDocument checks the size by reading the source once through a separate stream,
 * and copies it only when UMovUtils finds it within the limit. Any failure is reported through a
 * simple message dialog.
 */
package com.cyvavik.umovandroid.service;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.TTDocument;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DocumentService {

    private Context context;

    private UMovUtils utils;

    private File documentDirectory;

    public DocumentService(Context context){

        this.context = context;
        utils = new UMovUtils(this.context);
        createDocumentDirectory();

    }

    private void createDocumentDirectory(){
        // The folder is created if absent when the service is built, and then reused for every
        // copied file.
        documentDirectory = new File(context.getFilesDir().getAbsolutePath() + File.separator + "documents");

        if (!documentDirectory.exists()){
            documentDirectory.mkdir();
        }
    }

    private String getSectionFieldDocumentFileNameWithPath(long sectionFieldTemplateId) {
        // Names files from the section field id and the current time in milliseconds; id 42 gives
        // 42_<millis>.pdf. Repeated picks for the same field get distinct names unless they fall
        // in the same millisecond.
        return documentDirectory.getAbsolutePath() + File.separator + String.valueOf(sectionFieldTemplateId) + "_" + System.currentTimeMillis() + ".pdf";
    }

    private int getDocumentSize(ContentResolver contentResolver, Uri uri) throws Exception {
        InputStream countStream = contentResolver.openInputStream(uri);
        try {
            byte[] buffer = new byte[1024];
            long total = 0;
            int read;
            while ((read = countStream.read(buffer)) != -1) {
                total += read;
            }
            // The count is kept in a long and capped at Integer.MAX_VALUE, so a source larger than
            // that reports the cap instead of overflowing to a negative int.
            return (int) Math.min(total, Integer.MAX_VALUE);
        } finally {
            countStream.close();
        }
    }

    private void showErrorMessage(String messages){
        MaterialDesignShowMessageService.getInstance(context).showSimpleMessage("", messages, null, false, null);
    }

    public void onPickUpDocument(ContentResolver contentResolver, Uri selectedPdfFile, TTDocument ttDocument){

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        String pathFileName = getSectionFieldDocumentFileNameWithPath(ttDocument.getSectionField().getId());
        boolean documentExceedsMaxSize;

        try {

            inputStream = contentResolver.openInputStream(selectedPdfFile);

            // The file size is counted by reading the document through once, since available()
            // reports only what can be read without blocking.
            int fileSize = getDocumentSize(contentResolver, selectedPdfFile);

            documentExceedsMaxSize = utils.documentExceedsSize(fileSize);

            if (documentExceedsMaxSize){
                // When the limit is exceeded, nothing is written and the field answer stays
                // unchanged.
                this.showErrorMessage(context.getString(R.string.mediaExceedsSize));

            }else{

                fileOutputStream = new FileOutputStream(pathFileName);

                byte[] dataBuffer = new byte[1024];
                int readBytes;
                while ((readBytes = inputStream.read(dataBuffer)) > 0) {
                    fileOutputStream.write(dataBuffer, 0, readBytes);
                }

                // The answer is set only after the whole copy completes. The pages manager is then
                // told the value changed, as if the user had edited it.
                ttDocument.setAnswer(pathFileName);

                FieldsPagesManager.getInstance().onValueChangedByUser();
            }

        } catch (Exception  e) {
            // Any failure, including a missing or unreadable source, is shown to the user as the
            // exception text.
            showErrorMessage(e.toString());
        }finally {
            // Each stream is closed on its own and close failures are ignored, so one failing
            // close does not prevent the other.
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (Exception e) {
                }

            if (fileOutputStream != null)
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
        }

    }

}
