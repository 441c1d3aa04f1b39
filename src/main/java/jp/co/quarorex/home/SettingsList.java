package jp.co.quarorex.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * Lists the settings screens that the app restriction policy allows, for the business home
 * (SppmHome). Typing filters the list by title. A screen that cannot be started is reported in
 * dialog 0.
 */
public class SettingsList extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Every screen is started in a new task.
     */
    final Intent baseIntent = new Intent()
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

    /**
     * The title of the screen that could not be started, shown by dialog 0.
     */
    String settingName;

    private SettingsState state;
    private SettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The entries read before a configuration change are kept.
        this.state = (SettingsState) getLastNonConfigurationInstance();
        if (this.state == null) {
            this.state = new SettingsState(this);
        }

        ListView listView = new ListView(this);
        this.adapter = new SettingsAdapter(this, this.state);
        listView.setAdapter(this.adapter);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return this.state;
    }

    List getEntries() {
        return this.state.entries;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = this.adapter.createIntentAt(position);
        if (intent == null) {
            return;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            this.settingName = this.adapter.getEntry(position).title.toString();
            showDialog(0);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            return new SettingsDialogHelper(this).createDialog();
        }
        return super.onCreateDialog(id);
    }
}
