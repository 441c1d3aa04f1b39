/*
 * Reacts to a tapped FileTarget in FileDeliveryListActivity. A directory replaces the shown list
 * with its contents, and any other file opens the options dialog.
 */
package jp.co.quarorex.sppm.delivery;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FileNavigationListener implements FileSelectListener {

    final FileDeliveryListActivity activity;

    FileNavigationListener(FileDeliveryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSelected(FileTarget target) {
        File file = target.getFile();
        if (file.isDirectory()) {
            activity.showPath(file);
            List<FileTarget> list = new ArrayList<>();
            File[] files = file.listFiles();
            // listFiles returns null for a directory it cannot read, which leaves only the parent
            // entry in the list.
            if (files != null) {
                for (File f : files) list.add(new FileTarget(f));
            }
            // No parent entry is added at the externalFilesDir root, so browsing cannot climb
            // above it. When externalFilesDir is null, no directory gets a parent entry.
            if (activity.externalFilesDir != null && !activity.externalFilesDir.equals(file)) {
                // entry for moving up to the parent directory
                list.add(new FileTarget(file.getParentFile(), true));
            }
            // Reversing moves the parent entry, which was added last, to the top and lists the
            // children in reverse listFiles order.
            Collections.reverse(list);
            // Each directory gets a new adapter, which replaces the old one on both the activity
            // and the RecyclerView.
            activity.adapter = new InstallationListAdapter(activity.activity,
                    list, activity.clickListener);
            activity.recyclerView.setAdapter(activity.adapter);
        } else {
            activity.showOptionsDialog(file);
        }
    }

}
