/*
 * Manages stored media records (images, audio, documents, video) tied to activity historicals, and
 * prepares captured or picked media before they are saved. Photos from the camera, a scan app or
 * the gallery are decoded and turned upright from their EXIF orientation. A caption is drawn in
 * the top-left corner, the image is re-encoded as JPEG and checked against a size limit, and the
 * outcome is reported in a ReadBytesResult. Videos are processed into the videos directory and
 * size-checked the same way. Creating and deleting image records keeps PhotoManager's photo
 * counter in step, and a static list of photo records is shared through its setter, getter and
 * release method.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.dao.MediaHistoricalDAO;
import com.cyvavik.umovandroid.imagegallery.MediaGallery;
import com.cyvavik.umovandroid.imagemanager.ImageManager;
import com.cyvavik.umovandroid.imagemanager.ImageManagerFactory;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.util.ImageUtils;
import com.cyvavik.umovandroid.util.UMovUtils;

import external.video.processor.VideoProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class MediaHistoricalService extends CrudService<MediaHistorical> {

    /**
     * Static, so every instance of this service sees the same list until releasePhotosHistoricals
     * sets it to null.
     */
    private static List<MediaHistorical> photosHistoricals;
    private MediaHistoricalDAO mediaHistoricalDAO;
    private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
    /**
     * Created lazily by deleteMediaFileWithoutFieldHistorical and null until that method first
     * runs with a non-empty list.
     */
    private FieldHistoricalService fieldHistoricalService;
    /**
     * Read once in the constructor; its big-image flag chooses between full-size and resized
     * loading in the photo paths.
     */
    private FeatureToggle featureToggle;
    private UMovUtils umovUtils;
    private ImageService imageService;
    
    public MediaHistoricalService(Context context) {
        super(new MediaHistoricalDAO(context));
        // The superclass keeps the DAO as its own type, so it is cast back here to reach the
        // media-specific queries used below.
        this.mediaHistoricalDAO = (MediaHistoricalDAO) this.getDAO();
        this.audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(getContext());
        imageService = new ImageService(context);
        featureToggle = new FeatureToggleService(context).getFeatureToggle();
        umovUtils = new UMovUtils(context);
    }

    /**
     * Builds the transform that makes a stored image upright from its EXIF orientation tag. A null
     * exif, a missing tag or an unknown value yields the identity matrix, which callers test with
     * isIdentity to skip copying the bitmap.
     */
    private Matrix getMatrixFromExif(ExifInterface exif) {
        final Matrix matrix  = new Matrix();

        if(exif != null){
            int orientationFromExif = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientationFromExif) {
                case ExifInterface.ORIENTATION_NORMAL: {
                    //do nothing
                    break;
                }
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
                    matrix.setScale(-1, 1);
                    break;
                }
                case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
                    // A vertical flip is built as a half turn and then a horizontal mirror:
                    // rotating 180 maps (x, y) to (-x, -y), and scaling by (-1, 1) then gives (x,
                    // -y).
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                }
                case ExifInterface.ORIENTATION_TRANSPOSE: {
                    // Transpose is a clockwise quarter turn followed by a mirror; transverse below
                    // does the same with a counter-clockwise turn.
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                }
                case ExifInterface.ORIENTATION_TRANSVERSE: {
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    matrix.setRotate(90);
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    matrix.setRotate(180);
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    matrix.setRotate(-90);
                    break;
                }
                default:
                    break;
            }
        }

        return matrix;
    }

    /**
     * Gives the width of the widest wrapped line, so the caption background hugs the text instead
     * of spanning the full wrap width; a layout with no lines gives 0.
     */
    private float getMaxLineWidthOfStaticLayout(StaticLayout staticLayout){
        float maxWidth = 0F;
        float currentWidth;

        for(int i = 0; i < staticLayout.getLineCount(); i++){
            currentWidth = staticLayout.getLineWidth(i);
            if(currentWidth > maxWidth){
                maxWidth = currentWidth;
            }
        }

        return maxWidth;
    }

    /**
     * Reads the image a scan app returned under the "scannedResult" extra and re-encodes it as
     * JPEG at quality 100, with no EXIF fix, caption or size check. The finally block recycles the
     * bitmap and closes the stream. If the Uri was read, it also deletes that image from the
     * content provider, whether or not decoding succeeded.
     */
    private ReadBytesResult getResultFromScanApp(Intent returnedIntent, ContentResolver contentResolver) {
        ReadBytesResult result = new ReadBytesResult();
        Bitmap bm = null;
        ByteArrayOutputStream bos = null;
        Uri imageUri = null;
        try {
            Bundle bundle = returnedIntent.getExtras();
            imageUri = bundle.getParcelable("scannedResult");

            bm = MediaStore.Images.Media.getBitmap(contentResolver, imageUri);
            bos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            result.setData(bos.toByteArray());
            result.setSuccess(true);

        }  catch (Exception e) {
            // Any exception, for example one raised when the intent carries no extras bundle,
            // becomes a failed result carrying the exception message.
            result.setSuccess(false);
            result.setMessage(e.getMessage());
            e.printStackTrace();
        } finally {
            if (bm != null) {
                bm.recycle();
            }

            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(imageUri!=null){
                contentResolver.delete(imageUri, null, null);
            }
        }

        return result;
    }

    /**
     * Shared last step of the photo paths: null or zero-length data gives a failed result with the
     * invalid-media message, anything else succeeds with the bytes attached.
     */
    private void verifyIfHasMediaData(byte[] data, ReadBytesResult readBytesResult) {
        if (data != null && data.length > 0) {
            readBytesResult.setSuccess(true);
            readBytesResult.setData(data);
        } else {
            readBytesResult.setSuccess(false);
            readBytesResult.setMessage(getContext().getResources().getString(R.string.invalidMediaByteArray));
        }
    }

    /**
     * Decodes the bytes through ImageUtils, passing the big-image flag on, and applies the EXIF
     * transform only when it is not the identity. It then re-encodes the result as JPEG.
     * Exceptions reach the caller, but the bitmap held at that point is still recycled in finally.
     */
    public byte[] applyTransformOnImageDataFromExif(byte[] imageData, ExifInterface exifInterface, boolean bigImage){
        byte[] result = null;
        Matrix matrix = getMatrixFromExif(exifInterface);
        Bitmap originalImage = null;

        try{
            originalImage = ImageUtils.createBitmapFromBytes(getContext(), imageData, bigImage);

            if(!matrix.isIdentity()){
                originalImage = applyTransformOnImageFromExif(originalImage, exifInterface);
            }

            result = ImageUtils.convertBitmapToJpeg(getContext(), originalImage);

        }finally {
            if(originalImage != null){
                originalImage.recycle();
            }
        }


        return result;
    }

    /**
     * Returns a new, filtered copy drawn through the matrix, or the very same instance when no
     * transform is needed, so callers cannot assume they received a copy.
     */
    public Bitmap applyTransformOnImageFromExif(Bitmap originalImage, ExifInterface exifInterface){
        Matrix matrix = getMatrixFromExif(exifInterface);

        if(!matrix.isIdentity()){
            return Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, true);
        }else{
            return originalImage;
        }
    }

    /**
     * Replaces each local task id with its central id across the media records. Each DAO result is
     * folded into a running result through DataResult's combining constructor, and an empty list
     * returns the initial successful result unchanged.
     */
    public DataResult<MediaHistorical> changeTaskIds(List<TaskIdChange> changedTasks) {
        DataResult<MediaHistorical> result = new DataResult<>(true, "", null);

        for (TaskIdChange task : changedTasks) {
            DataResult<MediaHistorical> retrieveResult = mediaHistoricalDAO.replaceTaskIdWithCentralId(task.getCurrentId(), task.getNewId());
            result = new DataResult<>(result, retrieveResult);
        }

        return result;
    }

    /**
     * Audio records use media number 1 and media type 1, the same type the "AR" field code maps to
     * below. The file path is derived from the activity historical's identifier.
     */
    public void createMediaAudioHistoricalForActivityTask(long taskId, long activityId,
                                                          ActivityHistorical activityHistorical) {
        MediaHistorical mediaHistorical = new MediaHistorical();
        mediaHistorical.setFileNameWithPath(audioPlayerAndRecorderService.getAudioFileNameWithPath(activityHistorical.getIdentifier()));
        mediaHistorical.setTaskId(taskId);
        mediaHistorical.setActivityId(activityId);
        mediaHistorical.setActivityHistoricalId(activityHistorical.getId());
        mediaHistorical.setMediaNumber(1);
        mediaHistorical.setIdentifier(activityHistorical.getIdentifier());
        mediaHistorical.setMediaType(1);

        create(mediaHistorical);
    }
    
    /**
     * Creates the record for a media answer of a section field: it is flagged as coming from a
     * media field, its media number is -1 and its path is the component's answer. A field type
     * outside the four codes leaves the media type at MediaHistorical's default. The returned id
     * is read from the record after create.
     */
    public long createMediaHistoricalForSectionField(TTComponent component, long taskId, long activityId, 
                                                     ActivityHistorical activityHistorical, String identifier){
        MediaHistorical mediaHistorical = new MediaHistorical();
        mediaHistorical.setMediaByMediaField(true);
        mediaHistorical.setActivityId(activityId);
        mediaHistorical.setTaskId(taskId);
        mediaHistorical.setActivityHistoricalId(activityHistorical.getId());
        mediaHistorical.setMediaNumber(-1);
        mediaHistorical.setIdentifier(identifier);
        mediaHistorical.setFileNameWithPath(component.getAnswer());
        // Maps the section field type code to the media type stored on the historical
        switch (component.getSectionField().getFieldType()){
            case "VD": {
                mediaHistorical.setMediaType(3);
                break;
            }
            case "AR": {
                mediaHistorical.setMediaType(1);
                break;
            }
            case "DC": {
                mediaHistorical.setMediaType(2);
                break;
            }
            case "I": {
                mediaHistorical.setMediaType(0);
                break;
            }
        }

        create(mediaHistorical);
        
        return mediaHistorical.getId();
    }

    /**
     * Image records use media type 0. Besides saving, the method bumps PhotoManager's photo
     * counter and photo number and stores this record's media number there; delete only undoes the
     * counter.
     */
    public void createMediaImageHistoricalForActivityTask(long taskId, long activityId,
                                                                 ActivityHistorical activityHistorical,
                                                                 String fileNameWithPath, int photoNumber) {
        MediaHistorical mediaHistorical = new MediaHistorical();
        mediaHistorical.setFileNameWithPath(fileNameWithPath);
        mediaHistorical.setTaskId(taskId);
        mediaHistorical.setActivityId(activityId);
        mediaHistorical.setActivityHistoricalId(activityHistorical.getId());
        mediaHistorical.setMediaNumber(photoNumber);
        mediaHistorical.setIdentifier(activityHistorical.getIdentifier());
        mediaHistorical.setMediaType(0);

        PhotoManager.getInstance(getContext()).incrementPhotoCounter();
        PhotoManager.getInstance(getContext()).incrementPhotoNumber();
        PhotoManager.getInstance(getContext()).putPhotoNumber(mediaHistorical.getMediaNumber());

        create(mediaHistorical);
    }

    /**
     * Removes the media file at the stored path before deleting the row. The photo counter is
     * decremented only for images not created from a media field, mirroring the increment done
     * when activity images are created.
     */
    @Override
    public DataResult<MediaHistorical> delete(MediaHistorical entity) {
        umovUtils.deleteFile(entity.getFileNameWithPath());

        if(entity.getMediaType()== 0 && !entity.isMediaByMediaField()){
            PhotoManager.getInstance(getContext()).decrementPhotoCounter();
        }

        return super.delete(entity);
    }

    public DataResult<MediaHistorical> deleteAudioByActivityTaskOnStartCancelOrSuspendActivityTask(ActivityHistorical activityHistorical) {
        return mediaHistoricalDAO.deleteAudioByActivityTaskOnStartCancelOrSuspendActivityTask(activityHistorical);
    }

    public DataResult<MediaHistorical> deleteByActivityHistorical(ActivityHistorical currentActivityHistorical) {
        return mediaHistoricalDAO.deleteByActivityHistoricalId(currentActivityHistorical.getId());
    }

    public boolean deleteByActivityHistoricalWithoutRemoveMediaFilesOnStorage(long activityHistoricalId){
        return mediaHistoricalDAO.deleteByActivityHistoricalWithoutRemoveMediaFilesOnStorage(activityHistoricalId);
    }

    /**
     * For every media component with a non-empty answer, deletes the answered file when no current
     * field historical exists for that component's section and field under the current item and
     * its grouping duplicate id. A null or empty list returns before the field service is created.
     */
    public void deleteMediaFileWithoutFieldHistorical(List<TTComponent> components, TaskExecutionManager taskExecutionManager){
        if(components == null || components.isEmpty())
            return;

        if(fieldHistoricalService == null)
            fieldHistoricalService = new FieldHistoricalService(getContext());

        for(TTComponent tmpComponent: components){
            if(!TextUtils.isEmpty(tmpComponent.getAnswer()) && tmpComponent.isMediaType()){
               if(fieldHistoricalService.retrieveCurrentFieldHistorical(tmpComponent.getSectionField().getSectionId(),
                        taskExecutionManager.getCurrentItem().getId(),
                        tmpComponent.getSectionField().getId(),
                        taskExecutionManager.getCurrentItem().getGroupingDuplicateItemId(), taskExecutionManager) == null){
                   umovUtils.deleteFile(tmpComponent.getAnswer());
               }

            }
        }
    }

    public List<MediaHistorical> getPhotosHistoricals() {
        return photosHistoricals;
    }

    public int getTotalMediasFromActivityHistorical(long activityHistoricalId) {
        return mediaHistoricalDAO.getTotalMediasFromActivityHistorical(activityHistoricalId);
    }

    /**
     * Gallery path: bytes and EXIF are read from the intent's Uri, and the big-image flag decides
     * how they are decoded. The caption is drawn next, and the size limit is checked before the
     * empty-data check. Any exception, including a null byte array reaching the length check,
     * becomes a failed result with its message.
     */
    public ReadBytesResult onImagePickedFromGalery(Activity activity, Intent returnedIntent, String title){
        ReadBytesResult result = new ReadBytesResult();

        try{
            MediaGallery mediaGallery = new MediaGallery(activity);
            byte[] imageData = mediaGallery.getMediaFromGallery(returnedIntent.getData());
            ExifInterface exifInterfaceOfImageFromGallery = mediaGallery.getExifInterfaceOfImageFromGallery(returnedIntent.getData());

            imageData = applyTransformOnImageDataFromExif(imageData, exifInterfaceOfImageFromGallery, featureToggle.isEnableLoadAndCaptureBigImages());
            imageData = writeTextOverImageData(title, imageData);

            if(umovUtils.photoExceedsSize(imageData.length)){
                result.setSuccess(false);
                result.setMessage(getContext().getString(R.string.mediaExceedsSize));
            }else{
                verifyIfHasMediaData(imageData, result);
            }

        }catch (Exception e){
            result.setSuccess(false);
            result.setMessage(e.getMessage());
        }

        return result;
    }
    
    /**
     * Camera path. When uriExtraSet is true, the scan-app reader handles everything, and finally
     * has nothing to clean because imageManager is still null. Otherwise, with the big-image flag
     * on, the original file bytes are transformed with bigImage false and captioned as bytes. With
     * the flag off, a resized bitmap is transformed, captioned and then encoded. Both branches end
     * in the same size and empty checks.
     */
    public ReadBytesResult onPhotoTaken(Intent photoData, String title, boolean uriExtraSet,
                                        ContentResolver contentResolver) {
        ImageManager imageManager = null;

        ReadBytesResult result = new ReadBytesResult();
        String imagePath = null;
        Bitmap resizedImage = null;

        try {
            if (uriExtraSet) {
                return getResultFromScanApp(photoData, contentResolver);
            } else {
                Uri uri = null;

                if (photoData != null) {
                    uri = photoData.getData();
                }

                ImageManagerFactory imageManagerFactory = new ImageManagerFactory();
                imageManager = imageManagerFactory.createImageManager(getContext(), uri);
                byte[] imageFileData = null;

                if(featureToggle.isEnableLoadAndCaptureBigImages()) {
                    imageFileData = imageManager.loadOriginalPhotoFile();
                    imageFileData = applyTransformOnImageDataFromExif(imageFileData, imageManager.getExifInterface(), false);
                    imageFileData = writeTextOverImageData(title, imageFileData);
                }else{
                    resizedImage = imageManager.loadResizedImagePhotoFile();
                    resizedImage = applyTransformOnImageFromExif(resizedImage , imageManager.getExifInterface());
                    resizedImage = writeTextOverImage(title, resizedImage);
                    imageFileData = ImageUtils.convertBitmapToJpeg(getContext(), resizedImage);
                }

                if (imageManager != null) {
                    imagePath = imageManager.getImagePath();
                }

                if(umovUtils.photoExceedsSize(imageFileData.length)){
                    result.setSuccess(false);
                    result.setMessage(getContext().getString(R.string.mediaExceedsSize));
                }else{
                    verifyIfHasMediaData(imageFileData, result);
                }


            }

        } catch (Exception e) {
            result.setSuccess(false);
            result.setMessage(e.getMessage());

        } finally {
            // Runs on success and on failure: the path read after loading is set back on the
            // manager before its temporary image is deleted. It is null if loading failed before
            // the path was read.
            if (imageManager != null) {
                imageManager.setImagePath(imagePath);
                imageManager.deleteImageFile(photoData, contentResolver);
            }

            if(resizedImage!=null){
                resizedImage.recycle();
            }
        }

        return result;
    }

    /** The video the camera app recorded goes into the videos directory as a picked one does. */
    public ReadBytesResult onVideoRecorded(Intent returnedIntent, ContentResolver contentResolver) {
        return onVideoPickedFromGalery(getContext(), returnedIntent);
    }

    /**
     * Resolves the picked video's file path and has VideoProcessor write a processed copy into the
     * videos directory. The size check applies to that processed file. An oversized file is
     * deleted and reported as a failure; otherwise the result carries the file path rather than
     * bytes.
     */
    public ReadBytesResult onVideoPickedFromGalery(Context activity, Intent returnedIntent){
        ReadBytesResult result = new ReadBytesResult();

        try{
            MediaGallery mediaGallery = new MediaGallery(activity);
            String filePath = mediaGallery.getMediaPathFromUri(returnedIntent.getData());
            String videoDirectoryPath = new VideoService(getContext()).getVideosDirectoryPath();

            filePath = VideoProcessor.getInstance(getContext()).processVideo(filePath, videoDirectoryPath);
            File file = new File(filePath);

            if(umovUtils.videoExceedsSize(file.length())){
                file.delete();
                result.setSuccess(false);
                result.setMessage(getContext().getString(R.string.mediaExceedsSize));
            }else{
                result.setSuccess(true);
                result.setFilePath(filePath);
            }

        }catch (Exception e){
            result.setSuccess(false);
            result.setMessage(e.getMessage());
        }

        return result;
    }

    /**
     * Clears the shared static list for every instance, not only this one.
     */
    public void releasePhotosHistoricals() {
        photosHistoricals = null;
    }

    public DataResult<MediaHistorical> retrieveActivityTaskImagesByTaskIdAndActivityTask(long taskId, long activityId){
        return mediaHistoricalDAO.retrieveActivityTaskImagesByTaskIdAndActivityTask(taskId, activityId);
    }

    public MediaHistorical retrieveAudioFromActivityTaskByActivityHistorical(ActivityHistorical activityHistorical) {
        return mediaHistoricalDAO.retrieveAudioFromActivityTaskByActivityHistorical(activityHistorical);
    }

    public DataResult<MediaHistorical> retrieveByActivityHistorical(long activityHistoricalId) {
        return mediaHistoricalDAO.retrieveByActivityHistorical(activityHistoricalId);
    }
    
    /**
     * Returns the first row of the query, so it throws when no record has this id and the result
     * list is empty.
     */
    public MediaHistorical retrieveById(Long id) {
        return mediaHistoricalDAO.retrieveById(id).getQueryResult().get(0);
    }

    public DataResult<MediaHistorical> retrieveCompleted() {
        return mediaHistoricalDAO.retrieveCompleted();
    }

    public void setPhotosHistoricals(List<MediaHistorical> photosHistoricals) {
        MediaHistoricalService.photosHistoricals = photosHistoricals;
    }

    /**
     * Re-links every media record to the first activity historical found for its task and activity
     * id and saves it. Records with no match are left unchanged.
     */
    public void updateActivityHistoricalIds() {
        ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
        List<MediaHistorical> mediaHistoricalList = mediaHistoricalDAO.retrieveAll().getQueryResult();
        for (MediaHistorical mediaHistorical : mediaHistoricalList) {
            List<ActivityHistorical> activityHistoricalList = activityHistoricalService.retrieveByTaskAndActivityTask(mediaHistorical.getTaskId(),
                    mediaHistorical.getActivityId()).getQueryResult();
            if (activityHistoricalList.size() > 0) {
                mediaHistorical.setActivityHistoricalId(activityHistoricalList.get(0).getId());
                update(mediaHistorical);
            }
        }
    }

    /**
     * Draws wrapped text inside a padding of 2% of the canvas width, with a text size of 3% of the
     * longer side, and returns the layout height. Empty text or an empty canvas returns 0 without
     * drawing. Example: a 1000x800 canvas gives padding 20, half padding 10, text size 30 and a
     * wrap width of 1000 - 40 = 960.
     */
    public int writeTextOverCanvas(String text, Canvas canvas, int textColor, boolean useOutline){
        int canvasPadding, halfCanvasPadding, sizeOfBiggerCanvasSide, lineHeight;
        float textSize, currentLineWidth;
        TextPaint textPaint;
        Paint outLinePaint;
        StaticLayout staticLayout;

        if(TextUtils.isEmpty(text) || canvas.getWidth() <= 0 || canvas.getHeight() <= 0)
            return 0;

        canvasPadding = (int)(canvas.getWidth() * 0.02f);
        halfCanvasPadding = canvasPadding / 2;
        sizeOfBiggerCanvasSide = canvas.getHeight() > canvas.getWidth() ? canvas.getHeight() : canvas.getWidth();
        textSize = sizeOfBiggerCanvasSide * 0.03F;

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));

        outLinePaint = new Paint();
        outLinePaint.setARGB(120, 0, 0, 0);

        staticLayout = new StaticLayout(text, textPaint, (canvas.getWidth() - (canvasPadding * 2)), Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false);
        currentLineWidth = getMaxLineWidthOfStaticLayout(staticLayout);

        // Saving and restoring the canvas keeps the padding translation from shifting anything the
        // caller draws afterwards.
        canvas.save();
        canvas.translate(canvasPadding, canvasPadding);
        if(useOutline){
            // Semi-transparent black box with alpha 120. It reaches half the padding beyond the
            // widest line and the layout height on every side, which keeps white text readable on
            // light photos.
            canvas.drawRect(-halfCanvasPadding, -halfCanvasPadding,currentLineWidth + halfCanvasPadding, staticLayout.getHeight() + halfCanvasPadding, outLinePaint);
        }
        staticLayout.draw(canvas);
        lineHeight = staticLayout.getHeight();
        canvas.restore();

        return lineHeight;
    }

    /**
     * Draws white outlined text onto the bitmap itself when it is mutable. Otherwise it draws on a
     * new ARGB_8888 copy and returns that, leaving the original untouched. Null, zero-sized or
     * uncaptioned input is returned as given.
     */
    public Bitmap writeTextOverImage(String text, Bitmap image){
        if(TextUtils.isEmpty(text) || image == null || image.getWidth() <= 0 || image.getHeight() <= 0){
            return image;
        }

        Canvas canvas;

        if(image.isMutable()){
            canvas = new Canvas(image);
        }else{
            Bitmap mutableBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(mutableBitmap);
            canvas.drawBitmap(image, 0F, 0F, null);
            image = mutableBitmap;
        }

        writeTextOverCanvas(text, canvas, Color.WHITE, true);

        return image;
    }

    /**
     * Decodes the bytes at full size with BitmapFactory, draws the caption and re-encodes as JPEG.
     * Empty text or null data returns the original bytes without a decode or re-encode.
     */
    public byte[] writeTextOverImageData(String text, byte[] imageData){
        if(TextUtils.isEmpty(text) || imageData == null)
            return imageData;

        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        Bitmap bitmapWithText = writeTextOverImage(text, bitmap);
        bitmap.recycle();
        imageData = ImageUtils.convertBitmapToJpeg(getContext(), bitmapWithText);
        bitmapWithText.recycle();

        return imageData;
    }
}
