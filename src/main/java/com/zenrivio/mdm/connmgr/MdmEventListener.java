/*
 * Callback interface for three events: a detected threat, an infected item, and a status change
 * carrying a code and text.
 */
package com.zenrivio.mdm.connmgr;

import android.os.IInterface;

public interface MdmEventListener extends IInterface {
    void onItemInfected(InfectedItem infectedItem);

    void onStatusChanged(int status, String text);

    void onThreatDetected(Threat threat);
}
