/*
 * Adds one numbered group of three keys per current APN from ApnDao, flagging entries whose name
 * matches the preferred APN.
 */
package jp.co.quarorex.sppm.diagnostics.collectors;

import android.content.Context;

import app.util.Logger;

import java.util.ArrayList;

import jp.co.quarorex.sppm.apn.ApnDao;
import jp.co.quarorex.sppm.apn.ApnItem;
import jp.co.quarorex.sppm.diagnostics.QueryBuilder;

public class ApnCollector implements InfoCollector {

    @Override
    public void collect(Context context, QueryBuilder builder) {
        try {
            final ArrayList<ApnItem> apnDataList = ApnDao.getCurrentApns(context);
            final String prefApnName = ApnDao.getPreferredApnName(context);

            if (apnDataList.size() > 0) {
                // Keys are numbered from 1, so the first APN becomes OS_APNNAME1, OS_APN1 and
                // OS_APNSTATUS1.
                for (int i = 0 ; i < apnDataList.size() ; i++){
                    final ApnItem data = apnDataList.get(i);

                    builder.add("OS_APNNAME" + (i + 1), data.name);
                    builder.add("OS_APN" + (i + 1), data.apn);

                    // Status is '1' when the entry's name equals the preferred APN name, else '0';
                    // the comparison uses name, not apn.
                    final boolean prefDefault = data.name.equals(prefApnName);
                    builder.add("OS_APNSTATUS" + (i + 1), prefDefault ? "1" : "0");
                }
            }
        } catch (SecurityException se){
            // A SecurityException is logged and swallowed, leaving any pairs already added in the
            // builder.
            Logger.warnStackTrace(se);
        }
    }
}
