/*
 * Click handler for one recipe list row. At click time it passes the holder's current FileTarget
 * to the adapter's listener, and does nothing when no listener is set.
 */
package jp.co.quarorex.sppm.delivery;

import android.view.View;

class RecipeItemClickListener implements View.OnClickListener {
	
	/** アダプター */
	final InstallationListAdapter adapter;
	
	/** ビューホルダー */
	final RecipeViewHolder holder;
	
	/**
	 * コンストラクタ
	 * 
	 * @param adapter アダプター
	 * @param holder ビューホルダー
	 */
	RecipeItemClickListener(final InstallationListAdapter adapter,
			final RecipeViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onFileSelected(holder.file);
		}
	}

}
