/*
 * Base class for delivery jobs run on a java.util.Timer. run calls the subclass's execute and logs
 * any exception, because an uncaught exception would end the Timer's thread and stop its other
 * scheduled tasks.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.Context;

import java.util.TimerTask;

import app.util.Logger;

/**
 * 配信機能で実行されるタスクの基底クラス
 */
abstract class DeliveryTask extends TimerTask {
	
	/** アプリケーションコンテキスト */
	protected final Context context;
	
	/** 配信レシピ */
	protected final RecipeInfo recipe;
	
	/**
	 * コンストラクタ
	 * 
	 * @param service 配信サービス
	 * @param context アプリケーションコンテキスト
	 * @param recipe 配信レシピ
	 */
	protected DeliveryTask(DeliveryService service, Context context, RecipeInfo recipe) {
		this.context = context;
		this.recipe = recipe;
	}
	
	@Override
	public final void run() {
		try {
			execute();
		} catch (Exception e) {
			Logger.warnStackTrace(e);
		} finally {
			if (context == null) {
				cancel();
			}
		}
	}
	
	/**
	 * タスクを実行する。
	 */
	protected abstract void execute();

}
