package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionOpenChat;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.view.actionbar.SearchBar;
import com.cyvavik.umovandroid.view.theme.CustomThemeParser;

/**
 * Base activity with action bar (AppCompat): same life cycle as TTActivity (onCreate goes through
 * the application), back action on the back key and on the action bar home button.
 */
public abstract class TTActionBarActivity extends AppCompatActivity implements TTActivityBase {
    protected EcaFlowBehavior ecaFlowBehavior;
    protected Handler handler = new Handler();
    protected boolean executeActionFlowAfterBackFromConnectorApplication;
    protected CustomThemeService customThemeService;
    protected MobileParametersService mobileParametersService;
    private LinkedAction backAction = null;
    private SearchBar searchBar;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customThemeService = new CustomThemeService(this);
        mobileParametersService = new MobileParametersService(this);
        getUMovApplication().doOnCreateBusinessOrResetApplication(this, savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (backAction != null)) {
            backAction.execute();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (backAction != null) {
                backAction.execute();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        new MarshmallowOrHigherVersionDangerousPermissionsService(this)
                .onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMovApplication.getInstance().setLastActivityClass(getClass());
        ViewController.setCurrentActivity(this);
        applyCustomTheme();
    }

    protected void applyCustomTheme() {
        new CustomThemeParser(this).applyCustomThemeOnActivity(findViewById(android.R.id.content), this);
    }

    public void setBackAction(LinkedAction backAction) {
        this.backAction = backAction;
    }

    /**
     * Titulo da tela e acao do botao voltar (tecla e seta da action bar).
     */
    public void setBackAction(String title, LinkedAction backAction) {
        setTitle(title);
        setBackAction(backAction);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(backAction != null);
        }
    }

    public void setActionBarBackButton(String title, LinkedAction backAction) {
        setBackAction(title, backAction);
    }

    /**
     * Icone do grupo de icones do tema e cor primaria do tema no botao flutuante do layout.
     */
    public void configureFloatingActionButtonOnView(int viewId, String iconName) {
        FloatingActionButton button = (FloatingActionButton) findViewById(viewId);
        button.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup(iconName));
        int primaryColor = customThemeService.getCustomTheme().getComponentsPrimaryColor();
        if (primaryColor != 0) {
            button.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        }
    }

    /**
     * O que fazer quando o usuario concede a permissao pedida com este requestCode. As telas com
     * componentes que pedem permissao devolvem a acao do componente.
     */
    public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission(final int requestCode) {
        return new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TTActionBarActivity.this, R.string.permissionGrantedTryAgain, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Nova mensagem de chat: o menu e refeito para mostrar o estado do chat da tarefa atual.
     */
    public void updateChatStatusButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidateOptionsMenu();
            }
        });
    }

    public void showSnackBarNewChatMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.newChatMessage, Snackbar.LENGTH_LONG);
                final Task task = TaskExecutionManager.getInstance().getCurrentTask();
                if (task != null) {
                    snackbar.setAction(R.string.openChat, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActionOpenChat(TTActionBarActivity.this, task.getId()).execute();
                        }
                    });
                }
                snackbar.show();
            }
        });
    }

    public SearchBar getSearchBar() {
        if (searchBar == null) {
            searchBar = new SearchBar(this);
        }
        return searchBar;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (mustFinishWhenStartAnotherActivity()) {
            finish();
        }
    }

    @Override
    public void clearEcaExecution() {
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

    @Override
    public Handler getHandler() {
        return handler;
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

    @Override
    public void setEcaFlowBehavior(EcaFlowBehavior ecaFlowBehavior) {
        this.ecaFlowBehavior = ecaFlowBehavior;
    }
}
