/*
 * Records uncaught exceptions. On a crash it broadcasts ACTION_CRASH, then writes device details
 * and the stack trace to a private app file. It then passes the exception to the handler that was
 * the default when this object was built. The context and package info live in static fields set
 * by the constructor, and writeCrashLog reads them when building the header.
 */
package jp.co.quarorex.sppm_setup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

/**
 * 崩溃日志生成.
 *
 */
public class CrashLogHandler
		implements Thread.UncaughtExceptionHandler {

	/**
	 * UncaughtException发生时发送通知的Intent的action.
	 */
	public static final String ACTION_CRASH =
			"jp.co.quarorex.sppm_setup.action.CRASH";

	/**
	 * 应用的包信息.
	 */
	private static PackageInfo packageInfo;
	
	/**
	 * Context.
	 */
	private static Context context;

	/**
	 * 默认异常处理器.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 构造.
	 *
	 * @param context
	 *            Context.
	 */
	public CrashLogHandler(Context context) {

		this.context = context;

		try {

			PackageManager pm = context.getPackageManager();

			packageInfo = pm.getPackageInfo(
					context.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		// 保存当前的默认UncaughtException处理器
        defaultHandler =
        		Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * Crash日志的输出处理.
	 *
	 * @param e
	 *            发生的异常.
	 * @throws FileNotFoundException FileNotFoundException
	 */
	private void writeCrashLog(Throwable e)
			throws FileNotFoundException {

		/* 崩溃发生的时间信息 */
		StringBuffer bufferMsg = new StringBuffer()
				.append("Data : " + new Date() + "\n")
				/* 机种信息 */
				.append("Device : " + Build.MODEL + "\n")
				/* OS信息 */
				.append("OS : " + Build.VERSION.RELEASE + "\n")
				/* 设备ID */
				.append("Device ID : " +
						PolicyUtils2.getDeviceId(context) +
						"\n")
				/* 许可证密钥 */
				.append("Licnese Key : " +
						new DeviceInfoPrefs(context)
								.getLicenseKey() +
						"\n")
				/* 应用版本名 */
				.append("Version : " + packageInfo.versionName + "\n")
				/* 应用版本号 */
				.append("VersionCode : " + packageInfo.versionCode + "\n");

		// The file name is fixed, and MODE_PRIVATE replaces the file on each write, so only the
		// latest crash is kept.
		String fileName = "sppm_log.txt";

		/* 将终端信息和异常堆栈写入Crash日志文件 */
		final FileOutputStream fos =
				context.openFileOutput(
						fileName, Context.MODE_PRIVATE);

		final PrintWriter printWriter = new PrintWriter(fos);

		// The header lines come first and the stack trace follows them in the same file.
		printWriter.println(bufferMsg.toString());

		e.printStackTrace(printWriter);

		// Closing the PrintWriter flushes its buffered text and also closes the underlying
		// FileOutputStream.
		printWriter.close();
	}

	/* (非 Javadoc
	 * @see Thread.UncaughtExceptionHandler
	 *      #uncaughtException(java.lang.Thread,
	 *                          java.lang.Throwable)
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable e) {

		// 通知崩溃发生
		Intent crashIntent = new Intent(ACTION_CRASH);

		// The broadcast is sent before the log is written, so receivers hear of the crash even if
		// writing fails.
		context.sendBroadcast(crashIntent);

		try {

			writeCrashLog(e);

		} catch (FileNotFoundException e1) {

			// A failure to open the file is only printed, and forwarding to the default handler
			// still runs.
			e1.printStackTrace();
		}

		// The crash is handed back to whichever handler was the default when this object was
		// constructed.
		defaultHandler.uncaughtException(thread, e);
	}
}
