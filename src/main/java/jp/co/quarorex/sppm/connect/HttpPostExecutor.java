/*
 * Base for HTTP POST requests. post builds the URL, asks the subclass for the body and opens a
 * POST connection, which may go through a proxy, fall back to a cached IP address and, by policy,
 * skip TLS checks. It then sends the body, reads the reply and records the result in one PostRec.
 * Subclasses implement buildPostData and can override buildUrl, getContentType, getContentLength,
 * guessCharset, write and openConnection. The single mResponse object is reset at the start of
 * each post and then filled either from the response or by an onXxx handler, which stores a
 * message plus a numeric suffix in its post URL field.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import app.util.AppException;
import app.util.Logger;
import app.util.PolicyUtils;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;

import org.json.JSONException;

/**
 * <pre>
 * POSTリクエストの共通クラス。
 *
 * サーバーエラー発生時の共通処理は、このクラスに記載します。
 * </pre>
 */
public abstract class HttpPostExecutor {

	protected static final String CONTENT_TYPE = "Content-Type";
	protected static final String CONTENT_LENGTH = "Content-Length";
	protected static final String HEADER_GROUP_KEY = "X-SPPMKEY";

	/**
	 * Read timeout is ten minutes (600000 ms); the connect timeout below is five seconds.
	 */
	private static final int READ_TIMEOUT = 10 * 60 * 1000;
	private static final int CONNECT_TIMEOUT = 5 * 1000;
	/**
	 * Default charset for decoding response bodies and error bodies.
	 */
	protected static final String SHIFT_JIS = "Shift_JIS";

	/** 宛先URL詳細 */
	protected final String mDestination;

	protected final Context mContext;

	/** レスポンス */
	protected final PostRec mResponse = new PostRec();

	/**
	 * destination is appended to the server URL by buildUrl; it may be empty when a subclass
	 * builds its own URL.
	 */
	public HttpPostExecutor(Context context, String destination) {
		this.mContext = context;
		this.mDestination = destination;
	}


	/**
	 * <pre>
	 * ホスト名チェック機能すべて許可のHostNameVerifierを返却します。
	 * </pre>
	 * @return HTTPS ホスト名チェック機能すべて許可
	 */
	private HostnameVerifier getHostnameVerifierAllowAllHosts() {
		return new AllowAllHostnameVerifier();
	}



	/**
	 * 証明書チェック無効化
	 * @param httpsURLConnection : connection
	 * @throws KeyManagementException
	 * @throws NoSuchAlgorithmException
	 */
	private void ignoreValidateCertification(
			HttpsURLConnection httpsURLConnection)
					throws KeyManagementException, NoSuchAlgorithmException {

		// These trust managers replace the default certificate validation, but only on this
		// connection's socket factory.
		TrustManager[] trustManagers = new TrustManager[] {
				new TrustAllManager(this)
		};

		// API 16〜20 では TLSv1.2 のコンテキストを専用のソケットファクトリで使う
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
			SSLContext sc = SSLContext.getInstance("TLSv1.2");
			sc.init(null, trustManagers, new SecureRandom());
			Tls12SocketFactory factory = new Tls12SocketFactory(sc);
			httpsURLConnection.setSSLSocketFactory(factory);

		}
		else{
			// API levels outside 16–20 use the default TLS context's socket factory with the same
			// trust managers.
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustManagers, new SecureRandom());
			httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
		}
	}

	protected String buildUrl() {
		// Plain concatenation with no separator added, e.g. server address plus "locations/entry".
		return getServerUrl() + mDestination;
	}

	protected void close(Closeable resource) {
		// Null is accepted so that finally blocks can close resources that were never opened.
		if (null == resource) {
			return;
		}
		try {
			resource.close();
		} catch (IOException e) {
			// イベントが起きないようにするため、捨てる。
		}
	}

	/**
	 * ファイルの末尾を指定バイト数だけ切り詰めます。
	 * @param file
	 * @param lenFromEnd
	 * @throws IOException
	 */
	protected void cutFileEnd(File file, int lenFromEnd) throws IOException {
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "rw");
			// Example: a 100-byte file with lenFromEnd 10 becomes 90 bytes; if lenFromEnd exceeds
			// the length, the file is left unchanged.
			long newSize = file.length() - lenFromEnd;
			if (newSize >= 0) {
				randomAccessFile.setLength(newSize);
			}
		} finally {
			close(randomAccessFile);
		}
	}

	/**
	 * 文字列から下記パターンのヘッダ部までを取り除きます。
	 *
	 * ヘッダ例
	 * Content-Disposition: attachment;filename=xxx.log

	 * @param line
	 * @return ヘッダ部を取り除いた文字列
	 */
	protected String cutHeader(final String line) {

		final String CUT_BASE = "Content-Disposition: attachment;filename";

		String result = line;

		// Example: "x\nContent-Disposition: attachment;filename=a.log\n\nDATA" yields "DATA": text
		// before the header is dropped, then everything through the first newline and one more
		// character.
		int headerIndex = line.indexOf(CUT_BASE);

		if (headerIndex < 0) {
			//ヘッダがない場合は、なにもせずに返す
			return result;
		}

		//ヘッダより前を除去
		result =  result.substring(headerIndex);

		int lineFollowIndex = result.indexOf("\n");
		// If there is no newline, or nothing follows it, the result still starts at the header.
		if (lineFollowIndex >= 0
				&& result.length() >= (lineFollowIndex + 2)) {
			//最初の改行とその次の1文字までを読み飛ばす
			result =  result.substring(lineFollowIndex + 2);
		}

		return result;
	}

	protected String generateBoundary() {
		final String VALUE = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_";
		// Builds 40 characters, each picked by nextInt(0x40) from the 64-character VALUE, so every
		// index is in range.
		final int LENLEN = 40;
		Random random = new Random();
		String boundary = "";
		for (int i = 0; i < LENLEN; i++) {
			int cnt = random.nextInt(0x40);
			boundary = boundary + VALUE.substring(cnt, cnt + 1);
		}
		return boundary;
	}

	protected int getContentLength(String body) throws UnsupportedEncodingException {
		// Bytes in the default charset, the one the PrintWriter in write() encodes with.
		return body.getBytes().length;
	}

	protected String getServerUrl() {
		ServerInfo serverInfo = new ServerInfo(mContext);
		return serverInfo.getServerAddress();
	}

	/**
	 * Returns the text from the first "--" up to the next newline, e.g. "x\n--abc\nbody" gives
	 * "--abc"; null, empty or no "--" gives "".
	 */
	protected String guessBoundary(String line) {
		final String START = "--";
		String result = "";
		if (TextUtils.isEmpty(line)) {
			return result;
		}
		int startIndex = line.indexOf(START);
		if (startIndex >= 0) {
			result = line.substring(startIndex);
			int startLineIndex = result.indexOf("\n");
			if (startLineIndex >= 0) {
				result = result.substring(0, startLineIndex);
			}
		}
		return result;
	}

	protected void onException(Exception e) {
		Logger.warnStackTrace(e);
		// ArrayIndexOutOfBoundsException is logged with 1000 and suffix (906); every other
		// exception that reaches here gets 1001 and (907).
		if (e instanceof ArrayIndexOutOfBoundsException) {
			PolicyUtils2.writeLog(mContext, "1000", e.getClass().getSimpleName());
			mResponse.setPostUrl(mContext.getString(2131755144) + "(906)");
		} else {
			PolicyUtils2.writeLog(mContext, "1001", e.getClass().getSimpleName());
			mResponse.setPostUrl(mContext.getString(2131755140) + "(907)");
		}
	}

	protected void onFileNotFoundException(FileNotFoundException e,
			URLConnection connection) {
		Logger.warnStackTrace(e);
		mResponse.setPostUrl(mContext.getString(2131755143) + "(905)");
		PolicyUtils2.writeLog(mContext, "1001", e.getClass().getSimpleName());

		// HttpURLConnection can throw FileNotFoundException for error statuses, so the status code
		// and error body are read from the same connection.
		if (null != connection) {
			HttpURLConnection urlConnection = (HttpURLConnection) connection;
			BufferedReader reader = null;
			InputStream in = null;

			try {
				int resultCode = urlConnection.getResponseCode();
				mResponse.setStatus(resultCode);
				in = urlConnection.getErrorStream();
				reader = new BufferedReader(new InputStreamReader(in, SHIFT_JIS));
				String line = null;
				StringBuilder builder = new StringBuilder();
				while(null != (line = reader.readLine())) {
					if (builder.length() > 0) {
						builder.append("\n");
					}
					builder.append(line);
				}
				String s = builder.toString();

				// The error body replaces the (905) message only when it contains an errmsg form
				// field.
				if (s.contains("name=\"errmsg\"")) {
					mResponse.setPostUrl(s);
				}
			} catch(Exception ex) {
				// イベントが起きないようにするため、処理は行わない
			} finally {
				// Any failure while reading the error body leaves whatever status and message were
				// already set.
				close(reader);
				close(in);
			}
		}
	}

	protected void onIOException(IOException e) {
		Logger.warnStackTrace(e);
		PolicyUtils2.writeLog(mContext, "1000", e.getClass().getSimpleName());
		mResponse.setPostUrl(mContext.getString(2131755140) + "(902)");
	}

	protected void onInvalidDeviceIdException(AppException e) {
		Logger.warnStackTrace(e);
		mResponse.setPostUrl(mContext.getString(2131755524));
	}

	protected void onKeyManagementException(KeyManagementException e) {
		Logger.warnStackTrace(e);
		PolicyUtils2.writeLog(mContext, "1001", e.getClass().getSimpleName());
		mResponse.setPostUrl(mContext.getString(2131755144) + "(903)");
	}

	protected void onNoSuchAlgorithmException(NoSuchAlgorithmException e) {
		Logger.warnStackTrace(e);
		PolicyUtils2.writeLog(mContext, "1001", e.getClass().getSimpleName());
		mResponse.setPostUrl(mContext.getString(2131755144) + "(904)");
	}

	protected void onSocketTimeoutException(SocketTimeoutException e) {
		Logger.warnStackTrace(e);
		PolicyUtils2.writeLog(mContext, "1000", e.getClass().getSimpleName());
		mResponse.setPostUrl(mContext.getString(2131755145) + "(900)");
	}

	protected void onUnknownHostException(UnknownHostException e) {
		Logger.warnStackTrace(e);
		PolicyUtils2.writeLog(mContext, "1000", e.getClass().getSimpleName());
		mResponse.setPostUrl(mContext.getString(2131755140) + "(901)");
	}

	protected URLConnection openConnection(String destinationUrl) throws IOException,
	KeyManagementException, NoSuchAlgorithmException {
		// The proxy address is read from ServerInfo on every call, and subclasses that override
		// the two-argument form are still reached through here.
		String proxyAddress = new ServerInfo(mContext).getProxyServerAddress();
		return openConnection(destinationUrl, proxyAddress);
	}

	public PostRec post() {

		String destinationUrl = buildUrl();

		// rec is mResponse itself, so the handlers called from the catch blocks write into the
		// object that is returned.
		PostRec rec  = mResponse;
		rec.setMessage(destinationUrl);
		// -1 means not obtained; status and result code stay -1 on failure unless a handler sets
		// them.
		rec.setStatus(-1);
		rec.setResultCode(-1);
		rec.setPostUrl("");
		rec.setExtras(new Bundle());

		// Managed Profileの場合はスキップ
		DevicePolicyController dpc = new DevicePolicyController(mContext);
		if (dpc.isManagedProfileWithAffiliation()) {
			Logger.debug("PostExecutor.post:" + destinationUrl);
			// Result code 0 is returned without any network access; the URL is only logged.
			rec.setResultCode(0);
			return rec;
		}

		URLConnection connection = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			// The body is built before connecting so that its byte length can go into
			// Content-Length, which must match what write sends.
			String body = buildPostData();
			connection = openConnection(destinationUrl);
			// Content-Typeを設定
			connection.setRequestProperty(CONTENT_TYPE, getContentType());
			// Content-Lengthに本文の長さを設定
			connection.setRequestProperty(CONTENT_LENGTH, String.valueOf(getContentLength(body)));
			// SPPM情報を付与
			DeviceInfoPrefs deviceInfoPrefs = new DeviceInfoPrefs(mContext);
			String groupKey = deviceInfoPrefs.getGroupKey();
			connection.setRequestProperty(HEADER_GROUP_KEY, groupKey);

			// Request headers must all be set before connect; the body is sent through
			// getOutputStream, and getInputStream then reads the reply.
			connection.connect();
			out = connection.getOutputStream();
			// 送信
			write(out, body);

			// 受信処理
			in = connection.getInputStream();
			// Reached only if getInputStream succeeded; error statuses may throw
			// FileNotFoundException, which is handled below with the connection still available.
			String charset = guessCharset(connection);
			String line = receive(in, charset);

			// ヘッダを含め格納
			rec.setExtrasFromMap(connection.getHeaderFields());
			// Response headers go into the extras, the whole body into the post URL field, and the
			// result code is parsed from the body.
			rec.setPostUrl(line);
			rec.setStatus(((HttpURLConnection)connection).getResponseCode());
			rec.setResultCode(PolicyUtils.parseStatus(line));
			// The first line starting at "--" in the body is stored as the response.
			String boundary = guessBoundary(line);
			rec.setResponse(boundary);

		} catch (SocketTimeoutException e)
		{ onSocketTimeoutException(e); }
		catch (UnknownHostException e) {
			// SocketTimeoutException, UnknownHostException and FileNotFoundException are
			// IOException subclasses, so they must stay ahead of the IOException catch to keep
			// their own codes.
			onUnknownHostException(e);
		} catch (FileNotFoundException e) {
			onFileNotFoundException(e, connection);
		} catch (IOException e) {
			onIOException(e);
		} catch (KeyManagementException e) {
			onKeyManagementException(e);
		} catch (NoSuchAlgorithmException e) {
			onNoSuchAlgorithmException(e);
		} catch (AppException e) {
			onInvalidDeviceIdException(e);
		} catch (Exception e) {
			onException(e);
		} finally {
			// Each close swallows IOException, so both streams are always closed.
			close(in);
			close(out);
		}
		return rec;
	}

	protected String receive(InputStream in, String charset)
			throws IOException {
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			// Lines are joined with "\n", so CRLF endings become LF and a trailing newline is
			// dropped.
			reader = new BufferedReader(new InputStreamReader(in, charset));
			String line = null;
			while(null != (line = reader.readLine())) {
				if (builder.length() > 0) {
					builder.append("\n");
				}
				builder.append(line);
			}
		} finally {
			close(reader);
		}
		return builder.toString();
	}

	protected void write(OutputStream out, String body) throws IOException {

		PrintWriter writer = null;
		try {
			// PrintWriter encodes with the platform default charset, which is what the base
			// getContentLength counts.
			writer = new PrintWriter(out);
			writer.print(body);
			writer.flush();

			// アプリ側でも送信終了を確認
			if (writer.checkError()) {
				// PrintWriter does not throw on write errors, so a failed send is surfaced here
				// and post handles it in onIOException.
				throw new IOException();
			}
		} finally {
			close(writer);
		}
	}

	protected abstract String buildPostData() throws UnsupportedEncodingException, JSONException;

	protected String getContentType() {
		return "application/x-www-form-urlencoded";
	}

	protected String guessCharset(URLConnection connection) {
		// Base responses are decoded as Shift_JIS; subclasses override this for other encodings.
		return SHIFT_JIS;
	}

	protected URLConnection openConnection(String destinationUrl,
			String proxyAddress) throws IOException, KeyManagementException, NoSuchAlgorithmException {

		Proxy proxy = null;
		if (!TextUtils.isEmpty(proxyAddress)) {
			String proxyAdr = proxyAddress;
			int i = proxyAdr.indexOf(":");
			int port = 8080;
			if (i >= 0) {
				proxyAdr = proxyAddress.substring(0, i);
				try {
					port = Integer.parseInt(proxyAddress.substring(i + 1));
				} catch (NumberFormatException e) {
					// 既定のポートを使う
				}
			}
			Proxy.Type type = Proxy.Type.HTTP;
			InetSocketAddress socketAddress = new InetSocketAddress(proxyAdr, port);
			proxy = new Proxy(type, socketAddress);
		}

		// キャッシュしたIPAddressがあれば置換する
		try {
			// Each successful DNS lookup refreshes the application's cache; if lookup fails, a
			// cached address replaces the first match of the host in the URL.
			SppmApplication app = (SppmApplication)mContext.getApplicationContext();
			String destinationHost = new URI(destinationUrl).getHost();
			try {
				InetAddress address = InetAddress.getByName(destinationHost);
				// アドレスを解決できた場合は、それをキャッシュする
				app.cacheAddress(destinationHost, address);
			} catch (UnknownHostException e) {
				// 解決できなかった場合、キャッシュがあれば置換する
				InetAddress address = app.getCachedAddress(destinationHost);
				if (null != address) {
					destinationUrl = destinationUrl.replaceFirst(destinationHost, address.getHostAddress());
				}
			}
		} catch (URISyntaxException e) {
			// skip
		}

		// A URL that URI rejected still reaches this line and may fail here with
		// MalformedURLException, an IOException.
		final URL url = new URL(destinationUrl);

		URLConnection connection = null;

		if (proxy != null) {
			connection = url.openConnection(proxy);
		} else {
			connection = url.openConnection();
		}

		SystemPolicy sysPolicy = PolicyUtils2.getSystemPolicy(mContext);
		// ポリシーでホスト名検証が無効な場合は、証明書とホスト名を検証しない
		if (destinationUrl.contains("https:") && false == sysPolicy.isSslHostnameVerifier()) {
			HttpsURLConnection httpsURL = (HttpsURLConnection) connection;
			ignoreValidateCertification(httpsURL);
			httpsURL.setHostnameVerifier(getHostnameVerifierAllowAllHosts());
		}

		// Input and output are enabled and caching is turned off here; post adds the request
		// headers later.
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		((HttpURLConnection)connection).setRequestMethod("POST");
		return connection;
	}
}
