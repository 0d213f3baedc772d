package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivityFieldsBackMD;
import com.cyvavik.umovandroid.action.ActionActivityFieldsChangeItem;
import com.cyvavik.umovandroid.action.ActionActivityFieldsConsultationDone;
import com.cyvavik.umovandroid.action.ActionActivityFieldsFinalizeActivity;
import com.cyvavik.umovandroid.action.ActionActivityFieldsNextPage;
import com.cyvavik.umovandroid.action.ActionActivityFieldsSave;
import com.cyvavik.umovandroid.action.ActionCompressVideoAndSetItAsComponentAnswer;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTDocument;
import com.cyvavik.umovandroid.component.TTImage;
import com.cyvavik.umovandroid.component.TTVideoRecorder;
import com.cyvavik.umovandroid.component.address.TTAddress;
import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.component.input.solvilio.SolvilioScanner;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.DocumentService;
import com.cyvavik.umovandroid.service.HeaderService;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields screen: one page of the current item, with the components ActionShowFields left in the
 * TaskExecutionManager. Forward saves the last page or goes to the next one; back goes to the
 * previous page or leaves the item.
 */
public class ActivityFieldsNew extends TTActionBarActivity {

    public static final String EXTRA_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsNew.page";
    public static final String EXTRA_FIRST_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsNew.firstPage";
    public static final String EXTRA_LAST_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsNew.lastPage";
    public static final String EXTRA_MUST_BACK_TO_SECTIONS_AND_CONFERENCE = "com.cyvavik.umovandroid.view.ActivityFieldsNew.mustBackToSectionsAndConference";

    /**
     * Drawing saved by the draw screen for the image field that opened it; taken on the result.
     */
    private static byte[] tempImageDrawnOnImageField;

    protected int page;
    protected boolean firstPage;
    protected boolean lastPage;
    protected boolean mustBackToSectionsAndConference;
    protected List<TTComponent> components;
    protected Section section;

    /**
     * Static, so the drawing outlives this screen. It is taken by the next OK result for a media
     * component on any fields screen.
     */
    public static void setTempImageDrawnOnImageField(byte[] image) {
        tempImageDrawnOnImageField = image;
    }

    protected int getLayoutId() {
        return R.layout.activity_fields_new;
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        TaskExecutionManager manager = TaskExecutionManager.getInstance();
        // Missing extras mean page 1, on a single page that is both first and last.
        page = getIntent().getIntExtra(EXTRA_PAGE, 1);
        firstPage = getIntent().getBooleanExtra(EXTRA_FIRST_PAGE, true);
        lastPage = getIntent().getBooleanExtra(EXTRA_LAST_PAGE, true);
        mustBackToSectionsAndConference = getIntent().getBooleanExtra(EXTRA_MUST_BACK_TO_SECTIONS_AND_CONFERENCE, false);
        // Components and section come from the manager and must be set there before this screen
        // starts.
        components = manager.getCurrentComponents();
        section = manager.getCurrentSection();

        TextView title = (TextView) findViewById(R.id.generic_list_adapter_new_list_header_description);
        ImageView icon = (ImageView) findViewById(R.id.generic_list_adapter_new_list_header_icon);
        new HeaderService(this, title, icon).loadHeaderData(4);

        LinearLayout container = (LinearLayout) findViewById(R.id.activityFieldsContainer);
        for (TTComponent component : components) {
            container.addView(component.createView(this, false));
        }

        configureButtons();
        // The back action is built after the components are read, since it carries the media
        // components.
        setBackAction(section.getDescription(), createBackAction());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The reader is stopped whenever the screen leaves the foreground.
        SolvilioScanner.stopRunningReader();
    }

    protected boolean isConsultation() {
        // It is a consultation when either the section or the activity task is one.
        return section.isConsultationSection() || TaskExecutionManager.getInstance().getCurrentActivityTask().isConsultation();
    }

    protected void configureButtons() {
        View forward = findViewById(R.id.activityFieldsForward);
        // Subclasses may use another layout where forward is not a TextView; it then keeps its own
        // look and only gets the listener.
        if (forward instanceof TextView) {
            ((TextView) forward).setText(lastPage ? LanguageService.getValue(this, "general.save") : LanguageService.getValue(this, "general.next"));
        }
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new action on each click; the flags are read when it is created.
                createForwardAction().execute();
            }
        });

        TextView finalize = (TextView) findViewById(R.id.activityFieldsFinalize);
        finalize.setText(LanguageService.getValue(this, "general.finalizeActivity"));
        // Consultations cannot be finalized from here.
        finalize.setVisibility(isConsultation() ? View.GONE : View.VISIBLE);
        finalize.setOnClickListener(new ActionActivityFieldsFinalizeActivity(this, page, firstPage, lastPage));

        configureChangeItemButton(R.id.activityFieldsPreviousItem, ActionActivityFieldsChangeItem.MODE_PREVIOUS_ITEM);
        configureChangeItemButton(R.id.activityFieldsNextItem, ActionActivityFieldsChangeItem.MODE_NEXT_ITEM);
    }

    /**
     * Items are alternated on the fields screen only when the section allows it and the item came
     * from a list that has an item on that side.
     */
    private void configureChangeItemButton(int viewId, final int mode) {
        View button = findViewById(viewId);
        TaskExecutionManager manager = TaskExecutionManager.getInstance();
        // The mode is added to the current index as an offset. With 3 items, a target of -1 or 3
        // hides the button.
        int targetIndex = manager.getCurrentItemIndex() + mode;
        // A current index below 0 means the item was not opened from the list.
        boolean canChange = section.isCanAlternateItemsOnFieldsScreen() && manager.isUsingItemList()
                && manager.getItems() != null && manager.getCurrentItemIndex() >= 0
                && targetIndex >= 0 && targetIndex < manager.getItems().size();
        button.setVisibility(canChange ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionActivityFieldsChangeItem(ActivityFieldsNew.this, page, mode, section.isConsultationSection(), lastPage).execute();
            }
        });
    }

    protected LinkedAction createForwardAction() {
        // Checked first, so the last page of a consultation never saves.
        if (lastPage && isConsultation()) {
            return new ActionActivityFieldsConsultationDone(this, TaskExecutionManager.getInstance().getCurrentItem());
        }
        if (lastPage) {
            ActionActivityFieldsSave save = new ActionActivityFieldsSave(this, page, true);
            save.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
            return save;
        }
        ActionActivityFieldsNextPage nextPage = new ActionActivityFieldsNextPage(this, page, true);
        nextPage.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
        return nextPage;
    }

    private LinkedAction createBackAction() {
        ActionActivityFieldsBackMD back = new ActionActivityFieldsBackMD(this, firstPage, section.isConsultationSection(),
                TaskExecutionManager.getInstance().getCurrentActivityTask().isConsultation(), page);
        back.setMediaComponents(getMediaComponents());
        back.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
        return back;
    }

    private List<TTComponent> getMediaComponents() {
        List<TTComponent> mediaComponents = new ArrayList<TTComponent>();
        for (TTComponent component : components) {
            if (component.isMediaType()) {
                mediaComponents.add(component);
            }
        }
        return mediaComponents;
    }

    /**
     * Readers, the address screen, the draw screen, the camera, the video recorder or gallery and the
     * document picker answer the component whose order index was the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves answers untouched, and any pending drawing stays for
        // the next result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        for (TTComponent component : components) {
            // The request code is the component's order index. The first match is answered; a code
            // with no match is ignored.
            if (component.getSectionField().getOrderIndex() == requestCode) {
                try {
                    answerComponentFromResult(component, data);
                } catch (FieldManipulationException | IOException e) {
                    // Errors are only printed, and the component keeps its previous answer.
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    private void answerComponentFromResult(TTComponent component, Intent data) throws FieldManipulationException, IOException {
        // Order matters. An address comes first. A pending drawing then takes precedence over
        // camera or gallery data for any media component. After that come image, video and
        // document, and last the value from a reader.
        if (component instanceof TTAddress && data != null && data.hasExtra("UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD")) {
            ((TTAddress) component).setAddress((UMovAddress) data.getSerializableExtra("UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD"));
        } else if (component.isMediaType() && tempImageDrawnOnImageField != null) {
            // The name is unique per field and millisecond, e.g. draw_12_<millis>.jpg for field
            // 12, in the app's internal files directory.
            File image = new File(getFilesDir(), "draw_" + component.getSectionField().getId() + "_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream output = new FileOutputStream(image);
            try {
                output.write(tempImageDrawnOnImageField);
            } finally {
                // The stream is closed even when the write fails.
                output.close();
            }
            // Cleared only after a successful write, so one drawing answers one field.
            tempImageDrawnOnImageField = null;
            component.setAnswer(image.getAbsolutePath());
        } else if (component instanceof TTImage) {
            // Reached even with null data; ImageService receives it as given.
            new ImageService(this).setImageAsFieldAnswer(this, (TTImage) component, data, null, getContentResolver());
        } else if (component instanceof TTVideoRecorder) {
            // processed in the background; the service sets the answer on the main thread
            new ActionCompressVideoAndSetItAsComponentAnswer(this, (TTVideoRecorder) component, data, getContentResolver()).execute();
            // Returns before the refresh and notifications below, since the answer is not set yet.
            return;
        } else if (component instanceof TTDocument && data != null) {
            // A document result without data falls through to the final branch and is ignored.
            new DocumentService(this).onPickUpDocument(getContentResolver(), data.getData(), (TTDocument) component);
        } else if (data != null && !TextUtils.isEmpty(getReadValue(data))) {
            component.setAnswer(getReadValue(data));
        } else {
            // Unrecognised results cause no refresh or notification.
            return;
        }
        // The view is refreshed first, then the user change is notified, then the value change.
        component.refreshContent();
        component.notifyValueChangedByUser();
        component.notifyValueChanged(true);
    }

    private String getReadValue(Intent data) {
        // SCAN_RESULT comes first, la.droid.qr.result is the fallback, and null is returned when
        // neither is present.
        String value = data.getStringExtra("SCAN_RESULT");
        return value != null ? value : data.getStringExtra("la.droid.qr.result");
    }
}
