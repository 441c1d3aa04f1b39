/*
 * Callback that receives an attestation's JWS, the nonce that was sent, and any error text.
 */
package jp.co.quarorex.sppm.safetyNet;

public interface AttestationListener
{
    void onAttestationResult(String response, byte[] nonce, String errorMessage);
}
