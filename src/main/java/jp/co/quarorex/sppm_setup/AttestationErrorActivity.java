package jp.co.quarorex.sppm_setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import jp.co.quarorex.sppm.preferences.SafetyNetInfo;

/**
 * Tells the user that the device failed the SafetyNet check and cannot be set up. The message is
 * the one passed in, or else the error stored with the last attestation.
 */
public class AttestationErrorActivity extends Activity {

    private static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, String message) {
        Intent intent = new Intent(context, AttestationErrorActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        new ActivityLauncher(context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attestation_error);

        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        if (TextUtils.isEmpty(message)) {
            message = new SafetyNetInfo(this).getErrorMessage();
        }
        TextView detail = (TextView) findViewById(R.id.attestation_error_detail);
        detail.setText(TextUtils.isEmpty(message) ? "" : message);

        findViewById(R.id.attestation_error_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
