/*
 * Helpers for delivered messages. They parse a server JSON array into stored rows, sync the local
 * store against a server id string, decide whether a notification sound may play, and play and
 * release that sound. playRingtone consults shouldPlayNotification before it changes the ringer
 * mode or the stream volume. The caller owns the MediaPlayer it returns and frees it with
 * stopPlayer.
 */
package jp.co.quarorex.sppm.message;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtil {
	
    /**
     * Device model names, matched exactly against Build.MODEL, for which shouldPlayNotification
     * returns false.
     */
    public static final List SILENT_MODELS = Arrays.asList("arrowsM03", "F-01J");    
    
	public static boolean shouldPlayNotification(Context context) {

		AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		DevicePolicyController dpc = new DevicePolicyController(context);

		// 以下のいずれかに該当する場合は鳴らさない
		if (dpc.isRestricted()
				|| SILENT_MODELS.contains(android.os.Build.MODEL)
				|| AppControlHelper.lacksNotificationPolicyAccess(context)
	            || (AppControlHelper.isUnsupportedModel(android.os.Build.MODEL) && audiomanager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) ) {
			// The ringer-mode test counts only for models that AppControlHelper reports as
			// unsupported; on other models silent mode alone does not block.
			return false;
		}

		return true;
	}

	public static void saveMessages(Context context, String body) {
		try {
			// Wrapping the top-level array as the value of a key lets JSONObject parse it;
			// org.json accepts the unquoted key root.
			String wrapped = "{root:" + body + "}";
			JSONObject json = new JSONObject(wrapped);
			JSONArray array = json.getJSONArray("root");

			// JSONObjectを取り出して、受信メッセージとして保存
			for (int i = 0; i < array.length(); i++) {
				// json is reused: it first holds the array element, then its nested setting
				// object.
				json = array.getJSONObject(i);

				DeliveredMessage message = new DeliveredMessage();
				message.messageId = json.getString("messageId");
				message.type = json.getInt("type");
				message.sendTime = json.getLong("deliveriedDate");
				// The received time comes from the device clock at parse time, not from the
				// server.
				message.getTime = System.currentTimeMillis();
				message.openTime = 0L;
				message.confirmTime = 0L;
				message.body = json.getString("body");
				message.stateShow = "wait";
				message.stateOpen = "no_open";
				message.stateConfirm = "unconfirmed";

				json = json.getJSONObject("setting");
				message.onLock = json.getBoolean("isDisplayOnLock");
				message.ring = json.getBoolean("isRingtoneForcibly");
				// getString yields the text "null" for a JSON null and the digits for a number, so
				// null, "" and "null" all map to 0; for example, a value of 50 reads as "50" and
				// is stored as 50.
				if (TextUtils.isEmpty(json.getString("notificationVolume"))) {
					message.notifyVolume = 0;
				} else if ("null".equals(json.getString("notificationVolume"))) {
					message.notifyVolume = 0;
				} else {
					message.notifyVolume = json.getInt("notificationVolume");
				}
				if (TextUtils.isEmpty(json.getString("notificationTime"))) {
					message.notifyTime = 0;
				} else if ("null".equals(json.getString("notificationTime"))) {
					message.notifyTime = 0;
				} else {
					message.notifyTime = json.getInt("notificationTime");
				}

				// A JSONException in any element stops the loop: earlier elements stay inserted
				// and later ones are skipped.
				DeliveryMessageDao dao = new DeliveryMessageDao(context);
				dao.insertMessage(message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String fetchMessage(Context ctx, String body) {
		String ids = body; 
		DeliveryMessageDao dao = new DeliveryMessageDao(ctx);

		// The same id string goes to both DAO calls; the deletion runs before the lookup, and the
		// lookup's result is returned unchanged.
		dao.deleteMessagesNotIn(ids);
		
		ids = dao.findMissingIds(ids);

		return ids;
	}
	
	/**
	 * 通知音を再生する.
	 * @param context 画面のコンテキスト
	 * @param isForceRingerMode 着信モードを通常に切り替える場合はtrue
	 * @param volume 通知音の音量(0~100)
	 * @param sec 0より大きい場合は繰り返し再生する
	 * @return 再生した通知音プレイヤー
	 */
	public static MediaPlayer playRingtone(Context context, boolean isForceRingerMode, int volume, int sec) {
		MediaPlayer mp = new MediaPlayer();
		// The player uses the notification stream, the same stream whose volume is changed below.
		mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);

		Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
		if (defaultRingtoneUri == null) {
			mp.release();
			return null; // 端末の設定により通知音がnullの場合があるため返却する
		}

		try {
			mp.setDataSource(context, defaultRingtoneUri);

			// The ringer switch happens only when shouldPlayNotification allows it; otherwise the
			// sound is still prepared and started under the current ringer mode.
			if (isForceRingerMode) {
				AudioManager audiomanager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
				// 着信モードを通常にする
				if (MessageUtil.shouldPlayNotification(context)) {
					audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				}
			}

			// A negative volume passes both branches and plays at the current stream volume; only
			// exactly 0 returns without sound.
			if (volume > 0) {
				AudioManager audiomanager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
				if (MessageUtil.shouldPlayNotification(context)) {
					// 通知音量を設定する
					int max = audiomanager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
					float division = volume / 100F;
					// Scales the 0 to 100 percentage to the stream's range: with max 7 and volume
					// 50, 7 × 0.5 = 3.5 rounds to 4.
					int calcVolume = Math.round(max * division);
					audiomanager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, calcVolume, 0);
				}
			} else if (volume == 0) {
				// 通知音量に0が指定されている場合は音量変更せずに終了する
				mp.release();
				return null;
			}

			// 0より大きい場合は繰り返し鳴らす
			if (sec > 0) {
				// 繰り返し再生モードを設定
				mp.setLooping(true);
			} else {
				// 一度鳴らすのみ
				mp.setLooping(false);
			}

			// 通知音を再生
			mp.prepare();
			mp.seekTo(0);
			// With looping set, playback continues until stopPlayer stops it; sec is used only for
			// its sign.
			mp.start();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// After a caught exception the player is still returned, possibly unprepared, so the
		// caller still owns it and frees it with stopPlayer.
		return mp;
	}
	
	/**
	 * 通知音の再生を終了する.
	 * @return プレイヤー
	 */
	public static MediaPlayer stopPlayer(MediaPlayer player) {
		try {
			if (player != null) {
				// プレイヤーが再生中の場合は停止
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				player = null;
				// Returning null lets callers overwrite their reference, as StopPlayerRunnable
				// does.
				return player; 
			}
		} catch (IllegalStateException e) {
			// stop()やrelease()で例外が発行された場合
			e.printStackTrace();
		}
		// If stop or release throws, player is unchanged here, so the same, possibly unreleased,
		// instance is handed back.
		return player;
	}
}
