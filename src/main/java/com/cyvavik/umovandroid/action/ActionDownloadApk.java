/*
 * Downloads an APK into the app's external downloads folder and hands back an install intent, or
 * defers to a store action when the url is a Play Store link. doAction first deletes any earlier
 * file of the same name, then streams the download. On success it builds the install intent; on
 * failure it returns an error message instead. The directory is resolved once in the constructor,
 * and the delete, download and install steps each build the same file path from it and the apk
 * name.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.cyvavik.gda.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ActionDownloadApk extends LinkedAction {

    // ------------------------------------------ ATRIBUTOS DE CLASSE
    private final String downloadUrl, downloadDirectory, apkName;

    // ------------------------------------------ CONSTRUTORES

    public ActionDownloadApk(Activity activity, String downloadUrl, String apkName) {
        super(activity);
        this.downloadUrl = downloadUrl;
        this.apkName = apkName;
        this.downloadDirectory = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    // ------------------------------------------ METODOS DE CLASSE

    private void deleteCurrentFile() {
        File file = new File(downloadDirectory, apkName);
        // The delete result is ignored, so a missing file is not treated as an error.
        file.delete();
    }

    private boolean downloadApk() {
        InputStream inputStream = null;
        FileOutputStream output = null;

        try {
            // Switches the shared processing dialog before the request starts, so it shows
            // download mode for the whole transfer.
            getActionExecuter().getSafetyAsyncExecution().getProcessingDialog().setMode((byte) 13);// seta o modo de download no dialogo
            URL url = new URL(downloadUrl);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");

            // The no-cache header plus disabled caches make each request go to the server rather
            // than return a cached copy.
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);

            connection.connect();

            File file = new File(downloadDirectory, apkName);

            output = new FileOutputStream(file);
            inputStream = connection.getInputStream();

            // Copies in 1024-byte chunks and writes only count bytes each time, so a short final
            // read does not write leftover buffer data.
            byte data[] = new byte[1024];
            int count;
            while ((count = inputStream.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, including a failed connect or read, returns false; the finally block
            // still closes both streams.
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ex) {
                    // ignore
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
        // Reached only when the copy loop hit end of stream without an exception.
        return true;
    }

    private void installApk() {
        File file = new File(downloadDirectory, apkName);
        Intent intent;

        // From API 24 on, file Uris cannot be shared with other apps, so a FileProvider content
        // Uri with read permission is used. Older versions get a plain file Uri with the
        // package-archive MIME type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.cyvavik.gda.provider", file);
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(contentUri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // The intent is returned through the result rather than started here.
        getResult().setIntent(intent);
    }

    private boolean mustOpenGooglePlay() {
        // Only the https prefix matches; an http link to the same store, or any other host, goes
        // through the direct download.
        return downloadUrl.startsWith("https://play.google.com");
    }

    @Override
    public void doAction() {
        if (mustOpenGooglePlay()) {
            getResult().setNextAction(new ActionOpenGooglePlay(getActivity(), downloadUrl));
        } else {
            deleteCurrentFile();

            if (downloadApk()) {
                installApk();
            } else {
                getResult().setMessage(getActivity().getResources().getString(R.string.downloadApkError));
            }
        }
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
