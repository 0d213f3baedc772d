/*
 * Builds the request URL from the configured base, sends it through HttpConnector, and maps the
 * JSON reply field by field into a UMovAddress. Every failure path returns null.
 */
package com.cyvavik.umovandroid.component.address;

import android.os.AsyncTask;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.ViaCepAddress;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;

import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * Looks up a Brazilian zipcode on the ViaCEP web service (at the viaCepUrl setting); usable
 * synchronously through getAddress or as an AsyncTask.
 */
public class ViaCepApiAsyncTask extends AsyncTask<String, Void, UMovAddress> {

    private Gson gson;

    public ViaCepApiAsyncTask() {
        gson = new Gson();
    }

    public UMovAddress getAddress(String text) {

        try {

            HttpConnector httpConnector = new HttpConnector(UMovApplication.getInstance());

            // The text is trimmed and URL-encoded as UTF-8 before being placed between "/ws/" and
            // "/json/unicode/".
            String url = new SettingsPropertiesService(UMovApplication.getInstance()).getSettingsProperties().getViaCepUrl()
                    + "/ws/" + URLEncoder.encode(text.trim(), "UTF-8") + "/json/unicode/";

            HttpConnectorResult resultConnector = httpConnector.connect(url, "", 10000);

            // A non-success result falls through to return null; any exception, including a reply
            // that fails to parse, ends the same way.
            if (resultConnector.isSuccess()) {

                ViaCepAddress viaCepAddress = gson.fromJson(resultConnector.getReceivedDataAsString(), ViaCepAddress.class);

                UMovAddress uMovAddress = new UMovAddress();

                uMovAddress.setStreet(viaCepAddress.getLogradouro());
                // "" is not all digits, so setStreetNumber leaves streetNumber null, while
                // complement becomes "".
                uMovAddress.setStreetNumber("");
                uMovAddress.setComplement("");
                uMovAddress.setNeighborhood(viaCepAddress.getBairro());
                uMovAddress.setZipCode(viaCepAddress.getCep());
                uMovAddress.setCity(viaCepAddress.getLocalidade());
                uMovAddress.setState(viaCepAddress.getUf());
                // The country is a fixed value rather than read from the reply.
                uMovAddress.setCountry("Brasil");
                return uMovAddress;

            }

        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * Runs the same lookup on the task's background thread using only the first parameter;
     * SuggestedAddressAdapter waits for this result through execute(...).get().
     */
    @Override
    protected UMovAddress doInBackground(String... params) {
        return getAddress(params[0]);
    }
}
