/*
 * Lets the user build an address in nine text boxes (street through geocoordinate) by typing, by
 * picking a suggestion from the autocomplete search box, or by reverse geocoding the current
 * position. onCreateBusiness sets things up in a fixed order: the intent's settings are parsed
 * first because addAddressFields reads them, then the search box, the search options and the
 * address boxes are built, and only then does the intent's MODE choose the initial load. The
 * search mode (0 address, 1 zipcode) and the city/state/country location context are persisted in
 * AppRuntime and mirrored into SuggestedAddressAdapter, so every change updates both. Confirming
 * hands every box answer to ActionConfirmAddress, and reloading the number forward-geocodes the
 * typed address to refill the boxes.
 */
package com.cyvavik.umovandroid.component.address;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsAddressField;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsFactory;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

public class ActivityAddressSectionField extends TTActionBarActivity {

    //
    //By setting the MODE in the intent creation, the behavior of this activity will be defined:
    //
    //MODE = 0: The address received from the address field is loaded into the fields to show it to the user.
    //MODE = 1: The address will be loaded from the current geocoordinate.
    //MODE = 2: The location context will be loaded from the current geocoordinate.
    //

    public static final String MODE = "MODE";
    /**
     * Also the default when the intent carries no MODE extra (see the getIntExtra call in
     * onCreateBusiness).
     */
    public static final int MANUAL_MODE = 0;
    public static final int LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE = 1;
    public static final int LOAD_LOCATION_CONTEXT_MODE = 2;
    /**
     * Intent extra holding a UMovAddress as Gson JSON, read only in manual mode; when it is absent
     * or empty the boxes start blank.
     */
    public static final String UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD = "UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD";
    public static final String UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD = "UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD";
    /**
     * Intent extra holding the settings JSON; it is parsed into additionalSettingsAddressField and
     * also kept raw in additionalSettingsAsJson for ActionConfirmAddress.
     */
    public static final String UMOVADDRESS_ADDITIONAL_SETTINGS = "UMOVADDRESS_ADDITIONAL_SETTINGS";
    private SuggestedAddressAdapter suggestedAddressAdapter;
    private SegmentedGroup searchOptionsContainer;
    private RadioButton searchByAddressOption;
    private RadioButton searchByZipCodeOption;
    private RadioButton loadCurrentLocation;
    /**
     * Starts as the intent's MODE and becomes LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE when the user
     * picks the current-location option. The permission runnable reads this field when it runs,
     * not when it is created, so the value at run time decides what is loaded.
     */
    private int mode;
    private Gson gson;
    /**
     * All nine boxes are created in addAddressFields even when their settings hide them, so the
     * fill and confirm code can read and write each of them without visibility checks.
     */
    private TTTextBoxNew street;
    private TTTextBoxNew number;
    private TTTextBoxNew complement;
    private TTTextBoxNew neighborhood;
    private TTTextBoxNew zipcode;
    private TTTextBoxNew city;
    private TTTextBoxNew state;
    private TTTextBoxNew country;
    private TTTextBoxNew geocoordinate;
    private AdditionalSettingsAddressField additionalSettingsAddressField;
    private AutoCompleteTextView searchCriteria;
    private InputMethodManager inputMethodManager;
    private UMovUtils uMovUtils;
    private LinearLayout locationContextContainer;
    private TextView locationContextDescription;
    private ImageView clearLocationContext;
    /**
     * The raw settings JSON, forwarded unchanged to ActionConfirmAddress.
     */
    private String additionalSettingsAsJson;
    private AppRuntime appRuntime;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_section_field);

        setActionBarBackButton(LanguageService.getValue(this, "general.back"), new ActionBack(this));

        appRuntime = new AppRuntime(this);

        uMovUtils = new UMovUtils(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        suggestedAddressAdapter = new SuggestedAddressAdapter(this);
        // The adapter is seeded with the persisted context values; clearLocationContext later
        // clears the same level in both AppRuntime and the adapter to keep them in step.
        suggestedAddressAdapter.setCityContext(appRuntime.getAddressSectionFieldCityContext());
        suggestedAddressAdapter.setStateContext(appRuntime.getAddressSectionFieldStateContext());
        suggestedAddressAdapter.setCountryContext(appRuntime.getAddressSectionFieldCountryContext());

        gson = new Gson();
        searchByAddressOption = (RadioButton) findViewById(R.id.searchByAddressOption);
        searchByZipCodeOption = (RadioButton) findViewById(R.id.searchByZipcodeOption);
        loadCurrentLocation = (RadioButton) findViewById(R.id.loadCurrentLocation2);
        searchOptionsContainer = (SegmentedGroup) findViewById(R.id.searchOptionsContainer);
        searchOptionsContainer.setTintColor(ContextCompat.getColor(this, R.color.gray_3));
        searchCriteria = (AutoCompleteTextView) findViewById(R.id.searchCriteria);
        locationContextContainer = (LinearLayout) findViewById(R.id.locationContextContainer);
        locationContextDescription = (TextView) findViewById(R.id.locationContextDescription);
        clearLocationContext = (ImageView) findViewById(R.id.clearLocationContext);
        clearLocationContext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLocationContext();
            }
        });
        // Order matters: addAddressFields dereferences additionalSettingsAddressField, so the
        // settings must load first. doSearchCriteriaInitialSettings is the only step that gives
        // the adapter its starting search mode, and it runs before manageSearchOptions restores
        // the checked option.
        loadAdditionalSettings();
        doSearchCriteriaInitialSettings();
        manageSearchOptions();
        addAddressFields();

        super.configureFloatingActionButtonOnView(R.id.confirmAddress, "icon_check");

        // Read only after the boxes exist, because both load paths write into them.
        mode = getIntent().getIntExtra(MODE, MANUAL_MODE);

        //Load the address, that could be automatically or not, depending on the current mode.
        switch (mode) {
            // A MODE value other than 0, 1 or 2 matches no case, and nothing is loaded.
            case MANUAL_MODE:
                loadAddresFromAddressField();
                break;
            case LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE:
            case LOAD_LOCATION_CONTEXT_MODE:
                loadLocationFromGeocoordinate();
                break;
        }
    }

    private void loadAdditionalSettings() {

        //Load the addtional settings from the intent.
        additionalSettingsAsJson = getIntent().getStringExtra(UMOVADDRESS_ADDITIONAL_SETTINGS);
        additionalSettingsAddressField = (AdditionalSettingsAddressField) AdditionalSettingsFactory.INSTANCE.createAdditionalSettings(AdditionalSettingsAddressField.class, additionalSettingsAsJson);

    }

    private void loadAddresFromAddressField() {

        String addressAsJson = getIntent().getStringExtra(UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD);

        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (!TextUtils.isEmpty(addressAsJson)) {

            //Fill the fields from the address received from the address field.
            UMovAddress uMovAddress = gson.fromJson(addressAsJson, UMovAddress.class);
            // Passing false makes the zipcode come straight from the received address with its
            // hyphen removed, with no comparison against the box.
            fillFieldsFromUMovAddress(uMovAddress, false);

        }

    }

    private void loadLocationFromGeocoordinate() {

        // When the check returns true, the load runs immediately through the same runnable with
        // code 0; when it returns false, nothing is loaded here.
        if (new MarshmallowOrHigherVersionDangerousPermissionsService(this).verifyGpsPermissions(0)) {
            this.getComponentRunnableToExecuteAfterAllowAndroidPermission(0).run();
        }

    }

    @Override
    public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission(final int PERMISSION_CODE) {

        return new Runnable() {
            @Override
            public void run() {

                //Load the complete address or only the location context, depending on the current mode.
                switch (mode) {
                    case LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE:
                        new ActionLoadAddressFromGeocoordinates(ActivityAddressSectionField.this, true, suggestedAddressAdapter).executeOnCurrentThread();
                        break;
                    case LOAD_LOCATION_CONTEXT_MODE:
                        new ActionLoadAddressFromGeocoordinates(ActivityAddressSectionField.this, false, suggestedAddressAdapter).executeOnCurrentThread();
                        break;
                }

            }
        };

    }

    /**
     * The saved option is checked before any listener is attached, so restoring it does not fire
     * the onSelect handlers, and they neither persist the mode again nor touch the adapter. A
     * saved value other than 0 or 1 leaves no option checked and the search box with the hint set
     * in doSearchCriteriaInitialSettings.
     */
    private void manageSearchOptions() {

        int savedSearchMode = appRuntime.getAddressSectionFieldSearchMode();

        //Add the option to be checked in the start of the execution, according to the user choice already saved.
        switch (savedSearchMode) {
            case 0:
                searchByAddressOption.setChecked(true);
                manageSearchCriteriaOnChangeSearchMode(0);
                showLocationContext(true);
                break;
            case 1:
                searchByZipCodeOption.setChecked(true);
                manageSearchCriteriaOnChangeSearchMode(1);
                showLocationContext(false);
                break;
        }

        //Define the actions on user's search mode choice.
        searchByAddressOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSelectAddressOption(isChecked);
            }
        });

        searchByZipCodeOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSelectZipcodeOption(isChecked);
            }
        });

        loadCurrentLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSelectLoadCurrentLocationOption(isChecked);
            }
        });

    }

    private void addAddressFields() {

        LinearLayout addressFieldsLayout = (LinearLayout) findViewById(R.id.addressFieldsContainer);

        //Create the TTTextBoxes for each address field.
        street = new TTTextBoxNew(getString(R.string.address), additionalSettingsAddressField.isEditableStreet(), 200, "A", !additionalSettingsAddressField.isMandatoryStreet(), this, null);
        number = new TTTextBoxNew(getString(R.string.number), additionalSettingsAddressField.isEditableNumber(), 5, "N", !additionalSettingsAddressField.isMandatoryNumber(), this, null);
        // The number box gets a reload control whose runnable geocodes the typed address and
        // refills the boxes.
        number.setMustShowReloadValue(true);
        number.setReloadValueRunnable(new Runnable() {
            @Override
            public void run() {
                reloadAddressWithNumber();
            }
        });
        complement = new TTTextBoxNew(getString(R.string.complement), additionalSettingsAddressField.isEditableComplement(), 100, "A", !additionalSettingsAddressField.isMandatoryComplement(), this, null);
        neighborhood = new TTTextBoxNew(getString(R.string.neighborhood), additionalSettingsAddressField.isEditableNeighborhood(), 100, "A", !additionalSettingsAddressField.isMandatoryNeighborhood(), this, null);
        zipcode = new TTTextBoxNew(getString(R.string.zipcode), additionalSettingsAddressField.isEditableZipcode(), 8, "A", !additionalSettingsAddressField.isMandatoryZipcode(), this, null);
        city = new TTTextBoxNew(getString(R.string.city), additionalSettingsAddressField.isEditableCity(), 100, "A", !additionalSettingsAddressField.isMandatoryCity(), this, null);
        state = new TTTextBoxNew(getString(R.string.state), additionalSettingsAddressField.isEditableState(), 100, "A", !additionalSettingsAddressField.isMandatoryState(), this, null);
        country = new TTTextBoxNew(getString(R.string.country), additionalSettingsAddressField.isEditableCountry(), 100, "A", !additionalSettingsAddressField.isMandatoryCountry(), this, null);
        geocoordinate = new TTTextBoxNew(getString(R.string.geocoordinate), additionalSettingsAddressField.isEditableGeocoordinate(), 100, "A", !additionalSettingsAddressField.isMandatoryGeocoordinate(), this, null);

        //Add the fields visually, depending on the selected visibility parameter.
        if (additionalSettingsAddressField.isVisibleStreet()) {
            // Boxes are added in a fixed order, and only those whose visibility setting is true
            // are added.
            addressFieldsLayout.addView(street.createView(this, false));
        }

        if (additionalSettingsAddressField.isVisibleNumber()) {
            addressFieldsLayout.addView(number.createView(this, false));
        }

        if (additionalSettingsAddressField.isVisibleComplement()) {
            addressFieldsLayout.addView(complement.createView(this, false));
        }

        if (additionalSettingsAddressField.isVisibleNeighborhood()) {
            addressFieldsLayout.addView(neighborhood.createView(this, false));
        }

        if (additionalSettingsAddressField.isVisibleZipcode()) {
            addressFieldsLayout.addView(zipcode.createView(this, false));
            // The digit-only restriction is applied after createView, and only when the zipcode
            // box is visible.
            zipcode.setDigitsAllowedOfEditText("0123456789");
        }

        if (additionalSettingsAddressField.isVisibleCity()) {
            addressFieldsLayout.addView(city.createView(this, false));
        }

        if (additionalSettingsAddressField.isVisibleState()) {
            addressFieldsLayout.addView(state.createView(this, false));
        }

        if (additionalSettingsAddressField.isVisibleCountry()) {
            addressFieldsLayout.addView(country.createView(this, false));
        }

        if (additionalSettingsAddressField.isVisibleGeocoordinate()) {
            addressFieldsLayout.addView(geocoordinate.createView(this, false));
        }

    }


    private void onSelectLoadCurrentLocationOption(boolean isChecked) {
        //Define the actions when user selects the option 'Load current location'
        if (isChecked) {

            // Picking current location hides the search box and the context row. It forces mode 1,
            // so the full address is loaded even if the activity was opened in mode 2. This option
            // is not persisted as a search mode.
            searchCriteria.setVisibility(View.GONE);
            locationContextContainer.setVisibility(View.GONE);

            mode = LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE;
            loadLocationFromGeocoordinate();

        }

    }

    private void onSelectZipcodeOption(boolean isChecked) {
        //Define the actions when user selects the option 'Search by zipcode'
        if (isChecked) {

            searchCriteria.setVisibility(View.VISIBLE);

            // Unchecking the other two options fires their listeners with false, and those
            // handlers ignore it.
            searchByAddressOption.setChecked(false);
            loadCurrentLocation.setChecked(false);

            // Persisted so the next opening of this screen restores the zipcode option.
            appRuntime.setAddressSectionFieldSearchMode(1);

            // The adapter must be told as well, since manageSearchOptions only sets the search box
            // and the context row.
            suggestedAddressAdapter.setSearchMode(1);
            manageSearchCriteriaOnChangeSearchMode(1);
            showLocationContext(false);

        }
    }

    private void onSelectAddressOption(boolean isChecked) {
        //Define the actions when user selects the option 'Search by address'
        if (isChecked) {

            searchCriteria.setVisibility(View.VISIBLE);

            searchByZipCodeOption.setChecked(false);
            loadCurrentLocation.setChecked(false);

            // Persisted so the next opening restores the address option.
            appRuntime.setAddressSectionFieldSearchMode(0);

            suggestedAddressAdapter.setSearchMode(0);
            manageSearchCriteriaOnChangeSearchMode(0);
            showLocationContext(true);

        }
    }

    /**
     * Clears the search text and closes the keyboard, then applies the limits for the mode. Mode 0
     * allows 200 characters of free text with the address hint; mode 1 allows 8 characters of
     * numeric input with the zipcode hint. Any other value only clears the box and closes the
     * keyboard.
     */
    public void manageSearchCriteriaOnChangeSearchMode(int searchMode) {

        //Update the fields according to the current search mode selected by the user
        searchCriteria.setText("");
        uMovUtils.closeKeyboard(searchCriteria, inputMethodManager);

        switch (searchMode) {
            case 0:
                defineSearchCriteriaMaxLenght(200);
                searchCriteria.setInputType(InputType.TYPE_CLASS_TEXT);
                searchCriteria.setHint(getString(R.string.searchByAddressHint));
                break;
            case 1:
                defineSearchCriteriaMaxLenght(8);
                searchCriteria.setInputType(InputType.TYPE_CLASS_NUMBER);
                searchCriteria.setHint(getString(R.string.searchByZipcodeHint));
                break;
        }

    }

    /**
     * Replaces every filter on the search box with a single length filter, so calling it again
     * swaps the limit rather than stacking filters.
     */
    private void defineSearchCriteriaMaxLenght(int maxLength) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        searchCriteria.setFilters(FilterArray);
    }

    public void doSearchCriteriaInitialSettings() {

        // This generic hint stays only if the saved search mode is neither 0 nor 1; otherwise
        // manageSearchOptions replaces it.
        searchCriteria.setHint(getResources().getString(R.string.search));
        searchCriteria.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_hint_gray, 0, 0, 0);

        searchCriteria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                //Get the selected item from the adapter and populate the address fields with the available values of the UMovAddress object.
                UMovAddress uMovAddress = (UMovAddress) adapterView.getItemAtPosition(i);

                fillFieldsFromUMovAddress(uMovAddress, false);

            }
        });

        // This is where the adapter first gets its search mode at startup; the length limit set
        // here is set again by manageSearchOptions for the same mode.
        int savedSearchMode = appRuntime.getAddressSectionFieldSearchMode();

        switch (savedSearchMode) {
            case 0:
                defineSearchCriteriaMaxLenght(200);
                suggestedAddressAdapter.setSearchMode(0);
                break;
            case 1:
                defineSearchCriteriaMaxLenght(8);
                suggestedAddressAdapter.setSearchMode(1);
                break;
        }

        searchCriteria.setAdapter(suggestedAddressAdapter);

    }

    /**
     * Removes only the first hyphen: "12345-678" becomes "12345678", while "1-2-3" becomes "12-3".
     * Callers check for an empty value first, since contains on null would throw.
     */
    public String getZipcodeWithOnlyNumbers(String zipcode) {

        //Remove the hyphen from the zipcode.
        if (zipcode.contains("-")) {
            zipcode = zipcode.substring(0, zipcode.indexOf("-")) + zipcode.substring(zipcode.indexOf("-") + 1, zipcode.length());
        }

        return zipcode;

    }

    /**
     * Empty getter values become "". The boxes are filled in order; if any step throws, for
     * example because uMovAddress is null, the boxes already set keep their new values and the
     * rest keep their old ones.
     */
    public void fillFieldsFromUMovAddress(UMovAddress uMovAddress, boolean isToValidateZipcode) {

        //Clean the search criteria
        searchCriteria.setText("");

        try {

            street.setAnswer(TextUtils.isEmpty(uMovAddress.getStreet()) ? "" : uMovAddress.getStreet());
            number.setAnswer(TextUtils.isEmpty(uMovAddress.getStreetNumber()) ? "" : uMovAddress.getStreetNumber());
            complement.setAnswer(TextUtils.isEmpty(uMovAddress.getComplement()) ? "" : uMovAddress.getComplement());
            neighborhood.setAnswer(TextUtils.isEmpty(uMovAddress.getNeighborhood()) ? "" : uMovAddress.getNeighborhood());

            // True only on the number-reload path, where a zipcode the user already typed is kept
            // unless validateZipcode finds a longer matching one.
            if (isToValidateZipcode) {
                validateZipcode(uMovAddress);
            } else {
                zipcode.setAnswer(TextUtils.isEmpty(uMovAddress.getZipCode()) ? "" : getZipcodeWithOnlyNumbers(uMovAddress.getZipCode()));
            }

            city.setAnswer(TextUtils.isEmpty(uMovAddress.getCity()) ? "" : uMovAddress.getCity());
            state.setAnswer(TextUtils.isEmpty(uMovAddress.getState()) ? "" : uMovAddress.getState());
            country.setAnswer(TextUtils.isEmpty(uMovAddress.getCountry()) ? "" : uMovAddress.getCountry());
            geocoordinate.setAnswer(TextUtils.isEmpty(uMovAddress.getGeocoordinate()) ? "" : uMovAddress.getGeocoordinate());

        } catch (Exception e) {

        }

    }

    public void onConfirmAddress(View view) {

        // Reads all nine answers, including those of hidden boxes.
        String street = this.street.getAnswer();
        String number = this.number.getAnswer();
        String complement = this.complement.getAnswer();
        String neighborhood = this.neighborhood.getAnswer();
        String zipcode = this.zipcode.getAnswer();
        String city = this.city.getAnswer();
        String state = this.state.getAnswer();
        String country = this.country.getAnswer();
        String geocoordinate = this.geocoordinate.getAnswer();

        new ActionConfirmAddress(this, street, number, complement, neighborhood, zipcode, city, state, country, geocoordinate, suggestedAddressAdapter, additionalSettingsAsJson).execute();

    }

    private void reloadAddressWithNumber() {

        // Joins the boxes with commas in a fixed order, leaving out complement and zipcode. Empty
        // boxes leave adjacent commas, so street "Main St", number "10" and city "Springfield"
        // with the rest empty give "Main St,10,,Springfield,,".
        String address = street.getAnswer() + "," + number.getAnswer() + "," + neighborhood.getAnswer() + "," + city.getAnswer() + "," + state.getAnswer() + "," + country.getAnswer();

        try {

            // The anonymous subclass only overrides onPostExecute. execute returns at once, so the
            // boxes change later, when the geocoder result arrives.
            GeocoderAsyncTaskByAddress geocoderAsyncTaskByAddress = new GeocoderAsyncTaskByAddress(this) {
                @Override
                protected void onPostExecute(List<UMovAddress> addresses) {

                    // The geocoder runs off the UI thread and its result arrives here, on it. A null or
                    // empty result, or any failure, leaves the fields unchanged.
                    if (addresses != null && !addresses.isEmpty()) {

                        // Only the first of at most five candidates is used.
                        UMovAddress uMovAddress = addresses.get(0);
                        // Puts the user's complement into the candidate so the refill writes it
                        // back instead of the geocoder's value.
                        uMovAddress.setComplement(complement.getAnswer());
                        fillFieldsFromUMovAddress(uMovAddress, true);

                    }

                }
            };

            geocoderAsyncTaskByAddress.execute(address);

        } catch (Exception e) {

        }

    }

    /**
     * Only the most specific non-empty level is shown, with city first, then state, then country.
     * For example, an empty city and a state "SP" show the atCapital text, "SP" and the state
     * label in parentheses; a country gets no label suffix.
     */
    private void showLocationContext(boolean isToShowLocationContext) {

        //Load the current location context to show it to the user
        //(Using the values saved in appruntime), if there is no value saved, nothing will be loaded.

        if (isToShowLocationContext) {

            final String cityContext = appRuntime.getAddressSectionFieldCityContext();
            final String stateContext = appRuntime.getAddressSectionFieldStateContext();
            final String countryContext = appRuntime.getAddressSectionFieldCountryContext();

            if (!TextUtils.isEmpty(cityContext)) {

                locationContextContainer.setVisibility(View.VISIBLE);
                locationContextDescription.setText(getString(R.string.atCapital) + " " + cityContext + " " + "(" + getString(R.string.city) + ")");

            } else if (!TextUtils.isEmpty(stateContext)) {

                locationContextContainer.setVisibility(View.VISIBLE);
                locationContextDescription.setText(getString(R.string.atCapital) + " " + stateContext + " " + "(" + getString(R.string.state) + ")");

            } else if (!TextUtils.isEmpty(countryContext)) {

                locationContextContainer.setVisibility(View.VISIBLE);
                locationContextDescription.setText(getString(R.string.atCapital) + " " + countryContext);

            } else {

                locationContextContainer.setVisibility(View.GONE);

            }

        } else {

            locationContextContainer.setVisibility(View.GONE);

        }

    }

    /**
     * Clears only the most specific non-empty level per tap. With both city and state saved, the
     * first tap clears the city and the row then shows the state; a second tap clears the state.
     * Each level is cleared in both AppRuntime and the adapter.
     */
    private void clearLocationContext() {

        final String cityContext = appRuntime.getAddressSectionFieldCityContext();
        final String stateContext = appRuntime.getAddressSectionFieldStateContext();
        final String countryContext = appRuntime.getAddressSectionFieldCountryContext();

        if (!TextUtils.isEmpty(cityContext)) {

            appRuntime.setAddressSectionFieldCityContext("");
            suggestedAddressAdapter.setCityContext("");

        } else if (!TextUtils.isEmpty(stateContext)) {

            appRuntime.setAddressSectionFieldStateContext("");
            suggestedAddressAdapter.setStateContext("");

        } else if (!TextUtils.isEmpty(countryContext)) {

            appRuntime.setAddressSectionFieldCountryContext("");
            suggestedAddressAdapter.setCountryContext("");

        }

        // Redraws the row from the updated AppRuntime values; it is hidden once no level remains.
        showLocationContext(true);

    }

    /**
     * Compares only the first five characters of the box and of the geocoder zipcode. Box "12345"
     * with geocoder "12345-678": the prefixes match and the stripped length 8 exceeds 5, so the
     * box becomes "12345678". Box "12345678" with the same geocoder value: 8 is not greater than
     * 8, so the box is kept. Box "54321": the prefixes differ and the box is kept.
     */
    private void validateZipcode(UMovAddress uMovAddress) {

        String addressZipcodeUntreated = zipcode.getAnswer();

        if (TextUtils.isEmpty(addressZipcodeUntreated) ||
                addressZipcodeUntreated.length() < 5) {
            //Case 1: The address zipcode from the text box is empty or has a lenght not enough to comparassion.

            try {

                //Insert the value of zipcode from the address received normalizing it.
                zipcode.setAnswer(TextUtils.isEmpty(uMovAddress.getZipCode()) ? "" : getZipcodeWithOnlyNumbers(uMovAddress.getZipCode()));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            //Case 2: There is already enough information in the fields to be able to do a zipcode validation.

            //Normalize the zipcode from the text box to be able to compare.
            String addressZipcodeNormalized = addressZipcodeUntreated.substring(0, 5);

            //Normalize the zipcode from the address object that will be used to fill the zipcode text box.
            String newAddressZipcode = !TextUtils.isEmpty(uMovAddress.getZipCode()) && uMovAddress.getZipCode().length() >= 5 ? uMovAddress.getZipCode().substring(0, 5) : "";

            //If the zipcode of the new address is larger than the one from the text box and both normalized are equal, take the zipcode from the new address.
            if (addressZipcodeNormalized.equals(newAddressZipcode) &&
                    getZipcodeWithOnlyNumbers(uMovAddress.getZipCode()).length() > addressZipcodeUntreated.length()) {

                // Reached only when the prefixes match and the geocoder zipcode, without its
                // hyphen, is longer than the box text.
                try {

                    //Insert the value of zipcode from the address received normalizing it.
                    zipcode.setAnswer(TextUtils.isEmpty(uMovAddress.getZipCode()) ? "" : getZipcodeWithOnlyNumbers(uMovAddress.getZipCode()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

}
