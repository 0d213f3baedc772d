/*
 * Shows a multimedia field whose answer is a web address, built on the web-view parent. In opening
 * mode B it shows the button with an external-link icon, and a tap opens the answer through
 * ActionTTMultiMediaURLButton after addPrefixForOpenUrlWithDriveEmbedded. Sharing, offered when
 * the field is a share field, sends the unprefixed answer.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionShareContentField;
import com.cyvavik.umovandroid.action.ActionTTMultiMediaURLButton;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.type.ShareContentFieldType;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;

public class TTMultiMediaURLNew extends TTMultiMediaWebNew {

    public TTMultiMediaURLNew(Field field, TaskExecutionManager manager) {
        super(field, manager);
    }

    @Override
    public View createView(Activity activity, boolean setFocus) {

        View view = super.createView(activity, setFocus);

        if (isComponentViewCreated()) {

            // Only mode B gets the button layout here; in mode W the parent has already hidden
            // mainImageView and shown the web view instead.
            if (getSectionField().getWebOpeningMode().equals("B")) {
                this.buttonLayout = (LinearLayout) view.findViewById(R.id.ttMultimediaButtonLayout);
                this.buttonLayout.setVisibility(View.VISIBLE);
                configureIconColor();

                // With focus requested, callOnClick runs the image's click listener at once, so
                // the link opens as soon as the view is built.
                if (setFocus)
                    mainImageView.callOnClick();
            }

        }

        return view;
    }

    @Override
    protected Bitmap getImage() {
        return BitmapStaticIcons.externalLinkAltIcon;
    }

    @Override
    protected LinkedAction getOnClickAction() {
        // An empty or null answer yields no click action, since there is no address to open.
        if (TextUtils.isEmpty(getAnswer())) {
            return null;
        }

        return new ActionTTMultiMediaURLButton(activity, addPrefixForOpenUrlWithDriveEmbedded(getAnswer()));
    }

    @Override
    public boolean isShareContent() {
        return this.getField().isShareField();
    }

    @Override
    public View.OnClickListener onClickShareContent() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionShareContentField(
                        activity,
                        getAnswer(),
                        ShareContentFieldType.SHARE_MULTIMEDIA_URL
                ).doAction();
            }
        };
    }

    @Override
    protected LinkedAction getOnLongPressAction() {
        return null;
    }
}
