/*
 * Appends a plain-text log entry for the current task execution to a file in the app's external
 * files folder, when system parameters enable it. createLogFile requires the enabled flag,
 * writable mounted storage and a size limit of at least 1024. It then makes sure the folder exists
 * and rotates the log if it has grown past the limit. Finally it appends a header with date,
 * agent, task and service location, followed by a body holding the serialized current activity
 * historical and its field historicals. Header and body both read the current task and activity
 * historical from the TaskExecutionManager singleton.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.os.Environment;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.sync.historical.ActivityHistoricalSync;
import com.cyvavik.umovandroid.sync.historical.FieldHistoricalSync;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class FileSystemLogService {

    private Context context;
    private SystemParametersService systemParametersService;

    public FileSystemLogService(Context context) {
        this.context = context;
        this.systemParametersService = new SystemParametersService(this.context);
    }

    /**
     * The body is framed by "##" and "#" lines. Activity and field records are built into one
     * shared StringBuilder, and each sync object closes its records before the text is written in
     * a single append.
     */
    protected void appendLogBody(FileWriter writer) throws IOException {
        String lineSeparator = System.getProperty("line.separator");

        writer.append("##").append(lineSeparator);

        ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

        StringBuilder stringBuilder = new StringBuilder();

        ActivityHistoricalSync activityHistoricalSync = new ActivityHistoricalSync(stringBuilder, this.context);
        activityHistoricalSync.addActivityHistoricalToRecords(activityHistorical);
        activityHistoricalSync.closeEntityRecords();

        FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(this.context);
        List<FieldHistorical> fieldHistoricalList = fieldHistoricalService.retrieveByActivityHistorical(activityHistorical.getId())
                .getQueryResult();

        FieldHistoricalSync fieldHistoricalSync = new FieldHistoricalSync(stringBuilder, this.context);
        for (FieldHistorical fieldHistorical : fieldHistoricalList) {
            fieldHistoricalSync.addFieldHistoricalToRecords(fieldHistorical);
        }

        fieldHistoricalSync.closeEntityRecords();

        writer.append(stringBuilder.toString()).append(lineSeparator);

        writer.append("#").append(lineSeparator);

    }

    /**
     * Writes the "###" opener, then lines DATEHOUR, PERSON (central id and login), TASK (id) and
     * SERVICELOCAL (location central id and description).
     */
    protected void appendLogHeader(FileWriter writer) throws IOException {
        DateFormatter dateFormatter = new DateFormatter();
        Date currentDate = new Date();

        String currentDateAndHour = dateFormatter.convertDateAndTimeToStringInternalFormat(currentDate);

        ServiceProvider serviceProvider = new ServiceProvider(this.context);

        AgentService agentService = serviceProvider.getService(AgentService.class);

        Agent agent = agentService.getCurrentAgent();

        Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();

        Location location = currentTask.getLocation();

        String lineSeparator = System.getProperty("line.separator");

        writer.append("###").append(lineSeparator);
        writer.append("DATEHOUR ").append(currentDateAndHour).append(lineSeparator);
        writer.append("PERSON ").append(String.valueOf(agent.getCentralId())).append(' ').
                append(agent.getLogin()).append(lineSeparator);
        writer.append("TASK ").append(String.valueOf(currentTask.getId())).append(lineSeparator);
        writer.append("SERVICELOCAL ").append(String.valueOf(location.getCentralId())).
                append(' ').append(location.getDescription()).append(lineSeparator);
    }

    public void createLogFile(ActivityHistorical sentActivityHistorical) throws IOException {
        if (!isCreateFileSystemLog()) {
            return;
        }

        if (!isMediaMounted()) {
            return;
        }

        // The limit is compared with file.length(), so it is in bytes; a limit below 1024, such as
        // 512, turns logging off altogether.
        if (getLogLimit() < Long.valueOf(1024)) {
            return;
        }

        createLogFolderIfNotExists();

        // Rotation happens before getLogFile below, which then creates a fresh empty uMov.log if
        // the old one was renamed.
        verifyIfLogExceedsLimit();

        File file = getLogFile();

        // Opens in append mode; the finally block closes the writer even if the header or body
        // throws.
        FileWriter writer = new FileWriter(file, true);

        try {
            appendLogHeader(writer);

            appendLogBody(writer);
        } finally {
            writer.close();
        }
    }

    protected void createLogFolderIfNotExists() {
        File folder = new File(getDefaultLogFolder());
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Tries to delete every entry except the active uMov.log, clearing previously rotated logs.
     */
    protected void deleteFile(File[] files) {
        for (File file : files) {
            if (!file.getName().equals("uMov.log")) {
                file.delete();
            }
        }
    }

    protected String getCompleteLogFileName() {
        return getDefaultLogFolder() + "uMov.log";
    }

    /**
     * The rotated name is the active path, a dot, and the current date and time in the internal
     * format.
     */
    protected String getCompleteNewLogFileName() {
        final DateFormatter dateFormatter = new DateFormatter();
        Date currentDate = new Date();

        String stringCurrentDate = dateFormatter.convertDateAndTimeToStringInternalFormat(currentDate);
        return getCompleteLogFileName() + "." + stringCurrentDate;
    }

    /**
     * The path is the external files dir, then "uMov", then the APK name from settings, and it
     * ends with a separator so the file name can be appended directly.
     */
    protected String getDefaultLogFolder() {
        String separator = File.separator;

        String path = context.getExternalFilesDir(null) + separator + "uMov" + separator + new SettingsPropertiesService(context).getSettingsProperties().getApkName() + separator;

        return path;
    }

    /**
     * Creates an empty file when it is missing, so callers always get a file that exists.
     */
    protected File getLogFile() throws IOException {
        File file = new File(getCompleteLogFileName());
        if (!file.exists()) {
            file.createNewFile();
        }

        return file;
    }

    protected long getLogLimit() {
        return Long.valueOf(getSystemParameters().getSystemLogLimit());
    }

    protected SystemParameters getSystemParameters() {
        return systemParametersService.getSystemParameters();
    }

    protected boolean isCreateFileSystemLog() {
        return getSystemParameters().isCreateSystemLog();
    }

    protected boolean isMediaMounted() {
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY));
    }

    /**
     * Two or more entries means something sits beside uMov.log, and those other entries are
     * deleted before a new rotation.
     */
    protected void verifyIfExceedLimitFileInDirectoryRoot() {
        File[] files = new File(getDefaultLogFolder()).listFiles();
        if (files.length >= 2) {
            deleteFile(files);
        }
    }

    /**
     * When the active log is larger than the limit, older rotated files are cleared first and the
     * log is renamed with a timestamp, so it no longer exists under its active name.
     */
    protected void verifyIfLogExceedsLimit() throws IOException {
        File file = getLogFile();

        if (file.length() > getLogLimit()) {
            verifyIfExceedLimitFileInDirectoryRoot();
            file.renameTo(new File(getCompleteNewLogFileName()));
        }
    }

}
