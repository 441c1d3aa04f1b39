package jp.co.quarorex.sppm_setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import jp.co.quarorex.sppm.preferences.SppmUpdatePolicy;

/**
 * Asks the user, before the licence input, to agree that device details are sent to the server.
 * The upload button is enabled only while the consent box is checked; agreeing stores the consent
 * and goes back to SPPM_Setup with the extras this screen was started with.
 */
public class ConfirmPersonalInformationUploadActivity extends Activity implements View.OnClickListener {

    Button uploadButton;

    public static void start(Context context, Intent dataIntent) {
        Intent intent = new Intent(context, ConfirmPersonalInformationUploadActivity.class);
        if (dataIntent != null && dataIntent.getExtras() != null) {
            intent.putExtras(dataIntent);
        }
        new ActivityLauncher(context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_personal_information_upload);

        CheckBox checkBox = (CheckBox) findViewById(R.id.confirm_upload_checkbox);
        uploadButton = (Button) findViewById(R.id.confirm_upload_button);
        uploadButton.setEnabled(checkBox.isChecked());
        uploadButton.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CheckboxEnableListener(this, checkBox));
    }

    @Override
    public void onClick(View v) {
        SppmUpdatePolicy policy = new SppmUpdatePolicy(this);
        policy.setPersonalInfoUploadConfirmed(true);
        policy.commit2();

        Intent intent = new Intent(this, SPPM_Setup.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent());
        }
        startActivity(intent);
        finish();
    }
}
