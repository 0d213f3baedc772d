package com.cyvavik.umovandroid.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvavik.umovandroid.dao.MultimediaLinksDAO;
import com.cyvavik.umovandroid.imageloader.DefaultImageLoaderDelegate;
import com.cyvavik.umovandroid.imageloader.ImageDownloadMode;
import com.cyvavik.umovandroid.imageloader.ImageLoader;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.MultimediaLinks;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.squareup.picasso.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Media referenced by the app (icons, logos, background, media fields). A media has an id taken
 * from its URL (".../media/show/ID"); its file is kept under the compilation folder of the media
 * root and MULTIMEDIALINKS records from which URL and when it was saved.
 */
public class MultimediaLinksService extends CrudService<MultimediaLinks> {

    /**
     * onDowloadProgress comes first, then exactly one of error or success, all on the main thread.
     */
    public interface MediaDownloadCallback {
        void onDowloadProgress();

        void onDownloadError();

        void onDownloadSuccess(File file);
    }

    /**
     * A null id means the URL had no "/media/show/" digits, or they overflow a Long.
     */
    public static class MultimediaIdResult {
        private final Long multimediaId;

        MultimediaIdResult(Long multimediaId) {
            this.multimediaId = multimediaId;
        }

        public boolean isValidMultimediaId() {
            return multimediaId != null;
        }

        public Long getMultimediaId() {
            return multimediaId;
        }
    }

    static final long DAYS_TO_KEEP_MEDIA = 30;
    /**
     * Takes the first "/media/show/" followed by digits: ".../media/show/123?x=1" gives "123".
     */
    private static final Pattern MEDIA_ID_IN_URL = Pattern.compile("/media/show/(\\d+)");
    /**
     * Locale.US keeps the digits readable whatever the device locale. saveLink and
     * cleanOldestMultimedia must share this format.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Shared by every instance and keyed by linkKey. Null means not loaded, and lookups then go to
     * the table.
     */
    private static Map<String, MultimediaLinks> linksInMemory;

    private Bitmap defaultDrawableImage;

    public MultimediaLinksService(Context context) {
        super(new MultimediaLinksDAO(context));
    }

    /* ################################ paths ################################ */

    public String getRootPath() {
        // External app storage may be unavailable (null); the internal files folder is used then.
        File base = getContext().getExternalFilesDir(null);
        if (base == null) {
            base = getContext().getFilesDir();
        }
        return new File(base, "multimedia").getAbsolutePath();
    }

    private File getCompilationDirectory() {
        File directory = new File(getRootPath(), "compilation");
        // Created on every call, so callers never find the folder missing.
        directory.mkdirs();
        return directory;
    }

    private String extensionOf(String mediaType) {
        // Only these type codes get an extension; images ("I") and unknown types get none. Id 123
        // as an original pdf is "123_original.pdf".
        if ("P".equalsIgnoreCase(mediaType)) {
            return ".pdf";
        } else if ("V".equalsIgnoreCase(mediaType)) {
            return ".mp4";
        } else if ("A".equalsIgnoreCase(mediaType)) {
            return ".mp3";
        } else if ("X".equalsIgnoreCase(mediaType)) {
            return ".xml";
        }
        return "";
    }

    /**
     * "123" with the original size becomes "123_original".
     */
    private String baseName(String multimediaId, boolean originalImageSize) {
        return multimediaId + (originalImageSize ? "_original" : "");
    }

    /**
     * A file on the media root, such as LOGO_1 or BACKGROUND_IMAGE.
     */
    public File getFile(String name) {
        new File(getRootPath()).mkdirs();
        return new File(getRootPath(), name);
    }

    public File getFile(String multimediaId, boolean originalImageSize, String mediaType) {
        return new File(getCompilationDirectory(), baseName(multimediaId, originalImageSize) + extensionOf(mediaType));
    }

    public File getFile(Long multimediaId, boolean originalImageSize, String mediaType) {
        return getFile(String.valueOf(multimediaId), originalImageSize, mediaType);
    }

    private File findMediaFile(String multimediaId, boolean originalImageSize) {
        String base = baseName(multimediaId, originalImageSize);
        File[] files = getCompilationDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                // The exact name or the name followed by a dot, so the type need not be known.
                // "123" matches neither "1234" nor "123_original".
                if (file.getName().equals(base) || file.getName().startsWith(base + ".")) {
                    return file;
                }
            }
        }
        return null;
    }

    public boolean mediaExistsOnCompilationPath(String multimediaId, boolean originalImageSize) {
        return findMediaFile(multimediaId, originalImageSize) != null;
    }

    public boolean mediaExistsOnCompilationPath(Long multimediaId, boolean originalImageSize) {
        return mediaExistsOnCompilationPath(String.valueOf(multimediaId), originalImageSize);
    }

    /**
     * The media of the URL (or id) was saved, in any size.
     */
    public boolean mediaExistsOnCompilationPath(String urlOrId) {
        String id = TextUtils.isDigitsOnly(urlOrId) ? urlOrId : extractMultimediaIdFromUrl(urlOrId);
        return !TextUtils.isEmpty(id) && (mediaExistsOnCompilationPath(id, false) || mediaExistsOnCompilationPath(id, true));
    }

    public boolean mediaBackgroundImageExistsOnRootPath(String name, String extension) {
        return getFile(extension == null ? name : name + extension).isFile();
    }

    /* ################################ ids ################################ */

    public String extractMultimediaIdFromUrl(String url) {
        if (url == null) {
            return "";
        }
        Matcher matcher = MEDIA_ID_IN_URL.matcher(url);
        // A null or unmatched URL gives "", never null.
        return matcher.find() ? matcher.group(1) : "";
    }

    public MultimediaIdResult getMultimediaId(String url) {
        String id = extractMultimediaIdFromUrl(url);
        try {
            // Digits beyond the Long range throw, and give an invalid result.
            return new MultimediaIdResult(id.isEmpty() ? null : Long.valueOf(id));
        } catch (NumberFormatException e) {
            return new MultimediaIdResult(null);
        }
    }

    /* ################################ links ################################ */

    private static String linkKey(String multimediaId, boolean originalImageSize) {
        // Id 123 in original size gives "123|true".
        return multimediaId + "|" + originalImageSize;
    }

    public synchronized void loadMultimediaLinks() {
        Map<String, MultimediaLinks> links = new HashMap<>();
        for (MultimediaLinks link : retrieveAll().getQueryResult()) {
            links.put(linkKey(link.getId(), link.isOriginalImageSize()), link);
        }
        // The map is swapped whole, so readers see either the old or the new map.
        linksInMemory = links;
    }

    private MultimediaLinks findLink(String multimediaId, boolean originalImageSize) {
        if (linksInMemory != null) {
            return linksInMemory.get(linkKey(multimediaId, originalImageSize));
        }
        MultimediaLinks example = new MultimediaLinks();
        example.setId(multimediaId);
        example.setOriginalImageSize(originalImageSize);
        // Without the memory map, the table is queried by id and size.
        return retrieve(example).getFirstElementFromQueryResult();
    }

    private void saveLink(String multimediaId, boolean originalImageSize, String url, String mediaType) {
        MultimediaLinks link = new MultimediaLinks();
        link.setId(multimediaId);
        link.setOriginalImageSize(originalImageSize);
        link.setUrl(url == null ? "" : url);
        link.setMediaType(mediaType);
        // Read back by cleanOldestMultimedia with the same format to decide the media's age.
        link.setDateTime(new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date()));
        createOrUpdate(link);
        // Keeps the memory map in line with the table when it is loaded.
        if (linksInMemory != null) {
            linksInMemory.put(linkKey(multimediaId, originalImageSize), link);
        }
    }

    /**
     * The media must be downloaded when it was never saved, its file is gone or it was saved from
     * another URL.
     */
    public boolean mustDownloadMedia(String multimediaId, boolean originalImageSize, String url) {
        MultimediaLinks link = findLink(multimediaId, originalImageSize);
        // A null URL is not compared, so an existing file and link are enough.
        return link == null || !mediaExistsOnCompilationPath(multimediaId, originalImageSize) || (url != null && !url.equals(link.getUrl()));
    }

    /**
     * Media saved more than DAYS_TO_KEEP_MEDIA days ago is removed with its link.
     */
    public void cleanOldestMultimedia() {
        // Media saved before this instant (now minus 30 days) is removed.
        long limit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(DAYS_TO_KEEP_MEDIA);
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
        for (MultimediaLinks link : retrieveAll().getQueryResult()) {
            try {
                if (format.parse(link.getDateTime()).getTime() >= limit) {
                    continue;
                }
            } catch (ParseException e) {
                // A link without a readable date is treated as old.
            }
            File file = findMediaFile(link.getId(), link.isOriginalImageSize());
            if (file != null) {
                file.delete();
            }
            delete(link);
        }
        // The memory map is dropped so later lookups read the table.
        linksInMemory = null;
    }

    /**
     * Media files saved on the root by older versions (named by their id) move to the compilation
     * folder.
     */
    public void moveAllMediaToCompilationPath() {
        File[] files = new File(getRootPath()).listFiles();
        if (files == null) {
            return;
        }
        File compilation = getCompilationDirectory();
        for (File file : files) {
            // Moves names like "123", "123_original" or "123.pdf"; other root files such as LOGO_1
            // stay. A failed rename leaves the file on the root.
            if (file.isFile() && file.getName().matches("\\d+(_original)?(\\.\\w+)?")) {
                file.renameTo(new File(compilation, file.getName()));
            }
        }
    }

    public void deleteAllMultimediaFiles() {
        File[] files = getCompilationDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        // Links go too. Files on the root, such as logos, are kept.
        deleteAll();
        linksInMemory = null;
    }

    /* ################################ saving ################################ */

    private boolean write(InputStream input, File file) {
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A partial file is removed so mustDownloadMedia and findMediaFile do not take it as
            // saved.
            file.delete();
            return false;
        } finally {
            try {
                // The input is closed in every case, including a stream the caller opened.
                input.close();
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public File saveMultimedia(InputStream inputStream, String multimediaId, boolean originalImageSize, String url) {
        // No media type means no extension; the link is recorded as an image ("I").
        File file = getFile(multimediaId, originalImageSize, null);
        if (!write(inputStream, file)) {
            return null;
        }
        saveLink(multimediaId, originalImageSize, url, "I");
        return file;
    }

    /**
     * Saves the body of a successful response; null when the server refused or the copy failed.
     */
    public File saveMultimedia(HttpURLConnection connection, String multimediaId, boolean originalImageSize, String url, String mediaType) {
        try {
            // Any status outside 200 to 299 gives null, and nothing is written.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            File file = getFile(multimediaId, originalImageSize, mediaType);
            if (!write(connection.getInputStream(), file)) {
                return null;
            }
            saveLink(multimediaId, originalImageSize, url, mediaType);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is released on every path.
            connection.disconnect();
        }
    }

    public void saveLogo(byte[] data, String name) {
        try {
            // Logos go on the media root with no link, so cleanOldestMultimedia never removes
            // them.
            FileOutputStream output = new FileOutputStream(getFile(name));
            try {
                output.write(data);
            } finally {
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The media captured in the field becomes the media of the URL written back to the entity, so
     * it shows without being downloaded.
     */
    public void doImageRetroalimentation(String url, MediaHistorical mediaHistorical) {
        String id = extractMultimediaIdFromUrl(url);
        if (id.isEmpty() || TextUtils.isEmpty(mediaHistorical.getFileNameWithPath())) {
            return;
        }
        try {
            // write() closes this stream.
            saveMultimedia(new FileInputStream(mediaHistorical.getFileNameWithPath()), id, false, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads (when needed) a pdf, video, audio or xml media in the background and reports to the
     * callback (progress, then success or error) on the main thread.
     */
    public void downloadOthersMediaTypes(final String url, final String mediaType, final MediaDownloadCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDowloadProgress(); // the callback shows the progress on the screen's views
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = extractMultimediaIdFromUrl(url);
                if (id.isEmpty()) {
                    // A URL without a media id gets an id from its hash, so the same URL reuses
                    // the same file.
                    id = String.valueOf(Math.abs(url.hashCode()));
                }
                // An up-to-date saved file is reused; otherwise the media is fetched again.
                File file = mustDownloadMedia(id, false, url) ? null : findMediaFile(id, false);
                if (file == null) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        file = saveMultimedia(connection, id, false, url, mediaType);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                final File result = file;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onDownloadSuccess(result);
                        } else {
                            callback.onDownloadError();
                        }
                    }
                });
            }
        }).start();
    }

    /* ################################ showing ################################ */

    public void configureGlobalImageLoaderSettings() {
        SystemParameters systemParameters = getServiceProvider().getService(SystemParametersService.class).getSystemParameters();
        ImageLoader.setImageDownloadMode(ImageDownloadMode.getByIdentifier(systemParameters.getImageDownloadMode()));
        // A pool size of zero or less keeps the loader's default.
        if (systemParameters.getImageLoaderThreadPoolSize() > 0) {
            ImageLoader.setThreadPoolSize(systemParameters.getImageLoaderThreadPoolSize());
        }
    }

    /**
     * Shows the progress bar while an image loads and hides it when the load ends.
     */
    public ImageLoaderListener createImageLoaderListener(final ProgressBar progressBar) {
        return new ImageLoaderListener() {
            @Override
            public void onLoadStarted() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadError() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadSuccess() {
                progressBar.setVisibility(View.GONE);
            }
        };
    }

    public Bitmap decodeBitmap(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sampling happens only when both target sides are positive; otherwise the image decodes
        // at full size.
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sampleSize = 1;
            // Largest power of two keeping both sides at or above the target. For 4000x3000 into
            // 1000x700 the sample size is 4, decoding 1000x750.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            // Fresh options, so inJustDecodeBounds no longer applies and the pixels are decoded.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
        }
        // Null when the file cannot be decoded.
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public BitmapDrawable getBitmapDrawable(File file, int width, int height) {
        Bitmap bitmap = decodeBitmap(file, width, height);
        return bitmap == null ? null : new BitmapDrawable(getContext().getResources(), bitmap);
    }

    /**
     * Image shown while an icon loads and when it has no URL.
     */
    public void setDefaultDrawableImage(Bitmap image) {
        this.defaultDrawableImage = image;
    }

    public void setImageByUrlOrDefaultImage(String defaultUrl, String url, ImageView imageView, boolean forceDownload, int defaultImageResource,
                                            int width, int height) {
        setImageByUrlOrDefaultImage(defaultUrl, url, imageView, forceDownload, null, defaultImageResource, width, height, null);
    }

    public void setImageByUrlOrDefaultImage(String defaultUrl, String url, ImageView imageView, boolean forceDownload, ImageLoaderListener listener,
                                            int defaultImageResource, int width, int height, Callback callback) {
        setImageByUrlOrDefaultImage(defaultUrl, url, imageView, forceDownload, listener, defaultImageResource, width, height, callback, true);
    }

    /**
     * Loads the entity's image, or the default image of its kind when it has no URL; without any
     * URL the default drawable (or resource) stays. With useMemoryCache false the image is always
     * read again.
     */
    public void setImageByUrlOrDefaultImage(String defaultUrl, String url, ImageView imageView, boolean forceDownload, final ImageLoaderListener listener,
                                            int defaultImageResource, int width, int height, final Callback callback, boolean useMemoryCache) {
        // The entity's URL wins; the default URL of its kind is used only when the entity's URL is
        // empty.
        String imageUrl = !TextUtils.isEmpty(url) ? url : defaultUrl;
        // The placeholder shows at once and stays when there is no URL or the load fails.
        if (defaultDrawableImage != null) {
            imageView.setImageBitmap(defaultDrawableImage);
        } else if (defaultImageResource > 0) {
            imageView.setImageResource(defaultImageResource);
        }
        if (TextUtils.isEmpty(imageUrl)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        final String id = extractMultimediaIdFromUrl(imageUrl);
        final String loadedUrl = imageUrl;
        // The media id identifies the image when there is one, otherwise the whole URL does.
        ImageLoader loader = new ImageLoader(getContext(), id.isEmpty() ? imageUrl : id, imageUrl, imageUrl, forceDownload, defaultDrawableImage,
                imageView, width, height, this);
        loader.setMemoryCacheEnabled(useMemoryCache);
        if (!id.isEmpty()) {
            // Media with an id share the files of the compilation folder.
            loader.setDelegate(new DefaultImageLoaderDelegate() {
                @Override
                public File createFileToSaveOrLoad(Context context, String url, String imageIdentifier) {
                    return getFile(id, false, null);
                }
            });
        }
        loader.setListener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted() {
                if (listener != null) {
                    listener.onLoadStarted();
                }
            }

            @Override
            public void onLoadError() {
                if (listener != null) {
                    listener.onLoadError();
                }
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onLoadSuccess() {
                // When the loader saved the file but the link is missing or from another URL, the
                // link is recorded. Later checks then find the media without downloading it.
                if (!id.isEmpty() && mediaExistsOnCompilationPath(id, false) && mustDownloadMedia(id, false, loadedUrl)) {
                    saveLink(id, false, loadedUrl, "I");
                }
                if (listener != null) {
                    listener.onLoadSuccess();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        loader.loadImageIntoImageViewAsync();
    }

    /**
     * Opens the file in an app able to show its kind (by the field's sub type).
     */
    public void openMultimediaFile(File file, String title, String subType) {
        String mime;
        if ("P".equalsIgnoreCase(subType)) {
            mime = "application/pdf";
        } else if ("V".equalsIgnoreCase(subType)) {
            mime = "video/*";
        } else if ("A".equalsIgnoreCase(subType)) {
            mime = "audio/*";
        } else if ("X".equalsIgnoreCase(subType)) {
            mime = "text/xml";
        } else {
            mime = "*/*";
        }
        // A content URI with a read grant lets the other app open the file.
        Uri uri = new UMovUtils(getContext()).getUriForFile(getContext(), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // Needed because the context may not be an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
