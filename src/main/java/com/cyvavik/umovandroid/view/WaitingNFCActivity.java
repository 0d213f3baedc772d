package com.cyvavik.umovandroid.view;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.input.NFCReader;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Waits for an NFC tag while it is on screen and returns what the tag holds, as the barcode readers
 * do, in the "SCAN_RESULT" extra: the text of a text tag, the JSON of a JSON tag, otherwise the tag
 * id in decimal.
 */
public class WaitingNFCActivity extends TTActionBarActivity {

    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    private NfcAdapter nfcAdapter;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        TextView message = new TextView(this);
        message.setText(R.string.ttWaitingNFCMessage);
        message.setGravity(Gravity.CENTER);
        message.setPadding(32, 32, 32, 32);
        setContentView(message);
        // Null on devices without NFC. The screen then waits with nothing able to answer.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // From Android 12 a mutability flag is required, and it must be mutable so the system
            // can add the tag extras.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags);
            IntentFilter ndefFilter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            try {
                ndefFilter.addDataType("text/plain");
                ndefFilter.addDataType("application/json");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                // Both types are fixed literals.
                throw new RuntimeException(e);
            }
            // NDEF text and JSON tags are matched by type; TAG_DISCOVERED catches every other tag.
            IntentFilter[] filters = {ndefFilter, new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)};
            // Foreground dispatch is allowed only while resumed, so it is enabled here and turned
            // off in onPause.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Intents without a tag are ignored and the screen keeps waiting.
        if (tag == null) {
            return;
        }
        NFCReader nfcReader = new NFCReader();
        String mimeType = intent.getType();
        String value;
        // An NDEF tag of any other type falls through to the id.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()) && "text/plain".equals(mimeType)) {
            value = nfcReader.readText(tag, mimeType);
        } else if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()) && "application/json".equals(mimeType)) {
            value = nfcReader.readJson(tag, mimeType);
        } else {
            value = nfcReader.readTagIdAsDecimalFormat(tag, mimeType);
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, value));
        // Only the first tag read is returned.
        finish();
    }
}
