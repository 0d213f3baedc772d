/*
 * Form component for an address field. The answer is the address serialized to JSON with Gson, and
 * the external value is the address's readable toString text shown in a TextView. createView wires
 * buttons that start ActivityAddressSectionField for a result: loading from the current
 * geocoordinate after a GPS-provider check, entering one manually, or editing the current answer.
 * setAddress stores a UMovAddress as both values, and values set by expressions are parsed either
 * as a Brazilian zipcode, looked up through ViaCepApiAsyncTask, or as UMovAddress JSON.
 */
package com.cyvavik.umovandroid.component.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.ComponentBaseType;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.util.ValidateUtils;

import com.google.gson.Gson;

import java.util.List;

public class TTAddress extends TTComponent {

    private ImageButton loadAddressFromGeocoordinateView;
    private ImageButton loadAddressFromManualModeView;
    /**
     * Container shown while there is no answer; the other container is shown once an answer exists
     * and holds the address text and clear button.
     */
    private LinearLayout viewWithoutAnswerContainer;
    private LinearLayout viewWithAnswerContainer;
    private ImageView clearAnswer;
    private TextView address;
    private Gson gson;
    private UMovUtils uMovUtils;

    /**
     * Both values start empty, so showViews first shows the no-answer container.
     */
    private String answer = "";
    private String answerExternalValue = "";
    /**
     * Set once createView has looked up the views; setAddress and
     * updateEditTextWithAnswerExternalValue skip view work until then.
     */
    private boolean viewCreated;

    public TTAddress(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttaddress, taskExecutionManager);
        gson = new Gson();
        uMovUtils = new UMovUtils(context);
    }

    /**
     * Returns false after showing a message whose action comes from goToLocationSourceSettings
     * when every GPS provider is disabled, so the geocoordinate screen opens only when some
     * provider is on.
     */
    private boolean checkGpsProviderEnable(final Activity activity) {
        if (ValidateUtils.instance.isAllGpsProvidersDisabled(new PhoneParametersService(activity))) {
            MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage(null, LanguageService.getValue(activity, "gps.message.allProvidersIsDisabled"), uMovUtils.goToLocationSourceSettings(activity), false, null);
            return false;
        }
        return true;
    }

    /**
     * Resets both values and the views to the empty state and notifies as a user change; it
     * touches the views directly and is reached only from the clear button wired in createView.
     */
    private void clearAnswer() {
        address.setText("");

        try {
            // setAnswer declares FieldManipulationException; it is ignored here because clearing
            // has no value to reject.
            setAnswer("");
        } catch (FieldManipulationException exception) {
        }

        setAnswerExternalValue("");

        viewWithoutAnswerContainer.setVisibility(LinearLayout.VISIBLE);
        viewWithAnswerContainer.setVisibility(LinearLayout.GONE);

        notifyValueChangedByUser();
        notifyValueChanged(true);
    }

    /**
     * Accepts only five digits, a hyphen and three digits, or eight plain digits (e.g. "12345-678"
     * or "12345678"); anything else is read as JSON by the caller.
     */
    private boolean isBrazillianZipCodePattern(String stringToTest) {
        return stringToTest.matches("\\d{5}-\\d{3}") || stringToTest.matches("\\d{8}");
    }

    /**
     * Each show method starts the same activity with the section field's order index as the
     * request code; they differ in the MODE extra and in whether the current answer is passed.
     */
    private void showAddressScreenFromEditMode(Activity activity) {

        Intent intent = new Intent(activity, ActivityAddressSectionField.class);
        intent.putExtra("UMOVADDRESS_ADDITIONAL_SETTINGS", this.getField().getAdditionalSettings());
        // Only the edit path passes the current answer JSON along.
        intent.putExtra("UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD", this.getAnswer());
        intent.putExtra("MODE", 0);
        activity.startActivityForResult(intent, this.getSectionField().getOrderIndex());

    }

    private void showAddressScreenFromManualMode(Activity activity) {

        Intent intent = new Intent(activity, ActivityAddressSectionField.class);
        intent.putExtra("UMOVADDRESS_ADDITIONAL_SETTINGS", this.getField().getAdditionalSettings());
        // MODE is 0 when AppRuntime reports stored address context fields and 2 otherwise.
        if (new AppRuntime(context).thereAreStoredAddressContextFields()) {
            intent.putExtra("MODE", 0);
        } else {
            intent.putExtra("MODE", 2);
        }
        activity.startActivityForResult(intent, this.getSectionField().getOrderIndex());
    }

    private void showAddressScreenLoadingAddressFromGeocoordinate(Activity activity) {

        Intent intent = new Intent(activity, ActivityAddressSectionField.class);
        intent.putExtra("UMOVADDRESS_ADDITIONAL_SETTINGS", this.getField().getAdditionalSettings());
        intent.putExtra("MODE", 1);
        activity.startActivityForResult(intent, this.getSectionField().getOrderIndex());
    }

    /**
     * Picks the container from whether getAnswer is empty and, when an answer exists, refreshes
     * the displayed text.
     */
    private void showViews() {
        if (TextUtils.isEmpty(this.getAnswer())) {
            viewWithoutAnswerContainer.setVisibility(LinearLayout.VISIBLE);
            viewWithAnswerContainer.setVisibility(LinearLayout.GONE);
        } else {
            viewWithoutAnswerContainer.setVisibility(LinearLayout.GONE);
            viewWithAnswerContainer.setVisibility(LinearLayout.VISIBLE);
            updateEditTextWithAnswerExternalValue();
        }
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent componentExterno) {
        super.copyPropertiesFromRestauredComponent(componentExterno);
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
    }

    @Override
    public View createView(final Activity activity, boolean isMenuSection) {

        // The view lookups and listeners run only when isComponentViewCreated is true; otherwise
        // the base view is returned untouched.
        View viewLocal = super.createView(activity, isMenuSection);

        if (isComponentViewCreated()) {

            viewWithoutAnswerContainer = (LinearLayout) viewLocal.findViewById(R.id.primitiveButtonsAdressContainer);
            viewWithAnswerContainer = (LinearLayout) viewLocal.findViewById(R.id.viewWithAnswerContainer);
            loadAddressFromGeocoordinateView = (ImageButton) viewLocal.findViewById(R.id.ttAddressSearchGeocordinates);
            loadAddressFromManualModeView = (ImageButton) viewLocal.findViewById(R.id.ttAddressEditGeocordinates);
            address = (TextView) viewLocal.findViewById(R.id.ttAddressEditText);
            clearAnswer = (ImageView) viewLocal.findViewById(R.id.ttAddressNewClearButton);
            TextView topLabelEditTextTextView = (TextView) viewLocal.findViewById(R.id.ttCoordinateEditTextView);
            topLabelEditTextTextView.setText(context.getString(R.string.TTAddress_edit_adress));
            TextView topLabelEditText = (TextView) viewLocal.findViewById(R.id.ttCoordinateTextView);
            topLabelEditText.setText(context.getString(R.string.TTAddress_get_adress));

            // Set before showViews so that updateEditTextWithAnswerExternalValue writes the
            // current text into the view.
            viewCreated = true;

            loadAddressFromGeocoordinateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the geocoordinate path needs a GPS provider; the manual and edit paths
                    // open the screen with no check.
                    if (TTAddress.this.checkGpsProviderEnable(activity)) {
                        showAddressScreenLoadingAddressFromGeocoordinate(activity);
                    }
                }
            });

            loadAddressFromManualModeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddressScreenFromManualMode(activity);
                }
            });

            address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddressScreenFromEditMode(activity);
                }
            });

            clearAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearAnswer();
                }
            });

            showViews();
        }

        return viewLocal;
    }

    /**
     * The raw answer passes through the inherited validateAnswer before it is returned.
     */
    @Override
    public String getAnswer() {
        return validateAnswer(this.answer);
    }

    @Override
    public String getAnswerExternalValue() {
        return answerExternalValue;
    }

    /**
     * Reports valid content for every answer, including an empty one.
     */
    @Override
    public boolean hasValidContent() {
        return true;
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void onEditingEnded() {
    }

    @Override
    public void refreshContent() {
    }

    /**
     * Shows the answer container if the view exists, stores the display text and then the Gson
     * JSON, and notifies as a user change; a null argument throws at toString before either value
     * is stored.
     */
    public void setAddress(UMovAddress uMovaddress) {

        if (this.viewCreated) {
            viewWithoutAnswerContainer.setVisibility(LinearLayout.GONE);
            viewWithAnswerContainer.setVisibility(LinearLayout.VISIBLE);
        }

        this.setAnswerExternalValue(uMovaddress.toString());

        try {
            // Serialization errors are ignored, and the notifications below still run.
            this.setAnswer(gson.toJson(uMovaddress));
        } catch (Exception ignored) {
        }

        notifyValueChangedByUser();
        notifyValueChanged(true);

    }

    /**
     * oldData is not used; the answer is stored first and the external value second.
     */
    @Override
    public void setAnswer(String answer, String answerExternal, List<SimpleModel> oldData) throws FieldManipulationException {
        setAnswer(answer);
        setAnswerExternalValue(answerExternal);
    }

    /**
     * Notifies a user change before storing the value and leaves the view alone, so only the
     * external value drives the displayed text.
     */
    @Override
    public void setAnswer(String value) throws FieldManipulationException {
        notifyValueChangedByUser();
        this.answer = value;
    }

    /**
     * Each external value change also refreshes the TextView, so callers do not update the view
     * themselves.
     */
    public void setAnswerExternalValue(String answerExternalValue) {
        this.answerExternalValue = answerExternalValue;
        updateEditTextWithAnswerExternalValue();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {

        try {

            // For example, "12345-678" matches the zipcode pattern and is looked up; any other
            // non-empty text is parsed as UMovAddress JSON.
            String valueToSearch = expressionValue.toString();

            if (!TextUtils.isEmpty(valueToSearch)) {

                UMovAddress uMovAddress;

                if (isBrazillianZipCodePattern(valueToSearch)) {
                    ViaCepApiAsyncTask viaCepApiAsyncTask = new ViaCepApiAsyncTask();
                    // getAddress is called directly rather than through execute, so the HTTP
                    // request runs on the calling thread.
                    uMovAddress = viaCepApiAsyncTask.getAddress(expressionValue.toString());
                } else {
                    uMovAddress = new Gson().fromJson(valueToSearch, UMovAddress.class);
                }

                // A failed lookup or JSON that yields null leaves the field unchanged, and any
                // exception, including malformed JSON, is ignored the same way.
                if (uMovAddress != null) {
                    // The expression's JSON form is recorded only when an address was obtained.
                    setLastValueSettedByValueExpressions(expressionValue.toJsonString());
                    setAddress(uMovAddress);
                }

            }

        } catch (Exception ignored) {
        }
    }

    /**
     * May be reached off the main thread, for example from the zipcode path in
     * setExpressionValueForEachFieldType, so the setText is posted to the main looper, as Android
     * views must be changed on the UI thread; the posted runnable reads the external value when it
     * runs, so it shows the latest value.
     */
    protected synchronized void updateEditTextWithAnswerExternalValue() {
        if (viewCreated) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                address.setText(getAnswerExternalValue());
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        address.setText(getAnswerExternalValue());
                    }
                });
            }
        }
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel out) {
        // Tags the parcel with the address component type; doBackupComponentProperties adds
        // nothing further for this class.
        out.writeInt(ComponentBaseType.ADDRESS_BASE_COMPONENT.getType());
    }

    /**
     * Restores through the base class only; gson and uMovUtils are created solely by the field
     * constructor.
     */
    public TTAddress(Parcel in) {
        super(in);
    }

}
