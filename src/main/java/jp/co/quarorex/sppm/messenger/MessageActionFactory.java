package jp.co.quarorex.sppm.messenger;

/**
 *  メッセージに対するアクションのファクトリクラス.
 * */
public class MessageActionFactory {

	/**
	 * メッセージに対するアクションを生成する.
	 * @param code メッセージコード
	 * @return メッセージに対するアクション
	 */
	public static MessageAction create(int code) {
		switch (code) {
		case 1:
			return new GroupKeyReplyHandler(); // グループキーを返す
		default:
			return null;
		}
	}
}
