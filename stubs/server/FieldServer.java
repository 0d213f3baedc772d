/*
 * Stand-in for the back end the field app talks to, which cannot be had: the sync server
 * (FieldAppServer.exe), the sign-in service (auth), the media servlet (SalvarFoto/MontarFoto), the
 * GPS receiver, the business API, the certificate list, the REST API (agent.xml), the dashboard pages, the
 * remote connectors called around events (/connector/<name>, declared by ecaevent/action/connector rows), the
 * shared online query results and public execution pages, the files beside the data file, the pages of the
 * management panel, router and payment that the app opens in web views, the chat API and GraphQL. One small
 * JDK-only HTTP server on localhost; it serves the workspace of a data file (workspace.txt beside
 * this file) and computes every reply from that data and from what the app sent before.
 *
 * Start: java -cp <classes> server.FieldServer PORT [DATA_FILE]   (port 8089 in settings.properties)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class FieldServer {

    /** Wire layout of every entity the server sends: column names in order, "_" for unused ones;
     * ":0" and ":N" give the default of numeric/flag columns (else empty text). */
    private static final Map<String, String> LAYOUTS = new LinkedHashMap<>();

    static {
        LAYOUTS.put("SYNCRESULT", "statusOk:N message invalidLogin:N");
        LAYOUTS.put("PACKAGESCOUNT", "packagesCount:0 message");
        LAYOUTS.put("DEVICECHANGEDSTATUS", "status message");
        LAYOUTS.put("SYSTEMPARAMETERS", "url1 url2 url3 port1:0 port2:0 port3:0 complement1 complement2 complement3 exhibitionWayTask:0 showHeaderDataLocationAndTask:0 urlServlet servletPort:0 servletComplement urlGeoPosition _ alternativeIdLocationOnlineQuery activitiesSourceForNewTasks:0 expirationDaysForInactivatedActivities:0 ordinationWayTask:0 showFilterPeopleAnaliticalQuery:0 timeOutGps:0 defaultItemId:0 canEditLocation:0 canCreateLocation:0 canCreateTask:0 syncModeTaskBeginHistorical:0 _ urlLogo1 automaticSyncPeriod:0 urlLogo2 showRoutesButton:0 photoSyncInBackground:0 mediaPartMaxSize:0 limitListItems:0 imageSize:0 dataCompressionEnable:N sizePackageSync:0 urlEmptyMedia urlToDownloadBarcodeScannerAPK _ showDashboards:0 changePassword timeTimeOutConnection:0 photoSectionFieldMaxSize:0 maxPercentageExternalStorageUsage:0 mustExecuteTaskByPriority:0 showAlertForNewTasks:0 _ imageQuality:0 taskListGroupingField showQueriesButton:0 barcodeScannerModeTaskSearch:0 barcodeScannerModeItemSearch:0 showActivityType:0 createSystemLog:0 systemLogLimit:0 backupPhotosLimit:0 createOperationLog:0 operationLogLimit:0 _ _ secureConnection:0 geoPositionUrl geoPositionPort geoPositionComplement locale urlItemImageDefault urlSubgroupImageDefault urlMasterGroupImageDefault urlLocationImageDefault urlActivityImageDefault urlSectionImageDefault urlActivityTypeImageDefault urlToDownloadUmovPrinterApk showEndDateInCreateTask:0 automaticDateTimeSettings:0 _ gpsProviderType:0 loadItensBatchSize:0 _ showPendingHistoricalsToDelete:0 usesSmallSizeForIconDownloads:0 limitListTasks:0 _ _ imageLoaderThreadPoolSize:0 imageMemoryCacheSize:0 imageDownloadMode:0 viewTypeTaskOnListOrGrid:0 viewTaskTypeLR:0 urlToDownloadScanAPK _ dontExecuteSimultaneousTask:0 taskExhibitionField1 taskExhibitionField2 taskExhibitionField3 taskExhibitionField4 maxRecordTimeForActivityTaskInMinutes:0 convertKilometersToMiles:0 _ urlMapImageDefault urlLocationDataImageDefault _ enablePushNotification:0 _ urlToDownloadSendSMSServiceApk applicationDescription taskExhibitionType:0 validateUserDisponibility:0 disableSearchTasks:0 paymentApiUrl paymentWebUrl orderByTasksForDesc:0 activityTaskViewType:0 availableSpaceInSdCard:0 webRouterUrl managementPanelUrl showWebRouter:0 allowsManualRouting:0 allowsGoogleRouting:0 documentSectionFieldMaxSize:0 videoSectionFieldMaxSize:0 urlToDownloadUMovMeLabelPrinter mandatorySyncOnFirstDayOperation:0 lastGecoordinatesTimeToLiveInMinutes:0 gpsTrackingTimeInterval:0 gpsTrackingDistanceInterval:0 gpsTrackingMinimalDistanceBetweenTwoCoordinates:0 gpsTrackingMinimalCoordinatePrecision:0 gpsTrackingNativeCaptureAccuracy:0 backupPhotosInPublicDirectory:0 urlBaseFromHistoricals showMapOptionInTask:0 showAnaliticalQueryOptionInTask:0 downloadAfterExtractionDefaultImageTask:0 downloadAfterExtractionCustomImageTask:0 downloadAfterExtractionDefaultImageLocation:0 downloadAfterExtractionCustomImageLocation:0 downloadAfterExtractionDefaultImageItem:0 downloadAfterExtractionCustomImageItem:0 downloadAfterExtractionCustomImageAgent:0 downloadAfterExtractionDefaultImageActivityTask:0 downloadAfterExtractionDefaultImageSection:0 downloadAfterExtractionDefaultImageItemGroup:0 downloadAfterExtractionDefaultImageMasterGroup:0 disableShowInitialDateWhenCreateNewTask:0 authenticationTypes:0 urlBusiness onlyDoAutomaticSyncWhenAgentIsActiveToWork:0 onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork:0 showAlertIconOnTaskWithSomeExecution:0 showFirstTaskOnlyData:0 gpsTrackingUsesGooglePlayService:0 gpsExecutionUsesGooglePlayService:0 gpsExecutionMinimalCoordinatePrecision:0 gpsExecutionNativeCaptureAccuracy:0 _ radiusKmForRouting:0 routingOfFormType:0 minimalVersionSupported updateTaskDateTimeOnRouting:0 groupingActivityTaskByActivityType:0 routingMachineUrl enableLockWithRoot:0");
        LAYOUTS.put("AGENT", "customField1 customField2 customField3 customField4 customField5 customField6 customField7 customField8 customField9 customField10 _ login workspace _ centralId:0 centralClientId:0 appVersion email memorizePassword:0 passwordValidation:0 alternativeIdentifier name urlImageAgent cellphoneIDD cellphoneDDD cellphone idd ddd phone activeToWork:0 lastDateSituation lastHourSituation streetType street streetNumber neighborhood city addressGeocoordinate addressComplement zipCode state country currentWorkingJourneyStatus:0 lastExecutionDate");
        LAYOUTS.put("LANGUAGE", "key expression");
        LAYOUTS.put("GEOCOORDINATECAPTUREPOLICY", "dayOfWeek:0 startTime endTime");
        LAYOUTS.put("FEATURETOGGLE", "featureId:0");
        LAYOUTS.put("TASKTYPE", "centralId:0 description delete:0 hasEarlyStart:0 hasLateStart:0 hasEarlyEnd:0 hasLateEnd:0 alternativeId enableChat:0");
        LAYOUTS.put("ACTIVITYTYPE", "id:0 description showTaskList:0 urlIconDownload taskExhibitionField1 taskExhibitionField2 taskExhibitionField3 taskExhibitionField4 showHeaderDataLocationAndTask:0 viewTypeTaskOnListOrGrid:0 taskViewType:0 structuralFunction exhibitionOrder:0 activityTaskViewType:0 tasksCanBeScripted:0 showCountTasksByActivityType:0 calculateTraveledDistance:0 showMapOptionInTask:0 showAnaliticalQueryOptionInTask:0");
        LAYOUTS.put("LOCATION", "centralId:0 alternativeId description corporateName streetType street streetNumber streetComplement zipCode ddiCellphone dddCellphone numberCellphone ddiPhone dddPhone numberPhone email neighborhood city state country observation _ number1 number2 number3 number4 number5 customField1 customField2 customField3 customField4 customField5 date1 date2 date3 date4 date5 value1 value2 value3 value4 value5 level6Id level6Description locationTypeId locationTypeDescription classificationId classificationDescription dimension3Id dimension3Description levelAId levelADescription levelXId levelXDescription customField6 customField7 customField8 customField9 customField10 _ geoCoordinate denyEdition:0 urlIconDownload");
        LAYOUTS.put("TASK", "id:0 locationId:0 dateAndTime observation priority:0 customField1 customField2 customField3 customField4 customField5 customField6 customField7 customField8 customField9 customField10 description ordination expectedEndingDateAndTime minutesOfToleranceBeforeDateTime minutesOfToleranceAfterDateTime _ _ minutesOfToleranceBeforeEnd minutesOfToleranceAfterEnd _ _ _ _ recreateTaskAfterFinish:0 acceleratedActivityTaskId:0 _ _ _ _ locationDescription locationAddress locationAlternativeId urlIconDownload validateDateTime:0 groupingField _ taskTypeId:0 alternativeId locationCorporateName taskToken");
        LAYOUTS.put("TASKCONFERENCE", "id:0");
        LAYOUTS.put("ACTIVITYTASK", "id:0 description exhibitionOrder:0 confirmClosure:0 mandatory:0 exclusive:0 executionType:0 communicationType:0 loopExecution:0 takePhotos:0 photosMinCount:0 photosMaxCount:0 photoTips _ _ previousActivityId:0 alternativeId accelerated:0 showGpsNotCapturedConfirmationMessage:0 gpsMandatory:0 captureGps:0 activityTypeId:0 shareDataType:0 canSuspendExecution:0 _ urlIconDownload showCodeForCancellation:0 ancestorActivityValidationType:0 activityTaskTemplate:0 activityTaskTemplateType recordAudio:0 obstructiveAncestorActivityValidationType:0 retroalimentation showCancelMessageOnExit:0 showSectionsAndConference:0 _ messageOfFinalizeTask considerWorkingJourney:0 negativeExecution:0 workingJourneyControl:0 sideMenu:0 sideMenuOptionExecution:0 sideMenuMandatoryFirstExecutionMessage showExecutionsOnDashboard:0");
        LAYOUTS.put("ACTIVITYTASKCONFERENCE", "id:0");
        LAYOUTS.put("TASKACTIVITYTASKRELATIONSHIP", "taskId:0 activityTaskId:0 executed:0 finalized:0 mandatory:0 id:0 delete:0");
        LAYOUTS.put("ENABLEDACTIVITY", "id:0 description");
        LAYOUTS.put("SECTION", "id:0 description activityId:0 mandatory:0 itemCompletionMode:0 itemGrouping:0 previousSectionId:0 itemSearchMode:0 exhibitionOrder:0 _ alternativeId typeFilterItems:0 collectedItemsMode:0 quizMode:0 numberFieldsQuiz:0 typeLinkItems:0 groupAndSubgroupCheckCompletionMode:0 modeExecuteItem:0 mustCleanSearchCriteriaAfterItemNotLocalized:0 mustGoToNextItem:0 urlIconDownload consultationSection:0 playBeepOnItemsSearchMode:0 mixId:0 _ removeItemGroupsThroughItemValidationExpressions:0 focusOnFirstEditableField:0 delete:0 allowDuplicateItems:0 activityFinisher:0 showSingleItem:0 goForwardAfterCompleted:0 sectionStructuralFunction:0 sectionStructuralFunctionType mustExecuteAutomatically:0 itemExhibitionType:0 canChangeExibitionType:0 canAlternateItemsOnFieldsScreen:0 itemsOrderType:0 finalizationSectionIcon:0 additionalItemsSearch:0 enableItemIdsCache:0 executeItemOnSearchResultWithOnlyOneElement:0 showItemIcon:0");
        LAYOUTS.put("FIELD", "id:0 originalDescription fieldType fieldSize:0 acceptNull:0 decimalSize:0 page:0 orderIndex:0 sectionId:0 listData listType inputMethod:0 persistenceRules:0 trueBooleanValue falseBooleanValue tip visible:0 editable:0 showAtItemList:0 alternativeId showAtCheckData:0 subType mustSaveHistorical:0 connectorId:0 webOpeningMode fieldSizeMinimum:0 roundingNumericField:0 singleValue:0 keepsLeadingZeros:0 lineBreak:0 applyMask:0 dialingShortcut:0 datasetColumnOrderOnListField:0 showSingleValueValidationAsToast:0 openCameraWithScanApp:0 referenceSectionForSectionFieldType:0 structuralFunction validateOnlyIfVisible:0 hideIfWithoutContent:0 shareField:0 additionalSettings showAsEditableOnItemsList:0 fontSizeLabelField fontTypeLabelField:0 executeExpressionsFromSectionFieldOnItemsList:0 fieldOrdinationOnGrid labelOfSectionField hasEditPhoto:0 userMustWaitForGeoposition:0 shuffleListField:0 showNoneOfPreviousOption:0 showCheckIconOnNotEditableMultipleList:0 financialSymbol _");
        LAYOUTS.put("MASTERGROUP", "id:0 description urlIconDownload delete:0 alternativeId exhibitionOrder:0");
        LAYOUTS.put("ITEMGROUP", "id:0 description masterGroupId:0 urlIconDownload delete:0 alternativeId exhibitionOrder:0");
        LAYOUTS.put("ITEM", "id:0 description itemGroupId:0 alternativeId customField1 customField2 customField3 customField4 customField5 customField6 customField7 customField8 customField9 customField10 customFieldsUniqueField masterGroupId:0 delete:0 urlIconDownload tags");
        LAYOUTS.put("SECTIONITEM", "id:0 sectionId:0 itemId:0 mandatory:0 delete:0 ordination:0");
        LAYOUTS.put("SECTIONITEMGROUP", "id:0 sectionId:0 itemGroupId:0 delete:0");
        LAYOUTS.put("MESSAGE", "id:0 message senderAgentId:0 senderAgent alreadyRead:0 dateAndHourSend notCanReply:0");
        LAYOUTS.put("GUIDE", "id:0 description");
        LAYOUTS.put("NEWLOCATION", "centralId:0 description");
        LAYOUTS.put("LOCATIONQUERYRESULT", "locationId:0 description locationDetails locationAddress");
        LAYOUTS.put("VERBAS", "verbas:0");
        LAYOUTS.put("ECAEVENT", "id:0 description eventPlatformId:0 executionType:0 showMessage:0 numericComplement1:0");
        LAYOUTS.put("ACTION", "id:0 eventId:0 connectorId:0 asynchronous:0 actionParameter executionOrder:0");
        LAYOUTS.put("LOCATIONFIELD", "fieldId:0 showOnView:0 _ showOnEdit:0 mandatory:0 value exhibitionIndex:0 _");
        LAYOUTS.put("LOCATIONFIELDVALUE", "valueId fieldId:0 valueDescription");
        LAYOUTS.put("CUSTOMFIELD", "centralId:0 description type allowedToView:1 ownerEntityType:0 customEntityId:0 displayOrder:0 internalListField externalListField defaultValue alternativeId mandatory:0 size:0 structural:0 structuralFunction function active:1 editable:0 subType showAsSearchCriteria:0");
        LAYOUTS.put("CUSTOMFIELDVALUE", "customFieldId:0 recordId:0 internalValue entityType:0 customEntityId:0 externalValue centralId:0 delete:0 multivalued:0");
        LAYOUTS.put("VALIDATIONEXPRESSION", "_ objectType:0 objectId:0 moment:0 expression whatDoIfReturnsFalse:0 validationMessage playAlertOnError:0 ordination:0 executeOnlyIfFieldIsVisible:0 clearFieldsOfLastShowedPageWhenValidationIsFalse:0 showMessageAsToast:0 negativeOrPositiveSentence:V");
        LAYOUTS.put("VALUEEXPRESSION", "_ objectType:0 objectId:0 moment:0 fieldId:0 expression convertEmptyValuesToZero:0 ordination:0");
        LAYOUTS.put("ADDITIONALITEMINFO", "id:0 locationId:0 sectionId:0 itemId:0 info delete:0");
        LAYOUTS.put("DASHBOARD", "id:0 description type:0 url delete:0");
        LAYOUTS.put("CONNECTOR", "id:0 description type:1 installationUrl uri entryParameterWho:0 entryParameterWhere:0 entryParameterWhen:0 entryParameterWhat:0 entryParameterFree returnType:A successfulReturnCode:200 treatmentSuccess:0 successfulMessage treatmentError:2 errorMessage defaultReturnError callErrorHandling:1 callErrorMessage timeout:30 retryNumber:0 timeoutHandlingError:1 timeoutErrorMessage apkAccessMode:0 entryParameterMobileAppearance:0 hashTokenParsingEnable:0 useAuthorizationCode:0 authenticationData dataReceivedEncoding");
    }

    /** The fields of a location the app sends (DADOSLOCALATENDIMENTO), after the new-task flag and
     * the id: the LOCATION columns, custom fields as JSON ({"<custom field id>": "value"}) and the sync counter. */
    private static final String LOCATION_SENT = "createTask centralId alternativeId description corporateName streetType street streetNumber"
            + " streetComplement zipCode ddiCellphone dddCellphone numberCellphone ddiPhone dddPhone numberPhone email neighborhood city state"
            + " country observation number1 number2 number3 number4 number5 customField1 customField2 customField3 customField4 customField5"
            + " date1 date2 date3 date4 date5 value1 value2 value3 value4 value5 level6Id locationTypeId classificationId dimension3Id levelAId"
            + " levelXId customField6 customField7 customField8 customField9 customField10 customFields syncCounter";

    /** Order of the blocks of a full sync reply; the structure (activities down to items) goes only
     * to a device whose data version (verbas) is not the current one. VERBAS goes last so a failed
     * extraction leaves the old version and the structure comes again. */
    private static final List<String> STRUCTURE = List.of("SYSTEMPARAMETERS", "AGENT", "LANGUAGE",
            "TASKTYPE", "ACTIVITYTYPE", "ACTIVITYTASK", "ACTIVITYTASKCONFERENCE", "ENABLEDACTIVITY", "SECTION", "FIELD",
            "MASTERGROUP", "ITEMGROUP", "ITEM", "SECTIONITEM", "SECTIONITEMGROUP", "ECAEVENT", "ACTION", "CONNECTOR",
            "VALIDATIONEXPRESSION", "VALUEEXPRESSION", "LOCATIONFIELD", "LOCATIONFIELDVALUE", "CUSTOMFIELD", "DASHBOARD");

    private final Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();
    private final Map<String, List<List<String>>> received = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();     // access token -> agent key
    private final Map<String, String> conversations = new HashMap<>();    // conversation token -> agent key
    private final Map<String, String> authorizationCodes = new HashMap<>();
    private final Map<String, String> jwtTokens = new HashMap<>();
    private final Map<String, String> verificationCodes = new HashMap<>(); // agent key -> code sent
    private final Map<String, String> facebookLinks = new HashMap<>();    // facebook token -> agent key
    private final Map<String, List<String>> pendingPackages = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> mediaParts = new HashMap<>();
    private final Map<String, byte[]> medias = new LinkedHashMap<>();          // IDENTIFICADOR/FOTO_COD -> media
    private final List<String> deprecatedDevices = new ArrayList<>();
    private final String host = "localhost";
    private HttpServer http;
    private int port;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File file = new File(args.length > 1 ? args[1] : "stubs/server/workspace.txt");
        start(port, file);
        System.out.println("FieldServer on http://localhost:" + port + " serving " + file);
    }

    public static FieldServer start(int port, File dataFile) throws IOException {
        FieldServer server = new FieldServer();
        server.load(dataFile);
        server.loadLanguage(dataFile);
        for (Map<String, String> link : server.table("facebook")) server.facebookLinks.put(link.get("token"), link.get("agent"));
        server.files = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        server.http = HttpServer.create(new InetSocketAddress(server.host, port), 0);
        server.port = server.http.getAddress().getPort();
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Records the app sent under an entity name (e.g. HISTORICOPESQUISAITEM), fields decoded. */
    public synchronized List<List<String>> received(String entity) {
        return new ArrayList<>(received.getOrDefault(entity, Collections.emptyList()));
    }

    /** Rows of the workspace, as changed by what the app sent (e.g. "task", "agent"). */
    public synchronized List<Map<String, String>> rows(String entity) {
        return new ArrayList<>(table(entity));
    }

    /** The first media of an execution (IDENTIFICADOR), as its blocks were joined. */
    public synchronized byte[] media(String identifier) {
        return medias(identifier).isEmpty() ? null : medias(identifier).get(0);
    }

    /** Every media of an execution, in the order they were joined. */
    public synchronized List<byte[]> medias(String identifier) {
        List<byte[]> found = new ArrayList<>();
        for (Map.Entry<String, byte[]> media : medias.entrySet()) {
            if (media.getKey().startsWith(identifier + "/")) found.add(media.getValue());
        }
        return found;
    }

    /** The agent a Facebook account (its token) is linked to, or null. */
    public synchronized String facebookLink(String facebookToken) {
        return facebookLinks.get(facebookToken);
    }

    /** The last verification code "sent" to the agent (by SMS or e-mail) for two-step login or
     * password recovery. */
    public synchronized String verificationCode(String workspace, String login) {
        return verificationCodes.get(workspace + "/" + login);
    }

    // ---- data file: "entity name=value; name=value" per line, '#' starts a comment line; "\;" is a ';' in a value

    private void load(File file) throws IOException {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int space = line.indexOf(' ');
            Map<String, String> row = new LinkedHashMap<>();
            for (String pair : line.substring(space + 1).split("(?<!\\\\);")) {
                int eq = pair.indexOf('=');
                if (eq > 0) row.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim().replace("\\;", ";"));
            }
            table(line.substring(0, space)).add(row);
        }
    }

    /** The texts of the screens (LANGUAGE key, expression) of each locale, from the language-<locale>.txt
     * files beside the data file: "key=text" per line, '#' starts a comment line. */
    private void loadLanguage(File dataFile) throws IOException {
        File[] files = dataFile.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.matches("language-.+\\.txt"));
        for (File file : files == null ? new File[0] : files) {
            String locale = file.getName().substring(9, file.getName().length() - 4);
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                if (line.startsWith("#") || eq <= 0) continue;
                table("language-" + locale).add(Map.of("key", line.substring(0, eq).trim(), "expression", line.substring(eq + 1)));
            }
        }
    }

    /** The agent's locale: the one chosen in the app's settings, else the workspace parameters'. */
    private String locale(Map<String, String> agent) {
        return agent.getOrDefault("locale", table("parameters").isEmpty() ? "pt_BR" : table("parameters").get(0).getOrDefault("locale", "pt_BR"));
    }

    private List<Map<String, String>> table(String entity) {
        return data.computeIfAbsent(entity.toLowerCase(Locale.ROOT), k -> new ArrayList<>());
    }

    private Map<String, String> find(String entity, String key, String value) {
        for (Map<String, String> row : table(entity)) {
            if (value != null && value.equals(row.get(key))) return row;
        }
        return null;
    }

    private String workspace() {
        return table("workspace").get(0).get("name");
    }

    private String workspaceValue(String key, String defaultValue) {
        return table("workspace").get(0).getOrDefault(key, defaultValue);
    }

    private Map<String, String> agentByKey(String key) {
        return key == null ? null : find("agent", "login", key);
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            synchronized (this) {
                if (path.contains("/FieldAppServer/FieldAppServer.exe/")) sync(exchange, path, query, body);
                else if (path.startsWith("/auth/")) auth(exchange, path.substring(6), body);
                else if (path.startsWith("/media/")) media(exchange, path, query, body);
                else if (path.startsWith("/viacep/ws/")) postcode(exchange, path.substring(11));
                else if (path.startsWith("/gps/")) gps(exchange, path, body);
                else if (path.startsWith("/biz/")) business(exchange, path.substring(4), body);
                else if (path.equals("/certs")) certificates(exchange);
                else if (path.startsWith("/api/")) api(exchange, path, body);
                else if (path.startsWith("/connector/")) connector(exchange, path.substring(11), body);
                else if (path.equals("/chat")) chat(exchange, body);
                else if (path.startsWith("/share/")) share(exchange, path.substring(7));
                else if (path.startsWith("/historicals/")) historicalPage(exchange, path.substring(13));
                else if (path.startsWith("/files/")) file(exchange, path.substring(7));
                else if (path.startsWith("/dashboard/")) respond(exchange, 200, dashboard(path.substring(11)), "text/html");
                else if (path.startsWith("/received/")) respond(exchange, 200, text(received(path.substring(10))), "text/plain");
                else if (path.equals("/graphql")) graphql(exchange, body);
                else if (path.startsWith("/painel/")) panel(exchange, path.substring(7), query);
                else if (path.startsWith("/roteirizador/")) router(exchange, query);
                else if (path.startsWith("/pagamento")) payment(exchange, path, query);
                else respond(exchange, 404, "Not found: " + path, "text/plain");
            }
        } catch (Exception e) {
            e.printStackTrace();
            respond(exchange, 500, String.valueOf(e), "text/plain");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void respond(HttpExchange exchange, int status, String text, String type) throws IOException {
        respond(exchange, status, text.getBytes(StandardCharsets.UTF_8), type + "; charset=UTF-8");
    }

    private static void respond(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(List<List<String>> records) {
        StringBuilder sb = new StringBuilder();
        for (List<String> record : records) sb.append(String.join("|", record)).append('\n');
        return sb.toString();
    }

    // ---- SYNC: /<complement>/FieldAppServer/FieldAppServer.exe/<sendType>?...&stat=&pacote=

    private void sync(HttpExchange exchange, String path, Map<String, String> query, byte[] body) throws IOException {
        int sendType = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        int stat = Integer.parseInt(query.getOrDefault("stat", "0"));
        int packageNumber = Integer.parseInt(query.getOrDefault("pacote", "1"));
        String token = exchange.getRequestHeaders().getFirst("token");
        Map<String, String> agent = agentByKey(accessTokens.containsKey(token) ? accessTokens.get(token) : conversations.get(token));
        String request = new String(body, StandardCharsets.ISO_8859_1);
        String reply;

        if (sendType == 60) {
            List<String> packages = pendingPackages.get(token);
            reply = block("PACKAGESCOUNT", agent == null || packages == null
                    ? List.of(List.of("-1", "Nenhum pacote aguardando envio.")) : List.of(List.of(String.valueOf(packages.size()), "")));
        } else if (agent == null) {
            String message = "Usuário não autenticado ou sessão expirada.";
            reply = sendType == 30 ? block("FORM", List.of(List.of(message))) : block("SYNCRESULT", List.of(List.of("N", message, "S")));
            if (sendType == 50) reply += lastPackageMarker();
        } else if (sendType == 30) {
            reply = onlineQuery(parse(request));
        } else if (sendType == 21) {
            store(parse(request));
            reply = block("SYNCRESULT", List.of(List.of("S", "", "N")));
        } else if (packageNumber > 1) {
            List<String> packages = pendingPackages.getOrDefault(token, Collections.emptyList());
            reply = packageNumber <= packages.size() ? packages.get(packageNumber - 1)
                    : block("SYNCRESULT", List.of(List.of("N", "Pacote " + packageNumber + " inexistente.", "N"))) + lastPackageMarker();
        } else {
            Map<String, List<List<String>>> sent = parse(request);
            store(sent);
            List<String> packages = pack(fullReply(agent, stat, query, sent), maxPackageSize(query));
            pendingPackages.put(token, packages);
            reply = packages.get(0);
        }

        byte[] bytes = reply.getBytes(StandardCharsets.ISO_8859_1);
        if ("S".equals(query.get("compacta")) && sendType != 30 && sendType != 60) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(bytes);
            }
            bytes = zipped.toByteArray();
        }
        respond(exchange, 200, bytes, "text/plain; charset=ISO-8859-1");
    }

    private int maxPackageSize(Map<String, String> query) {
        int asked = Integer.parseInt(query.getOrDefault("size", "0"));
        int own = Integer.parseInt(workspaceValue("maxPackageSize", "200000"));
        return asked > 0 ? Math.min(asked, own) : own;
    }

    /** Whole blocks per package; all but the last end with '+', the last carries the marker that
     * tells the app all packages arrived, then the character the app strips. */
    private static List<String> pack(List<String> blocks, int maxSize) {
        List<String> packages = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (String block : blocks) {
            if (current.length() > 0 && current.length() + block.length() > maxSize) {
                packages.add(current.append('+').toString());
                current = new StringBuilder();
            }
            current.append(block);
        }
        packages.add(current.append(lastPackageMarker()).toString());
        return packages;
    }

    private static String lastPackageMarker() {
        return "ENDOFPACKAGES=1^|*";
    }

    private List<String> fullReply(Map<String, String> agent, int stat, Map<String, String> query, Map<String, List<List<String>>> sent) {
        List<String> blocks = new ArrayList<>();
        List<String> header = first(sent.get("HEADER"));
        String device = header.size() > 0 ? header.get(0) : "";
        boolean validateDevice = header.size() > 1 && header.get(1).equals("1");
        String registered = agent.getOrDefault("device", "");

        if (!device.isEmpty() && deprecatedDevices.contains(agent.get("login") + "/" + device)) {
            blocks.add(block("SYNCRESULT", List.of(List.of("S", "", "N"))));
            blocks.add(block("DEVICECHANGEDSTATUS", List.of(List.of("1", "Este aparelho foi substituído por outro.#Procure a central."))));
            return blocks;
        }
        if (!device.isEmpty() && !registered.isEmpty() && !registered.equals(device)) {
            if (validateDevice) {
                blocks.add(block("SYNCRESULT", List.of(List.of("S", "", "N"))));
                blocks.add(block("DEVICECHANGEDSTATUS", List.of(List.of("0", "Usuário em uso em outro aparelho.#Deseja passar a usar este?"))));
                return blocks;
            }
            deprecatedDevices.add(agent.get("login") + "/" + registered);
        }
        if (!device.isEmpty()) agent.put("device", device);

        List<Map<String, String>> newLocations = new ArrayList<>();
        String message = apply(agent, sent, newLocations);
        blocks.add(block("SYNCRESULT", List.of(List.of("S", message, "N"))));
        if (stat == 23) return blocks;
        String version = workspaceValue("version", "1");
        boolean structure = !version.equals(query.get("verbas"));
        List<Map<String, String>> tasks = openTasks(agent);

        for (String entity : STRUCTURE) {
            // a login (stat 0) brings the agent's own record, a language change (22) its parameters and texts
            boolean asked = stat == 0 && entity.equals("AGENT") || stat == 22 && List.of("SYSTEMPARAMETERS", "LANGUAGE").contains(entity);
            if (structure || asked) addBlock(blocks, entity, structureRows(entity, agent));
        }
        // Every whole reply carries the capture policies: the app drops them when the block is missing.
        addBlock(blocks, "GEOCOORDINATECAPTUREPOLICY", table("geocoordinatecapturepolicy"));
        // The features switched on for the workspace, all of them in one block (it replaces the app's).
        addBlock(blocks, "FEATURETOGGLE", table("featuretoggle"));
        addBlock(blocks, "LOCATION", taskLocations(tasks));
        addBlock(blocks, "TASK", taskRows(tasks));
        blocks.add(block("TASKCONFERENCE", records("TASKCONFERENCE", tasks)));
        addBlock(blocks, "TASKACTIVITYTASKRELATIONSHIP", relationships(tasks));
        addBlock(blocks, "CUSTOMFIELDVALUE", customFieldValues(agent, tasks));
        addBlock(blocks, "ADDITIONALITEMINFO", additionalItemInfos(tasks));
        addBlock(blocks, "MESSAGE", messages(agent));
        addBlock(blocks, "NEWLOCATION", newLocations);
        if (stat == 17) blocks.add(block("GUIDE", records("GUIDE", table("guide"))));
        if (sent.containsKey("CONSULTALOCALNOVATAREFA")) {
            blocks.add(block("LOCATIONQUERYRESULT", records("LOCATIONQUERYRESULT", locationQuery(first(sent.get("CONSULTALOCALNOVATAREFA"))))));
        }
        if (structure) blocks.add(block("VERBAS", List.of(List.of(version))));
        return blocks;
    }

    /** Applies what the app sent to the workspace; returns the message the sync shows, if any, and
     * adds the locations it created to newLocations. */
    private String apply(Map<String, String> agent, Map<String, List<List<String>>> sent, List<Map<String, String>> newLocations) {
        String message = "";
        for (List<String> r : sent.getOrDefault("HISTORICOEXECUCAOTAREFA", List.of())) {
            Map<String, String> task = find("task", "id", r.get(0));
            if (task != null && "F".equals(r.get(1))) task.put("finished", r.get(2));
        }
        for (List<String> r : sent.getOrDefault("CONFIRMACAOLEITURAMENSAGEM", List.of())) {
            Map<String, String> row = find("message", "id", r.get(0));
            if (row != null) row.put("alreadyRead", "1");
        }
        for (List<String> r : sent.getOrDefault("TROCASENHA", List.of())) {
            if (r.get(0).equals(agent.get("password"))) agent.put("password", r.get(1));
            else message = "A senha atual não confere; a senha não foi trocada.";
        }
        for (List<String> r : sent.getOrDefault("CONFIGURACOES", List.of())) agent.put("locale", r.get(0));
        for (List<String> r : sent.getOrDefault("ROTEIROID", List.of())) {
            Map<String, String> guide = find("guide", "id", r.get(0));
            for (String taskId : guide == null ? new String[0] : guide.getOrDefault("tasks", "").split(",")) {
                Map<String, String> task = find("task", "id", taskId.trim());
                if (task != null) task.put("agent", agent.get("login"));
            }
        }
        for (List<String> r : sent.getOrDefault("CONFIRMACAONOVATAREFA", List.of())) {
            long id = 0;
            for (Map<String, String> task : table("task")) id = Math.max(id, Long.parseLong(task.get("id")));
            Map<String, String> task = new LinkedHashMap<>();
            task.put("id", String.valueOf(id + 1));
            task.put("agent", agent.get("login"));
            task.put("locationId", r.get(0));
            task.put("activities", r.get(1).replace('@', ','));
            // sent without activities, with the parameters' source 1: the registered ones (the ENABLEDACTIVITY rows)
            if (r.get(1).isEmpty() && !table("parameters").isEmpty() && "1".equals(table("parameters").get(0).get("activitiesSourceForNewTasks"))) {
                List<String> ids = new ArrayList<>();
                for (Map<String, String> activity : structureRows("ENABLEDACTIVITY", agent)) ids.add(activity.get("id"));
                task.put("activities", String.join(",", ids));
            }
            task.put("dateAndTime", r.get(2) + r.get(3));
            task.put("expectedEndingDateAndTime", r.get(5) + r.get(6));
            task.put("observation", r.get(7));
            task.put("description", r.get(7));
            task.put("taskTypeId", r.get(8));
            table("task").add(task);
            message = "Tarefa " + (id + 1) + " criada.";
        }
        for (List<String> r : sent.getOrDefault("DADOSLOCALATENDIMENTO", List.of())) {
            // a location created on the device has a negative id
            Map<String, String> location = r.get(1).startsWith("-") ? newLocation(agent, "1".equals(r.get(0)), newLocations)
                    : find("location", "centralId", r.get(1));
            if (location == null) continue;
            String[] names = LOCATION_SENT.split(" ");
            for (int i = 2; i < names.length - 2 && i < r.size(); i++) location.put(names[i], r.get(i));
            // an option chosen is sent by its id: its text is the one of the option of its field (41 to 46), none if it matches none
            String[] options = {"level6Id", "locationTypeId", "classificationId", "dimension3Id", "levelAId", "levelXId"};
            for (int i = 0; i < options.length; i++) {
                location.put(options[i].replace("Id", "Description"), "");
                for (Map<String, String> option : table("locationfieldvalue")) {
                    if (option.get("fieldId").equals(String.valueOf(41 + i)) && option.get("valueId").equals(location.get(options[i]))) {
                        location.put(options[i].replace("Id", "Description"), option.get("valueDescription"));
                    }
                }
            }
            Matcher customField = Pattern.compile("\"(\\d+)\"\\s*:\\s*\"((?:\\\\.|[^\"])*)\"").matcher(r.size() > names.length - 2 ? r.get(names.length - 2) : "");
            while (customField.find()) customFieldValue(customField.group(1), location.get("centralId"), customField.group(2).replaceAll("\\\\(.)", "$1"));
        }
        return message;
    }

    /** A location created on the device: the next id, and a task there for the agent when it asks
     * for one (with the activities of the workspace's newLocationTaskActivities). */
    private Map<String, String> newLocation(Map<String, String> agent, boolean withTask, List<Map<String, String>> newLocations) {
        long id = 0;
        for (Map<String, String> row : table("location")) id = Math.max(id, Long.parseLong(row.get("centralId")));
        Map<String, String> location = new LinkedHashMap<>();
        location.put("centralId", String.valueOf(id + 1));
        table("location").add(location);
        newLocations.add(location);
        if (withTask) {
            Map<String, String> task = newTask(agent, location.get("centralId"), workspaceValue("newLocationTaskActivities", ""),
                    table("tasktype").isEmpty() ? "0" : table("tasktype").get(0).get("centralId"));
            task.put("dateAndTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        }
        return location;
    }

    /** A task for the agent at the location, with the next id, added to the data. */
    private Map<String, String> newTask(Map<String, String> agent, String locationId, String activities, String taskTypeId) {
        long id = 0;
        for (Map<String, String> task : table("task")) id = Math.max(id, Long.parseLong(task.get("id")));
        Map<String, String> task = new LinkedHashMap<>();
        task.put("id", String.valueOf(id + 1));
        task.put("agent", agent.get("login"));
        task.put("locationId", locationId);
        task.put("activities", activities);
        task.put("taskTypeId", taskTypeId);
        table("task").add(task);
        return task;
    }

    /** The value of a location's custom field (entity type 2), as the app sent it. */
    private void customFieldValue(String customFieldId, String locationId, String value) {
        long id = 0;
        for (Map<String, String> row : table("customfieldvalue")) {
            id = Math.max(id, Long.parseLong(row.getOrDefault("centralId", "0")));
            if (row.get("customFieldId").equals(customFieldId) && "2".equals(row.get("entityType")) && locationId.equals(row.get("recordId"))) {
                row.put("internalValue", value);
                row.put("externalValue", value);
                return;
            }
        }
        if (value.isEmpty()) return;
        Map<String, String> row = new LinkedHashMap<>();
        row.put("centralId", String.valueOf(id + 1));
        row.put("customFieldId", customFieldId);
        row.put("entityType", "2");
        row.put("recordId", locationId);
        row.put("internalValue", value);
        row.put("externalValue", value);
        table("customfieldvalue").add(row);
    }

    private List<Map<String, String>> openTasks(Map<String, String> agent) {
        List<Map<String, String>> tasks = new ArrayList<>();
        for (Map<String, String> task : table("task")) {
            if (agent.get("login").equals(task.get("agent")) && !task.containsKey("finished")) tasks.add(task);
        }
        return tasks;
    }

    private List<Map<String, String>> structureRows(String entity, Map<String, String> agent) {
        switch (entity) {
            case "SYSTEMPARAMETERS": {
                Map<String, String> row = new LinkedHashMap<>(table("parameters").isEmpty() ? Map.of() : table("parameters").get(0));
                String base = "http://" + host + ":" + port;
                row.put("url1", host);
                row.put("url2", host);
                row.put("port1", String.valueOf(port));
                row.put("port2", String.valueOf(port));
                row.put("complement1", "sync");
                row.put("complement2", "sync");
                row.put("urlServlet", host);
                row.put("servletPort", String.valueOf(port));
                row.put("servletComplement", "media");
                row.put("urlGeoPosition", base + "/gps");
                row.put("geoPositionUrl", base + "/gps");
                row.put("urlBusiness", base + "/biz");
                row.put("managementPanelUrl", base + "/painel");
                row.put("webRouterUrl", base + "/roteirizador");
                row.put("paymentWebUrl", base + "/pagamento");
                row.put("secureConnection", "0");
                row.put("urlBaseFromHistoricals", base + "/historicals/");
                row.put("locale", locale(agent));
                return withFileAddresses(List.of(row));
            }
            case "AGENT": {
                Map<String, String> row = new LinkedHashMap<>(agent);
                row.put("workspace", workspace());
                row.putIfAbsent("alternativeIdentifier", agent.get("login"));
                return List.of(row);
            }
            case "CONNECTOR": {
                // a connector of this server is declared by its path; the server gives its own address
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> connector : table("connector")) {
                    Map<String, String> row = new LinkedHashMap<>(connector);
                    if (row.getOrDefault("uri", "").startsWith("/")) row.put("uri", "http://" + host + ":" + port + row.get("uri"));
                    rows.add(row);
                }
                return rows;
            }
            case "ACTIVITYTASK": case "ACTIVITYTASKCONFERENCE": case "ENABLEDACTIVITY":
                return table("activity");
            case "VALUEEXPRESSION":
                return withFileAddresses(table("valueexpression"));
            case "DASHBOARD": {
                // a dashboard of this server is declared by its path; the server gives its own address
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> dashboard : table("dashboard")) {
                    Map<String, String> row = new LinkedHashMap<>(dashboard);
                    if (row.getOrDefault("url", "").startsWith("/")) row.put("url", "http://" + host + ":" + port + row.get("url"));
                    rows.add(row);
                }
                return rows;
            }
            case "LANGUAGE": // a locale without its texts gets the workspace's
                return table("language-" + locale(agent)).isEmpty() ? table("language-" + locale(Map.of())) : table("language-" + locale(agent));
            default:
                return table(entity);
        }
    }

    private List<Map<String, String>> taskLocations(List<Map<String, String>> tasks) {
        List<Map<String, String>> locations = new ArrayList<>();
        for (Map<String, String> task : tasks) {
            Map<String, String> location = find("location", "centralId", task.get("locationId"));
            if (location != null && !locations.contains(location)) locations.add(location);
        }
        return locations;
    }

    private List<Map<String, String>> taskRows(List<Map<String, String>> tasks) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> task : tasks) {
            Map<String, String> row = new LinkedHashMap<>(task);
            Map<String, String> location = find("location", "centralId", task.get("locationId"));
            if (location != null) {
                row.putIfAbsent("locationDescription", location.get("description"));
                row.putIfAbsent("locationAlternativeId", location.get("alternativeId"));
                row.putIfAbsent("locationCorporateName", location.get("corporateName"));
                row.putIfAbsent("locationAddress", String.join(" ", location.getOrDefault("streetType", ""),
                        location.getOrDefault("street", ""), location.getOrDefault("streetNumber", ""),
                        "-", location.getOrDefault("city", "")).trim());
            }
            row.putIfAbsent("taskToken", taskToken(task));
            rows.add(row);
        }
        return rows;
    }

    private String taskToken(Map<String, String> task) {
        return Integer.toHexString((workspace() + task.get("id")).hashCode());
    }

    /** Task-activity links of the open tasks, flagged executed/finalized from the executions the
     * app sent (HISTORICOPESQUISA: id, task, activity, start, finish...). */
    private List<Map<String, String>> relationships(List<Map<String, String>> tasks) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> task : tasks) {
            int position = 0;
            for (String activityId : task.getOrDefault("activities", "").split(",")) {
                Map<String, String> activity = find("activity", "id", activityId.trim());
                if (activity == null) continue;
                Map<String, String> row = new LinkedHashMap<>();
                row.put("taskId", task.get("id"));
                row.put("activityTaskId", activity.get("id"));
                row.put("mandatory", activity.getOrDefault("mandatory", "0"));
                row.put("id", String.valueOf(Long.parseLong(task.get("id")) * 1000 + ++position));
                for (List<String> execution : received.getOrDefault("HISTORICOPESQUISA", List.of())) {
                    if (execution.get(1).equals(task.get("id")) && execution.get(2).equals(activity.get("id"))) {
                        row.put("executed", "1");
                        if (!execution.get(4).isEmpty()) row.put("finalized", "1");
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** Custom field values of the agent's open tasks (entity type 1), of their locations (2) and of
     * the agent (4); the values of other entities (items...) all go. */
    private List<Map<String, String>> customFieldValues(Map<String, String> agent, List<Map<String, String>> tasks) {
        List<String> records = new ArrayList<>();
        for (Map<String, String> task : tasks) records.addAll(List.of("1/" + task.get("id"), "2/" + task.get("locationId")));
        records.add("4/" + agent.get("centralId"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> value : table("customfieldvalue")) {
            String type = value.getOrDefault("entityType", "0");
            if (!List.of("1", "2", "4").contains(type) || records.contains(type + "/" + value.get("recordId"))) rows.add(value);
        }
        return rows;
    }

    /** Extra information on the items, for the locations of the open tasks. */
    private List<Map<String, String>> additionalItemInfos(List<Map<String, String>> tasks) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> info : table("additionaliteminfo")) {
            for (Map<String, String> task : tasks) {
                if (info.get("locationId").equals(task.get("locationId")) && !rows.contains(info)) rows.add(info);
            }
        }
        return rows;
    }

    private List<Map<String, String>> messages(Map<String, String> agent) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> message : table("message")) {
            if (agent.get("login").equals(message.get("agent"))) rows.add(message);
        }
        return rows;
    }

    /** CONSULTALOCALNOVATAREFA: description, description, search mode; matches description or
     * alternative id, ignoring case. */
    private List<Map<String, String>> locationQuery(List<String> query) {
        String text = query.isEmpty() ? "" : query.get(0).toLowerCase(Locale.ROOT);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> location : table("location")) {
            if (location.getOrDefault("description", "").toLowerCase(Locale.ROOT).contains(text)
                    || location.getOrDefault("alternativeId", "").toLowerCase(Locale.ROOT).contains(text)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("locationId", location.get("centralId"));
                row.put("description", location.get("description"));
                row.put("locationDetails", location.getOrDefault("alternativeId", ""));
                row.put("locationAddress", location.getOrDefault("street", "") + " " + location.getOrDefault("streetNumber", ""));
                rows.add(row);
            }
        }
        return rows;
    }

    /** Online query "30=start@end@activity@location@filter@observation" lists the executions of the
     * activity (-1: any) in the period (block 31); "31=<execution id>" answers a form with its answers. */
    private String onlineQuery(Map<String, List<List<String>>> sent) {
        List<String> periodQuery = first(sent.get("30"));
        List<String> detailQuery = first(sent.get("31"));
        List<List<String>> executions = received.getOrDefault("HISTORICOPESQUISA", List.of());
        if (!periodQuery.isEmpty()) {
            String[] args = periodQuery.get(0).split("@", -1);
            String start = day(args[0]);
            String end = day(args[1]);
            List<List<String>> items = new ArrayList<>();
            for (List<String> execution : executions) {
                String day = day(execution.get(3));
                if ((args[2].equals("-1") || execution.get(2).equals(args[2])) && day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                    Map<String, String> task = find("task", "id", execution.get(1));
                    String description = (task == null ? "Tarefa " + execution.get(1) : task.get("description")) + " - " + execution.get(3);
                    items.add(List.of(description, execution.get(0), "http://" + host + ":" + port + "/share/" + execution.get(0),
                            task == null ? "" : taskToken(task), execution.get(2), execution.get(1)));
                }
            }
            return items.isEmpty() ? block("FORM", List.of(List.of("Nenhuma execução no período."))) : block("31", items);
        }
        return block("FORM", List.of(List.of(answers(detailQuery.isEmpty() ? "" : detailQuery.get(0)))));
    }

    /** "Field: answer" lines of one execution, as the form of the online query and its share link show them. */
    private String answers(String executionId) {
        StringBuilder form = new StringBuilder();
        for (List<String> answer : received.getOrDefault("HISTORICOPESQUISAITEM", List.of())) {
            if (answer.get(1).equals(executionId)) {
                Map<String, String> field = find("field", "id", answer.get(3));
                form.append(field == null ? answer.get(3) : field.get("originalDescription")).append(": ").append(answer.get(5)).append('\n');
            }
        }
        return form.length() == 0 ? "Execução " + executionId + " sem respostas." : form.toString().trim();
    }

    /** The page of a dashboard: its title and, per agent, the tasks finished and still open. */
    private String dashboard(String id) {
        Map<String, String> dashboard = find("dashboard", "id", id);
        if (dashboard == null) return "<html><body>Painel " + escapeXml(id) + " inexistente.</body></html>";
        StringBuilder page = new StringBuilder("<html><body><h1>").append(escapeXml(dashboard.get("description"))).append("</h1><table>");
        for (Map<String, String> agent : table("agent")) {
            int finished = 0, open = 0;
            for (Map<String, String> task : table("task")) {
                if (agent.get("login").equals(task.get("agent"))) {
                    if (task.containsKey("finished")) finished++;
                    else open++;
                }
            }
            page.append("<tr><td>").append(escapeXml(agent.get("name"))).append("</td><td>").append(finished)
                    .append(" finalizadas</td><td>").append(open).append(" abertas</td></tr>");
        }
        return page.append("</table></body></html>").toString();
    }

    /** yyyyMMdd of a date written as yyyyMMdd..., yyyy-MM-dd... or dd/MM/yyyy. */
    private static String day(String date) {
        Matcher m = Pattern.compile("(\\d{2})/(\\d{2})/(\\d{4})").matcher(date);
        if (m.find()) return m.group(3) + m.group(2) + m.group(1);
        String digits = date.replaceAll("\\D", "");
        return digits.length() >= 8 ? digits.substring(0, 8) : digits;
    }

    // ---- protocol text

    private void addBlock(List<String> blocks, String entity, List<Map<String, String>> rows) {
        if (!rows.isEmpty()) blocks.add(block(entity, records(entity, rows)));
    }

    private static List<List<String>> records(String entity, List<Map<String, String>> rows) {
        List<List<String>> records = new ArrayList<>();
        for (Map<String, String> row : rows) {
            List<String> record = new ArrayList<>();
            for (String column : LAYOUTS.get(entity).split(" ")) {
                int colon = column.indexOf(':');
                String name = colon < 0 ? column : column.substring(0, colon);
                String value = row.get(name);
                if (value == null || name.equals("_")) value = colon < 0 ? "" : column.substring(colon + 1);
                record.add(value);
            }
            records.add(record);
        }
        return records;
    }

    private static String block(String entity, List<List<String>> records) {
        StringBuilder sb = new StringBuilder(entity).append('=');
        for (List<String> record : records) {
            for (int i = 0; i < record.size(); i++) {
                if (i > 0) sb.append('|');
                for (char c : record.get(i).toCharArray()) {
                    if ("\\|^=*".indexOf(c) >= 0) sb.append('\\');
                    sb.append(c);
                }
            }
            sb.append('^');
        }
        return sb.append('*').toString();
    }

    /** Blocks NAME=f|f^f|f^* as the app writes them; '\' escapes, and the app's %26 / %%2B / %%25 /
     * %%22 encodings are undone in each field. */
    static Map<String, List<List<String>>> parse(String text) {
        Map<String, List<List<String>>> blocks = new LinkedHashMap<>();
        StringBuilder field = new StringBuilder();
        List<List<String>> records = null;
        List<String> record = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                field.append(text.charAt(++i));
            } else if (records == null) {
                if (c == '=') {
                    records = blocks.computeIfAbsent(field.toString().trim(), k -> new ArrayList<>());
                    field.setLength(0);
                } else field.append(c);
            } else if (c == '|' || c == '^') {
                record.add(decode(field.toString()));
                field.setLength(0);
                if (c == '^') {
                    records.add(record);
                    record = new ArrayList<>();
                }
            } else if (c == '*') {
                if (field.length() > 0 || !record.isEmpty()) {
                    record.add(decode(field.toString()));
                    records.add(record);
                }
                records = null;
                record = new ArrayList<>();
                field.setLength(0);
            } else field.append(c);
        }
        if (records != null && (field.length() > 0 || !record.isEmpty())) {
            record.add(decode(field.toString()));
            records.add(record);
        }
        return blocks;
    }

    private static String decode(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            if (value.startsWith("%%2B", i)) { sb.append('+'); i += 3; }
            else if (value.startsWith("%%25", i)) { sb.append('%'); i += 3; }
            else if (value.startsWith("%%22", i)) { sb.append('"'); i += 3; }
            else if (value.startsWith("%26", i)) { sb.append('&'); i += 2; }
            else sb.append(value.charAt(i));
        }
        return sb.toString();
    }

    private void store(Map<String, List<List<String>>> sent) {
        for (Map.Entry<String, List<List<String>>> entry : sent.entrySet()) {
            received.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).addAll(entry.getValue());
        }
    }

    private static List<String> first(List<List<String>> records) {
        return records == null || records.isEmpty() ? List.of() : records.get(0);
    }

    // ---- AUTH: POST /auth/<path>?locale=.., body "data=<xml>"; XML replies as the auth client reads them

    private void auth(HttpExchange exchange, String path, byte[] body) throws Exception {
        // a form body: the client writes each special character of a value as %XX of its Latin-1 code
        String text = URLDecoder.decode(new String(body, StandardCharsets.ISO_8859_1), StandardCharsets.ISO_8859_1);
        Element request = text.isEmpty() ? null : DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.substring(text.indexOf('=') + 1).getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        String domain = value(request, "domain");
        Map<String, String> agent = domain != null && domain.equals(workspace()) ? agentByKey(value(request, "login")) : null;
        String reply;

        if (path.matches("login/[^/]+/umovme")) {
            reply = agent != null && agent.get("password").equals(value(request, "password"))
                    ? login(agent) : xml("loginResponse", "401", "Usuário ou senha inválidos.");
        } else if (path.matches("login/[^/]+/firstStep")) {
            if (agent == null) reply = xml("loginResponse", "404", "Usuário não encontrado.");
            else {
                String code = String.format("%06d", Math.floorMod((agent.get("login") + System.nanoTime()).hashCode(), 1000000));
                verificationCodes.put(workspace() + "/" + agent.get("login"), code);
                boolean sms = agent.containsKey("cellphone"); // an agent with no cellphone gets the code by e-mail
                reply = xml("loginResponse", "200", sms ? "Código enviado para o celular final " + last4(agent.get("cellphone")) + "."
                        : "Código enviado para " + agent.get("email") + ".", "sendType", sms ? "SMS" : "EMAIL");
            }
        } else if (path.matches("login/[^/]+/secondStep")) {
            boolean valid = agent != null && value(request, "verificationCode") != null
                    && value(request, "verificationCode").equals(verificationCodes.get(workspace() + "/" + agent.get("login")));
            reply = valid ? login(agent) : xml("loginResponse", "401", "Código de verificação inválido.");
        } else if (path.matches("login/[^/]+/accesstoken")) {
            Map<String, String> known = agentByKey(conversations.get(value(request, "accessToken")));
            reply = known != null ? login(known) : xml("loginResponse", "401", "Sessão expirada.");
        } else if (path.matches("login/[^/]+/facebook")) {
            Map<String, String> linked = agentByKey(facebookLinks.get(value(request, "accessToken")));
            reply = linked != null ? login(linked) : xml("loginResponse", "404", "Conta do Facebook não vinculada.");
        } else if (path.startsWith("signUpGuestUser") || path.startsWith("signUp")) {
            Element newAgent = child(request, "agent");
            String login = path.startsWith("signUpGuestUser") ? "visitante" + (table("agent").size() + 1) : value(newAgent, "login");
            if (!workspace().equals(domain)) reply = xml("signUpResponse", "404", "Ambiente não encontrado.");
            else if (login == null || agentByKey(login) != null) reply = xml("signUpResponse", "409", "Usuário já existe.");
            else {
                Map<String, String> created = createAgent(login, value(newAgent, "password"), value(newAgent, "name"), value(newAgent, "email"));
                if (value(request, "facebookToken") != null) facebookLinks.put(value(request, "facebookToken"), login);
                reply = xml("signUpResponse", "200", "", "accessToken", accessToken(created));
            }
        } else if (path.startsWith("upgradeGuestUser")) {
            Map<String, String> guest = agentByKey(accessTokens.get(value(request, "accessToken")));
            Element profile = child(request, "agent");
            if (guest == null) reply = xml("upgradeGuestUserResponse", "401", "Visitante não autenticado.");
            else if (value(profile, "login") == null || agentByKey(value(profile, "login")) != null) reply = xml("upgradeGuestUserResponse", "409", "Usuário já existe.");
            else {
                String guestLogin = guest.get("login");
                guest.put("login", value(profile, "login"));
                guest.put("password", value(profile, "password"));
                guest.put("name", value(profile, "name"));
                accessTokens.replaceAll((k, v) -> v.equals(guestLogin) ? guest.get("login") : v);
                reply = xml("upgradeGuestUserResponse", "200", "Cadastro concluído.");
            }
        } else if (path.startsWith("forgotPassword/recoverByVerificationCode")) {
            String key = workspace() + "/" + (agent == null ? "" : agent.get("login"));
            if (agent == null || !String.valueOf(value(request, "code")).equals(verificationCodes.get(key))) {
                reply = xml("verificationCodeRecoverResponse", "401", "Código de verificação inválido.");
            } else if (!String.valueOf(value(request, "newPassword")).equals(value(request, "confirmPassword"))) {
                reply = xml("verificationCodeRecoverResponse", "400", "As senhas não conferem.");
            } else {
                agent.put("password", value(request, "newPassword"));
                verificationCodes.remove(key);
                reply = xml("verificationCodeRecoverResponse", "200", "Senha alterada.");
            }
        } else if (path.startsWith("forgotPassword")) {
            if (agent == null) reply = xml("passwordRecoverResponse", "404", "Usuário não encontrado.");
            else {
                String code = String.format("%06d", Math.floorMod((agent.get("login") + System.nanoTime()).hashCode(), 1000000));
                verificationCodes.put(workspace() + "/" + agent.get("login"), code);
                boolean sms = agent.containsKey("cellphone");
                reply = xml("passwordRecoverResponse", "200", sms ? "Código enviado por SMS." : "Código enviado para " + agent.get("email") + ".",
                        "sendType", sms ? "SMS" : "EMAIL");
            }
        } else if (path.startsWith("changePassword")) {
            Map<String, String> owner = agentByKey(accessTokens.get(value(request, "accessToken")));
            if (owner == null) reply = xml("changePasswordResponse", "401", "Sessão expirada.");
            else if (!owner.get("password").equals(value(request, "currentPassword"))) reply = xml("changePasswordResponse", "400", "Senha atual incorreta.");
            else {
                owner.put("password", value(request, "newPassword"));
                reply = xml("changePasswordResponse", "200", "Senha alterada.");
            }
        } else if (path.startsWith("logout/expireConversation")) {
            // The app sends its access token here; a conversation token ends the same session.
            String token = value(request, "conversationToken");
            String login = conversations.containsKey(token) ? conversations.get(token) : accessTokens.get(token);
            conversations.values().removeIf(v -> v.equals(login));
            accessTokens.values().removeIf(v -> v.equals(login));
            reply = xml("logoutResponse", login != null ? "200" : "404", login != null ? "" : "Conversa inexistente.");
        } else if (path.matches("authorization/[^/]+/[^/]+")) {
            String token = value(request, "accessToken");
            Map<String, String> owner = agentByKey(accessTokens.containsKey(token) ? accessTokens.get(token) : conversations.get(token));
            String code = owner == null ? null : newToken();
            if (code != null) authorizationCodes.put(code, owner.get("login") + "/" + path.substring(path.lastIndexOf('/') + 1));
            reply = owner == null ? xml("loginResponse", "401", "Sessão expirada.") : xml("loginResponse", "200", "", "authorizationCode", code);
        } else if (path.startsWith("authorize/code/")) {
            String grant = authorizationCodes.remove(value(request, "authorizationCode"));
            if (grant == null || !grant.endsWith("/" + path.substring(15))) reply = xml("loginResponse", "401", "Código de autorização inválido.");
            else {
                String jwt = newToken();
                jwtTokens.put(jwt, grant.substring(0, grant.indexOf('/')));
                reply = xml("loginResponse", "200", "", "jwttoken", jwt);
            }
        } else if (path.startsWith("facebook/bindUser") || path.startsWith("facebook/unbindUser")) {
            String token = value(request, "umovmeAccessToken");
            String login = accessTokens.containsKey(token) ? accessTokens.get(token) : conversations.get(token);
            if (login == null) reply = xml("socialLoginResponse", "401", "Sessão expirada.");
            else {
                facebookLinks.values().removeIf(v -> v.equals(login));
                if (path.startsWith("facebook/bindUser")) facebookLinks.put(value(request, "socialAccessToken"), login);
                reply = xml("socialLoginResponse", "200", "");
            }
        } else {
            reply = xml("loginResponse", "404", "Serviço desconhecido: " + path);
        }
        respond(exchange, 200, reply, "application/xml");
    }

    private Map<String, String> createAgent(String login, String password, String name, String email) {
        Map<String, String> agent = new LinkedHashMap<>();
        long id = 1000;
        for (Map<String, String> row : table("agent")) id = Math.max(id, Long.parseLong(row.get("centralId")));
        agent.put("centralId", String.valueOf(id + 1));
        agent.put("login", login);
        agent.put("password", password == null ? "" : password);
        agent.put("name", name == null ? login : name);
        if (email != null) agent.put("email", email);
        table("agent").add(agent);
        return agent;
    }

    private String accessToken(Map<String, String> agent) {
        String token = newToken();
        accessTokens.put(token, agent.get("login"));
        return token;
    }

    private String login(Map<String, String> agent) {
        String conversation = agent.get("centralId") + "e" + newToken();
        conversations.put(conversation, agent.get("login"));
        List<String> facebook = new ArrayList<>();
        for (Map.Entry<String, String> e : facebookLinks.entrySet()) if (e.getValue().equals(agent.get("login"))) facebook.add("facebook");
        String xml = xml("loginResponse", "200", "", "accessToken", accessToken(agent), "conversationToken", conversation,
                "agentId", agent.get("centralId"), "clientId", agent.getOrDefault("centralClientId", "0"),
                "domain", workspace(), "login", agent.get("login"));
        return facebook.isEmpty() ? xml : xml.replace("</loginResponse>", "<socialConnections><string>facebook</string></socialConnections></loginResponse>");
    }

    private static String last4(String phone) {
        return phone == null ? "" : phone.substring(Math.max(0, phone.length() - 4));
    }

    private static String xml(String root, String status, String message, String... pairs) {
        StringBuilder sb = new StringBuilder("<").append(root).append("><status>").append(status).append("</status><message>")
                .append(escapeXml(message)).append("</message>");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) sb.append('<').append(pairs[i]).append('>').append(escapeXml(pairs[i + 1])).append("</").append(pairs[i]).append('>');
        }
        return sb.append("</").append(root).append('>').toString();
    }

    private static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element child(Element parent, String name) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) return (Element) n;
        }
        return null;
    }

    private static String value(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    // ---- MEDIA: SalvarFoto.json (one block per call) and MontarFoto.json; header auth-token

    private void media(HttpExchange exchange, String path, Map<String, String> query, byte[] body) throws IOException {
        String key = query.get("IDENTIFICADOR") + "/" + query.get("FOTO_COD");
        String login = accessTokens.get(exchange.getRequestHeaders().getFirst("auth-token"));
        boolean knownTask = find("task", "id", query.get("TAR_COD")) != null;
        String reply;
        if (login == null) {
            reply = mediaJson(false, "Usuário não autenticado.", false);
        } else if (!knownTask) {
            reply = mediaJson(true, "Tarefa " + query.get("TAR_COD") + " inexistente; mídia descartada.", true);
        } else if (path.endsWith("/SalvarFoto.json")) {
            CRC32 crc = new CRC32();
            crc.update(body);
            ByteArrayOutputStream parts = mediaParts.computeIfAbsent(key, k -> new ByteArrayOutputStream());
            int block = Integer.parseInt(query.getOrDefault("BLOCO_FOTO", "0"));
            int expected = Integer.parseInt(query.getOrDefault("TAMANHO_BLOCO", "-1"));
            if (body.length != expected || !String.valueOf(crc.getValue()).equals(query.get("CHECKSUM"))) {
                reply = mediaJson(false, "Bloco " + block + " corrompido.", false);
            } else {
                parts.write(body);
                reply = mediaJson(true, "Bloco " + block + " recebido.", false);
            }
        } else {
            ByteArrayOutputStream parts = mediaParts.remove(key);
            if (parts == null || parts.size() == 0) reply = mediaJson(false, "Nenhum bloco recebido para a mídia.", false);
            else {
                medias.put(key, parts.toByteArray());
                reply = mediaJson(true, "Mídia montada (" + parts.size() + " bytes).", false);
            }
        }
        respond(exchange, 200, reply, "application/json");
    }

    private static String mediaJson(boolean status, String message, boolean excludeImage) {
        return "{\"status\":" + status + ",\"message\":\"" + message.replace("\"", "'") + "\",\"excludeImage\":" + excludeImage + "}";
    }

    // ---- POSTCODE (the ViaCEP service): GET /viacep/ws/<postcode>/json/unicode/; the address of the
    // workspace location with that zipCode in ViaCEP's JSON, {"erro": true} when none has it, 400 for
    // a postcode that is not 8 digits (a hyphen allowed)

    private void postcode(HttpExchange exchange, String rest) throws IOException {
        // Only the postcode is read from the path, so the answer is always JSON, while ViaCEP
        // answers an /xml/ request in XML.
        String postcode = rest.split("/")[0].replaceFirst("^(\\d{5})-(\\d{3})$", "$1$2");
        if (!postcode.matches("\\d{8}")) {
            respond(exchange, 400, "", "text/html");
            return;
        }
        Map<String, String> location = find("location", "zipCode", postcode);
        String reply = "{\"erro\": true}";
        if (location != null) {
            String street = (location.getOrDefault("streetType", "") + " " + location.getOrDefault("street", "")).trim();
            // Only these fields, with complemento always empty, unlike ViaCEP, which also gives
            // ibge, gia, ddd and siafi and fills complemento where the postcode has one.
            reply = "{\"cep\": \"" + postcode.substring(0, 5) + "-" + postcode.substring(5) + "\", \"logradouro\": \"" + jsonText(street)
                    + "\", \"complemento\": \"\", \"bairro\": \"" + jsonText(location.getOrDefault("neighborhood", ""))
                    + "\", \"localidade\": \"" + jsonText(location.getOrDefault("city", "")) + "\", \"uf\": \""
                    + jsonText(location.getOrDefault("state", "")) + "\"}";
        }
        respond(exchange, 200, reply, "application/json");
    }

    /** JSON string text as /json/unicode/ gives it: characters outside ASCII (and control characters) as \\uXXXX escapes. */
    private static String jsonText(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c > 126 || c < ' ') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    // ---- GPS: POST .../android/08.01 (or .../age_codigo/<login>/android/08.01), body data={"coordinates":[...]}

    private void gps(HttpExchange exchange, String path, byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8);
        Matcher route = Pattern.compile("/age_codigo/([^/]+)/").matcher(path);
        String login = route.find() ? route.group(1) : accessTokens.get(exchange.getRequestHeaders().getFirst("auth-token"));
        if (login != null && login.contains(".")) login = login.substring(0, login.lastIndexOf('.'));
        if (agentByKey(login) == null) {
            respond(exchange, 200, "N|Agente não identificado.", "text/plain");
            return;
        }
        List<String> coordinates = objects(text.substring(Math.max(0, text.indexOf('{'))));
        List<List<String>> records = received.computeIfAbsent("coordinates", k -> new ArrayList<>());
        for (String coordinate : coordinates) records.add(List.of(login, coordinate));
        respond(exchange, 200, "S|" + coordinates.size() + " coordenadas recebidas.", "text/plain");
    }

    // ---- BIZ: POST /biz/task/computeDailyResume and /biz/agent/computeJourneySchedules, JSON arrays

    private void business(HttpExchange exchange, String path, byte[] body) throws IOException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String login = jwtTokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (login == null) {
            respond(exchange, 200, "{\"code\":401,\"processResult\":[]}", "application/json");
            return;
        }
        StringBuilder results = new StringBuilder();
        List<List<String>> records = received.computeIfAbsent(path, k -> new ArrayList<>());
        for (String object : objects(new String(body, StandardCharsets.UTF_8))) {
            String id = path.equals("/task/computeDailyResume")
                    ? json(object, "taskId") + "_" + json(object, "date")
                    : json(object, "agentId") + "_" + json(object, "date") + "_" + json(object, "sequence");
            boolean known = !path.equals("/task/computeDailyResume") || find("task", "id", json(object, "taskId")) != null;
            records.add(List.of(login, object));
            if (results.length() > 0) results.append(',');
            results.append("{\"id\":\"").append(id).append("\",\"success\":").append(known).append(",\"code\":").append(known ? 200 : 422).append('}');
        }
        respond(exchange, 200, "{\"code\":200,\"processResult\":[" + results + "]}", "application/json");
    }

    /** The objects of the first JSON array in the text, each as its own text. */
    private static List<String> objects(String json) {
        List<String> objects = new ArrayList<>();
        int depth = 0, start = -1;
        boolean inString = false, inArray = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') inString = true;
            else if (c == '[' && !inArray) inArray = true;
            else if (inArray && c == '{' && depth++ == 0) start = i;
            else if (inArray && c == '}' && --depth == 0) objects.add(json.substring(start, i + 1));
            else if (inArray && c == ']' && depth == 0) break;
        }
        return objects;
    }

    private static String json(String object, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"((?:\\\\.|[^\"])*)\"|[-\\w.]+)").matcher(object);
        return !m.find() ? "" : m.group(2) != null ? m.group(2) : m.group(1);
    }

    // ---- CHAT: POST /chat (settings chatApiUrl), Authorization "Bearer <jwt>" granted by /auth, body
    // {"token":"<task token>"}; reply the chat credentials of the agent and the chat group of the task:
    // the agent and the office. A task whose task type has no enableChat=1 has no chat (403).

    private void chat(HttpExchange exchange, byte[] body) throws IOException {
        String login = jwtTokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""));
        String token = json(new String(body, StandardCharsets.UTF_8), "token");
        Map<String, String> task = null;
        for (Map<String, String> row : table("task")) {
            if (taskToken(row).equals(token)) task = row;
        }
        Map<String, String> type = task == null ? null : find("tasktype", "centralId", task.get("taskTypeId"));
        if (login == null) respond(exchange, 401, "{\"message\":\"Token JWT inválido.\"}", "application/json");
        else if (task == null) respond(exchange, 404, "{\"message\":\"Tarefa inexistente.\"}", "application/json");
        else if (type == null || !"1".equals(type.get("enableChat"))) respond(exchange, 403, "{\"message\":\"Tarefa sem chat.\"}", "application/json");
        else {
            String user = workspace() + "-" + login;
            respond(exchange, 200, "{\"credentials\":{\"user\":\"" + user + "\",\"token\":\"" + Integer.toHexString(("chat/" + user).hashCode())
                    + "\"},\"chatGroup\":{\"id\":\"" + workspace() + "_task_" + task.get("id") + "\",\"active\":true,\"creationTimestamp\":\""
                    + task.get("dateAndTime") + "\",\"members\":[{\"chatUserId\":\"" + user + "\",\"type\":\"agent\"},{\"chatUserId\":\""
                    + workspace() + "-central\",\"type\":\"office\"}]}}", "application/json");
        }
    }

    // ---- CERTS: GET, [{"key": "<base64 sha-256 of a pinned public key>"}...]

    private void certificates(HttpExchange exchange) throws IOException {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> certificate : table("certificate")) {
            if (sb.length() > 1) sb.append(',');
            sb.append("{\"key\":\"").append(certificate.get("key")).append("\"}");
        }
        respond(exchange, 200, sb.append(']').toString(), "application/json");
    }

    // ---- CONNECTOR: POST /connector/<name>, body the input context XML (<context>...); reply
    // <result><code/><message/></result>. Each connector row of the workspace with an "answer" text
    // answers with it, filled from the context.
    // A connector row with useAuthorizationCode=1 takes only calls whose Authorization header is an
    // authorization code granted for the proxy-connector module (each code serves one call).

    private void connector(HttpExchange exchange, String name, byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8);
        received.computeIfAbsent("connector", k -> new ArrayList<>()).add(List.of(name, text));
        Element context = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(body)).getDocumentElement();
        Map<String, String> declared = find("connector", "uri", "/connector/" + name);
        String grant = authorizationCodes.remove(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        String reply;
        if (declared == null || !declared.containsKey("answer")) {
            respond(exchange, 404, "Conector desconhecido: " + name, "text/plain");
            return;
        } else if ("1".equals(declared.get("useAuthorizationCode")) && (grant == null || !grant.endsWith("/proxy-connector"))) {
            reply = "<result><code>401</code><message>Código de autorização inválido.</message></result>";
        } else {
            reply = connectorAnswer(declared.get("answer"), context);
        }
        respond(exchange, 200, reply, "application/xml");
    }

    // ---- SHARED RESULTS, PUBLIC PAGES, FILES AND DECLARED CONNECTORS

    private File files; // the folder "files" beside the data file

    /** /share/<execution>: the answers of an execution the app sent, as the result whose message the app shows. */
    private void share(HttpExchange exchange, String executionId) throws IOException {
        boolean answered = false;
        for (List<String> answer : received.getOrDefault("HISTORICOPESQUISAITEM", List.of())) answered |= answer.get(1).equals(executionId);
        respond(exchange, 200, "<result><code>" + (answered ? 200 : 404) + "</code><message>" + escapeXml(answers(executionId))
                + "</message></result>", "application/xml");
    }

    /** /historicals/<task>/<token>/<activity>: the public page of the executions of an activity in a task,
     * each with its answers, as the app sent them; the token must be the task's. */
    private void historicalPage(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        Map<String, String> task = parts.length < 3 ? null : find("task", "id", parts[0]);
        if (task == null || !task.getOrDefault("taskToken", taskToken(task)).equals(parts[1])) {
            respond(exchange, 404, "<html><body><p>Link inválido.</p></body></html>", "text/html");
            return;
        }
        Map<String, String> activity = find("activity", "id", parts[2]);
        StringBuilder page = new StringBuilder("<html><body><h1>").append(escapeXml(task.getOrDefault("description", ""))).append("</h1><h2>")
                .append(escapeXml(activity == null ? parts[2] : activity.get("description"))).append("</h2>");
        for (List<String> execution : received.getOrDefault("HISTORICOPESQUISA", List.of())) {
            if (execution.get(1).equals(parts[0]) && execution.get(2).equals(parts[2])) {
                page.append("<h3>").append(escapeXml(execution.get(3))).append("</h3><p>")
                        .append(escapeXml(answers(execution.get(0))).replace("\n", "<br>")).append("</p>");
            }
        }
        respond(exchange, 200, page.append("</body></html>").toString(), "text/html");
    }

    /** /files/<name>: a file of the folder beside the data file (reference media, companion apps). */
    private void file(HttpExchange exchange, String name) throws IOException {
        File file = new File(files, name);
        if (name.contains("..") || !file.isFile()) {
            respond(exchange, 404, "Arquivo inexistente: " + name, "text/plain");
            return;
        }
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        respond(exchange, 200, Files.readAllBytes(file.toPath()), type == null ? "application/octet-stream" : type);
    }

    /** Copies of the rows where a value naming a file of this server (/files/...) gets the server's address. */
    private List<Map<String, String>> withFileAddresses(List<Map<String, String>> rows) {
        List<Map<String, String>> copies = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> copy = new LinkedHashMap<>(row);
            copy.replaceAll((key, value) -> value.startsWith("/files/") ? "http://" + host + ":" + port + value : value);
            copies.add(copy);
        }
        return copies;
    }

    /** The answer of a connector the workspace declares: its text with each {tag} (or {parent/tag})
     * replaced by the text of the first such element of the context received; code 422 names what
     * the context lacks. */
    private static String connectorAnswer(String text, Element context) {
        Matcher tag = Pattern.compile("\\{([\\w/]+)}").matcher(text);
        StringBuilder message = new StringBuilder();
        while (tag.find()) {
            Node node = context;
            for (String name : tag.group(1).split("/")) node = node == null ? null : ((Element) node).getElementsByTagName(name).item(0);
            if (node == null || node.getTextContent().trim().isEmpty()) {
                return "<result><code>422</code><message>Sem " + tag.group(1) + " no contexto recebido.</message></result>";
            }
            tag.appendReplacement(message, Matcher.quoteReplacement(node.getTextContent().trim()));
        }
        tag.appendTail(message);
        return "<result><code>200</code><message>" + escapeXml(message.toString()) + "</message></result>";
    }

    // ---- API: POST /api/<token>/agent.xml (201) and /api/<token>/agent/alternativeIdentifier/<id>.xml (200)

    private void api(HttpExchange exchange, String path, byte[] body) throws Exception {
        String[] parts = path.split("/");
        if (parts.length < 4 || !parts[2].equals(workspaceValue("apiToken", ""))) {
            respond(exchange, 401, "<result><errors>Token de API inválido.</errors></result>", "application/xml");
            return;
        }
        String text = URLDecoder.decode(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8);   // a form body, data=<xml>
        Element agentXml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.substring(text.indexOf('=') + 1).getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        String login = value(agentXml, "login");
        if (path.endsWith("/agent.xml")) {
            if (login == null || agentByKey(login) != null) {
                respond(exchange, 200, "<result><errors>Login já cadastrado.</errors></result>", "application/xml");
            } else {
                Map<String, String> agent = createAgent(login, value(agentXml, "password"), value(agentXml, "name"), value(agentXml, "email"));
                agent.put("alternativeIdentifier", String.valueOf(value(agentXml, "alternativeIdentifier")));
                respond(exchange, 201, "<result><errors></errors></result>", "application/xml");
            }
        } else {
            String alternativeIdentifier = parts[parts.length - 1].replace(".xml", "");
            Map<String, String> agent = find("agent", "alternativeIdentifier", alternativeIdentifier);
            if (agent == null) agent = agentByKey(alternativeIdentifier);
            if (agent == null) {
                respond(exchange, 200, "<result><errors>Agente não encontrado.</errors></result>", "application/xml");
                return;
            }
            for (String key : new String[]{"name", "email", "password"}) {
                if (value(agentXml, key) != null) agent.put(key, value(agentXml, key));
            }
            respond(exchange, 200, "<result><errors></errors></result>", "application/xml");
        }
    }

    // ---- Pages the app opens in its web views, each showing what it was given and linking to the
    // result address the app waits for (and stops at, loading no page there): the management panel
    // (/painel/dashboard; /painel/standalone/views with the executions dashboard or the scheduling
    // view), the router (/roteirizador/) and the payment (/pagamento). Each is authorized by a code
    // granted for its module. GraphQL: POST /graphql answers the history of one execution from what
    // the app sent.

    /** The agent the authorization code was granted to for the module, or null. */
    private Map<String, String> granted(String code, String module) {
        String grant = authorizationCodes.get(code);
        return grant != null && grant.endsWith("/" + module) ? agentByKey(grant.substring(0, grant.indexOf('/'))) : null;
    }

    private void page(HttpExchange exchange, String title, String body) throws IOException {
        respond(exchange, 200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escapeXml(title)
                + "</title></head><body><h1>" + escapeXml(title) + "</h1>" + body + "</body></html>", "text/html");
    }

    private static String link(String address, String text) {
        return "<p><a href=\"" + escapeXml(address) + "\">" + escapeXml(text) + "</a></p>";
    }

    private static String param(String name, String value) {
        return name + "=" + URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    private void redirect(HttpExchange exchange, String address) throws IOException {
        exchange.getResponseHeaders().set("Location", address);
        respond(exchange, 302, "", "text/plain");
    }

    private String base() {
        return "http://" + host + ":" + port;
    }

    private void panel(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String code = query.get("authorization");
        Map<String, String> agent = granted(code, "management-panel");
        String data = query.getOrDefault("data", "");
        if (agent == null) {
            respond(exchange, 401, "Código de autorização inválido.", "text/plain");
        } else if (path.equals("/dashboard")) {
            page(exchange, "Painel de gestão", "<p>Cliente: " + escapeXml(query.getOrDefault("client", "")) + "</p><p>Agente: "
                    + escapeXml(agent.get("name")) + "</p><p>Tarefas abertas: " + openTasks(agent).size() + "</p><p>Execuções recebidas: "
                    + received.getOrDefault("HISTORICOPESQUISA", List.of()).size() + "</p>");
        } else if (path.equals("/standalone/schedule")) {
            schedule(exchange, agent, query);
        } else if ("dashboard-view".equals(json(data, "view"))) {
            // the executions of the activity (HISTORY_SEARCH_<id>) at the locations of the filter
            String activityId = json(data, "structuralFunction").replace("HISTORY_SEARCH_", "");
            Matcher values = Pattern.compile("\"values\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(data);
            List<String> locations = List.of(values.find() ? values.group(1).replace(" ", "").split(",") : new String[0]);
            StringBuilder list = new StringBuilder();
            for (List<String> execution : received.getOrDefault("HISTORICOPESQUISA", List.of())) {
                Map<String, String> task = find("task", "id", execution.get(1));
                if (execution.get(2).equals(activityId) && task != null && locations.contains(task.get("locationId"))) {
                    list.append(link(base() + "/painel/standalone/history?" + param("authorization", code) + "&" + param("id", execution.get(0)),
                            task.get("description") + " - " + execution.get(3) + ": " + answers(execution.get(0)).replace("\n", "; ")));
                }
            }
            page(exchange, "Execuções", list.length() == 0 ? "<p>Nenhuma execução.</p>" : list.toString());
        } else {
            // the scheduling view (task-edit-resume-wrapper): what it was given, and the link that schedules
            StringBuilder shown = new StringBuilder();
            StringBuilder create = new StringBuilder(base() + "/painel/standalone/schedule?" + param("authorization", code));
            for (String key : new String[]{"originTaskId", "initialDate", "initialHour", "finalDate", "finalHour"}) {
                shown.append("<p>").append(key).append(": ").append(escapeXml(json(data, key))).append("</p>");
                create.append('&').append(param(key, json(data, key)));
            }
            page(exchange, "Novo agendamento", shown + (json(data, "initialDate").isEmpty()
                    ? "<p>Informe a data do retorno.</p>" : link(create.toString(), "Agendar")));
        }
    }

    /** A return task for the origin task's location and activities, on the date and hour asked. */
    private void schedule(HttpExchange exchange, Map<String, String> agent, Map<String, String> query) throws IOException {
        Map<String, String> origin = find("task", "id", query.get("originTaskId"));
        String date = (query.getOrDefault("initialDate", "") + query.getOrDefault("initialHour", "")).replaceAll("\\D", "");
        if (origin == null || date.length() < 8) {
            respond(exchange, 400, "Tarefa de origem ou data inválida.", "text/plain");
            return;
        }
        Map<String, String> task = newTask(agent, origin.get("locationId"), origin.getOrDefault("activities", ""),
                origin.getOrDefault("taskTypeId", "0"));
        task.put("description", "Retorno: " + origin.get("description"));
        task.put("dateAndTime", (date + "000000").substring(0, 14));
        authorizationCodes.remove(query.get("authorization"));
        redirect(exchange, base() + "/painel/standalone/result?success=true&" + param("taskId", task.get("id")));
    }

    private void router(HttpExchange exchange, Map<String, String> query) throws IOException {
        Map<String, String> agent = granted(query.get("authorization"), "webrouter");
        if (agent == null) {
            respond(exchange, 401, "Código de autorização inválido.", "text/plain");
        } else {
            // the schedules to route come from the app (window.Android.getData()); each choice ends
            // on the result address with the settings chosen
            StringBuilder choices = new StringBuilder();
            String[] routeTypes = {"Menor distância", "Menor tempo"};
            for (int i = 0; i < routeTypes.length; i++) {
                choices.append(link(base() + "/roteirizador/resultado?mustDoSync=true&settings.routeType=" + (i + 1)
                        + "&settings.transportType=1&settings.origin=1&settings.destination=1", routeTypes[i]));
            }
            page(exchange, "Roteirizador", "<p>Agente: " + escapeXml(agent.get("name")) + "</p><p>Idioma: "
                    + escapeXml(query.getOrDefault("language", "")) + "</p><p>Esquema: " + escapeXml(query.getOrDefault("schema", ""))
                    + "</p><pre id=\"agendas\"></pre><script>document.getElementById('agendas').textContent ="
                    + " window.Android ? window.Android.getData() : '';</script>" + choices);
        }
    }

    /** /pagamento?authorization&task&value shows the charge; /pagamento/pagar records the payment
     * and goes on to the result address with its transaction id. */
    private void payment(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String code = query.get("authorization");
        Map<String, String> agent = granted(code, "payment");
        Map<String, String> task = find("task", "id", query.get("task"));
        String value = query.getOrDefault("value", "");
        String result = base() + "/pagamento/resultado?";
        if (agent == null || task == null) {
            respond(exchange, 401, "Código de autorização ou tarefa inválida.", "text/plain");
        } else if (path.equals("/pagamento/pagar")) {
            Map<String, String> paid = new LinkedHashMap<>();
            paid.put("transactionId", "TX" + task.get("id") + "-" + (table("payment").size() + 1));
            paid.put("task", task.get("id"));
            paid.put("value", value);
            paid.put("agent", agent.get("login"));
            table("payment").add(paid);
            authorizationCodes.remove(code);
            redirect(exchange, result + "success=true&" + param("transactionId", paid.get("transactionId"))
                    + "&" + param("message", "Pagamento de " + value + " aprovado."));
        } else {
            page(exchange, "Pagamento", "<p>Tarefa: " + escapeXml(task.get("description")) + "</p><p>Valor: " + escapeXml(value) + "</p>"
                    + (value.isEmpty() ? "" : link(base() + "/pagamento/pagar?" + param("authorization", code) + "&"
                    + param("task", task.get("id")) + "&" + param("value", value), "Pagar"))
                    + link(result + "success=false&" + param("message", "Pagamento recusado."), "Recusar"));
        }
    }

    /** {"query": "{ history(clientId: C, id: N) { historyValues {...} } }"}: the answers of execution
     * N as the app sent them, for an agent of client C (JWT of the business module). */
    private void graphql(HttpExchange exchange, byte[] body) throws IOException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Map<String, String> agent = agentByKey(jwtTokens.get(authorization.replaceFirst("^Bearer ", "")));
        Matcher history = Pattern.compile("history\\(clientId:\\s*(\\d+),\\s*id:\\s*(\\d+)\\)").matcher(new String(body, StandardCharsets.UTF_8));
        String error = agent == null ? "Não autorizado." : !history.find() ? "Consulta desconhecida."
                : !history.group(1).equals(agent.getOrDefault("centralClientId", "0")) ? "Cliente " + history.group(1) + " não confere." : null;
        StringBuilder values = new StringBuilder();
        for (List<String> answer : error != null ? List.<List<String>>of() : received.getOrDefault("HISTORICOPESQUISAITEM", List.of())) {
            if (!answer.get(1).equals(history.group(2))) continue;
            if (values.length() > 0) values.append(',');
            values.append("{\"sectionId\":").append(answer.get(2)).append(",\"itemId\":").append(answer.get(4))
                    .append(",\"groupFields\":").append(answer.size() > 11 && answer.get(11).matches("\\d+") ? answer.get(11) : "0")
                    .append(",\"sectionFieldId\":").append(answer.get(3)).append(",\"internalValue\":").append(jsonString(answer.get(5)))
                    .append(",\"externalValue\":").append(jsonString(answer.get(6))).append(",\"originCustomEntityEntryValues\":\"\"}");
        }
        if (error == null && values.length() == 0) error = "Execução " + history.group(2) + " inexistente.";
        respond(exchange, 200, error != null ? "{\"data\":null,\"errors\":[{\"message\":" + jsonString(error) + "}]}"
                : "{\"data\":{\"history\":{\"historyValues\":[" + values + "]}}}", "application/json");
    }

    private static String jsonString(String s) {
        return "\"" + jsonText(s) + "\"";
    }
}
