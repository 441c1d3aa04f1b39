/*
 * Uploads the device's app list report as a multipart/form-data POST. uploadApklist runs only
 * while the resend flag is set, and clears it when the post's result code is not -1, so a failed
 * post leaves the flag for the next call. The parent class sends the request through
 * buildPostData, getContentType, getContentLength and write, which all share one boundary per
 * instance.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.preferences.SendAppsInfo;

/**
 * APKファイル情報POST送信
 */
public class ApklistUploader extends GroupKeyCallback {
	/** 境界線。リクエストのHeaderにも記述する */
	private final String boundary;
	/** アプリ一覧情報文字列 */
	private final String apklist;
	/**
	 * コンストラクタ
	 * @param context
	 * @param apklist
	 */
	public ApklistUploader(Context context, String apklist){
		super(context, "ApklistEntry");
		this.apklist = apklist;
		// Generated once per instance so the boundary in the Content-Type header and the one in
		// the body are the same.
		this.boundary = generateBoundary();
	}
	
	public static void uploadApklist(Context context) {
		SendAppsInfo info = new SendAppsInfo(context);
		if(!info.isResendApps()) return;
	
		// アプリ一覧情報を取得する
		String list = PolicyUtils2.buildAppListReport(context);
		
		if(new ApklistUploader(context, list).post().getResultCode() != -1) {
			// POSTが成功した場合送信フラグをオフ
			info.setResendApps(false);
			info.commit2();
		}
	}
	
	/** {@inheritDoc} */
	@Override
	protected String buildPostData() {
		final Context context = mContext;
		final String body = boundary;
		// The body has three parts: deviceid, clver (the app version prefixed with v) and apklist
		// as an octet-stream file. Each part opens with --boundary and CRLF, and the body closes
		// with --boundary-- and CRLF.
		final StringBuilder builder = new StringBuilder();
		
		// 境界線  
		builder.append("--");
		builder.append(boundary);
		// 末尾『\r\n』必須  
		builder.append("\r\n");
		
		// 端末ID
		builder.append("Content-Disposition: form-data; name=\"deviceid\"\r\n\r\n");
		builder.append(PolicyUtils2.getDeviceId(context));
		builder.append("\r\n");

		// 境界線  
		builder.append("--");
		builder.append(body);
		// 末尾『\r\n』必須  
		builder.append("\r\n");
		
		// POST用バージョン情報追加
		builder.append("Content-Disposition: form-data; name=\"clver\"\r\n\r\nv");
		builder.append(PolicyUtils2.getAppVersion(context, context.getPackageName()));
		builder.append("\r\n");

		// 境界線  
		builder.append("--");
		builder.append(body);
		// 末尾『\r\n』必須  
		builder.append("\r\n");
		
		// アプリ一覧ファイル
		builder.append("Content-Disposition: form-data; ");
		builder.append("name=\"apklist\"; filename=\"apklist\"");
		builder.append("\r\n");
		//インターネットメディアタイプ
		builder.append("Content-Type: ");
		builder.append("application/octet-stream");
		builder.append("\r\n\r\n");
		// コンテンツボディ
		builder.append(apklist);
		//改行
		builder.append("\r\n");
		
		// 末尾境界線  
		builder.append("--");
		builder.append(body);
		builder.append("--");

		// 改行
		builder.append("\r\n");
		
		return builder.toString();
	}
	
	/* POSTデータのバイト長 */
	@Override
	protected int getContentLength(String postData) throws UnsupportedEncodingException {
		// Counts Shift_JIS bytes, the same encoding write sends, so Content-Length matches the
		// bytes written; a character count would differ for any multibyte character.
		return postData.getBytes("Shift_JIS").length;
	}
	
	/** {@inheritDoc} */
	@Override
	protected String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}
	
	/** {@inheritDoc} */
	@Override
	protected void write(OutputStream output, String postData) throws IOException {
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(output);
	      	// 送信
	      	out.write(postData.getBytes("Shift_JIS"));
	      	out.flush();
		} catch(IOException ioe) {
			throw ioe;
		} finally {
			// close is reached whether the write succeeds or the IOException is rethrown.
			close(out);
		}
	}
	
}
