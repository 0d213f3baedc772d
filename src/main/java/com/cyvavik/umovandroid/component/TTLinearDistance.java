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
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.GeoPosition;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.SystemParametersService;

/**
 * Linear distance field (type LD): its value expression gives the coordinate of the task's location;
 * the field captures the device position and answers the straight distance between both, in
 * kilometres (miles when the system parameters say so).
 */
public class TTLinearDistance extends TTComponent implements GeocoordinateCaptureCallback {

    private String answer = "";
    /**
     * Coordinate of the task's location, from the value expression; empty until one is given.
     */
    private String locationCoordinates = "";
    private TextView valueTextView;
    private ImageButton captureButton;
    private GettingGeocoordinate gettingGeocoordinate;

    public TTLinearDistance(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttvalue, taskExecutionManager);
    }

    public TTLinearDistance(Parcel in) {
        super(in);
        this.answer = in.readString();
        // Same order as doBackupComponentProperties: distance, then location.
        this.locationCoordinates = in.readString();
    }

    private boolean isInMiles() {
        return new SystemParametersService(context).getSystemParameters().isConvertKilometersToMiles();
    }

    private void capture() {
        // Without GPS permission nothing is measured and the answer stays.
        if (new MarshmallowOrHigherVersionDangerousPermissionsService(activity).verifyGpsPermissions(sectionField.getOrderIndex())) {
            gettingGeocoordinate = new GettingGeocoordinate(activity, this);
            gettingGeocoordinate.getGeocoordinate(false);
        }
    }

    /**
     * Messages replace the shown text but never the stored distance.
     */
    private void showMessage(final int messageId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (valueTextView != null) {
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
            captureButton.setImageResource(android.R.drawable.ic_menu_mylocation);
            captureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    capture();
                }
            });
            refreshContent();
            // Measures on its own when shown with a location but no distance yet.
            if (TextUtils.isEmpty(answer) && new GeoPosition(locationCoordinates).isValid()) {
                capture();
            }
        }
        return view;
    }

    /**
     * The distance from the captured position to the location.
     */
    @Override
    public void onCaptureSuccess(Location bestLocation) {
        GeoPosition location = new GeoPosition(locationCoordinates);
        // Without a valid location there is nothing to measure from; the message shows and the
        // answer stays.
        Double distance = !location.isValid() ? null : new GeoCoordinateCalculator().calculateDistance(bestLocation.getLatitude(),
                bestLocation.getLongitude(), location.getLatitute(), location.getLongitude(), isInMiles());
        if (distance == null) {
            showMessage(R.string.ttLinearDistanceWithoutLocation);
        } else {
            // The Double's text, such as "12.5"; the unit is added only when shown.
            answer = distance.toString();
            refreshContent();
            notifyValueChangedByUser();
            notifyValueChanged(true);
        }
    }

    @Override
    public void onCaptureOutOfPrecision() {
        showMessage(R.string.geocoordinateOutOfPreciosionMessage);
    }

    @Override
    public void onCaptureProgress() {
        showMessage(R.string.onCaptureProgress);
    }

    @Override
    public void onCaptureError() {
        showMessage(R.string.onCaptureError);
    }

    @Override
    public void onCaptureUsingFakeGps() {
        showMessage(R.string.ttGeocoordinateFakeGps);
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answer);
    }

    @Override
    public String getAnswerExternalValue() {
        // Unit from the system parameters at display time: "12.5" shows as "12.5 km" or "12.5 mi".
        return TextUtils.isEmpty(answer) ? "" : answer + (isInMiles() ? " mi" : " km");
    }

    @Override
    public boolean hasValidContent() {
        // Any stored distance counts, even one set by setAnswer.
        return !TextUtils.isEmpty(answer);
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void onEditingEnded() {
        if (gettingGeocoordinate != null) {
            // A running capture is stopped; a later view may start another.
            gettingGeocoordinate.stopRequestGeoPositionAndCancelTimer();
        }
    }

    @Override
    public void refreshContent() {
        if (valueTextView != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    valueTextView.setText(getAnswerExternalValue());
                }
            });
        }
    }

    /**
     * A stored distance.
     */
    @Override
    public void setAnswer(String answer) {
        // Only the distance is set; the location is untouched and nothing is measured.
        this.answer = answer == null ? "" : answer;
        refreshContent();
    }

    /**
     * The value is the location's coordinate; the distance is measured again from it.
     */
    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        locationCoordinates = expressionValue.toString() == null ? "" : expressionValue.toString();
        // Before the view exists activity is null; createView then captures if there is no
        // distance yet.
        if (activity != null && new GeoPosition(locationCoordinates).isValid()) {
            capture();
        }
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeString(answer);
        dest.writeString(locationCoordinates);
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
        super.copyPropertiesFromRestauredComponent(restauredComponent);
        // The location is taken from the restored field, since without it the distance cannot be
        // measured again.
        this.locationCoordinates = ((TTLinearDistance) restauredComponent).locationCoordinates;
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.LINEAR_DISTANCE_BASE_COMPONENT.getType());
    }
}
