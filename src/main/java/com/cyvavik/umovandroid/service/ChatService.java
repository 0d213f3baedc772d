/*
 * Prepares a task's chat session and reports the outcome in a GeneralStatusAndMessage whose data,
 * on success, is the chat group channel id. loadChatData first requires a chat API URL in settings
 * and a JWT token on the current agent. It then reuses token, user and channel already stored on
 * the task, or posts the task token as JSON to the chat API and saves the credentials that come
 * back onto the task. Both paths then call initSandBirdChat and clear the task's unread-chat flag.
 * The static sandBirdStarted flag is shared by all instances and makes o.n run at most once until
 * disconnectFromSendBird or setSandBirdStarted(false) clears it. processReceivedPush is the other
 * entry point: it parses a push payload, marks the named task as having unread chat, and refreshes
 * the visible screen.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sendbird.android.l1;
import com.sendbird.uikit.o;
import com.sendbird.uikit.t.p;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.GeneralStatusAndMessage;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.chatapi.ChatApiRequest;
import com.cyvavik.umovandroid.model.chatapi.response.ChatApiResponse;
import com.cyvavik.umovandroid.model.chatapi.response.ChatNewMessageNotification;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

import com.google.gson.Gson;

public class ChatService {
    /**
     * Static so the guard holds across every ChatService instance, not just the one that made the
     * call.
     */
    private static boolean sandBirdStarted;
    private final Context context;
    private final AgentService agentService;
    private final SettingsProperties settingsProperties;
    private final SystemParameters systemParameters;
    private final TaskService taskService;
    private final Task task;
    private final Gson jsonConverter;

    public ChatService(Context context) {
        this(context, null);
    }

    /**
     * Settings and system parameters are read once here, so a later change to either is not seen
     * by this instance; the one-argument constructor leaves task null.
     */
    public ChatService(Context context, Task task) {
        this.context = context;
        this.task = task;

        agentService = new AgentService(context);
        settingsProperties = new SettingsPropertiesService(context).getSettingsProperties();
        systemParameters = new SystemParametersService(context).getSystemParameters();
        taskService = new TaskService(context);
        jsonConverter  = new Gson();
    }

    /**
     * The request body carries only the task token, serialized to JSON by Gson.
     */
    private String getChatApiDataToSend(Task task) {
        ChatApiRequest chatApiRequest = new ChatApiRequest();
        chatApiRequest.setToken(task.getTaskToken());

        return jsonConverter.toJson(chatApiRequest);
    }

    /**
     * While the flag is set, later calls return without doing anything, even when they pass a
     * different token or user. The anonymous object hands o.n the app id from settings, the given
     * token, and a p whose b and c both return chatUser and whose a returns null.
     */
    private void initSandBirdChat(String chatToken, String chatUser) {
        if (!sandBirdStarted) {
            o.n(new com.sendbird.uikit.p.a_2() {
                @Override
                public String b() {
                    return settingsProperties.getSandBirdAppId();
                }

                @Override
                public String c() {
                    return chatToken;
                }

                @Override
                public p a() {
                    return new p() {
                        @Override
                        public String b() {
                            return chatUser;
                        }

                        @Override
                        public String c() {
                            return chatUser;
                        }

                        @Override
                        public String a() {
                            return null;
                        }
                    };
                }
            }, context);
            sandBirdStarted = true;
        }
    }

    /**
     * Lets other code reset the shared guard so that the next initSandBirdChat call runs o.n
     * again.
     */
    public static void setSandBirdStarted(boolean sandBirdStarted) {
        ChatService.sandBirdStarted = sandBirdStarted;
    }

    /**
     * Clears the unread flag in storage by task token, then clears it on whichever task
     * TaskExecutionManager holds as current, without comparing tokens.
     */
    private void setTaskChatMessageAsRead(Task task) {
        taskService.setTaskNotReadChatMessageStatus(task.getTaskToken(), false);

        Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        if (currentTask != null) {
            currentTask.setHasChatMessageNotRead(false);
        }
    }

    /**
     * updateTask saves the returned credentials before initSandBirdChat runs, so the next
     * loadChatData for this task takes the stored-credentials path. A null result, for example
     * Gson returning null for an empty body, or missing credentials or chat group, throws inside
     * the try. That is reported as ok=false with a fixed message, and anything saved before the
     * throw stays saved.
     */
    private void startSandBirdWithDataChatApi(GeneralStatusAndMessage generalStatusAndMessage, String serverResponseData, Task task) {
        ChatApiResponse chatApiResponse = null;

        try {
            chatApiResponse = jsonConverter.fromJson(serverResponseData, ChatApiResponse.class);

            updateTask(chatApiResponse, task);
            initSandBirdChat(chatApiResponse.getCredentials().getToken(), chatApiResponse.getCredentials().getUser());

            generalStatusAndMessage.setOk(true);
            generalStatusAndMessage.setData(chatApiResponse.getChatGroup().getId());

            setTaskChatMessageAsRead(task);
        } catch (Exception ex) {
            ex.printStackTrace();

            generalStatusAndMessage.setOk(false);
            generalStatusAndMessage.setMessage("Erro ao fazer o parse do JSON retornado pelo Chat Api");
        }
    }

    /**
     * Makes no network call; the result data is the channel id already stored on the task.
     */
    private void startSandBirdWithDataFromTask(GeneralStatusAndMessage generalStatusAndMessage, Task task) {
        initSandBirdChat(task.getChatToken(), task.getChatUser());

        generalStatusAndMessage.setOk(true);
        generalStatusAndMessage.setData(task.getChatGroupChannel());

        setTaskChatMessageAsRead(task);
    }

    /**
     * All three values must be present; TextUtils.isEmpty treats both null and "" as missing.
     */
    private boolean taskHasChatCredencials(Task task) {
        return (!TextUtils.isEmpty(task.getChatToken()) &&
                !TextUtils.isEmpty(task.getChatUser()) &&
                !TextUtils.isEmpty(task.getChatGroupChannel()));
    }

    /**
     * The ActivityTasksMD test comes first, so an activity that matches both types only gets the
     * task-list update. Any other activity gets nothing.
     */
    private void updateCurrentScreen(ChatNewMessageNotification chatNewMessageNotification) {
        Activity activityAtual = ViewController.getCurrentActivity();

        if (activityAtual instanceof ActivityTasksMD) {
            ActivityTasksMD activityTasks = (ActivityTasksMD) activityAtual;
            activityTasks.updateChatMessageStatusTaskList(chatNewMessageNotification.getToken(), true);
        } else if (activityAtual instanceof TTActionBarActivity) {
            TTActionBarActivity taskExecuteActivity = (TTActionBarActivity) activityAtual;
            taskExecuteActivity.updateChatStatusButton();
            taskExecuteActivity.showSnackBarNewChatMessage();
        }

    }

    /**
     * Overwrites the task's chat fields with the response values and persists the whole task
     * through taskService.update.
     */
    private void updateTask(ChatApiResponse chatApiResponse, Task task) {
        task.setChatToken(chatApiResponse.getCredentials().getToken());
        task.setChatUser(chatApiResponse.getCredentials().getUser());
        task.setChatGroupChannel(chatApiResponse.getChatGroup().getId());

        taskService.update(task);
    }

    /**
     * The callback passed to o.h is empty, and the flag is cleared straight after the call without
     * waiting for it.
     */
    public void disconnectFromSendBird() {
        if (sandBirdStarted) {
            o.h(new l1.m() {
                @Override
                public void a() {
                }
            });

            sandBirdStarted = false;
        }
    }

    /**
     * The checks run in a fixed order: URL, then agent JWT, then stored task credentials, then the
     * HTTP request. Each failure sets ok=false with its own message and skips the later steps.
     */
    public GeneralStatusAndMessage loadChatData() {
        GeneralStatusAndMessage generalStatusAndMessage = new GeneralStatusAndMessage();
        String chatApiUrl = settingsProperties.getChatApiUrl();

        if (TextUtils.isEmpty(chatApiUrl)) {
            generalStatusAndMessage.setOk(false);
            generalStatusAndMessage.setMessage("URL do Chat Api não localizada.");
        } else {
            // The JWT is reloaded on every call before it is checked, so a token that has gone
            // missing is caught here rather than after the request is sent.
            agentService.loadJwtTokenOnAgent();

            if (TextUtils.isEmpty(agentService.getCurrentAgent().getJwtToken())) {
                generalStatusAndMessage.setOk(false);
                generalStatusAndMessage.setMessage("Agente sem token JWT carregado.");
            } else if (taskHasChatCredencials(task)) {
                startSandBirdWithDataFromTask(generalStatusAndMessage, task);
            } else {
                HttpConnector httpConnector = new HttpConnector(context, systemParameters.getTimeTimeOutConnection());
                httpConnector.setEncoding("UTF-8");
                httpConnector.addRequestProperty("Content-Type", "application/json");
                httpConnector.addRequestProperty("Accept", "application/json");
                // The JWT goes in the Authorization header exactly as stored, with no prefix
                // added.
                httpConnector.addRequestProperty("Authorization", agentService.getCurrentAgent().getJwtToken());

                String chatApiRequest = getChatApiDataToSend(task);
                // The same connection timeout from system parameters is given both to the
                // connector's constructor and to connect.
                HttpConnectorResult httpConnectorResult = httpConnector.connect(settingsProperties.getChatApiUrl(), chatApiRequest, systemParameters.getTimeTimeOutConnection(), 0, false);

                if (httpConnectorResult.isSuccess()) {
                    startSandBirdWithDataChatApi(generalStatusAndMessage, httpConnectorResult.getReceivedDataAsString(), task);
                } else {
                    generalStatusAndMessage.setOk(false);
                    generalStatusAndMessage.setMessage("Não foi possível conectar com o Chat API.");
                }
            }
        }

        return generalStatusAndMessage;
    }

    /**
     * Every parse or update failure is caught and only printed. A payload that fails partway keeps
     * whatever was already updated.
     */
    public void processReceivedPush(String pushData) {
        ChatNewMessageNotification chatNewMessageNotification = null;

        try {
            chatNewMessageNotification = jsonConverter.fromJson(pushData, ChatNewMessageNotification.class);
            updateTask(chatNewMessageNotification);
            updateCurrentScreen(chatNewMessageNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always marks the stored task as unread, but the in-memory current task is changed only when
     * its token equals the notification token.
     */
    private void updateTask(ChatNewMessageNotification chatNewMessageNotification) {
        taskService.setTaskNotReadChatMessageStatus(chatNewMessageNotification.getToken(), true);

        Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        if (currentTask != null && currentTask.getTaskToken().equals(chatNewMessageNotification.getToken())) {
            currentTask.setHasChatMessageNotRead(true);
        }
    }
}
