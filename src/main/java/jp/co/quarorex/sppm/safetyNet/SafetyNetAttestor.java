/*
 * Sends a SafetyNet attestation request with a fresh nonce and delivers the JWS or an error text
 * to an AttestationListener. start stores the context and listener, builds the nonce from 24
 * random bytes plus the license key and current time, and attaches the shared
 * AttestationCompleteListener. That listener sets response or errorMessage here and calls
 * reportStatus, which logs a message code and calls the result listener. On failure RetryBackoff
 * may call retry, which repeats start with the stored context and listener, so one start call
 * leads to at most four requests.
 */
package jp.co.quarorex.sppm.safetyNet;

import android.content.Context;

import app.util.PolicyUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.tasks.OnCompleteListener;

import jp.co.quarorex.sppm.safetyNet.backoff.BackoffPolicy;

/**
 * Attestation API をコールして attestation の実行結果を取得するクラス.
 *
 */
public class SafetyNetAttestor
{


    // SafetyNet API のリクエストごとにユニークな文字列を設定するために SecureRandom を保持する.
    private final Random random = new SecureRandom();
    // attestation の結果の JWS. (JSON Web Signature)
    String response;
    // SafetyNet サーバからの結果を受け取るリスナ.
    private OnCompleteListener completeListener = new AttestationCompleteListener(this);
    /**
     * Shared with AttestationCompleteListener, which asks it whether to retry before reporting a
     * failure.
     */
    RetryBackoff retryBackoff;
    private AttestationListener resultListener;
    private byte[] nonce;
    private Context context;
    /**
     * Set by AttestationCompleteListener on a reported failure, and passed to the listener
     * together with the response.
     */
    String errorMessage;

    public SafetyNetAttestor(BackoffPolicy policy)
    {
        retryBackoff = new RetryBackoff(this, policy);
    }

    /**
     * attestation リクエスト用の nonce を作成して返す.
     * リクエストごとにユニークなデータとなる.
     *
     * @param content attestation 実行毎にユニークにするための追加情報.
     * @return 作成した nonce. 書き込みに失敗した場合は null.
     */
    private byte[] buildNonce(String content)
    {
        // 24 バイトのランダムな値を取得する.
        byte[] bytes = new byte[24];
        // SecureRandom fills the 24 bytes, so nonces differ between requests even when the content
        // is the same.
        random.nextBytes(bytes);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(bytes);
            // リクエストを一意にするためにコンテンツの追加データを書き込む.
            bos.write(content.getBytes());
        } catch (IOException e) {
            return null;
        }
        // For example, a 10-character ASCII license key plus a 13-digit millisecond time adds 23
        // bytes, giving a 47-byte nonce.
        return bos.toByteArray();
    }


    /**
     * メッセージコードを通知したうえで、
     * attestation 結果をリスナに渡す.
     */
    final void reportStatus(String msgCode, String aInfo)
    {
        PolicyUtils2.writeLog(context, msgCode, aInfo);
        // Reads the response and errorMessage fields that AttestationCompleteListener sets just
        // before calling this method.
        resultListener.onAttestationResult(response, nonce, errorMessage);
    }


    private void restart()
    {
        // Reuses the context and listener saved by the previous start, so a retry depends on start
        // having run first.
        start(this.context, this.resultListener);
    }

    void retry()
    {
        restart();
    }

    public void start(Context context, AttestationListener resultListener)
    {
        // A null listener leaves the attestor unchanged and sends no request.
        if(resultListener == null)
            return;

        this.context = context;
        this.resultListener = resultListener;
        final DeviceInfoPrefs deviceInfoPrefs = new DeviceInfoPrefs(context);
        // A new nonce is built on every start, retries included, and kept for reportStatus.
        nonce = buildNonce(deviceInfoPrefs.getLicenseKey() + System.currentTimeMillis());
        // SafetyNet サーバへリクエストを送信する.
        SafetyNet.getClient(context)
                .attest(nonce, "API_KEY_PLACEHOLDER")
                .addOnCompleteListener(completeListener);
    }



}
