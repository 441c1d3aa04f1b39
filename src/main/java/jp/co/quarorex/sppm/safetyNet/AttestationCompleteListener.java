/*
 * Receives the outcome of a SafetyNet attest call for its SafetyNetAttestor, stores the JWS or an
 * error text in the owner's fields, and has the owner report to its listener. Failures first go
 * through the owner's RetryBackoff, which may sleep and send a new request. An error is reported
 * only when RetryBackoff declines to retry.
 */
package jp.co.quarorex.sppm.safetyNet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class AttestationCompleteListener implements OnCompleteListener<SafetyNetApi.AttestationResponse>
{
    final SafetyNetAttestor owner;

    AttestationCompleteListener(SafetyNetAttestor owner)
    {
        this.owner = owner;
    }

    private void reportError(Exception e)
    {
        // When a retry was started, the new request's completion calls back into this listener, so
        // nothing is reported now.
        if(owner.retryBackoff.tryAgain())
            return;
        // With retries used up and no exception, the listener is not called for this failure.
        if(e == null) //続かないとnull pointer read
            return;
        if(e instanceof ApiException)
        {
            int errorCode = ((ApiException) e).getStatusCode();
            // For example, status code 7 gives "NETWORK_ERROR (7)". Other exceptions give their
            // message plus " (999)", and a null message becomes "null (999)".
            owner.errorMessage = CommonStatusCodes.getStatusCodeString(errorCode) + " (" + String.valueOf(errorCode) + ")";
        }
        else
        { owner.errorMessage = e.getMessage() + " (999)"; }
        e.printStackTrace();

        owner.reportStatus("3911", null);
    }

    @Override
    public void onComplete(Task<SafetyNetApi.AttestationResponse> task)
    {
        // Any exception thrown here, including one from the listener during reportStatus, also
        // goes to reportError and can start a retry.
        try{
            if (task.isSuccessful())
            {
                //テスト成功
                SafetyNetApi.AttestationResponse response = (SafetyNetApi.AttestationResponse) task.getResult(ApiException.class);
                owner.response = response.getJwsResult();
                owner.reportStatus("3910", null);
            }
            else
            {
                //失敗.
                //受信データは空にする.
                reportError(task.getException());
                owner.response = "";
            }
        }catch(Exception e)
        {reportError(e);}
    }
}
