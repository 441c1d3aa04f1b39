package jp.co.quarorex.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.util.PackageManagerWrapper;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * Keeps the list of apps that the business home (SppmHome) shows and follows package and
 * configuration broadcasts (the application registers it for them). Loading runs on a worker
 * thread; results reach the bound home on the main thread through ModelCallbacks. The home is held
 * weakly, so a finished home is not kept.
 */
public class LauncherModel extends BroadcastReceiver {

    private static final HandlerThread workerThread = new HandlerThread("launcher-loader");
    static {
        workerThread.start();
    }
    private static final Handler worker = new Handler(workerThread.getLooper());

    /**
     * The application.
     */
    final Context context;

    final PackageLoader loader = new PackageLoader();

    private final AppInfoBinder binder;

    /**
     * Runs the callbacks on the main thread, one per message.
     */
    private final MessageQueueHolder mainQueue = new MessageQueueHolder();

    private WeakReference home;

    /**
     * The items of the last full load, null until loaded or after reset. Guarded by this.
     */
    private ArrayList loadedItems;

    /**
     * The packages of the items shown. Guarded by this.
     */
    private final HashSet loadedPackages = new HashSet();

    public LauncherModel(SppmApplication app, AppInfoBinder binder) {
        this.context = app;
        this.binder = binder;
    }

    /**
     * Makes the home the target of the callbacks, in place of any earlier one.
     */
    public void bindHome(SppmHome target) {
        this.home = new WeakReference(target);
    }

    private SppmHome getHome() {
        WeakReference ref = this.home;
        return ref == null ? null : (SppmHome) ref.get();
    }

    /**
     * Drops the loaded items and the callbacks not run yet. The next reload loads again.
     */
    public void reset() {
        this.mainQueue.cancel();
        synchronized (this) {
            this.loadedItems = null;
            this.loadedPackages.clear();
        }
    }

    /**
     * Binds the whole list to the home. Unless force is set, items already loaded are bound again
     * without loading. Does nothing while no home is bound.
     */
    public void reload(Context ctx, boolean force) {
        final SppmHome target = getHome();
        if (target == null) {
            return;
        }
        synchronized (this) {
            if (!force && this.loadedItems != null) {
                this.mainQueue.post(new ItemListTask(this, target, new ArrayList(this.loadedItems)));
                return;
            }
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                loadAll(target);
            }
        });
    }

    /**
     * Runs on the worker thread. The allowed packages follow the app restriction policy
     * (AppListManager).
     */
    private void loadAll(SppmHome target) {
        AppListManager manager = new AppListManager(target);
        manager.loadAllowedPackages();
        manager.loadApps(this.binder);
        ArrayList items = manager.getApps();

        synchronized (this) {
            this.loadedItems = new ArrayList(items);
            this.loadedPackages.clear();
            for (Iterator i = items.iterator(); i.hasNext();) {
                this.loadedPackages.add(((AppItem) i.next()).componentName.getPackageName());
            }
        }
        this.mainQueue.post(new ItemListTask(this, target, items));

        // Items of packages that are not allowed leave the screens.
        manager.addNewAppsToWorkspace(target.workspace);
    }

    private synchronized void forgetPackages(String[] packageNames) {
        for (String packageName : packageNames) {
            this.loadedPackages.remove(packageName);
            removeLoadedItems(packageName);
        }
    }

    private void removeLoadedItems(String packageName) {
        if (this.loadedItems == null) {
            return;
        }
        for (Iterator i = this.loadedItems.iterator(); i.hasNext();) {
            if (packageName.equals(((AppItem) i.next()).componentName.getPackageName())) {
                i.remove();
            }
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        SppmHome target = getHome();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            Uri data = intent.getData();
            String packageName = data == null ? null : data.getSchemeSpecificPart();
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // A replaced package is loaded again when it is added back.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                String[] names = new String[] { packageName };
                forgetPackages(names);
                if (target != null) {
                    this.mainQueue.post(new UnbindPackagesTask(this, target, names));
                }
            } else {
                worker.post(new StringLoadTask(this, packageName));
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            String[] names = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (names != null && target != null) {
                this.mainQueue.post(new BindPackagesTask(this, target, names));
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            String[] names = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (names != null) {
                forgetPackages(names);
                if (target != null) {
                    this.mainQueue.post(new UnbindPackagesTask(this, target, names));
                }
            }
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)
                || Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            // Labels and icons may change with the configuration.
            reset();
            reload(ctx, false);
        }
    }

    /**
     * Loads the items of one package.
     */
    class PackageLoader {
        /**
         * Runs on the worker thread. An allowed package's launcher activities are bound to the
         * home: as an update when the package is shown already, as new items otherwise. A package
         * that is no longer allowed, or has no launcher activity, leaves the home.
         */
        void load(Context ctx, String packageName) {
            SppmHome target = getHome();
            if (target == null) {
                return;
            }
            AppListManager manager = new AppListManager(target);
            manager.loadAllowedPackages();

            ArrayList items = new ArrayList();
            if (manager.isAllowed(packageName)) {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setPackage(packageName);
                List infos = new PackageManagerWrapper(ctx).queryIntentActivities(mainIntent, 0);
                if (infos != null) {
                    for (Iterator i = infos.iterator(); i.hasNext();) {
                        items.add(new AppItem((ResolveInfo) i.next(), binder));
                    }
                }
            }

            boolean shown;
            synchronized (LauncherModel.this) {
                shown = loadedPackages.contains(packageName);
                removeLoadedItems(packageName);
                if (items.isEmpty()) {
                    loadedPackages.remove(packageName);
                } else {
                    loadedPackages.add(packageName);
                    if (loadedItems != null) {
                        loadedItems.addAll(items);
                    }
                }
            }

            if (items.isEmpty()) {
                if (shown) {
                    mainQueue.post(new UnbindPackagesTask(LauncherModel.this, target,
                            new String[] { packageName }));
                }
            } else if (shown) {
                mainQueue.post(new ListUpdateTask(LauncherModel.this, target, packageName, items));
            } else {
                mainQueue.post(new StringListTask(LauncherModel.this, target, packageName, items));
            }
        }
    }
}
