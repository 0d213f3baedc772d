/*
 * Stores captured or chosen images as JPEG files in an "images" folder under the app's internal
 * files directory, and links them to image form fields. setImageAsFieldAnswer gets the bytes from
 * the camera, the gallery or the caller, depending on the field's last selected option. It writes
 * them with saveSectionFieldImage, stores the file path as the field answer and notifies
 * FieldsPagesManager. If the camera result fails without a message, it switches the camera opening
 * method and reopens the camera; other failures show a message. File names join the field id, an
 * optional counter and the current milliseconds. showPhotoEditor opens one of two editor screens
 * depending on a feature toggle.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionOpenCamera;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTImage;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsFactory;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsImageField;
import com.cyvavik.umovandroid.component.editphoto.ActivityEditPhotoView;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.WriteFileResult;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import ja.burhanrashid52.photoeditor.EditImageActivity;

import java.io.File;
import java.io.FileOutputStream;

public class ImageService {

    private Context context;
    private UMovUtils uMovUtils;
    private AppRuntime appRuntime;
    private File imagesDirectory;
    private AdditionalSettingsImageField additionalSettingsImageField;

    public ImageService(Context context) {
        this.context = context;

        // Any exception while resolving or creating the folder is ignored; mkdir creates only the
        // final "images" level inside the files directory.
        try {
            imagesDirectory = new File(this.context.getFilesDir().getAbsolutePath() + File.separator + "images");

            if (imagesDirectory.exists() == false) {
                imagesDirectory.mkdir();
            }

        } catch (Exception e) {
        }

        this.uMovUtils = new UMovUtils(context);
        this.appRuntime = new AppRuntime(context);
    }

    /**
     * Example: fieldId 12 and contador 3 give images/12_3_<millis>.jpg.
     */
    private String getActivityTaskImageFileNameWithPath(long fieldId, int contador) {
        return this.imagesDirectory.getAbsolutePath() + File.separator + String.valueOf(fieldId) + "_" + String.valueOf(contador) + "_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * The context must be an Activity; the cast throws ClassCastException otherwise.
     */
    private void retryWithAnotherCameraOpeningMethod() {
        appRuntime.changeDefaultCameraOpeningMethod();
        new ActionOpenCamera((Activity) context).execute();
    }

    private void showErrorMessage(Activity activity, String errorMessage) {
        MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage("", errorMessage, null, false, null);
    }

    /**
     * A non-empty message is shown; a null or empty message is taken as a cue to retry with
     * another camera opening method.
     */
    private void showMessageWhenImageCaptureResultNotSuccessWithMessageOrRetryCameraOpen(Activity activity, ReadBytesResult imageResult) {
        if (imageResult.getMessage() != null && imageResult.getMessage().isEmpty() == false) {
            MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage("", imageResult.getMessage(), null, false, null);
        }
        else {
            retryWithAnotherCameraOpeningMethod();
        }
    }

    public void deleteAllImageFiles() {
        uMovUtils.deleteDirectory(this.imagesDirectory);
    }

    /**
     * Example: fieldId 12 gives images/12_<millis>.jpg, with no counter part.
     */
    public String getSectionFieldImageFileNameWithPath(long fieldId) {
        return this.imagesDirectory.getAbsolutePath() + File.separator + String.valueOf(fieldId) + "_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * The section id given here is used as the field id part of the name.
     */
    public WriteFileResult saveActivityTaskImage(byte[] foto, long idSection, int contador) {
        return saveImage(foto, getActivityTaskImageFileNameWithPath(idSection, contador));
    }

    /**
     * Never overwrites: if the file already exists, the result is a failure.
     */
    public WriteFileResult saveImage(byte[] data, String imageFileNameWithPath) {
        return saveImage(data, imageFileNameWithPath, false);
    }

    public WriteFileResult saveSectionFieldImage(byte[] foto, long fieldId) {
        return saveImage(foto, getSectionFieldImageFileNameWithPath(fieldId));
    }

    public void setImageAsFieldAnswer(Activity activity, TTImage textViewImage, Intent data, byte[] data2, ContentResolver contentResolver) {

        // Parses the section field's additional settings into the image-field settings type and
        // keeps them on the instance.
        additionalSettingsImageField = (AdditionalSettingsImageField) AdditionalSettingsFactory.INSTANCE.createAdditionalSettings(AdditionalSettingsImageField.class, textViewImage.getSectionField().getAdditionalSettings());

        ReadBytesResult bytesResult = null;

        // Option 0 means a camera photo, 1 a gallery pick, and 2 bytes supplied by the caller in
        // data2.
        switch (textViewImage.getLastSelectedImageOption()) {
            // photo taken with the camera
            case 0:
                bytesResult = new MediaHistoricalService(activity).onPhotoTaken(data, textViewImage.getTextToDrawOverImage(), textViewImage.getSectionField().isOpenCameraWithScanApp(), contentResolver);
                // A camera failure is handled here and returns early, so the generic error below
                // is never shown for the camera; gallery failures do reach it.
                if (!bytesResult.isSuccess()) {
                    showMessageWhenImageCaptureResultNotSuccessWithMessageOrRetryCameraOpen(activity, bytesResult);
                    return;
                }
                break;

            // image picked from the gallery
            case 1:
                bytesResult = new MediaHistoricalService(activity).onImagePickedFromGalery(activity, data, textViewImage.getTextToDrawOverImage());
                break;

            // image bytes already loaded
            case 2:
                // The caller's bytes are wrapped as a successful result without being read or
                // checked.
                bytesResult = new ReadBytesResult();
                bytesResult.setSuccess(true);
                bytesResult.setData(data2);
                break;
        }

        if (bytesResult.isSuccess()) {
            WriteFileResult writeFileResult = saveSectionFieldImage(bytesResult.getData(), textViewImage.getSectionField().getId());

            if (writeFileResult.isSuccess()) {
                // The public backup and gallery copy are made only when the field has no
                // edit-photo option.
                if (!textViewImage.getSectionField().isHasEditPhoto()) {
                    new BackupPhotosInPublicDirectoryService(context).doBackupPictureAndShowOnGallery(writeFileResult.getFileNameWithPath());
                }

                // Exceptions from setting the answer or notifying the pages manager are printed
                // and swallowed; the saved file stays on disk.
                try {
                    textViewImage.setAnswer(writeFileResult.getFileNameWithPath());
                    FieldsPagesManager.getInstance().onValueChangedByUser();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showErrorMessage(activity, writeFileResult.getMessage());
            }
        }
        else {
            showErrorMessage(activity, bytesResult.getMessage());
        }
    }

    /**
     * With the toggle on, the field's orderIndex is used as the request code so the result can be
     * matched to the field. Otherwise the older editor is started without a result and receives
     * the field id as an extra.
     */
    public void showPhotoEditor(Activity activity, TTComponent imageView) {
        if (new FeatureToggleService(activity).getFeatureToggle().isEnablePhotoEditor()) {
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("PATH_IMAGE_FOR_EDIT", imageView.getAnswer());
            activity.startActivityForResult(intent, imageView.getSectionField().getOrderIndex());
        }
        else {
            Intent it = new Intent(activity, ActivityEditPhotoView.class);
            it.putExtra("PATH_IMAGE_FOR_EDIT", imageView.getAnswer());
            it.putExtra("ID_COMPONENT_IMAGE_FOR_EDIT", imageView.getField().getId());
            activity.startActivity(it);
        }
    }

    /**
     * An existing file with overwriteFile false fails with fileSaveError and is left untouched.
     * Otherwise the bytes are written and flushed, and the path is returned on success. Any
     * exception's message goes into the result, and the stream is closed in finally with close
     * errors ignored.
     */
    public WriteFileResult saveImage(final byte[] imageByteArray, final String argFileNameWithPath, final boolean overwriteFile) {
        FileOutputStream stream = null;
        WriteFileResult writeFileResult = new WriteFileResult();

        File imageFile = new File(argFileNameWithPath);

        if (imageFile.exists() && !overwriteFile) {
            writeFileResult.setSuccess(false);
            writeFileResult.setMessage(context.getResources().getString(R.string.fileSaveError));
        }
        else {

            try {
                // createNewFile runs first; if it returns false, only overwriteFile lets
                // FileOutputStream truncate and rewrite the existing file.
                if (imageFile.createNewFile() || overwriteFile) {

                    stream = new FileOutputStream(imageFile);
                    stream.write(imageByteArray);
                    stream.flush();
                    writeFileResult.setSuccess(true);
                    writeFileResult.setFileNameWithPath(argFileNameWithPath);
                } else {
                    writeFileResult.setSuccess(false);
                    writeFileResult.setMessage(context.getResources().getString(R.string.fileSaveError));
                }
            } catch (final Exception e) {
                writeFileResult.setSuccess(false);
                writeFileResult.setMessage(e.getMessage());
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (final Exception e) {
                    }
                }
            }

        }
        return writeFileResult;
    }

}
