package jp.co.quarorex.sppm_setup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import testsupport.MdmServerStandIn;

/**
 * The program's start, run the way Android runs it, with Robolectric as the host: the application made
 * from the manifest, then the launcher SPPM_Setup with the extras a provisioning tool gives, pointing at
 * the management-server stand-in (stubs/mdm-server), which this class starts on 127.0.0.1 (its log:
 * target/stand-in/start/server.log). Each screen
 * that comes up is printed (its class and the texts of its views) and drawn to target/start/. Where a
 * screen waits for the user, the user's part is played: consent, granting the permissions asked for, and
 * a licence key typed in (first of a wrong length, then a 12-character key that the licence stand-in
 * refuses).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {

    private static final String EXTRAS = "jp.co.quarorex.sppm_setup.extras.";
    private static final Path OUT = Paths.get("target", "start");

    private MdmServerStandIn server;
    private int shots;

    @Before
    public void startServer() throws Exception {
        server = new MdmServerStandIn("start");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void startsAtLicenceEntryAndShowsTheRefusalOfTheKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SppmApplication);
        System.out.println("== application: " + app.getClass().getName() + " (created from the manifest)");
        // What Android does besides: the app runs in its package's process, with the manifest's start-up provider.
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                app.getPackageName() + ".androidx-startup");

        // A provisioning tool hands the server addresses in the admin extras bundle.
        PersistableBundle extras = new PersistableBundle();
        extras.putString(EXTRAS + "SERVER_ADDRESS", server.address());
        extras.putString(EXTRAS + "LICENSE_SERVER", server.address());
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SPPM_Setup.class.getName())
                .putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, extras);
        Activity screen = open(launch);

        if (screen instanceof ConfirmPersonalInformationUploadActivity) {
            // The user agrees to the upload of device details.
            ((CheckBox) screen.findViewById(R.id.confirm_upload_checkbox)).setChecked(true);
            screen.findViewById(R.id.confirm_upload_button).performClick();
            screen = follow(screen);
        }
        if (screen instanceof PermissionsRequestActivity) {
            // The user grants what the app asks for in the system's dialogs and settings screens.
            grantSpecialAccess(app);
            screen.findViewById(R.id.btnContinue).performClick();
            answerPermissionRequest(screen);
            screen = follow(screen);
        }
        assertTrue("licence entry expected, got " + screen, screen instanceof LicenseInputActivity);

        EditText key = screen.findViewById(R.id.mdm_license);
        View submit = screen.findViewById(R.id.mdm_submit_button);

        System.out.println("-- the user types a 5-character key and submits it");
        key.setText("ABC12");
        submit.performClick();
        Dialog invalid = waitForDialog(0);
        assertTrue(texts(invalid.getWindow().getDecorView()).contains(app.getString(R.string.error_license_invalid)));
        print(screen, invalid);
        invalid.dismiss();
        idle();

        System.out.println("-- the user types a 12-character key and submits it");
        key.setText("ABCD1234EFGH");
        submit.performClick();
        answerPermissionRequest(screen);
        Dialog refusal = waitForDialog(1);
        print(screen, refusal);
        assertTrue(String.join("\n", texts(refusal.getWindow().getDecorView())).contains("The licence key was refused."));
        assertTrue("the licence stand-in saw the request", server.requests("GetLicenseKey") > 0);
        assertTrue(new jp.co.quarorex.sppm.preferences.DeviceInfoPrefs(app).getLicenseKey().isEmpty());
    }

    /** Starts the activity that the intent names, as the host does, and follows where it leads. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return follow(activity);
    }

    /** The screen that is up after this one: the next activity it started, or itself. */
    private Activity follow(Activity activity) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("   (started next: " + next.getComponent().getShortClassName() + ")");
            return open(next);
        }
        print(activity, null);
        return activity;
    }

    /** The user turns on the special accesses the app asks for in the settings screens. */
    private void grantSpecialAccess(Application app) {
        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        for (String op : new String[] {AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.OPSTR_WRITE_SETTINGS}) {
            shadowOf(appOps).setMode(op, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        }
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
    }

    /** The user allows, in the system's dialog, the runtime permissions that the screen asked for. */
    private void answerPermissionRequest(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /**
     * Waits, with the main looper running, until more than {@code before} dialogs have been shown and
     * the newest is not a progress dialog.
     */
    private Dialog waitForDialog(int before) throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            Dialog last = shown.isEmpty() ? null : shown.get(shown.size() - 1);
            if (shown.size() > before && last.isShowing() && !(last instanceof ProgressDialog)) {
                return last;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog came up");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints which screen is up with the texts of its views, and draws it to target/start/. */
    private void print(Activity activity, Dialog dialog) throws IOException {
        System.out.println("== screen: " + activity.getClass().getName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        View dialogView = dialog == null ? null : dialog.getWindow().getDecorView();
        if (dialogView != null) {
            System.out.println("   -- dialog:");
            for (String text : texts(dialogView)) {
                System.out.println("   " + text);
            }
        }
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 320);
        int height = Math.max(root.getHeight(), 480);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialogView != null) {
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate(Math.max(0, (width - dialogView.getWidth()) / 2f), Math.max(0, (height - dialogView.getHeight()) / 2f));
            dialogView.draw(canvas);
            canvas.restore();
        }
        Files.createDirectories(OUT);
        File png = OUT.resolve(String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName())).toFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (drawn to " + png + ")");
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof EditText ? "[edit] " : view instanceof CheckBox
                    ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") : view.isClickable() ? "[button] " : "";
            if (text.getText().length() > 0 || view instanceof EditText) {
                out.add(kind + text.getText());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
