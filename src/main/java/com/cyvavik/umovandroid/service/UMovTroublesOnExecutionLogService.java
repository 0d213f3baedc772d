/*
 * Records runtime troubles as JSON entries in a single log file in the app's files directory, and
 * reads them back as one JSON array. createLog builds an entry from the content, category and a
 * formatted timestamp. saveLogFile turns it into JSON with Gson and appends it, with ",\n" between
 * entries, so getLogFileContent only has to wrap the file text in brackets. Reading and writing
 * both lock on the class object, so every instance shares one lock for the one file. Both do
 * nothing unless the feature toggle, read once in the constructor, enables saving.
 */
package com.cyvavik.umovandroid.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.UMovTroublesOnExecutionLog;
import com.cyvavik.umovandroid.type.UMovTroublesOnExecutionLogCategory;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utilizado para logar erros ocorridos em tempo de execução.
 * - Erros e exceptions serão salvas em um arquivo localizado na pasta de arquivos do aplicativo no dispositivo.
 * - Foi colocado um limite de 500kb (500 * 1024 bytes) como numero máximo de bytes possíveis para o arquivo de log.
 */
public class UMovTroublesOnExecutionLogService extends Service {

    private final Context context;
    /**
     * Read once at construction, so a toggle change made later is not seen by an existing
     * instance.
     */
    private final FeatureToggle featureToggle;

    public UMovTroublesOnExecutionLogService(Context context) {
        super(context);
        this.context = context;
        FeatureToggleService featureToggleService = new FeatureToggleService(context);
        featureToggle = featureToggleService.getFeatureToggle();
    }

    /**
     * Null or empty messages are skipped, and each kept message ends with a newline, so callers
     * can pass optional context freely.
     */
    private void addMessagesToBuffer(StringBuilder buffer, String... messages) {
        if (messages != null) {
            for (String message : messages) {
                if (!TextUtils.isEmpty(message)) {
                    buffer.append(message).append('\n');
                }
            }
        }
    }


    /**
     * Each frame is written as its line number, ": ", then the frame's own text, one frame per
     * line.
     */
    private void addStackTraceToBuffer(StackTraceElement[] stackTrace, StringBuilder buffer) {
        if (stackTrace != null) {
            for (StackTraceElement ste : stackTrace)
                buffer.append(ste.getLineNumber()).append(": ").append(ste.toString()).append('\n');
        }
    }

    public String convertLogToJSON(UMovTroublesOnExecutionLog log) {
        Gson gson = new Gson();
        return gson.toJson(log);
    }

    public UMovTroublesOnExecutionLog createLog(String content, UMovTroublesOnExecutionLogCategory category) {
        UMovTroublesOnExecutionLog log = new UMovTroublesOnExecutionLog();
        log.setContent(content);
        log.setCategory(category);

        // A new formatter per call gives day first and a 24-hour clock, in the device's default
        // locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        log.setDate(sdf.format(new Date()));
        return log;
    }

    public boolean deleteLogFile() {
        return new File(context.getFilesDir(), "uMovTroublesOnExecutionLogFile.log").delete();
    }

    public String getLogFileContent() {

        // Same class-level lock as saveLogFile, so a read never sees a half-written entry from
        // another instance.
        synchronized (UMovTroublesOnExecutionLogService.class) {

            if (featureToggle.isEnableSaveTroubleLog()) {

                FileReader fr = null;

                StringBuilder fileContent = new StringBuilder("");

                try {
                    if (logFileExists()) {
                        // The file holds comma-separated JSON objects with no brackets, so
                        // wrapping them here yields a JSON array. A missing file gives "", and on
                        // a read error the exception is printed and the text gathered so far is
                        // returned.
                        fileContent.append('[');
                        fr = new FileReader(new File(context.getFilesDir(), "uMovTroublesOnExecutionLogFile.log"));
                        char[] buffer = new char[1000];
                        int readBytes = 0;
                        // Reads up to 1000 chars at a time until read reports end of stream.
                        while ((readBytes = fr.read(buffer)) > 0) {
                            fileContent.append(buffer, 0, readBytes);
                        }
                        fileContent.append(']');
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fr != null) {
                        try {
                            fr.close();
                        } catch (Exception cfre) {
                            cfre.printStackTrace();
                        }
                    }
                }

                return fileContent.toString();

            } else {
                return "";
            }

        }
    }

    public boolean logFileExists() {
        File logFile = new File(context.getFilesDir(), "uMovTroublesOnExecutionLogFile.log");
        return logFile.exists();
    }

    public void saveErrorLogFile(String content) {
        saveLogFile(content, UMovTroublesOnExecutionLogCategory.ERROR);
    }

    public void saveExceptionOnLogFile(Throwable throwable, String... messages) {
        StringBuilder buffer = new StringBuilder();
        addMessagesToBuffer(buffer, messages);
        // The throwable's toString gives its class name and message, ahead of the stack frames.
        buffer.append(throwable.toString()).append('\n');
        addStackTraceToBuffer(throwable.getStackTrace(), buffer);
        saveErrorLogFile(buffer.toString());
    }

    public void saveLogFile(String content, UMovTroublesOnExecutionLogCategory category) {
        saveLogFile(createLog(content, category));
    }

    /**
     * Logs only when the activity has task audio but the audio file for its identifier is missing.
     * Any exception is printed and swallowed.
     */
    public void saveLogWhenAudioFileOnActivityTaskDoesntExistsOnActivityHistorical(ActivityHistorical activityHistorical, String content) {
        try {
            if (activityHistorical.isHasAudioByActivityTask()) {
                String audioIdentifier = activityHistorical.getIdentifier();
                AudioPlayerAndRecorderService audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(context);
                boolean audioFileExists = audioPlayerAndRecorderService.audioFileExists(audioIdentifier);

                if (!audioFileExists) {
                    saveLogFile(createLog(content, UMovTroublesOnExecutionLogCategory.ERROR));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void saveLogFile(UMovTroublesOnExecutionLog log) {

        synchronized (UMovTroublesOnExecutionLogService.class) {

            if (featureToggle.isEnableSaveTroubleLog()) {

                FileWriter fw = null;

                try {
                    String logContent = convertLogToJSON(log);

                    File logFile = new File(context.getFilesDir(), "uMovTroublesOnExecutionLogFile.log");
                    // Does nothing when the file already exists, so an empty file is created on
                    // the first save.
                    logFile.createNewFile();

                    // 500 * 1024 = 512000 bytes. The check runs before appending, so a file of
                    // 511999 bytes still takes one more entry. Once the file is over the limit,
                    // every later entry is dropped until deleteLogFile removes the file.
                    long MAXIMUM_BYTES_OF_FILE_LOG = 500 * 1024;
                    if (logFile.exists() && logFile.length() > MAXIMUM_BYTES_OF_FILE_LOG) {
                        return;
                    }

                    // Opens in append mode so earlier entries are kept.
                    fw = new FileWriter(logFile, true);

                    // A separator is written only when the file already has content, so the first
                    // entry has no leading comma.
                    if (logFile.length() > 0) {
                        fw.write(",\n");
                    }

                    fw.write(logContent);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fw != null) {
                        try {
                            fw.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }

    }
}
