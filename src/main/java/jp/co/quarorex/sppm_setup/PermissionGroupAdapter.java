/*
 * List adapter that shows each PermissionGroupInfo item in a PermissionInfoView row inflated from
 * item_permissions.
 */
package jp.co.quarorex.sppm_setup;

import android.content.Context;
import android.content.pm.PermissionGroupInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class PermissionGroupAdapter extends ArrayAdapter {

    private final LayoutInflater inflater;

    public PermissionGroupAdapter(Context context, List list) {
        super(context, R.layout.item_permissions, list);
        inflater = LayoutInflater.from(context);
    }

    // 権限グループの情報を行のビューに表示する
    @Override
    public View getView(int position, View i, ViewGroup viewGroup) {
        PermissionInfoView infoView;

        // A recycled row is reused as it is and only a missing one is inflated; the cast needs
        // item_permissions to have PermissionInfoView as its root.
        if (i == null) {
            infoView = (PermissionInfoView) inflater.inflate(R.layout.item_permissions, viewGroup, false);
        } else {
            infoView = (PermissionInfoView) i;
        }

        // Items must be PermissionGroupInfo, since the raw list is cast here.
        PermissionGroupInfo item = (PermissionGroupInfo) getItem(position);
        infoView.bind(item);

        return infoView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so rows can't be selected or clicked.
        return false;
    }
}
