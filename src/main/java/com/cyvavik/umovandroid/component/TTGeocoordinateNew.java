package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.location.Location;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.GeoPosition;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;

/**
 * Geocoordinate field (type G): captures the device position; the answer is "latitude,longitude".
 * While capturing, a field that makes the user wait for the position keeps the page open.
 */
public class TTGeocoordinateNew extends TTComponent implements GeocoordinateCaptureCallback {

    private String answer = "";
    /**
     * True from a permitted capture start until any outcome or onEditingEnded; it drives the exit
     * block.
     */
    private boolean capturing;
    private TextView valueTextView;
    private ImageButton captureButton;
    private ImageButton clearButton;
    private GettingGeocoordinate gettingGeocoordinate;

    public TTGeocoordinateNew(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttvalue, taskExecutionManager);
    }

    public TTGeocoordinateNew(Parcel in) {
        super(in);
        this.answer = in.readString();
    }

    private void capture() {
        // Without GPS permission nothing starts and capturing stays false.
        if (new MarshmallowOrHigherVersionDangerousPermissionsService(activity).verifyGpsPermissions(sectionField.getOrderIndex())) {
            capturing = true;
            gettingGeocoordinate = new GettingGeocoordinate(activity, this);
            gettingGeocoordinate.getGeocoordinate(false);
        }
    }

    /**
     * Every capture outcome ends here; 0 means no message, anything else is a string shown in
     * place of the value.
     */
    private void onCaptureFinished(final int messageId) {
        capturing = false;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                refreshContent();
                if (messageId != 0 && valueTextView != null) {
                    valueTextView.setText(messageId);
                }
            }
        });
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);
        if (isComponentViewCreated()) {
            valueTextView = (TextView) view.findViewById(R.id.ttValueText);
            captureButton = (ImageButton) view.findViewById(R.id.ttValueAction);
            clearButton = (ImageButton) view.findViewById(R.id.ttValueClear);
            captureButton.setImageResource(android.R.drawable.ic_menu_mylocation);
            // A read-only field cannot capture; its value stays visible.
            captureButton.setVisibility(sectionField.isEditable() ? View.VISIBLE : View.GONE);
            captureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    capture();
                }
            });
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing counts as a user change, so both notifications follow, as after a
                    // capture.
                    setAnswer("");
                    notifyValueChangedByUser();
                    notifyValueChanged(true);
                }
            });
            refreshContent();
            setFocus(captureButton, editingComponent);
        }
        return view;
    }

    @Override
    public void onCaptureSuccess(Location bestLocation) {
        // Written straight to the field, so it does not pass through GeoPosition as setAnswer
        // does. It is set before onCaptureFinished so that refresh shows the new coordinate.
        answer = bestLocation.getLatitude() + "," + bestLocation.getLongitude();
        onCaptureFinished(0);
        notifyValueChangedByUser();
        notifyValueChanged(true);
    }

    @Override
    public void onCaptureOutOfPrecision() {
        // The answer is left as it was; only the message changes.
        onCaptureFinished(R.string.geocoordinateOutOfPreciosionMessage);
    }

    @Override
    public void onCaptureProgress() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (valueTextView != null) {
                    valueTextView.setText(R.string.onCaptureProgress);
                }
            }
        });
    }

    @Override
    public void onCaptureError() {
        onCaptureFinished(R.string.onCaptureError);
    }

    @Override
    public void onCaptureUsingFakeGps() {
        onCaptureFinished(R.string.ttGeocoordinateFakeGps);
    }

    @Override
    public boolean isMustBlockExitFromFieldsScreen() {
        // Blocks leaving only while a capture runs and the field asks the user to wait for it.
        return capturing && sectionField.isUserMustWaitForGeopositionToLeaveFieldsScreen();
    }

    @Override
    public String getBlockExitFromFieldsScreenMessage() {
        return context.getString(R.string.ttGeocoordinateWaitMessage);
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answer);
    }

    @Override
    public String getAnswerExternalValue() {
        return getAnswer();
    }

    @Override
    public boolean hasValidContent() {
        return new GeoPosition(getAnswer()).isValid();
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    /**
     * A capture still running when the page is saved is given up.
     */
    @Override
    public void onEditingEnded() {
        if (gettingGeocoordinate != null) {
            gettingGeocoordinate.stopRequestGeoPositionAndCancelTimer();
        }
        // Cleared even without a capture object, so the page can always be left after this.
        capturing = false;
    }

    @Override
    public void refreshContent() {
        if (valueTextView != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    valueTextView.setText(answer);
                    // INVISIBLE keeps the button's room in the layout while hiding it.
                    clearButton.setVisibility(sectionField.isEditable() && !TextUtils.isEmpty(answer) ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Anything but a coordinate ("-30.03,-51.22") leaves the field empty.
     */
    @Override
    public void setAnswer(String answer) {
        // The trimmed input is rebuilt through GeoPosition; null becomes the empty answer.
        this.answer = answer == null ? "" : new GeoPosition(answer.trim()).toString();
        refreshContent();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        // The JSON is kept before the answer changes.
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        // Same order as the Parcel constructor reads.
        dest.writeString(answer);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.GEOCOORDINATE_BASE_COMPONENT.getType());
    }
}
