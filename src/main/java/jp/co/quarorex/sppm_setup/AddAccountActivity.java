package jp.co.quarorex.sppm_setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

/**
 * Adds the user's Google account to the device, then opens the device entry. The domain is taken
 * from the mail address stored with the licence; the user types the local part.
 */
public class AddAccountActivity extends Activity {

    final AddAccountActivity activity = this;

    /**
     * Opens this screen from the given activity.
     */
    public static void launchFrom(Activity from) {
        Intent intent = new Intent(from, AddAccountActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_google_account);

        EditText txtAccount = (EditText) findViewById(R.id.ed1);
        TextView txtDomain = (TextView) findViewById(R.id.domain);
        String mail = new DeviceInfoPrefs(this).getMail();
        // A stored "user@example.com" shows "user" and "@example.com".
        if (!TextUtils.isEmpty(mail) && mail.contains("@")) {
            txtAccount.setText(getLocalPart(mail));
            txtDomain.setText(mail.substring(mail.indexOf("@")));
        }

        findViewById(R.id.btn_add_account).setOnClickListener(new AddAccountClickListener(this));
    }

    /**
     * Goes on to the device entry and closes this screen.
     */
    void launchDeviceEntry() {
        Intent intent = new Intent(this, DeviceEntryActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The part of a mail address before "@"; the whole text when it has none.
     */
    String getLocalPart(String mail) {
        int index = mail.indexOf("@");
        if (index < 0) {
            return mail;
        }
        return mail.substring(0, index);
    }
}
