package jp.co.quarorex.sppm_setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.quarorex.sppm.loader.SafetyNetResetLoader;
import jp.co.quarorex.sppm.preferences.SafetyNetInfo;
import jp.co.quarorex.sppm.safetyNet.AttestationListener;

/**
 * Runs a SafetyNet attestation during setup (loader 0, SafetyNetResetLoader, which marks the check
 * as running). The result is stored in SafetyNetInfo for the device entry, the running mark is
 * cleared, and setup goes on in SPPM_Setup with the extras the screen shown was started with.
 */
public class AttestationTestActivity extends FragmentActivity implements AttestationListener, LoaderManager.LoaderCallbacks<Void> {

    final AttestationTestActivity self = this;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The screen shown now. The loader and the attestation keep the screen that started them as
     * listener, so a screen recreated meanwhile goes on with the setup through this.
     */
    private static AttestationTestActivity shown;

    public static void start(Context context) {
        startWithIntent(context, null);
    }

    public static void startWithIntent(Context context, Intent dataIntent) {
        Intent intent = new Intent(context, AttestationTestActivity.class);
        if (dataIntent != null && dataIntent.getExtras() != null) {
            intent.putExtras(dataIntent);
        }
        new ActivityLauncher(context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = this;
        setContentView(R.layout.activity_attestation_test);
        ((TextView) findViewById(R.id.attestation_message)).setText(R.string.message_connecting);

        LoaderManager.getInstance(this).initLoader(0, null, this);
        if (savedInstanceState == null) {
            LoaderManager.getInstance(this).getLoader(0).forceLoad();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shown == this) {
            shown = null;
        }
    }

    @Override
    public Loader<Void> onCreateLoader(int id, Bundle args) {
        return new SafetyNetResetLoader(this, this);
    }

    @Override
    public void onLoadFinished(Loader<Void> loader, Void data) {
    }

    @Override
    public void onLoaderReset(Loader<Void> loader) {
    }

    /**
     * Stores the attestation (JWS, nonce as URL-safe Base64, error text) as AttestationTestJob does,
     * then continues the setup on the main thread.
     */
    @Override
    public void onAttestationResult(String response, byte[] nonce, String errorMessage) {
        SafetyNetInfo safetyNetInfo = new SafetyNetInfo(this);
        safetyNetInfo.setResult(response);
        safetyNetInfo.setNonce(Base64.encodeToString(nonce, Base64.URL_SAFE | Base64.NO_WRAP));
        safetyNetInfo.setErrorMessage(errorMessage);
        safetyNetInfo.setCheckExecuting(false);
        safetyNetInfo.commit2();
        handler.post(new Runnable() {
            @Override
            public void run() {
                AttestationTestActivity screen = shown != null ? shown : self;
                Intent intent = new Intent(screen, SPPM_Setup.class);
                if (screen.getIntent().getExtras() != null) {
                    intent.putExtras(screen.getIntent());
                }
                screen.startActivity(intent);
                screen.finish();
            }
        });
    }
}
