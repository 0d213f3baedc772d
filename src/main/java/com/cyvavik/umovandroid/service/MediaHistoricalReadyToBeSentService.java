/*
 * Keeps the queue of media records (photos, audio, files, video) waiting for upload and drives
 * their block-by-block HTTP transfer. Request URLs are built from the system parameters' servlet
 * address plus a query string identifying the media. synchronizePackage posts one block of bytes
 * to the save endpoint, and mountMedia sends a bodyless request to the mount endpoint, both
 * carrying the current agent's auth token. The response handlers parse the JSON reply into a
 * MediaSyncResult and delete the record when the server sets the exclude flag. After each accepted
 * package, the record's bytesSent and lastPackageSent are advanced and stored, and
 * calculatePackagesCountToSendMedia reads them back to resume. Task id remapping, migration of
 * completed records from the older storage, and plain DAO queries round out the service.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.dao.MediaHistoricalReadyToBeSentDAO;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.MediaSyncResult;
import com.cyvavik.umovandroid.model.MediaSyncStatus;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.util.HTTPProtocol;
import com.cyvavik.umovandroid.util.UMovUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class MediaHistoricalReadyToBeSentService extends CrudService<MediaHistorical> {

    /**
     * The same DAO instance handed to the superclass, cast back so the DAO's own query methods can
     * be called.
     */
    private MediaHistoricalReadyToBeSentDAO mediaHistoricalReadyToBeSentDAO;
    private PhoneParametersService phoneParametersService;
    private UMovUtils utils;

    public MediaHistoricalReadyToBeSentService(Context context) {
        super(new MediaHistoricalReadyToBeSentDAO(context));
        mediaHistoricalReadyToBeSentDAO = (MediaHistoricalReadyToBeSentDAO) getDAO();
        phoneParametersService = new PhoneParametersService(getContext());
        utils = new UMovUtils(getContext());
    }

    /**
     * Writes the whole query string, starting with "?", so it must follow the path directly. For
     * example, task 5, activity 7, id 12 gives
     * "?TAR_COD=5&PES_COD=7&FOTO_COD=12&IDENTIFICADOR=..." and so on through the extension from
     * getFileExtension.
     */
    private void addCommomParameters(MediaHistorical media, StringBuilder stringBuilder) {
        AgentService agentService = getServiceProvider().getService(AgentService.class);
        addLoginParameterWhenEnableFeatureToggle(agentService, stringBuilder);
        stringBuilder.append("TAR_COD=");
        stringBuilder.append(media.getTaskId());
        stringBuilder.append("&PES_COD=");
        stringBuilder.append(media.getActivityId());
        stringBuilder.append("&FOTO_COD=");
        stringBuilder.append(media.getId());
        stringBuilder.append("&IDENTIFICADOR=");
        stringBuilder.append(media.getIdentifier());
        stringBuilder.append("&IMAGE_BY_IMAGEFIELD=");
        stringBuilder.append(media.isMediaByMediaField());
        stringBuilder.append("&TIPO_MIDIA=");
        stringBuilder.append(media.getMediaType());
        stringBuilder.append("&EXTENSAO=");
        stringBuilder.append(getFileExtension(media));
    }

    /**
     * With the toggle on it writes "?AGE_LOGIN=<login>&", and with it off just "?". Either way the
     * builder ends ready for the next key.
     */
    private void addLoginParameterWhenEnableFeatureToggle(AgentService agentService, StringBuilder stringBuilder) {
        if (getServiceProvider().getService(FeatureToggleService.class).getFeatureToggle()
                .isEnableSyncPhotoUsingLoginRoute()) {
            stringBuilder.append("?AGE_LOGIN=");
            stringBuilder.append(agentService.getCurrentAgent().getLogin());
            stringBuilder.append("&");
        } else {
            stringBuilder.append("?");
        }
    }

    private String getParametersMakePhoto(MediaHistorical media) {
        StringBuilder stringBuilder = new StringBuilder();
        addCommomParameters(media, stringBuilder);
        return stringBuilder.toString();
    }

    /**
     * The common parameters plus block number, block size and checksum. synchronizePackage passes
     * the length of the bytes actually sent as the block size.
     */
    private String getParametersSendPhoto(MediaHistorical media, int numberPackage,
                                          int maxBlockSize, long checkSum) {
        StringBuilder stringBuilder = new StringBuilder();
        addCommomParameters(media, stringBuilder);
        stringBuilder.append("&BLOCO_FOTO=");
        stringBuilder.append(numberPackage);
        stringBuilder.append("&TAMANHO_BLOCO=");
        stringBuilder.append(maxBlockSize);
        stringBuilder.append("&CHECKSUM=");
        stringBuilder.append(checkSum);
        return stringBuilder.toString();
    }

    /**
     * Combines servlet URL, secure-connection flag, port and path complement from the stored
     * system parameters into the base address both endpoints append to.
     */
    private String getSyncAdress() {
        SystemParametersService systemParametersService = getServiceProvider().getService(SystemParametersService.class);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        HTTPProtocol httpProtocol = new HTTPProtocol(systemParameters.getUrlServlet(), systemParameters.isSecureConnection());
        return httpProtocol.getCompleteURLWithProtocol(systemParameters.getServletPort(), systemParameters.getServletComplement());
    }

    /**
     * Remaining bytes are the file length minus bytesSent, split into blocks with a ceiling
     * division, then offset by lastPackageSent to give the number of the final package. For
     * example, 2500 bytes with 1000 sent, last package 1 and size 1000 give ceil(1500/1000) = 2,
     * so the result is 3. maxPackageSize must be positive.
     */
    public int calculatePackagesCountToSendMedia(MediaHistorical historical, int maxPackageSize, byte[] literalFileBytes) {
        int bytesToSend = literalFileBytes.length - historical.getBytesSent();
        int packagesCount = (int) Math.ceil((double) bytesToSend / (double) maxPackageSize);
        return historical.getLastPackageSent() + packagesCount;
    }

    public DataResult<MediaHistorical> changeTaskIds(List<TaskIdChange> idChangeList) {
        // Starts from a successful result, so an empty list returns success with an empty message.
        DataResult<MediaHistorical> finalResult = new DataResult<>(true, "", null);
        for (TaskIdChange idChange : idChangeList) {
            DataResult<MediaHistorical> mediaHistoricalDataResult = mediaHistoricalReadyToBeSentDAO.replaceTaskIdWithCentralId(idChange.getCurrentId(), idChange.getNewId());
            // Folds each DAO result into the running result through DataResult's combining
            // constructor.
            finalResult = new DataResult<>(finalResult, mediaHistoricalDataResult);
        }
        return finalResult;
    }

    /**
     * Snapshot for progress reporting; the network interface is read at call time.
     */
    public MediaSyncStatus createMediaSyncStatus(int currentMediaIndex, int remainingMediasCount,
                                                 int packageNumber, int totalPackagesCount, int maxPackageSize) {
        MediaSyncStatus mediaSyncStatus = new MediaSyncStatus();
        mediaSyncStatus.setCurrentMediaIndex(currentMediaIndex);
        mediaSyncStatus.setRemainingMediasCount(remainingMediasCount);
        mediaSyncStatus.setPackageNumber(packageNumber);
        mediaSyncStatus.setTotalPackagesCount(totalPackagesCount);
        mediaSyncStatus.setMaxPackageSize(maxPackageSize);
        mediaSyncStatus.setNetwork(phoneParametersService.getNetworkInterface());
        return mediaSyncStatus;
    }

    public String createSyncUrlToMountPhoto(MediaHistorical media) {
        StringBuilder url = new StringBuilder(getSyncAdress());
        url.append("/MontarFoto.json");
        url.append(getParametersMakePhoto(media));
        return url.toString();
    }

    public String createSyncUrlToSendPackage(MediaHistorical media, int numberPackage,
                                             int maxBlockSize, long checkSum) {
        StringBuilder url = new StringBuilder(getSyncAdress());
        url.append("/SalvarFoto.json");
        url.append(getParametersSendPhoto(media, numberPackage, maxBlockSize, checkSum));
        return url.toString();
    }

    /**
     * Types 0, 1 and 3 map to fixed extensions, and unknown types give "". For type 2 the text
     * after the last dot of the full path is used: "/docs/report.v2.pdf" gives "pdf", and a name
     * with no dot gives "".
     */
    public String getFileExtension(MediaHistorical media) {
        switch (media.getMediaType()) {
            case 0:
                return "jpg";
            case 1:
                return "mp3";
            case 2:
                String sourceFileName = media.getFileNameWithPath();
                int indexPoint = sourceFileName.lastIndexOf('.');
                if(indexPoint > -1){
                    return sourceFileName.substring(indexPoint+1, sourceFileName.length());
                }
                else
                    return "";
            case 3:
                return "mp4";
            default:
                return "";
        }
    }

    public int getRecordsCountThatCanBeSent() {
        return mediaHistoricalReadyToBeSentDAO.getRecordsCountThatCanBeSent();
    }

    public MediaSyncResult mountMedia(MediaHistorical mediaHistorical) {
        HttpConnector connector = new HttpConnector(getContext());
        return mountMedia(mediaHistorical, connector);
    }

    /**
     * Copies each completed record from the older media history storage into this queue through
     * create.
     */
    public void moveCompletedMediaHistoricalsOldStructureToMediaHistoricalReadyToBeSent() {
        MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(getContext());
        DataResult<MediaHistorical> completedMediaHistoricals = mediaHistoricalService.retrieveCompleted();
        for(MediaHistorical mediaHistorical: completedMediaHistoricals.getQueryResult())
        {
            create(mediaHistorical);
        }
    }

    /**
     * The exclude flag from the server removes the record. The file on disk is deleted only if
     * that removal succeeded; otherwise the result is turned into a failure carrying the DAO
     * message.
     */
    public MediaSyncResult onMountMediaResult(HttpConnectorResult httpConnectorResult,
                                              MediaHistorical media) {
        MediaSyncResult result;
        if (httpConnectorResult.isSuccess()) {
            try {
                Gson jsonInstance = new Gson();
                result = jsonInstance.fromJson(httpConnectorResult.getReceivedDataAsString(),
                        MediaSyncResult.class);
                if (result.getExcludeImage()) {
                    DataResult<MediaHistorical> excludeResult = delete(media);
                    if (excludeResult.isOk()) {
                        utils.deleteFile(media.getFileNameWithPath());
                    } else {
                        result.setStatus(false);
                        result.setMessage(excludeResult.getMessage());
                    }
                }
            } catch (JsonSyntaxException e) {
                result = new MediaSyncResult();
                result.setStatus(false);
                result.setMessage("Media Sync returns an unknow response: " + httpConnectorResult.getReceivedDataAsString());
            }
        } else {
            result = new MediaSyncResult();
            result.setStatus(false);
            result.setMessage(httpConnectorResult.getMessage());
        }
        Log.i("uMovMediaSync", result.toString());
        return result;
    }

    public MediaSyncResult onSyncPackageResult(HttpConnectorResult httpConnectorResult,
                                               MediaHistorical media, int numberPackage,
                                               byte[] sendedBytes) {
        MediaSyncResult result;
        if (httpConnectorResult.isSuccess()) {
            try {
                Gson jsonInstance = new Gson();
                result = jsonInstance.fromJson(httpConnectorResult.getReceivedDataAsString(),
                        MediaSyncResult.class);
                // Unlike onMountMediaResult, only the record is deleted here; the media file stays
                // on disk.
                if (result.getExcludeImage()) {
                    DataResult excludeResult = delete(media);
                    if (!excludeResult.isOk()) {
                        result.setStatus(false);
                        result.setMessage("Error on exclude image: " + excludeResult.getMessage());
                    }
                }
            } catch (JsonSyntaxException e) {
                result = new MediaSyncResult();
                result.setStatus(false);
                result.setMessage("Photo Sync returns an unknow response: " + httpConnectorResult.getReceivedDataAsString());
            }
        } else {
            result = new MediaSyncResult();
            result.setStatus(false);
            result.setMessage(httpConnectorResult.getMessage());
        }

        // Progress advances only for an accepted package on a record the server kept. For example,
        // bytesSent 2000 with a 1000-byte package numbered 3 becomes 3000 with last package 3.
        // Persisting it lets calculatePackagesCountToSendMedia resume after this point.
        if (result.getStatus()
                && !result.getExcludeImage()) {
            media.setBytesSent(media.getBytesSent() + sendedBytes.length);
            media.setLastPackageSent(numberPackage);
            update(media);
        }
        Log.i("uMovMediaSync", result.toString());
        return result;
    }

    public MediaHistorical retrieveAudioFromActivityTaskByActivityHistorical(ActivityHistorical activityHistorical)
    {
        return mediaHistoricalReadyToBeSentDAO.retrieveAudioFromActivityTaskByActivityHistorical(activityHistorical);
    }

    public DataResult<MediaHistorical> retrieveRecordsThatCanBeSent() {
        return mediaHistoricalReadyToBeSentDAO.retrieveRecordsThatCanBeSent();
    }

    /**
     * Uses a new HttpConnector on every call; the overload below accepts one, so another connector
     * can be passed in.
     */
    public MediaSyncResult synchronizePackage(MediaHistorical media,
                                              int numberPackage, byte[] sendedBytes,
                                              long checkSum) {
        HttpConnector connector = new HttpConnector(getContext());
        return synchronizePackage(media, numberPackage, sendedBytes, checkSum, connector);
    }

    public boolean thereAreMediaHistoricalsReadyToBeSentByActivityHistorical(long activityHistoricalId) {
        return mediaHistoricalReadyToBeSentDAO.thereAreMediaHistoricalsReadyToBeSentByActivityHistorical(activityHistoricalId);
    }

    /**
     * Sends the current agent's token and no request body. The parsed reply may delete the record
     * and its file.
     */
    public MediaSyncResult mountMedia(MediaHistorical mediaHistorical, HttpConnector connector) {
        AgentService agentService = getServiceProvider().getService(AgentService.class);
        connector.addRequestProperty("auth-token",
                agentService.getCurrentAgent().getToken());
        String urlToMountPhoto = createSyncUrlToMountPhoto(mediaHistorical);
        HttpConnectorResult httpConnectorResult = connector.connect(urlToMountPhoto, (byte[]) null);
        return onMountMediaResult(httpConnectorResult, mediaHistorical);
    }

    public MediaSyncResult synchronizePackage(MediaHistorical media,
                                              int numberPackage, byte[] sendedBytes,
                                              long checkSum, HttpConnector connector) {
        AgentService agentService = getServiceProvider().getService(AgentService.class);
        // The package bytes go as the raw request body under a multipart/form-data header. The
        // block size in the URL is this package's length, not the maximum package size.
        connector.addRequestProperty("Content-Type", "multipart/form-data");
        connector.addRequestProperty("auth-token",
                agentService.getCurrentAgent().getToken());
        String urlToSendPackage = createSyncUrlToSendPackage(media, numberPackage, sendedBytes.length, checkSum);
        HttpConnectorResult httpConnectorResult = connector.connect(urlToSendPackage, sendedBytes);
        return onSyncPackageResult(httpConnectorResult, media, numberPackage, sendedBytes);
    }


}
