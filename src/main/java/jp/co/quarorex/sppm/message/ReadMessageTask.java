/*
 * Posts a message-read notice to the ReadDeliveryMessage endpoint through HttpPostExecutor, with
 * the device id, a timestamp and the message id as form data. On a 200 response it puts "success"
 * in the result's post URL field, which SendMessageTask tests for.
 */
package jp.co.quarorex.sppm.message;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLConnection;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.HttpPostExecutor;
import jp.co.quarorex.sppm.connect.PostRec;

public class ReadMessageTask extends HttpPostExecutor {

	private final String messageId;
    
	public ReadMessageTask(Context ctx, String id) {
		super(ctx, "ReadDeliveryMessage");
		messageId = id;
	}

	@Override
	protected String buildPostData() {
		return "deviceId=" + PolicyUtils2.getDeviceId(mContext) 
		    + "&ts=" + PolicyUtils2.getCurrentTimeString() + ":000"
		    + "&readMessageId=" + messageId;
	}
	
	@Override
	protected String guessCharset(URLConnection connection) {

		String encoding = connection.getContentType();
		if(TextUtils.isEmpty(encoding)) {
			encoding = "Shift_JIS";
			return encoding;
		}
		
		if( encoding.contains("charset=") ) {
			int start = encoding.indexOf("charset=");
			// 8 is the length of "charset=", so "text/html; charset=UTF-8" yields "UTF-8". A
			// missing or empty content type, or a charset of None, gives Shift_JIS, and a type
			// without a charset gives null.
			encoding  = encoding.substring( start + 8 );
		} else {
			encoding = null;
		}
		
		if("None".equals( encoding )) {
			encoding = "Shift_JIS";
		}
		
		return encoding;
	}
	
	/**
	 * サーバからのステータスが200の場合はsuccessを格納して返却する
	 */
	@Override
	public synchronized PostRec post() {
		PostRec ret = super.post();

		if(ret.getStatus() == 200){
			ret.setPostUrl("success");
		}
		return ret;
	}

}
