/*
 * Image carousel field that collects several media items, keeping each item's description (its
 * URL) and a derived file name in two parallel lists, where the same index always refers to the
 * same item. When the view is created it builds, for each index, an inflated page view, a load
 * listener and a download action. The listener switches the page between loading, error-with-retry
 * and loaded states. The carousel runs a page's download action when it asks for that page. The
 * answer is the description list, and nothing carousel-specific is written to the parcel.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionDownloadImage;
import com.cyvavik.umovandroid.action.ActionGetAndShareMultimediaImage;
import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.ComponentBaseType;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.List;

public class TTMultiMediaCarousel extends TTComponent {

    /**
     * File names derived in setExpressionValueForEachFieldType. Their count sets the page count
     * and the size of every per-index list.
     */
    private List<String> fileNames;
    private List<String> descriptions;
    /**
     * Per-page views, listeners and download actions, each indexed like fileNames. createView
     * fills them in exactly that order because each step reads the one before.
     */
    private List<View> views;
    private List<ImageLoaderListener> listeners;
    private List<LinkedAction> actions;
    /**
     * Read once at construction from the current activity task. It decides whether loaded images
     * get long-press sharing.
     */
    private boolean shareData;
    private UMovUtils utils;
    private MultimediaLinksService linksService;

    public TTMultiMediaCarousel(Field mappedField, TaskExecutionManager taskExecutionManager) {
        super(mappedField, R.layout.multimedia_image_carousel, taskExecutionManager);
        shareData = TaskExecutionManager.getInstance().getCurrentActivityTask().isShareDataWithUMovApps();
        utils = new UMovUtils(UMovApplication.getInstance().getApplicationContext());
        this.fileNames = new ArrayList<>();
        this.descriptions = new ArrayList<>();
        this.views = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.actions = new ArrayList<>();
    }

    private void createImageDownloadActions() {
        for (int index = 0; index < fileNames.size(); index++) {
            actions.add(createImageDownloadAction(index));
        }
    }

    private void createImageLoaderListenerForEachCarouselElement() {
        for (int index = 0; index < fileNames.size(); index++) {
            // Reads views.get(index), so createViewsForEachCarouselElement must already have run.
            ImageLoaderListener listener = createImageLoaderListener(index, views.get(index),
                    createShowMediaAction(index), createShareDataOfDataCheckingButtonAction(index), shareData);
            listeners.add(listener);
        }
    }

    private void createViewsForEachCarouselElement() {
        for (int index = 0; index < fileNames.size(); index++) {
            // Inflated with no parent and handed to the carousel later from the view listener.
            View view = layoutInflater.inflate(R.layout.multimedia_image_carousel_item, null);
            views.add(view);
        }
    }

    private ViewListener getViewListener() {
        return new ViewListener() {
            @Override
            public View setViewForPosition(int position) {
                // Starts the page's image download on the current thread each time the carousel
                // requests that position, then returns the view built for it.
                actions.get(position).executeOnCurrentThread();
                return views.get(position);
            }
        };
    }

    /**
     * Matches descriptions case-insensitively, so "A.png" and "a.PNG" count as the same media.
     */
    public boolean alreadyContainsMedia(String media) {

        for (String description : descriptions) {
            if (description.equalsIgnoreCase(media)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getAnswerExternalValue() {
        return "";
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent processedComponent) {
        super.copyPropertiesFromRestauredComponent(processedComponent);
    }

    protected LinkedAction createImageDownloadAction(final int index) {
        // Reads listeners.get(index) and linksService, so it can only run after the listener loop
        // has filled that index.
        return new ActionDownloadImage(
                activity, descriptions.get(index),
                (ImageView) views.get(index).findViewById(R.id.image),
                listeners.get(index), linksService, null);
    }

    protected LinkedAction createShareDataOfDataCheckingButtonAction(final int index) {
        // The file is fetched through linksService when the action is built, not when it runs.
        return new ActionGetAndShareMultimediaImage(
                activity, linksService.getFile(fileNames.get(index), true, null),
                fileNames.get(index));
    }

    protected LinkedAction createShowMediaAction(final int index) {
        return new ActionShowMedia(
                activity, fileNames.get(index), descriptions.get(index), getSectionField().getSubType());
    }

    /**
     * The returned listener reads actions.get(index) only when a load fails, which is why
     * listeners can be built before the actions list is filled.
     */
    public ImageLoaderListener createImageLoaderListener(final int index, View view,
                                                         final LinkedAction imageClickAction,
                                                         final LinkedAction longClickAction, final boolean shareIds) {
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
        final ProgressBar imageProgressBar = (ProgressBar) view.findViewById(R.id.progressBarImageDownload);
        final ImageView retryButton = (ImageView) view.findViewById(R.id.downloadImageRetry);
        return new ImageLoaderListener() {
            @Override
            public void onLoadError() {
                imageProgressBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                // Retry reruns this page's own download action.
                retryButton.setOnClickListener(actions.get(index));
                imageView.setOnClickListener(null);
                // Long-press handlers are touched only when sharing is enabled.
                if (shareIds)
                    imageView.setOnLongClickListener(null);
            }

            @Override
            public void onLoadStarted() {
                imageView.setOnClickListener(null);
                imageProgressBar.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                if (shareIds)
                    imageView.setOnLongClickListener(null);
            }

            @Override
            public void onLoadSuccess() {
                imageView.setOnClickListener(imageClickAction);
                imageProgressBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                if (shareIds)
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            longClickAction.execute();
                            return true;
                        }
                    });
            }
        };
    }

    @Override
    public View createView(Activity activity) {
        // Created before the per-page objects because the share actions built in the listener loop
        // call linksService.getFile.
        linksService = new MultimediaLinksService(activity);
        View componentView = super.createView(activity);
        if (isComponentViewCreated()) {
            createViewsForEachCarouselElement();
            createImageLoaderListenerForEachCarouselElement();
            createImageDownloadActions();
            CarouselView carouselView = (CarouselView) componentView.findViewById(R.id.carouselView);
            // The page count comes from fileNames, so with no items the carousel has zero pages.
            carouselView.setPageCount(fileNames.size());
            carouselView.setViewListener(getViewListener());
        }

        return componentView;
    }

    @Override
    public String getAnswer() {
        // List toString gives a bracketed, comma-separated form before validation, e.g. "[u1,
        // u2]", or "[]" when empty.
        return validateAnswer(descriptions.toString());
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public boolean hasValidContent() {
        // Both parallel lists must hold at least one item.
        return fileNames.size() > 0 && descriptions.size() > 0;
    }

    @Override
    public void setAnswer(String answerDescription, String alternativeId, List<SimpleModel> details) throws FieldManipulationException {
        super.setAnswer(answerDescription, alternativeId, details);
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
        try {
            // Round-trips the value through JSON to work on a fresh copy.
            ExpressionValue newInstance = ExpressionValue.createFromJsonString(expressionValue.toJsonString());
            SimpleModel simpleModel = newInstance.toSimpleModel();
            String description = simpleModel.getDescription();
            String alternativeId = simpleModel.getAlternativeId();

            // Empty or already-present descriptions are ignored, so each URL enters both lists
            // once and the indexes stay paired.
            if (!TextUtils.isEmpty(description)) {
                if (!alreadyContainsMedia(description)) {
                    descriptions.add(description);
                    // File name rule: an environment URL whose alternative id equals the URL (both
                    // "u") gets MD5("u"). An environment URL with a distinct id keeps that id as
                    // is. Any other URL gets the MD5 of its id.
                    if (utils.isUrlFromUMovEnvironment(description)) {
                        if (description.equalsIgnoreCase(alternativeId)) {
                            String md5 = utils.createMD5(alternativeId);
                            fileNames.add(md5);
                        } else {
                            fileNames.add(alternativeId);
                        }
                    } else {
                        fileNames.add(utils.createMD5(alternativeId));
                    }
                }
            }

        } catch (Exception exception) {

        }
    }

    @Override
    public void onEditingEnded() {

    }

    @Override
    public void setAnswer(String answerString) throws FieldManipulationException {

    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {

    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.CAROUSEL_BASE_COMPONENT.getType());
    }

    public TTMultiMediaCarousel(Parcel in) {
        super(in);
    }


}
