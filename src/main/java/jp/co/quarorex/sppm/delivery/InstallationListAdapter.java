/*
 * RecyclerView adapter that lists FileTarget entries, showing each file's name, modification time,
 * size and type icon. A temporary entry is shown as an install-check row instead of a file. Each
 * bound row gets a RecipeItemClickListener built from this adapter and its holder. handleFirstItem
 * passes a leading temporary entry straight to the FileSelectListener without a tap.
 */
package jp.co.quarorex.sppm.delivery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.quarorex.sppm_setup.R;

@TargetApi(Build.VERSION_CODES.Q)
public class InstallationListAdapter extends RecyclerView.Adapter<RecipeViewHolder> {
    private final Context context;
    /**
     * Untyped list whose elements are cast to FileTarget. The adapter holds the caller's list
     * rather than a copy.
     */
    private final List items;
    final FileSelectListener listener;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public InstallationListAdapter(Context context, List list, FileSelectListener fileSelectListener) {
        this.context = context;
        this.items = list;
        this.listener = fileSelectListener;
    }

    @Override
    public RecipeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RecipeViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecipeViewHolder recipeViewHolder, int i) {
        bindItem(recipeViewHolder, i);
    }

    /**
     * Returns false for a null or empty list, or when the first item is a real file. Otherwise it
     * selects that temporary item through the listener and returns true.
     */
    public boolean handleFirstItem() {
        List list = this.items;
        if (list == null || list.isEmpty() || !((FileTarget) this.items.get(0)).isTemporary()) {
            return false;
        }
        this.listener.onFileSelected((FileTarget) this.items.get(0));
        return true;
    }

    public void bindItem(RecipeViewHolder recipeViewHolder, int i) {
        FileTarget fileTarget = (FileTarget) this.items.get(i);
        recipeViewHolder.file = fileTarget;
        // Holders are reused, so every field is set in each branch, including empty text, to clear
        // values left from an earlier row.
        if (fileTarget.isTemporary()) {
            recipeViewHolder.titleView.setText(this.context.getString(R.string.install_check));
            recipeViewHolder.detailView.setText("");
            recipeViewHolder.statusView.setText("");
            recipeViewHolder.iconView.setImageResource(android.R.drawable.ic_menu_revert);
        } else {
            File file = fileTarget.getFile();
            recipeViewHolder.titleView.setText(file.getName());
            // The timestamp uses the fixed yyyy/MM/dd HH:mm:ss pattern with Locale.JAPAN, whatever
            // the device locale.
            recipeViewHolder.statusView.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).format(new Date(file.lastModified())));
            if (file.isFile()) {
                recipeViewHolder.detailView.setText(InstallHelper.formatSize(file.length()));
                // ContentResolver.getTypeInfo exists only from API 29 (Q), so older levels get
                // resource 0, i.e. no icon. A file with no known MIME type gets the help icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String mimeType = InstallHelper.getMimeType(file.getPath());
                    if (!TextUtils.isEmpty(mimeType)) {
                        recipeViewHolder.iconView.setImageIcon(this.context.getContentResolver().getTypeInfo(mimeType).getIcon());
                    } else {
                        recipeViewHolder.iconView.setImageResource(android.R.drawable.ic_menu_help);
                    }
                } else {
                    recipeViewHolder.iconView.setImageResource(0);
                }
            } else {
                // Directories show no size and, on Q and later, the system directory icon.
                recipeViewHolder.detailView.setText("");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    recipeViewHolder.iconView.setImageIcon(this.context.getContentResolver().getTypeInfo("vnd.android.document/directory").getIcon());
                } else {
                    recipeViewHolder.iconView.setImageResource(0);
                }
            }
        }
        recipeViewHolder.rootView.setOnClickListener(new RecipeItemClickListener(this, recipeViewHolder));
        // A TextView must be selected for marquee scrolling, which lets a long file name scroll.
        recipeViewHolder.titleView.setSelected(true);
    }
}
