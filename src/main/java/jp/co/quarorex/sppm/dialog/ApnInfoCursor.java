/*
 * Builds Android MatrixCursor lists of APN settings for display, one row per field in the form row
 * id, localized label, value. buildCursor emits every field of one ApnSettings. buildDiffCursor
 * emits only the fields that differ from a base setting, and falls back to buildCursor when there
 * is no base. Both paths pass each value through valueOrDefault and then makeRow, so a null or
 * empty value shows as the info_empty text. Auth type, protocol and bearer are not shown raw. Each
 * is looked up in a pair of parallel resource arrays, values and entries, and shown by its entry
 * text.
 */
package jp.co.quarorex.sppm.dialog;

import android.content.Context;
import android.database.MatrixCursor;
import android.text.TextUtils;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.apn.ApnSettings;

/**
 * Helper that builds cursors listing APN setting items.
 *
 */
public class ApnInfoCursor {

   /**
    * Column order matches the Object[] that makeRow returns: row id, label, value. Android's
    * CursorAdapter requires a column named _id, so that name must stay if the cursor feeds an
    * adapter.
    */
   public static final String[] COLUMNS = { "_id", "name", "value" };

   /** The application context. */
   private Context context;

   /**
    * The Constructor.
    * @param ctx
    *        the application context
    */
   public ApnInfoCursor(Context ctx) {
      // The stored context is used on every build call to resolve labels, string arrays and the
      // empty placeholder.
      context = ctx;
   }

   /**
    * Returns the array of string values.
    *
    * @param resId
    *        string-array resource ID
    * @return array of strings
    */
   private String[] getStringArray(int resId) {
      // Resolves a string-array resource through the stored context. The enum lookups below rely
      // on each values array and its entries array being parallel, with matching indexes.
      return context.getResources().getStringArray(resId);
   }

   /**
    * Build a cursor for displaying all fields of an APN.
    *
    * @param apn
    *        APN setting to be displayed
    * @return MatrixCursor containing the APN items
    */
   public MatrixCursor buildCursor(final ApnSettings apn) {
      // Rows are added in a fixed display order: name, APN, proxy, port, user, password, server,
      // MMSC, MMS proxy, MMS port, MCC, MNC, auth type, APN type, protocol, bearer.
      MatrixCursor cursor = new MatrixCursor(COLUMNS);
      // Incremented only when a row is added, so ids run 0, 1, 2 and so on with no gaps. If the
      // auth type has no match, no auth row is added and APN type takes id 12 instead of 13.
      int which = 0;

      // A null name becomes an empty string here, and makeRow then replaces the empty string with
      // the info_empty placeholder.
      String labelName = valueOrDefault(apn.getName(), "");
      String name = context.getString(R.string.apn_name);
      cursor.addRow(makeRow(which++, name, labelName));

      String labelApn = valueOrDefault(apn.getApn(), "");
      String apnTitle = context.getString(R.string.apn_title);
      cursor.addRow(makeRow(which++, apnTitle, labelApn));

      String labelPxy = valueOrDefault(apn.getProxy(), "");
      String pxyTitle = context.getString(R.string.apn_proxy);
      cursor.addRow(makeRow(which++, pxyTitle, labelPxy));

      String labelPort = valueOrDefault(apn.getPort(), "");
      String portTitle = context.getString(R.string.apn_port);
      cursor.addRow(makeRow(which++, portTitle, labelPort));

      String labelUser = valueOrDefault(apn.getUser(), "");
      String userTitle = context.getString(R.string.apn_user);
      cursor.addRow(makeRow(which++, userTitle, labelUser));

      String labelPass = valueOrDefault(apn.getPassword(), "");
      String passTitle = context.getString(R.string.apn_password);
      cursor.addRow(makeRow(which++, passTitle, labelPass));

      String labelSrv = valueOrDefault(apn.getServer(), "");
      String srvTitle = context.getString(R.string.apn_server);
      cursor.addRow(makeRow(which++, srvTitle, labelSrv));

      String labelMmc = valueOrDefault(apn.getMmsc(), "");
      String mmcTitle = context.getString(R.string.apn_mmsc);
      cursor.addRow(makeRow(which++, mmcTitle, labelMmc));

      String labelMms = valueOrDefault(apn.getMmsproxy(), "");
      String mmsTitle = context.getString(R.string.apn_mms_proxy);
      cursor.addRow(makeRow(which++, mmsTitle, labelMms));

      String labelMmp = valueOrDefault(apn.getMmsport(), "");
      String mmpTitle = context.getString(R.string.apn_mms_port);
      cursor.addRow(makeRow(which++, mmpTitle, labelMmp));

      String labelMcc = valueOrDefault(apn.getMcc(), "");
      String mccTitle = context.getString(R.string.apn_mcc);
      cursor.addRow(makeRow(which++, mccTitle, labelMcc));

      String labelMnc = valueOrDefault(apn.getMnc(), "");
      String mncTitle = context.getString(R.string.apn_mnc);
      cursor.addRow(makeRow(which++, mncTitle, labelMnc));

      // The int auth type is turned into a decimal string, so 1 becomes "1", and matched against
      // the values array. The entry at the same index becomes the label. If nothing matches, the
      // loop adds no row.
      int authType = apn.getAuthtype();
      String[] authValues = getStringArray(R.array.apn_auth_type_values);
      String[] authArray = getStringArray(R.array.apn_auth_type_entries);
      for (int i = 0; i < authValues.length; i++) {
         if (authValues[i].equals(String.valueOf(authType))) {
            String labelAuthType = authArray[i];
            String authTypeTitle = context.getString(R.string.apn_auth_type);
            cursor.addRow(makeRow(which++, authTypeTitle, labelAuthType));
            break;
         }
      }

      String labelType = valueOrDefault(apn.getType(), "");
      String typeTitle = context.getString(R.string.apn_apn_type);
      cursor.addRow(makeRow(which++, typeTitle, labelType));

      // Protocol is already a string, so it is compared as is. A null protocol becomes "" and
      // matches only if the values array holds an empty entry.
      String prot = valueOrDefault(apn.getProtocol(), "");
      String[] protValues = getStringArray(R.array.apn_protocol_values);
      String[] protArray = getStringArray(R.array.apn_protocol_entries);
      for (int i = 0; i < protValues.length; i++) {
         if (protValues[i].equals(prot)) {
            String labelProt = protArray[i];
            String protocolTitle = context.getString(R.string.apn_protocol);
            cursor.addRow(makeRow(which++, protocolTitle, labelProt));
            break;
         }
      }

      // Same lookup as auth type: the int bearer becomes a decimal string, and it adds a row only
      // when the values array holds that string.
      int bearer = apn.getBearer();
      String[] bearerValues = getStringArray(R.array.bearer_entry_values);
      String[] bearerArray = getStringArray(R.array.bearer_entries);
      for (int i = 0; i < bearerValues.length; i++) {
         if (bearerValues[i].equals(String.valueOf(bearer))) {
            String labelBearer = bearerArray[i];
            String bearerTitle = context.getString(R.string.apn_bearer);
            cursor.addRow(makeRow(which++, bearerTitle, labelBearer));
            break;
         }
      }

      return cursor;
   }

   /**
    * Build a cursor for displaying APN items that are different between the
    * specified APN and the base APN. If the base APN is null, all items of
    * the specified APN are returned.
    *
    * @param apn
    *        APN setting to be displayed
    * @param baseSetting
    *        base APN setting for comparing
    * @return MatrixCursor containing the APN items
    */
   public MatrixCursor buildDiffCursor(ApnSettings apn,
                                       ApnSettings baseSetting) {
      // With no base to compare against, every field is listed, the same as buildCursor.
      if (baseSetting == null)
         return buildCursor(apn);

      MatrixCursor cursor = new MatrixCursor(COLUMNS);

      // Counts only the rows that are added, so ids stay consecutive among the differing fields.
      // If only the proxy and the MCC differ, they get ids 0 and 1.
      int which = 0;
      String vName = valueOrDefault(apn.getName(), "");
      // Only apn's side is defaulted to "" before the comparison. The base value is passed to
      // equals as is.
      if (!vName.equals(baseSetting.getName())) {
         String name = context.getString(R.string.apn_name);
         cursor.addRow(makeRow(which++, name, vName));
      }

      String vApn = valueOrDefault(apn.getApn(), "");
      if (!vApn.equals(baseSetting.getApn())) {
         String labelApn = context.getString(R.string.apn_title);
         cursor.addRow(makeRow(which++, labelApn, vApn));
      }

      String vPxy = valueOrDefault(apn.getProxy(), "");
      if (!vPxy.equals(baseSetting.getProxy())) {
         String labelPxy = context.getString(R.string.apn_proxy);
         cursor.addRow(makeRow(which++, labelPxy, vPxy));
      }

      String vPort = valueOrDefault(apn.getPort(), "");
      if (!vPort.equals(baseSetting.getPort())) {
         String labelPort = context.getString(R.string.apn_port);
         cursor.addRow(makeRow(which++, labelPort, vPort));
      }

      String vUser = valueOrDefault(apn.getUser(), "");
      if (!vUser.equals(baseSetting.getUser())) {
         String labelUser = context.getString(R.string.apn_user);
         cursor.addRow(makeRow(which++, labelUser, vUser));
      }

      String vPass = valueOrDefault(apn.getPassword(), "");
      if (!vPass.equals(baseSetting.getPassword())) {
         String labelPass = context.getString(R.string.apn_password);
         cursor.addRow(makeRow(which++, labelPass, vPass));
      }

      String vSrv = valueOrDefault(apn.getServer(), "");
      if (!vSrv.equals(baseSetting.getServer())) {
         String labelSrv = context.getString(R.string.apn_server);
         cursor.addRow(makeRow(which++, labelSrv, vSrv));
      }

      String vMmc = valueOrDefault(apn.getMmsc(), "");
      if (!vMmc.equals(baseSetting.getMmsc())) {
         String labelMmc = context.getString(R.string.apn_mmsc);
         cursor.addRow(makeRow(which++, labelMmc, vMmc));
      }

      String vMms = valueOrDefault(apn.getMmsproxy(), "");
      if (!vMms.equals(baseSetting.getMmsproxy())) {
         String labelMms = context.getString(R.string.apn_mms_proxy);
         cursor.addRow(makeRow(which++, labelMms, vMms));
      }

      String vMmp = valueOrDefault(apn.getMmsport(), "");
      if (!vMmp.equals(baseSetting.getMmsport())) {
         String labelMmp = context.getString(R.string.apn_mms_port);
         cursor.addRow(makeRow(which++, labelMmp, vMmp));
      }

      String vMcc = valueOrDefault(apn.getMcc(), "");
      if (!vMcc.equals(baseSetting.getMcc())) {
         String labelMcc = context.getString(R.string.apn_mcc);
         cursor.addRow(makeRow(which++, labelMcc, vMcc));
      }

      String vMnc = valueOrDefault(apn.getMnc(), "");
      if (!vMnc.equals(baseSetting.getMnc())) {
         String labelMnc = context.getString(R.string.apn_mnc);
         cursor.addRow(makeRow(which++, labelMnc, vMnc));
      }

      // Int comparison first. The display text is looked up only when the values differ, and if
      // the new auth type is missing from the values array, no row is added even though it
      // changed.
      int authType = apn.getAuthtype();
      if (authType != baseSetting.getAuthtype()) {
         String labelAuth = context.getString(R.string.apn_auth_type);
         String[] valuesAuth = getStringArray(R.array.apn_auth_type_values);
         String[] dispAuth = getStringArray(R.array.apn_auth_type_entries);
         for (int i = 0; i < valuesAuth.length; i++) {
            if (valuesAuth[i].equals(String.valueOf(authType))) {
               cursor.addRow(makeRow(which++, labelAuth, dispAuth[i]));
            }
         }
      }

      String vApnType = valueOrDefault(apn.getType(), "");
      if (!vApnType.equals(baseSetting.getType())) {
         String labelTypes = context.getString(R.string.apn_apn_type);
         cursor.addRow(makeRow(which++, labelTypes, vApnType));
      }

      // Compares the defaulted protocol string. When it differs, the entry whose value equals it
      // supplies the displayed text.
      String vProt = valueOrDefault(apn.getProtocol(), "");
      if (!vProt.equals(baseSetting.getProtocol())) {
         String labelProt = context.getString(R.string.apn_protocol);
         String[] valuesProt = getStringArray(R.array.apn_protocol_values);
         String[] dispProt = getStringArray(R.array.apn_protocol_entries);
         for (int i = 0; i < valuesProt.length; i++) {
            if (valuesProt[i].equals(vProt))
               cursor.addRow(makeRow(which++, labelProt, dispProt[i]));
         }
      }

      // Compares bearer as an int, then maps the new value through the bearer arrays in the same
      // way as auth type.
      int bearer = apn.getBearer();
      if (bearer != baseSetting.getBearer()) {
         String labelBearer = context.getString(R.string.apn_bearer);
         String[] bearerValues = getStringArray(R.array.bearer_entry_values);
         String[] bearerArray = getStringArray(R.array.bearer_entries);
         for (int i = 0; i < bearerValues.length; i++) {
            if (bearerValues[i].equals(String.valueOf(bearer))) {
               cursor.addRow(makeRow(which++, labelBearer, bearerArray[i]));
            }
         }
      }

      return cursor;
   }

   /**
    * Make a row data based on specified column values.
    * @param rowId
    *        row ID of the cursor row
    * @param name
    *        column name
    * @param value
    *        column value
    * @return array of column values
    */
   public Object[] makeRow(int rowId, String name, String value) {
      // TextUtils.isEmpty is true for both null and "", so either one is shown as the info_empty
      // string and no row has a blank value. The result follows COLUMNS order, with rowId boxed to
      // an Integer.
      String valueDisp = value;
      if (TextUtils.isEmpty(value))
         valueDisp = context.getString(R.string.info_empty);
      return new Object[]{ rowId, name, valueDisp };
   }

   /**
    * Returns the value or the default value if the specified value is null.
    *
    * @param value
    *        value to be checked
    * @param defaultValue
    *        default value
    * @return value or default value
    */
   public String valueOrDefault(String value, String defaultValue) {
      // Only null is replaced. An empty string is returned unchanged.
      return (value == null) ? defaultValue : value;
   }
}
