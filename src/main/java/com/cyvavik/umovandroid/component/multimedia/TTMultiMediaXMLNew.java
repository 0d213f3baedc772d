/*
 * Shows a multimedia field whose tap opens the answer through ActionTTMultiMediaXMLButton together
 * with the section field. The section field's additional settings choose the look: when they parse
 * as AdditionalSettingsMultimediaXMLField with button mode on, a text button with the configured
 * label is shown. Empty settings, button mode off, or any failure to create or cast the settings
 * fall back to the icon button layout.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionTTMultiMediaXMLButton;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsFactory;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsMultimediaXMLField;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;

public class TTMultiMediaXMLNew extends TTMultiMediaNew {

    public TTMultiMediaXMLNew(Field field, TaskExecutionManager manager) {
        super(field, manager);
    }

    @Override
    public View createView(Activity activity, boolean setFocus) {

        View view = super.createView(activity, setFocus);

        if (isComponentViewCreated()) {
            if (TextUtils.isEmpty(getSectionField().getAdditionalSettings())) {
                loadDefaultViewMode(view);
            } else {
                // Any exception from creating or casting the settings object is caught, so bad
                // settings end in the default layout instead of breaking view creation.
                try {
                    AdditionalSettingsFactory msgFactory = AdditionalSettingsFactory.INSTANCE;
                    AdditionalSettingsMultimediaXMLField additionalSettingsField = (AdditionalSettingsMultimediaXMLField) msgFactory.createAdditionalSettings(AdditionalSettingsMultimediaXMLField.class, getSectionField().getAdditionalSettings());
                    if (additionalSettingsField.isButtonMode())
                        loadAdditionalSettingsButtonViewMode(additionalSettingsField.getButtonText(), setFocus);
                    else
                        loadDefaultViewMode(view);
                } catch (Exception exception) {
                    loadDefaultViewMode(view);
                }
            }
        }

        return view;
    }

    @Override
    protected Bitmap getImage() {
        return BitmapStaticIcons.externalLinkIcon;
    }

    @Override
    protected LinkedAction getOnClickAction() {
        // An action is created even when the answer is empty.
        return new ActionTTMultiMediaXMLButton(activity, sectionField, getAnswer());
    }

    @Override
    protected LinkedAction getOnLongPressAction() {
        return null;
    }

    private void loadDefaultViewMode(View view) {
        this.buttonLayout = (LinearLayout) view.findViewById(R.id.ttMultimediaButtonLayout);
        this.buttonLayout.setVisibility(View.VISIBLE);
        configureIconColor();
    }

    private void loadAdditionalSettingsButtonViewMode(String text, boolean setFocus) {
        this.xmlButton.setText(text);
        this.xmlButton.setVisibility(View.VISIBLE);

        // Posting to the main looper runs the click in a later main-thread message, so it happens
        // after createView has returned rather than during it.
        if (setFocus) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    xmlButton.performClick();
                }
            });
        }
    }
}
