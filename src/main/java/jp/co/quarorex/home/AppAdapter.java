/*
 * Binds each AppItem in the list to a grid cell that shows its title and icon bitmap. getView
 * inflates a cell only when no recycled view is given. It looks up the text and image views once
 * and stores them in an ItemViewHolder set as the view's tag.
 */
package jp.co.quarorex.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * GridViewで表示するListView用のデータをあらわすクラス
 */
public class AppAdapter extends ArrayAdapter {

    /**
     * Created once from the constructor's context and reused for every cell inflation.
     */
    private final LayoutInflater inflater;

    /**
     * コンストラクタ
     * 
     * @param context
     * @param displayItems 一覧表示したいGridを表すBeanのリスト
     */
    public AppAdapter(Context context, ArrayList displayItems) {
        // Resource id 0 is passed because getView inflates its own cell layout instead of relying
        // on ArrayAdapter's.
        super(context, 0, displayItems);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        AppItem rowItem = (AppItem)getItem(position);

        if (convertView == null) {
            convertView =
                    this.inflater.inflate(2131492962, null);
            TextView tv = (TextView)convertView.findViewById(R.id.paged_view_widget_item_view_item_text);
            ImageView iv = (ImageView)convertView.findViewById(R.id.paged_view_widget_item_view_item_image);
            holder = new ItemViewHolder();
            holder.text = tv;
            holder.image = iv;
            convertView.setTag(holder);
        } else {
            // A recycled view always carries a holder, because every view this method inflates
            // gets one as its tag.
            holder = (ItemViewHolder)convertView.getTag();
        }

        holder.text.setText(rowItem.title);
        holder.image.setImageBitmap(rowItem.icon);

        return convertView;
    }

    /**
     * The two views of a row, kept in the row's tag.
     */
    static class ItemViewHolder {
        TextView text;
        ImageView image;
    }
}
