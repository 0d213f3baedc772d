/*
 * Shared activity helpers for subclasses: one tracked progress dialog shown and hidden around
 * work, a full-screen switch, short user messages, and permission results for request code 52
 * passed on to an overridable hook.
 */
package ja.burhanrashid52.photoeditor.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

public class BaseActivity extends AppCompatActivity {

    /**
     * Reassigned on each showProgressDialog call, so hideProgressDialog dismisses only the most
     * recently shown dialog.
     */
    private ProgressDialog progressDialog;

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 52:
                if (grantResults.length > 0) {
                    // Only the first permission's outcome is reported, and an empty grant array
                    // reports nothing at all.
                    onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
                }
        }
    }

    public void onPermissionResult(boolean hasBeenGranted, String permission) {
        // empty by default; subclasses override it
    }

    /**
     * Call before content is set, since window features must be requested before the content view
     * is added.
     */
    public void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void showProgressDialog(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back press cannot dismiss it, so only hideProgressDialog removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void showMessage(String msg) {
        // A Snackbar needs a view to attach to, so this falls back to a Toast when the content
        // root is not found.
        View view = findViewById(android.R.id.content);
        if (view != null)
            Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
        else
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
