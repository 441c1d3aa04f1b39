package jp.co.quarorex.sppm.safetyNet;

import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.o;

/**
 * Handles completion of the SafetyNet request and reports either the JWS or an error message.
 */
class AttestationCompleteListener implements com.google.android.gms.tasks.c_2
{
    final SafetyNetAttestor owner;

    AttestationCompleteListener(SafetyNetAttestor owner)
    {
        this.owner = owner;
    }

    private void reportError(Exception e)
    {
        // While retries remain, nothing is reported and errorMessage is left unchanged.
        if(owner.retryBackoff.tryAgain())
            return;
        if(e == null) //続かないとnull pointer read
            return;
        if(e instanceof m)
        {
            int errorCode = ((m) e).b();
            owner.errorMessage = o.a(errorCode) + " (" + String.valueOf(errorCode) + ")";
        }
        else
        { owner.errorMessage = e.getMessage() + " (999)"; }
        e.printStackTrace();

        // After all retries are used up, 3911 is reported. 3910 is reported on success.
        owner.reportStatus("3911", null);
    }

    @Override
    public void a(com.google.android.gms.tasks.g task)
    {
        try{
            if (task.o())
            {
                //テスト成功
                com.google.android.gms.safetynet.b_2 response = (com.google.android.gms.safetynet.b_2) task.l(m.class);
                // The response is set before reportStatus so the listener receives it.
                owner.response = response.c();
                owner.reportStatus("3910", null);
            }
            else
            {
                //失敗.
                //受信データは空にする.
                reportError(task.j());
                owner.response = "";
            }
        }catch(Exception e)
        {reportError(e);}
    }
}
