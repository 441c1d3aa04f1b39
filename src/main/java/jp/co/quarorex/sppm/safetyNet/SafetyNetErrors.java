/*
 * Classifies attestation outcomes. Error code 0, or a JWT equal to "SAFETYNET_INCONSISTENT" or
 * "SAFETYNET_FAILURE", counts as failure; a null jwt fails neither string check.
 */
package jp.co.quarorex.sppm.safetyNet;

public class SafetyNetErrors {

    public static boolean isAttestationFailure(int errorCode, String jwt) {
        return errorCode == 0
                || isSafetyNetFailure(jwt);
    }

    public static boolean isSafetyNetFailure(String jwt) {
        return "SAFETYNET_INCONSISTENT".equals(jwt)
                || "SAFETYNET_FAILURE".equals(jwt);
    }

}
