/*
 * Shows the files in the app's external files directory as a list and lets the user open, install
 * or export them. onCreate fills an InstallationListAdapter with one FileTarget per entry and
 * passes it the FileNavigationListener built in the constructor. openFile either launches a viewer
 * through a FileProvider URI or shows a confirmation dialog. createDocument remembers the chosen
 * file in pendingFile and asks the system for a destination; onActivityResult then hands the
 * returned URI to copyToUri, which copies the bytes and closes the screen on success. Both export
 * steps share pendingFile, so createDocument must run before the result arrives.
 */
package jp.co.quarorex.sppm.delivery;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import app.util.PackageManagerWrapper;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;
import jp.co.quarorex.sppm_setup.R;

/**
 * The annotation only suppresses lint checks for API level Q and adds no runtime version gate.
 */
@TargetApi(Build.VERSION_CODES.Q)
public class FileDeliveryListActivity extends FragmentActivity{

    /**
     * Holds this same instance, used as the Context for the FileProvider, the launch guard, the
     * dialogs and the adapter.
     */
    FileDeliveryListActivity activity;

    RecyclerView recyclerView;
    InstallationListAdapter adapter;

    File externalFilesDir;

    private TextView pathText;
    /**
     * File waiting to be exported: set by createDocument and read by copyToUri when the
     * create-document result comes back.
     */
    private File pendingFile;

    /**
     * ファイルリストのクリックリスナー
     */
    FileSelectListener clickListener;

    public FileDeliveryListActivity() {
        // Both fields are filled at construction, so they already exist when onCreate hands
        // clickListener to the adapter.
        this.activity = this;
        clickListener = new FileNavigationListener(this);
    }

    /**
     * ドキュメント作成
     */
    final void createDocument(File file) {
        pendingFile = file;

        // Asks a document-creating app for a writable destination, allowing any MIME type and
        // suggesting the file's own name as the title.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, pendingFile.getName());

        PackageManagerWrapper packageManager = new PackageManagerWrapper(this);
        // The picker starts only when some activity can handle the intent; otherwise an error
        // toast is shown. Request code 110 is the value onActivityResult checks for.
        if (packageManager.resolveActivity(intent, 0) != null) {
            startActivityForResult(intent, 110);
        } else {
            Toast.makeText(this, getString(R.string.error_notasaf), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * ファイルを開く
     */
    final void openFile(@NonNull File file) {
                //ファイルを開く
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // Wraps the file in a content URI from the app's provider authority and grants the
                // receiver read access, so the viewer reads the file through the provider.
                Uri uri = FileProvider.getUriForFile(activity, "jp.co.quarorex.sppm_setup.apkProvider", file);
                String mimeType = InstallHelper.getMimeType(file.getPath());
                intent.setDataAndType(uri, mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AppLaunchGuard launchGuard = new AppLaunchGuard(activity);

                // A non-APK file with a resolving app opens directly; an APK, or any file no app
                // can open, gets the confirmation dialog instead.
                if (launchGuard.canResolveIntent(intent) && !"application/vnd.android.package-archive".equals(mimeType)) {
                    launchGuard.launchIntent(intent);
                } else {
                    showInstallDialog(file);
                }
    }


    /**
     * ファイルコピー
     */
    private void copyToUri(Uri uri){

        OutputStream os = null;
        FileInputStream fis = null;
        String failure = null;
        try {
            // Copies pendingFile to the chosen document in 1024-byte chunks, writing only the
            // bytes read each time so the last partial chunk is not padded.
            os = getContentResolver().openOutputStream(uri);
            fis = new FileInputStream(pendingFile);
            byte[] buf = new byte[1024];
            int read;
            while ((read = fis.read(buf)) != -1) {
                os.write(buf, 0, read);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            failure = e.toString();
        } catch (IOException e) {
            e.printStackTrace();
            failure = e.toString();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input does not skip
            // closing the output.
            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (null != os) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A close error on the output counts as a failure only when nothing failed
                // earlier, so the first error is the one reported; a close error on the input is
                // only logged.
                if (null == failure) {
                    failure = e.toString();
                }
            }
        }

        // Closes only after a successful copy; on an error a toast is shown and the list stays open.
        if (null != failure) {
            Toast.makeText(this, failure, Toast.LENGTH_LONG).show();
            return;
        }
        finish();
    }


    final void showPath(File file){
        String path = file.getPath();
        // Keeps the part of the path after the package name; for example,
        // .../Android/data/<package>/files becomes /files.
        path = path.substring(path.indexOf(getPackageName()) + getPackageName().length());
        pathText.setText(path);
    }


    /**
     * ファイルを開く確認ダイアログ表示
     */
    private void showInstallDialog(File file) {
        // The positive button hands the file to ConfirmDialogListener, and cancel goes to
        // DismissDialogListener.
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.title_confirmation))
                .setMessage(getString(R.string.msg_intenttouch_apkfile, getString(R.string.app_name)))
                .setPositiveButton(R.string.menu_open, new ConfirmDialogListener(activity, file))
                .setNegativeButton(R.string.btn_Cancel, new DismissDialogListener(activity))
                .show();
    }

    /**
     * オプションダイアログ表示
     *
     * @param file - ファイル
     */
    final void showOptionsDialog(@NonNull File file) {
        // The listener receives the tapped index, so the order here fixes 0 as open and 1 as
        // share.
        final String[] items = new String[]{
                getString(R.string.menu_open),
                getString(R.string.menu_share)
        };


        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.title_options_dialog))
                .setItems(items, new FileActionDialogListener(activity, file))
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        switch (requestCode) {
            case 110:
                // A cancelled picker leaves pendingFile uncopied and the list open.
                if (resultCode != RESULT_OK) {
                    break;
                }
                Uri uri = returnIntent.getData();

                copyToUri(uri);
                break;
        }
    }


    @Override
    public void onBackPressed() {

        // Lets the adapter consume Back first; the activity closes only when there is no adapter
        // or handleFirstItem returns false.
        if (null == adapter || !adapter.handleFirstItem())
        {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_deliverylist);

        pathText = findViewById(R.id.path_text);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        ArrayList list = new ArrayList<>();

        // getExternalFilesDir returns null when shared storage is unavailable; then no path is
        // shown and the list stays empty.
        File externalFilesDir = this.getExternalFilesDir(null);
        this.externalFilesDir = externalFilesDir;
        if (null != externalFilesDir) {
            showPath(this.externalFilesDir);

            File[] files = this.externalFilesDir.listFiles();
            if (null != files) {
                for (File f : files) {
                    // Inserting at index 0 reverses the order that listFiles returned.
                    list.add(0, new FileTarget(f));
                }
            }
        }

        // With no files the adapter is never created, so adapter stays null and onBackPressed
        // falls back to the default behaviour.
        if (list.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            TextView emptyView = (TextView) findViewById(R.id.emptyView);
            emptyView.setVisibility(View.VISIBLE);

        } else {
            adapter = new InstallationListAdapter(activity, list, clickListener);
            recyclerView.setAdapter(adapter);
        }

    }

}
