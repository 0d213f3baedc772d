/*
 * Fills a screen header, made of a title text and an icon image, with the entity the user is
 * currently working in, read from the TaskExecutionManager singleton. loadHeaderData picks that
 * entity from the level argument and the list modes that are active. loadEntityHeader then sets
 * the title in the theme's primary color and loads the image from its URL or a default URL. It
 * also attaches a long-press that opens the image when the URL resolves to a valid multimedia id.
 * System parameters, theme and manager are read once in the constructor. The one-argument
 * constructor leaves both views null, so loadHeaderData needs the three-argument form.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;

public class HeaderService {

    private Activity activity;
    private ImageView imageView;
    private TextView titleTextView;
    private CustomTheme customTheme;
    private SystemParameters systemParameters;
    private TaskExecutionManager taskExecutionManager;
    private MultimediaLinksService multimediaLinksService;

    public HeaderService(Activity activity) {
        this(activity, null, null);
    }

    public HeaderService(Activity activity, TextView titleTextView, ImageView imageView) {
        this.activity = activity;
        this.titleTextView = titleTextView;
        this.imageView = imageView;
        this.systemParameters = new SystemParametersService(this.activity).getSystemParameters();
        // The manager is captured once here; getTitleForMaterialItemsAndFieldsScreen calls
        // getInstance again on each use instead.
        this.taskExecutionManager = TaskExecutionManager.getInstance();
        this.customTheme = new CustomThemeService(this.activity).getCustomTheme();
        this.multimediaLinksService = new MultimediaLinksService(this.activity);
    }

    /**
     * The default-image URL is passed before the entity URL, followed by false and three zeros, to
     * setImageByUrlOrDefaultImage.
     */
    private void loadEntityHeader(final Bitmap iconId, final long id, final String title, final String urlForIcon, final String urlForDefaultIcon) {
        setOnLongClickListenerOnImageViewForShowImage(urlForIcon);

        titleTextView.setText(title);
        titleTextView.setTextColor(customTheme.getComponentsPrimaryColor());

        multimediaLinksService.setImageByUrlOrDefaultImage(urlForDefaultIcon, urlForIcon, imageView, false, 0, 0, 0);
    }

    /**
     * When the URL is empty or has no valid multimedia id, no listener is attached and the image
     * view's current listener is left as it was.
     */
    private void setOnLongClickListenerOnImageViewForShowImage(final String urlImage) {
        if (!TextUtils.isEmpty(urlImage)) {

            final MultimediaLinksService.MultimediaIdResult multimediaIdResult = multimediaLinksService.getMultimediaId(urlImage);

            if (multimediaIdResult.isValidMultimediaId()) {
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Opens the media with type "I"; returning true marks the long press as
                        // consumed.
                        new ActionShowMedia(activity, String.valueOf(multimediaIdResult.getMultimediaId()), urlImage, "I").execute();
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Section list mode shows the current section's description; otherwise the current activity
     * task's description is shown.
     */
    public String getTitleForMaterialItemsAndFieldsScreen() {
        if (TaskExecutionManager.getInstance().isUsingSectionList()) {
            return TaskExecutionManager.getInstance().getCurrentSection().getDescription();
        }
        else {
            return TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription();
        }
    }

    /**
     * Branches are tried in order and the first match wins. Level 4 shows the current item and
     * level 5 a generic collected-items header. Group, master group, section and activity follow
     * with falling minimum levels of 3, 2, 1 and 0, and the task is the fallback. Example: level 3
     * with only section list active and a current section shows the section, since 3 >= 1.
     */
    public void loadHeaderData(int level) {
        // At level 4, an item equal to the default item id falls through to the later branches;
        // with group list active and a current group it shows the subgroup.
        if (taskExecutionManager.getCurrentItem() != null && taskExecutionManager.getCurrentItem().getId() != this.systemParameters.getDefaultItemId() && level == 4) {
            loadEntityHeader(BitmapStaticIcons.itemIcon, taskExecutionManager.getCurrentItem().getId(),
                    taskExecutionManager.getCurrentItem().getDescription(),
                    taskExecutionManager.getCurrentItem().getUrlIconDownload(),
                    systemParameters.getUrlItemImageDefault());
        }
        else if (level == 5) {
            // The icon follows the most specific active list mode, with group before master group
            // before section, and defaults to activity.
            Bitmap iconId = BitmapStaticIcons.activityIcon;

            if (taskExecutionManager.isUsingGroupList()) {
                iconId = BitmapStaticIcons.subgroupIcon;
            }
            else if (taskExecutionManager.isUsingMasterGroupList()) {
                iconId = BitmapStaticIcons.groupIcon;
            }
            else if (taskExecutionManager.isUsingSectionList()) {
                iconId = BitmapStaticIcons.sectionIcon;
            }

            // Id 0 and empty URLs are passed, so no long-press listener is attached; the title
            // comes from the language key.
            loadEntityHeader(iconId, 0, LanguageService.getValue(this.activity,"general.collectedItems"), "", "");
        }
        else if ((taskExecutionManager.isUsingGroupList() && taskExecutionManager.getCurrentItemGroup() != null && level >= 3)) {
            loadEntityHeader(BitmapStaticIcons.subgroupIcon, taskExecutionManager.getCurrentItemGroup().getId(),
                    taskExecutionManager.getCurrentItemGroup().getDescription(),
                    taskExecutionManager.getCurrentItemGroup().getUrlIconDownload(),
                    systemParameters.getUrlSubgroupImageDefault());
        }
        else if ((taskExecutionManager.isUsingMasterGroupList() && taskExecutionManager.getCurrentMasterGroup() != null && level >= 2)) {
            loadEntityHeader(BitmapStaticIcons.groupIcon, taskExecutionManager.getCurrentMasterGroup().getId(),
                    taskExecutionManager.getCurrentMasterGroup().getDescription(),
                    taskExecutionManager.getCurrentMasterGroup().getUrlIconDownload(),
                    systemParameters.getUrlMasterGroupImageDefault());
        }
        else if ((taskExecutionManager.isUsingSectionList() && taskExecutionManager.getCurrentSection() != null && level >= 1)) {
            loadEntityHeader(BitmapStaticIcons.sectionIcon, taskExecutionManager.getCurrentSection().getId(),
                    taskExecutionManager.getCurrentSection().getDescription(),
                    taskExecutionManager.getCurrentSection().getUrlIconDownload(),
                    systemParameters.getUrlSectionImageDefault());
        }
        else if ((taskExecutionManager.getCurrentActivityTask() != null && level >= 0)) {
            loadEntityHeader(BitmapStaticIcons.activityIcon, taskExecutionManager.getCurrentActivityTask().getId(),
                    taskExecutionManager.getCurrentActivityTask().getDescription(),
                    taskExecutionManager.getCurrentActivityTask().getUrlIconDownload(),
                    systemParameters.getUrlActivityImageDefault());
        }
        else {
            // Reached when nothing above matches, for example with a negative level or no current
            // activity task; the title is the task's toString.
            loadEntityHeader(BitmapStaticIcons.taskIcon, taskExecutionManager.getCurrentTask().getId(),
                    taskExecutionManager.getCurrentTask().toString(),
                    taskExecutionManager.getCurrentTask().getUrlIconDownload(),
                    systemParameters.getUrlLocationImageDefault());
        }
    }
}
