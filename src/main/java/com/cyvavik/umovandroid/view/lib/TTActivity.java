/*
 * Base Activity that routes creation through the application object, tracks the soft keyboard and
 * keeps ECA action-flow state. onCreate is final: it either calls the subclass's onCreateBusiness
 * directly or lets UMovApplication decide, so setOnlyDoOnCreate must run before onCreate, such as
 * in a subclass constructor. Each onResume registers the activity with ViewController and the
 * application and reapplies the custom theme. Inflating through setContentView(int) attaches the
 * keyboard listener that calls onSoftKeyboardOpen and onSoftKeyboardClose, and the back key runs
 * backAction when one is set.
 */
package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.view.theme.CustomThemeParser;

public abstract class TTActivity extends Activity implements TTActivityBase {
    protected EcaFlowBehavior ecaFlowBehavior;
    /**
     * Created with the activity, so it posts to the looper of the thread that constructs it.
     */
    protected Handler handler = new Handler();
    protected boolean executeActionFlowAfterBackFromConnectorApplication;
    /**
     * requestCode and data hold the last onActivityResult call for subclasses to read through the
     * getters.
     */
    private int requestCode;
    private Intent data;
    private boolean onlyDoOnCreate;
    private boolean executeBackActionOnUIThread;
    private String workspaceFromAnotherApp;
    private String userFromAnotherApp;
    /**
     * When set, the back key runs this action instead of the default back handling.
     */
    private LinkedAction backAction = null;
    // variavel pra armazenar o ultimo estado do softkeyboard, necessario para
    // emitir o evento de abrir/fechar
    private boolean lastSoftKeyboardOpenStatus = false;

    public TTActivity() {
    }

    private void addSoftKeyboardListener(final View view) {
        if (view == null) {
            return;
        }

        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        view.getWindowVisibleDisplayFrame(r);
                        int screenHeight = view.getRootView().getHeight();

                        // r.bottom is the position above soft keypad or device
                        // button.
                        // if keypad is shown, the r.bottom is smaller than that
                        // before.
                        int keypadHeight = screenHeight - (r.bottom - r.top);

                        // Height missing from the visible frame counts as the keyboard when it is
                        // over 100 px. Example: a root of 1920 with a frame from 63 to 1920 gives
                        // 63, closed; a frame from 63 to 1100 gives 857, open. Since the stored
                        // status starts false, no close event fires before the keyboard first
                        // opens.
                        boolean isKeyboardShown = keypadHeight > 100;

                        // so se o status mudou, evita emitir o evento repetido,
                        // a view que implementar os metodos preparados
                        // pra tratar eh evitado de ficar com codigo duplicado dessa checagem
                        if (isKeyboardShown != lastSoftKeyboardOpenStatus) {
                            lastSoftKeyboardOpenStatus = isKeyboardShown;
                            if (isKeyboardShown) {
                                onSoftKeyboardOpen();
                            } else {
                                onSoftKeyboardClose();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Empty hooks for subclasses to override; each is called once per change of keyboard state.
     */
    protected void onSoftKeyboardOpen() {
    }

    protected void onSoftKeyboardClose() {
    }

    private void updateTitleBarText() {
        View rootView = getWindow().getDecorView();
        TextView view = (TextView) rootView.findViewById(R.id.titlebar_title);
        // Layouts without titlebar_title skip the update.
        if (view != null) {
            view.setText(getTitle());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Records requestCode and data; resultCode is not stored.
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (onlyDoOnCreate) {
            onCreateBusiness(savedInstanceState);
        } else {
            getUMovApplication().doOnCreateBusinessOrResetApplication(this, savedInstanceState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the press, so the default handler does not finish the activity;
        // the flag chooses between running the action on the current thread and running it through
        // execute.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (backAction != null)) {
            if (executeBackActionOnUIThread) {
                backAction.executeOnCurrentThread();
            } else {
                backAction.execute();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A new service is built for each result, with the workspace and user from another app,
        // which stay null unless their setters ran.
        new MarshmallowOrHigherVersionDangerousPermissionsService(this, workspaceFromAnotherApp, userFromAnotherApp)
                .onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so ViewController and the application report the last resumed
        // activity.
        UMovApplication.getInstance().setLastActivityClass(getClass());

        ViewController.setCurrentActivity(this);
        applyCustomTheme();
    }

    public void setBackAction(LinkedAction backAction) {
        this.backAction = backAction;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, then passed to the View overload; only this int overload
        // installs the keyboard listener.
        View rootView = getLayoutInflater().inflate(layoutResID, null);
        addSoftKeyboardListener(rootView);
        setContentView(rootView);
    }

    @Override
    public void setEcaFlowBehavior(EcaFlowBehavior ecaFlowBehavior) {
        this.ecaFlowBehavior = ecaFlowBehavior;
    }

    public void setExecuteBackActionOnUIThread(boolean executeBackActionOnUIThread) {
        this.executeBackActionOnUIThread = executeBackActionOnUIThread;
    }

    protected void setOnlyDoOnCreate(boolean onlyDoOnCreate) {
        this.onlyDoOnCreate = onlyDoOnCreate;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        updateTitleBarText();
    }

    public void setUserFromAnotherApp(String userFromAnotherApp) {
        this.userFromAnotherApp = userFromAnotherApp;
    }

    public void setWorkspaceFromAnotherApp(String workspaceFromAnotherApp) {
        this.workspaceFromAnotherApp = workspaceFromAnotherApp;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        // The base answer is false; subclasses that return true close themselves after launching
        // another screen through this overload.
        if (mustFinishWhenStartAnotherActivity()) {
            finish();
        }
    }

    protected void applyCustomTheme() {
        CustomThemeParser customThemeParser = new CustomThemeParser(this);
        customThemeParser.applyCustomThemeOnActivity(
                this.findViewById(android.R.id.content),
                this
        );
    }

    @Override
    public void clearEcaExecution() {
        // Runs the pending flow once with null and false, then clears the flag and the behavior so
        // a second call does nothing.
        if (executeActionFlowAfterBackFromConnectorApplication && ecaFlowBehavior != null) {
            ecaFlowBehavior.doActionFlow(null, false);
            executeActionFlowAfterBackFromConnectorApplication(false);
            setEcaFlowBehavior(null);
        }
    }

    @Override
    public void executeActionFlowAfterBackFromConnectorApplication(boolean value) {
        executeActionFlowAfterBackFromConnectorApplication = value;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public Intent getData() {
        return data;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public UMovApplication getUMovApplication() {
        return (UMovApplication) getApplication();
    }

    @Override
    public boolean isExecuteActionFlowAfterBackFromConnectorApplication() {
        return executeActionFlowAfterBackFromConnectorApplication;
    }

    @Override
    public boolean mustFinishWhenStartAnotherActivity() {
        return false;
    }

}
