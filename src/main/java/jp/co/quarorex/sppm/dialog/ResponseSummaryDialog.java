/*
 * Shows a titled dialog summarizing one response. It contains a label and an expandable list with
 * one group that holds two rows: the command summary and the status. newInstance packs the
 * PostRecInfo label and PostRec into the arguments. onCreateDialog resolves the label to a string
 * resource when possible, and buildSummaryAdapter turns the PostRec into list data. The OK button
 * is given DismissClickListener.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm_setup.PostRecInfo;
import jp.co.quarorex.sppm_setup.R;

/**
 * レスポンスの概要を表示するダイアログ
 */
public class ResponseSummaryDialog extends DialogFragment {

  /**
   * 概要表示のアダプタを作成する
   * @param args Bundle
   * @param activity Activity
   * @return SimpleExpandableListAdapter
   */
  private SimpleExpandableListAdapter buildSummaryAdapter(final Bundle args, final FragmentActivity activity) {

    PostRec response = args.getParcelable("RESPONSE");

    // The group list holds exactly one map. Its GROUP_TITLE key is bound to text1 in group_cell.
    List<Map<String, String>> groupData = new ArrayList<>(1);
    Map<String, String> group1 = new HashMap<>();
    group1.put("GROUP_TITLE", activity.getString(R.string.summary_title));
    groupData.add(group1);

    List<List<Map<String, String>>> childData = new ArrayList<>();
    List<Map<String, String>> child1 = new ArrayList<>();

    Map<String, String> curl = new HashMap<>();
    curl.put("CHILD_TITLE", activity.getString(R.string.summary_command_summary));
    String message = response.getMessage();
    // An empty or null message shows the platform unknownName string. Otherwise the greedy pattern
    // removes everything up to the last slash, so a/b/c becomes c, and text without a slash is
    // kept whole.
    if (TextUtils.isEmpty(message)) {
      curl.put("SUMMARY", activity.getString(android.R.string.unknownName));
    } else {
      curl.put("SUMMARY", message.replaceAll("^.*/", ""));
    }
    child1.add(curl);

    Map<String, String> status = new HashMap<>();
    status.put("CHILD_TITLE", activity.getString(R.string.summary_command_status));
    // String.valueOf converts the status so that it fits the string-only map.
    status.put("SUMMARY", String.valueOf(response.getStatus()));
    child1.add(status);

    // 項目はこの二つだけ
    childData.add(child1);

    // Keys map to views by position: GROUP_TITLE to text1 in group rows, and CHILD_TITLE and
    // SUMMARY to text1 and text2 in child rows. childData needs one entry per group, which here is
    // one.
    return new SimpleExpandableListAdapter(
        activity,
        groupData, R.layout.group_cell,
        new String[]{"GROUP_TITLE"}, new int[]{android.R.id.text1},
        childData, R.layout.child_cell,
        new String[]{"CHILD_TITLE", "SUMMARY"}, new int[]{android.R.id.text1, android.R.id.text2}
    );
  }

  /**
   * インスタンスを生成する
   * @param info PostRecInfo
   * @return ResponseSummaryDialog
   */
  public static ResponseSummaryDialog newInstance(final PostRecInfo info) {
    ResponseSummaryDialog fragment = new ResponseSummaryDialog();
    Bundle bundle = new Bundle();
    // The label is stored as is and is resolved against string resources only when the dialog is
    // built.
    bundle.putString("MESSAGE", info.getLabel());
    bundle.putParcelable("RESPONSE", info.getRec());
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * ダイアログを生成する
   */
  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {

    Bundle args = getArguments();
    // Without arguments or an attached activity, the base dialog is returned with no content.
    if (args == null) {
      return super.onCreateDialog(savedInstanceState);
    }
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return super.onCreateDialog(savedInstanceState);
    }

    // 送信メッセージ
    String messageStrId = args.getString("MESSAGE");
    // A label that names a string resource in this package is replaced by that string; otherwise
    // the raw label is shown.
    int resID = getResources().getIdentifier(messageStrId, "string", activity.getPackageName());
    if (0 != resID) {
      messageStrId = getString(resID);
    }

    // ダイアログ構築
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.summary_dialog_title);
    View view = getActivity().getLayoutInflater().inflate(R.layout.response_summary_dialog, null, false);

    // ラベル
    TextView messageView = view.findViewById(R.id.responseLabel);
    messageView.setText(messageStrId);

    // 概要
    SimpleExpandableListAdapter summaryAdapter = buildSummaryAdapter(args, activity);
    ExpandableListView list = view.findViewById(R.id.responseSummary);
    list.setAdapter(summaryAdapter);

    // OKボタン
    builder.setView(view);
    // The positive button gets a DismissClickListener built with this fragment.
    builder.setPositiveButton(android.R.string.ok, new DismissClickListener(this));
    return builder.create();
  }

}
