/*
 * Parcelable result of one POST: request URL, response text, result code, message, status and a
 * Bundle of extras. setExtrasFromMap converts a map of string lists into that Bundle. Instances
 * pass between components through writeToParcel and the Parcel constructor.
 */
package jp.co.quarorex.sppm.connect;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * [SPPM] POST処理結果を格納する
 */    
public class PostRec implements Parcelable {

	/** リクエストPOST時のURL（設定があれば） */
	protected String postUrl;
	/** リクエストPOSTのレスポンス */
	protected String response;
	/** リクエストPOSTの結果コード */
	protected int 	resultCode;
	/** リクエストPOSTのメッセージ */
	protected String message;
	/** リクエストPOSTのステータス */
	protected int 	status;
	/** 付随パラメータ */
	protected Bundle extras;
	
	/**
	 * コンストラクタ
	 */
	public PostRec() { }

	/**
	 * Bundle.putStringArrayList takes an ArrayList, so any List is copied element by element; a
	 * null list stays null.
	 */
	private ArrayList<String> copyList(List<String> list) {
		if (list == null) return null;
		ArrayList<String> arrayList = new ArrayList<String>();
		for (String str : list) arrayList.add(str);
		return arrayList;
	}

	/**
	 * POSTレスポンス
	 * 
	 * @return POSTレスポンス
	 */
	public String getResponse() {
		return response;
	}

	public Bundle getExtras() {
		return extras;
	}

	/**
	 * POST先のURL
	 * @return url
	 */
	public String getPostUrl() {
		return postUrl;
	}

	/**
	 * ステータスの取得
	 * @return status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * POSTの結果コード
	 * @return resultCode
	 */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * POSTのメッセージ
	 * @return message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * レスポンス文字列設定 
	 * @param _response レスポンス文字列
	 */
	public void setResponse(String _response) {
		response = _response;
	}

	public void setExtras(Bundle _extras) {
		extras = _extras;
	}

	public void setExtrasFromMap(Map<String, List<String>> map) {
		Bundle bundle = new Bundle();
		// A null map still yields an empty Bundle, and existing extras are always replaced.
		if (map != null) {
			for (Map.Entry<String, List<String>> entry : map.entrySet()) {
				bundle.putStringArrayList(entry.getKey(), copyList(entry.getValue()));
			}
		}
		setExtras(bundle);
	}

	/**
	 * POST先のURL設定  
	 * @param _url URL 
	 */
	public void setPostUrl(String _url) {
		postUrl = _url;
	}

	/**
	 * ステータス設定    
	 * 
	 * @param _status ステータス 
	 */
	public void setStatus(int _status) {
		status = _status;
	}

	/**
	 * コード設定 
	 * 
	 * @param _code 結果コード 
	 */
	public void setResultCode(int _code) {
		resultCode = _code;
	}

	/**
	 * メッセージ設定 
	 * 
	 * @param _message メッセージ 
	 */
	public void setMessage(String _message) {
		message = _message;
	}

	/**{@inheritDoc} */
	@Override
	public int describeContents() {
		return 0;
	}

	/**{@inheritDoc} */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the Parcel constructor: url, response, code, message, status, extras;
		// adding a field means changing both.
		dest.writeString(postUrl);
		dest.writeString(response);
		dest.writeInt(resultCode);
		dest.writeString(message);
		dest.writeInt(status);
		dest.writeBundle(extras);
	}

	/**
	 * Reads fields in the exact order writeToParcel wrote them.
	 */
	public PostRec(Parcel source) {
		postUrl  = source.readString();
		response = source.readString();
		resultCode = source.readInt();
		message = source.readString();
		status  = source.readInt();
		extras = source.readBundle();
	}

	/**
	 * Parcel readers find this static CREATOR field by name when rebuilding a PostRec.
	 */
	public static final Parcelable.Creator<PostRec> CREATOR 
		= new PostRecCreator();
}
