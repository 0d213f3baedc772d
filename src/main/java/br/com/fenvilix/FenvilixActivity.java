/*
 * Hosts one full-screen fragment chosen from the intent: a video player when a "video" extra is
 * present, otherwise a web view, with the intent extras passed as its arguments. onCreate adds the
 * fragment once, and onNewIntent swaps it for one built from the new intent. Both apply the
 * portrait flag and, for redirected pushes with a push id, call Fenvilix.hit with the REDIRECTED
 * action. The current field links this setup to onBackPressed.
 */
package br.com.fenvilix;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyvavik.gda.R;

public final class FenvilixActivity extends AppCompatActivity {

	/**
	 * Fragment last created by onCreate or onNewIntent; stays null when the activity is restored
	 * from saved state.
	 */
	Fragment current;

	@Override
	public void onBackPressed() {

		// Only the video player sends a PLAYER/CANCEL hit on back, and only when push_id is
		// non-empty, before super.onBackPressed runs.
		if (current instanceof FenvilixFragmentVideoPlayer) {

			String push_id = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.PUSH_ID, getIntent().getExtras());
			String alias = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.ALIAS, getIntent().getExtras());

			if (!"".equals(push_id)) {
				Fenvilix.hit(this, alias, push_id, "PLAYER", null, "CANCEL", null);
			}

		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {

		// The theme is set before super.onCreate so the no-action-bar style applies to the window.
		setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
		super.onCreate(savedInstanceState);

		if (!getIntent().hasExtra("br.com.getmo.orientation.policy.PORTRAIT")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.container);
		View layout = findViewById(R.id.fragment_container);
		
		if (layout != null) {

			// After recreation the fragment manager restores the earlier fragment itself, so
			// adding another here would stack a duplicate.
			if (savedInstanceState != null) {
				return;
			}

			current = getIntent().hasExtra("video") ? new FenvilixFragmentVideoPlayer() : new FenvilixFragmentWebView();
			current.setArguments(getIntent().getExtras());

			Bundle extras = getIntent().getExtras();

			String push_id = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.PUSH_ID, extras);
			String alias = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.ALIAS, extras);

			if (extras != null && !"".equals(push_id) &&
					extras.containsKey("br.com.getmo.orientation.policy.REDIRECTED")) {

				Fenvilix.hit(this, alias, push_id, null, null, FenvilixHitUtils.Action.REDIRECTED, null);

			}
			
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, current).commit();

		}

	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent comes first so later getIntent() calls and the back-press handler read this
		// intent's extras, not the launch intent's.
		setIntent(intent);

		if (!intent.hasExtra("br.com.getmo.orientation.policy.PORTRAIT")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		current = intent.hasExtra("video") ? new FenvilixFragmentVideoPlayer() : new FenvilixFragmentWebView();
		current.setArguments(intent.getExtras());

		Bundle extras = getIntent().getExtras();

		String push_id = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.PUSH_ID, extras);
		String alias = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.ALIAS, extras);

		if (extras != null && !"".equals(push_id) &&
				extras.containsKey("br.com.getmo.orientation.policy.REDIRECTED")) {

			Fenvilix.hit(this, alias, push_id, null, null, FenvilixHitUtils.Action.REDIRECTED, null);

		}
		
		// replace, not add, so the container holds only the fragment for the newest intent.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, current).commit();
	}

}
