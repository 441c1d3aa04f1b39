/*
 * Holds the views of one row in the update file list so that the adapter can bind a FileTarget
 * without repeated view lookups. file starts null and is read by RecipeItemClickListener when the
 * row is clicked.
 */
package jp.co.quarorex.sppm.delivery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.quarorex.sppm.R;

/**
 * 更新ファイルリスト用のビューホルダー。
 */
public class RecipeViewHolder extends RecyclerView.ViewHolder {
	
	/** ルートビュー */
	public final View rootView;

	/** ステータスアイコン */
	public final ImageView iconView;
	
	/** ファイルタイトル */
	public final TextView titleView;
	
	/** ファイル詳細説明用ビュー */
	public final TextView detailView;
	
	/** ステータス表示用ビュー */
	public final TextView statusView;
	
	/** ファイルデータ */
	public FileTarget file;
	
	/**
	 * コンストラクタ
	 * 
	 * @param adapter アダプター
	 * @param view ルートビュー
	 */
	public RecipeViewHolder(InstallationListAdapter adapter, View view) {
		super(view);
		
		rootView = view;
		// The casts assume the row layout gives these ids to an ImageView and TextViews. An id
		// missing from the layout leaves the field null.
		iconView = (ImageView)view.findViewById(R.id.status_icon);
		titleView = (TextView)view.findViewById(R.id.file_title);
		detailView = (TextView)view.findViewById(R.id.file_detail);
		statusView = (TextView)view.findViewById(R.id.file_status);
	}
	
    @Override
	public String toString() {
        return super.toString() + " '" + titleView.getText() + "'";
    }

}
