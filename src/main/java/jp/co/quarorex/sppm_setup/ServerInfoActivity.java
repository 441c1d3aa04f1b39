/*
 * Screen for editing the server and proxy addresses and testing a connection with them. The fields
 * are filled from stored ServerInfo, and the test button gets a LoaderRestartClickListener.
 * onCreateLoader reads the current field text, shows a progress dialog and builds a
 * SavedCredentialLoader. When loading finishes, handleLoadResult posts a ShowProgressDialogTask
 * with the result and stores the addresses only on success.
 */
package jp.co.quarorex.sppm_setup;

import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.quarorex.sppm.dialog.DialogDispatchFragment;
import jp.co.quarorex.sppm.dialog.DialogType;
import jp.co.quarorex.sppm.loader.SavedCredentialLoader;
import jp.co.quarorex.sppm.preferences.ServerInfo;

public class ServerInfoActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<PostRecInfo> {

	final ServerInfoActivity activity = this;

	/**
	 * Assigned each time a loader is created and holds the progress dialog shown during that test.
	 */
	DialogDispatchFragment progressDialog;

	/**
	* 画面フィールドにセットします。
	*/
	private void bindServerInfoFields() {

		// 閉じるボタン
		findViewById(R.id.CloseButton).setOnClickListener(new FinishActivityClickListener(this));

		// 接続テストボタン
		findViewById(R.id.ServerTestButton).setOnClickListener(new LoaderRestartClickListener(this));

		// 現在の設定項目の読み込み
		ServerInfo configs = new ServerInfo(activity);

		// サーバーURL
		EditText serverUrlEdit = (EditText)findViewById(R.id.ServerUrlEdit);
		// The fields show the stored values, so a test with unchanged text uses the current
		// settings.
		serverUrlEdit.setText(configs.getServerAddress());

		// プロキシサーバーURL
		EditText proxyServerUrl = (EditText)findViewById(R.id.ProxyServerUrlEdit);
		proxyServerUrl.setText(configs.getProxyServerAddress());
	}

	/**
	* 処理中ダイアログを表示します。
	*/
	private void showProgressDialog() {
		String message = getString(R.string.message_connecting);
		progressDialog = DialogDispatchFragment.newInstance(DialogType.PROGRESS, message);
		progressDialog.show(getSupportFragmentManager(), "PROGRESS_DIALOG");
	}



	// ---- Overrides for LoaderManager.LoaderCallbacks ------------------------

	/**
	 * Loaderの読み込みが完了した場合に呼ばれます。
	 */
	@Override
	public void onLoadFinished(Loader<PostRecInfo> loader, PostRecInfo result) {

		handleLoadResult(loader, result);
	}

	/**
	 * Loaderがリセットされた場合に呼ばれます。
	 */
	@Override
	public void onLoaderReset(Loader<PostRecInfo> loader) {
	}

	/**
	 * LoaderManager#initLoader(int, Bundle, LoaderCallbacks) が呼ばれた場合に呼ばれます。
	 */
	@Override
	public Loader<PostRecInfo> onCreateLoader(int id, Bundle args) {

		// サーバーURL取得
		EditText serverUrlEdit = findViewById(R.id.ServerUrlEdit);
		String serverAddress = serverUrlEdit.getText().toString();

		// プロキシサーバーURL取得
		EditText proxyServerUrl = findViewById(R.id.ProxyServerUrlEdit);
		String proxyServerAddress = proxyServerUrl.getText().toString();

		// The progress dialog is shown on every loader creation, so each test shows a new one.
		showProgressDialog();

		// The loader gets the text as typed, with no trimming or checks here.
		return new SavedCredentialLoader(getApplication(), serverAddress, proxyServerAddress);
	}

	// ---- /Overrides for LoaderManager.LoaderCallbacks -----------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.server_info_view);

		// タイトルバーに画面名を追加
		setTitle(getTitle() + " - " + getString(R.string.title_server_info));

		bindServerInfoFields();
	}

	/**
	 * The task is posted to a Handler on the current thread's looper with no delay. It therefore
	 * runs after onLoadFinished returns rather than inside it.
	 */
	void handleLoadResult(Loader<PostRecInfo> loader, final PostRecInfo result) {

		// ディレイは入れず即座に処理を行う
		new Handler().post(new ShowProgressDialogTask(this, result));

		// 成功したら入力された値を保存します。
		if (result.getRecId() == 0) {

			// Only recId 0 counts as success. The loader's getSavedUserId value is stored as the
			// server address and its getSavedPassword value as the proxy address, and commit2 then
			// writes them.
			SavedCredentialLoader mCredentialLoader = (SavedCredentialLoader) loader;

			ServerInfo configs = new ServerInfo(activity);
			configs.setServerAddress(mCredentialLoader.getSavedUserId());
			configs.setProxyServerAddress(mCredentialLoader.getSavedPassword());
			configs.commit2();
		}
	}
}
