/*
 * Limits one SafetyNetAttestor to three retries. Each tryAgain call under that limit sleeps for
 * the policy's wait, starts a new request through the attestor, and returns true.
 */
package jp.co.quarorex.sppm.safetyNet;

import jp.co.quarorex.sppm.safetyNet.backoff.BackoffPolicy;

class RetryBackoff
{
    private final BackoffPolicy policy;
    private final SafetyNetAttestor attestor;
    private int attempts = 0;

    RetryBackoff(SafetyNetAttestor attestor, BackoffPolicy policy)
    {
        this.attestor = attestor;
        this.policy = policy;
    }

    boolean tryAgain()
    {
        if(attempts < 3) {
            attempts++;
            // The attempt number (1, 2 or 3) and a base of 1000 ms go to the policy, which
            // computes the wait.
            long waitTime = policy.getWaitTime(attempts, 1000);
            try {
                // The sleep blocks whichever thread called tryAgain. An interrupt only cuts the
                // wait short, and the retry still follows.
                Thread.sleep(waitTime);
            }
            catch(Exception e) { e.printStackTrace(); }
            // Call restart to try again.
            attestor.retry();
            return true;
        }
        // attempts is only ever incremented, so after three retries every later failure gets
        // false.
        return false;
    }




}
