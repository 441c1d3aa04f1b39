/*
 * Wraps android.util.Log so that one flag turns every level off, and tags each line with the
 * calling class's simple name. Message-only methods also append the caller's file and line; the
 * WithError and StackTrace variants pass the throwable or its trace instead. Each public method
 * calls callerClassName and withCallerLocation directly, and both helpers depend on fixed stack
 * depths, so they must stay exactly one call below a public logging method.
 */
package app.util;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * Androidのログ出力をまとめたクラス<br>
 */
public final class Logger {

	/* ログ出力可能 */
	private static boolean enabled = SppmApplication.isDebuggable();

	/**
	 * 無名クラス部分のクラス名を取得した文字列が、<br>
	 * $+数字+、 で終わっていた場合、削除する<br>
	 * （例 android.content.BroadcastReceiver$1　から android.content.BroadcastReceiver）<br>
	 */
	private static final Pattern anonymousSuffixPattern = Pattern.compile("\\$\\d+$");

	/**
	 * ログにソースの場所を追記する
	 */
	private static String withCallerLocation(String message_) {
		// log系メソッドの呼び出し元
		StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
		// The fixed frame index above selects the code that called the public log method; adding a
		// wrapper layer in between would point it at the wrong frame.
		String log = message_ + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
		return log;
	}

	/**
	 * ログのタグにするクラス名を呼び出し履歴から取得する<br>
	 */
	private static String callerClassName() {

		// Frame 0 is this method and frame 1 is the public log method, so frame 2 is the code that
		// called Logger.
		StackTraceElement[] elements = new Throwable().getStackTrace();

		if(elements.length < 3) return "UNKNOWN";

		String className = elements[2].getClassName();

		// クラス名が無名クラスの場合、 ($の直後が、数字かつ文字列の末尾)の条件を満たすかチェックする
		Matcher matcher = anonymousSuffixPattern.matcher(className);
		// Only a numeric suffix at the very end is removed: Foo$1 becomes Foo, Foo$1$2 becomes
		// Foo$1, and Foo$Inner is kept.
		if(matcher.find()) {
			// $数字を削除した文字列
			className = matcher.replaceAll("");
		}

		// パッケージ名を除いてクラス名だけ取り出す
		int index = className.lastIndexOf('.');
		// With no package, lastIndexOf gives -1 and the whole name is kept; a.b.Foo becomes Foo.
		className = className.substring(index+1);

		return className;
	}

	/**
	 * DEBUGログ
	 */
	public static void debug(String message_) {
		if(enabled){
			Log.d(callerClassName(), withCallerLocation(message_));
			}
	}

	/**
	 * DEBUGログ
	 */
	public static void debugWithError(String message_, Throwable e) {
		if(enabled) {
			Log.d(callerClassName(), message_, e);
			}
	}

	/**
	 * DEBUGログ(スタックトレース)
	 */
	public static void debugStackTrace(Throwable error_) {
		if(enabled) {
			Log.d(callerClassName(), Log.getStackTraceString(error_));
			}
	}

	/**
	 * ERRORログ
	 */
	public static void error(String message_) {
		if(enabled) {
			Log.e(callerClassName(), withCallerLocation(message_));
			}
	}

	/**
	 * ERRORログ
	 */
	public static void errorWithError(String message_, Throwable e) {
		if(enabled) {
			Log.e(callerClassName(), message_, e);
			}
	}

	/**
	 * ERRORログ(スタックトレース)
	 */
	public static void errorStackTrace(Throwable error_) {
		if(enabled) {
			Log.e(callerClassName(), Log.getStackTraceString(error_));
			}
	}

	/**
	 * INFOログ<br>
	 *
	 */
	public static void info(String message_) {
		if(enabled) {
			Log.i(callerClassName(), withCallerLocation(message_));
			}
	}

	/**
	 * VERBOSEログ<br>
	 *
	 */
	public static void verbose(String message_) {
		if(enabled) {
			Log.v(callerClassName(), withCallerLocation(message_));
			}
	}

	/**
	 * WARNログ
	 */
	public static void warn(String message_) {
		if(enabled) {
			Log.w(callerClassName(), withCallerLocation(message_));
			}
	}

	/**
	 * WARNログ
	 */
	public static void warnWithError(String message_, Throwable e) {
		if(enabled) {
			Log.w(callerClassName(), message_, e);
			}
	}

	/**
	 * WARNログ(スタックトレース)
	 */
	public static void warnStackTrace(Throwable error_) {
		if(enabled) {
			Log.w(callerClassName(), Log.getStackTraceString(error_));
		}
	}
}
