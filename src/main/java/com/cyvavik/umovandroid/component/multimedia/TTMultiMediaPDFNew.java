/*
 * Shows a multimedia field whose answer names a PDF-type file. It reuses the parent's
 * download-on-tap handling and adds a visible italic hint, a download icon and a background that
 * reflects whether the file is already at hand. The icon gets the theme's primary colour when the
 * answer is non-empty and MultimediaLinksService finds it on the compilation path, and grey
 * otherwise; after a successful download the parent repaints it with the primary colour.
 * Expression values set the answer from the description of the converted model.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;

public class TTMultiMediaPDFNew extends TTMultimediaOthersMediaTypes {

    public TTMultiMediaPDFNew(Field field, TaskExecutionManager manager) {
        super(field, manager);
    }

    @Override
    public View createView(Activity activity, boolean setFocus) {
        View view = super.createView(activity, setFocus);

        // Widgets are looked up only when the parent actually created the component view;
        // otherwise the parent's view is returned unchanged.
        if (isComponentViewCreated()) {

            this.buttonLayout = (LinearLayout) view.findViewById(R.id.ttMultimediaButtonLayout);
            this.buttonLayout.setVisibility(View.VISIBLE);

            pdfMessage.setVisibility(View.VISIBLE);
            pdfMessage.setText(activity.getResources().getString(R.string.tapToShowFile));
            pdfMessage.setTypeface(pdfMessage.getTypeface(), Typeface.ITALIC);

            MultimediaLinksService multimediaLinksService = new MultimediaLinksService(context);

            // TextUtils.isEmpty is checked first, so an empty or null answer goes straight to the
            // grey branch without a path lookup.
            if (!TextUtils.isEmpty(getAnswer()) && multimediaLinksService.mediaExistsOnCompilationPath(getAnswer())) {
                CustomThemeService customThemeService = new CustomThemeService(activity);
                CustomTheme customTheme = customThemeService.getCustomTheme();
                mainImageView.setBackgroundColor(customTheme.getComponentsPrimaryColor());
            } else {
                mainImageView.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_5));
            }

        }
        return view;
    }

    @Override
    protected Bitmap getImage() {
        return BitmapStaticIcons.downloadIcon;
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue value) throws FieldManipulationException {
        // The JSON form of the value is recorded before the answer is set; an exception from the
        // conversion or either setter stops the remaining steps and does not leave this method.
        try {
            SimpleModel simpleModel = value.toSimpleModel();
            setLastValueSettedByValueExpressions(value.toJsonString());
            setAnswer(simpleModel.getDescription());
        } catch (Exception e) {
        }
    }
}
