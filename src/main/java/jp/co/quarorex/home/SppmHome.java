package jp.co.quarorex.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * The business home (a HOME activity, enabled and disabled by AppControlHelper.show/hideHomeLauncher).
 * It shows only the apps that the app restriction policy allows (all installed apps when there is
 * no such policy): on screens with page buttons, and in a drawer that filters by typing. Under the
 * policy a button opens the settings screens it allows (SettingsList). The list comes from the
 * application's LauncherModel and is loaded again each time the home comes to the front.
 */
public class SppmHome extends Activity implements ModelCallbacks, AdapterView.OnItemClickListener {

    AbsListView drawerList;
    Workspace workspace;

    private SlidingDrawer drawer;
    private LinearLayout indicator;
    private View settingsButton;
    private AppAdapter drawerAdapter;
    private LauncherModel model;

    /**
     * Every item shown, ordered by title.
     */
    private final ArrayList items = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sppm_home);

        this.workspace = (Workspace) findViewById(R.id.home_workspace);
        this.indicator = (LinearLayout) findViewById(R.id.home_indicator);
        this.settingsButton = findViewById(R.id.home_settings);
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SppmHome.this, SettingsList.class));
            }
        });

        this.drawer = (SlidingDrawer) findViewById(R.id.home_drawer);
        DrawerStateListener drawerListener = new DrawerStateListener(this);
        this.drawer.setOnDrawerOpenListener(drawerListener);
        this.drawer.setOnDrawerCloseListener(drawerListener);
        this.drawer.setOnDrawerScrollListener(drawerListener);

        this.drawerList = (AbsListView) findViewById(R.id.home_drawer_list);
        this.drawerAdapter = new AppAdapter(this, new ArrayList());
        this.drawerList.setAdapter(this.drawerAdapter);
        this.drawerList.setOnItemClickListener(this);

        this.model = ((SppmApplication) getApplication()).getLauncherModelFor(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The allowed apps may have changed while the home was in the back.
        this.model.reload(this, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The home key closes the drawer.
        if (this.drawer.isOpened()) {
            this.drawer.animateClose();
        }
    }

    /**
     * Back closes the drawer; the home itself is never left with back.
     */
    @Override
    public void onBackPressed() {
        if (this.drawer.isOpened()) {
            this.drawer.animateClose();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AppItem item = (AppItem) parent.getItemAtPosition(position);
        try {
            startActivity(item.intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.home_app_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the page button of the screen now shown.
     */
    void onScreenSelected(View view) {
        for (int i = 0; i < this.indicator.getChildCount(); i++) {
            View child = this.indicator.getChildAt(i);
            child.setSelected(child == view);
        }
    }

    /**
     * An app restriction policy is in force: its settings screens are offered. May be called from
     * any thread.
     */
    void applyAllowedPolicy() {
        setSettingsVisibility(View.VISIBLE);
    }

    /**
     * No app restriction policy: there are no settings screens to offer. May be called from any
     * thread.
     */
    void applyDefaultPolicy() {
        setSettingsVisibility(View.GONE);
    }

    private void setSettingsVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                settingsButton.setVisibility(visibility);
            }
        });
    }

    @Override
    public void bindItems(ArrayList newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        showItems();
    }

    @Override
    public void updatePackageItems(String packageName, ArrayList newItems) {
        removeItems(packageName);
        this.items.addAll(newItems);
        showItems();
    }

    @Override
    public void bindPackages(String[] packageNames) {
        // Packages back from external storage: the whole list is loaded again.
        this.model.reload(this, true);
    }

    @Override
    public void unbindPackages(String[] packageNames) {
        for (String packageName : packageNames) {
            removeItems(packageName);
        }
        showItems();
    }

    @Override
    public void bindPackageItems(String packageName, ArrayList newItems) {
        removeItems(packageName);
        this.items.addAll(newItems);
        showItems();
    }

    private void removeItems(String packageName) {
        for (Iterator i = this.items.iterator(); i.hasNext();) {
            if (packageName.equals(((AppItem) i.next()).componentName.getPackageName())) {
                i.remove();
            }
        }
    }

    /**
     * Shows the items, ordered by title, in the drawer and on the screens, and makes a page button
     * for each screen.
     */
    private void showItems() {
        final Collator collator = Collator.getInstance();
        Collections.sort(this.items, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return collator.compare(((AppItem) a).title.toString(), ((AppItem) b).title.toString());
            }
        });

        this.drawerAdapter.setNotifyOnChange(false);
        this.drawerAdapter.clear();
        for (Iterator i = this.items.iterator(); i.hasNext();) {
            this.drawerAdapter.add(i.next());
        }
        this.drawerAdapter.notifyDataSetChanged();

        int screens = this.workspace.setItems(this.items, this);
        this.indicator.removeAllViews();
        View current = null;
        for (int i = 0; i < screens; i++) {
            TextView button = new TextView(this);
            button.setText(String.valueOf(i + 1));
            button.setPadding(24, 8, 24, 8);
            button.setFocusable(true);
            button.setTag(Integer.valueOf(i));
            ViewClickListener listener = new ViewClickListener(this, button);
            button.setOnClickListener(listener);
            button.setOnFocusChangeListener(listener);
            this.indicator.addView(button);
            if (i == this.workspace.getCurrentScreen()) {
                current = button;
            }
        }
        // A single screen needs no page buttons.
        this.indicator.setVisibility(screens > 1 ? View.VISIBLE : View.GONE);
        onScreenSelected(current);
    }
}
