/*
 * Shows one delivered message's send, receive and confirm times and its body in an alert dialog,
 * and reports the user's answer to a DeliveryDialogListener. onAttach takes the listener from the
 * target fragment, or from the hosting activity when there is none, before onCreateDialog builds
 * the view and calls onOpen. The positive button reports onConfirm, while the negative button and
 * cancelling report onDismiss, and each then dismisses the dialog. Display data travels only in
 * the arguments Bundle, read without a null check, so the dialog needs arguments from one of the
 * two factories.
 */
package jp.co.quarorex.sppm.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.quarorex.sppm.R;

public class MessageDetailDialog extends DialogFragment implements
        DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    DeliveryDialogListener listener;
    String messageId;

    /**
     * Takes epoch milliseconds and formats them in the device's default time zone; 0 gives
     * 1970/01/01 00:00:00 in UTC.
     */
    private String formatTime(long tim) {
        Date date = new Date(tim);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Builds a dialog whose listener comes from parentfragment as the target fragment. onlock is
     * stored as false, and send selects which buttons are shown.
     */
    public static MessageDetailDialog showDetail(Fragment parentfragment
            , String id, long onSendTime, long openTime, long confirmTime, String body, boolean send) {
        MessageDetailDialog dialog = new MessageDetailDialog();
        dialog.setTargetFragment(parentfragment, 0);
        Bundle args = new Bundle();
        {
            args.putString("id", id);
            args.putLong("sendtime", onSendTime);
            args.putLong("gettime", openTime);
            args.putLong("confirmtime", confirmTime);
            args.putString("body", body);
            args.putBoolean("onlock", false);
            args.putBoolean("send", send);
        }
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Unlike showDetail, this sets no target fragment, so the listener comes from the hosting
     * activity. It also stores no send flag, which getBoolean reads as false, giving the confirm
     * and cancel buttons.
     */
    public static MessageDetailDialog newInstance(
            String id, long onSendTime, long openTime, long confirmTime, String body, boolean onLockState) {
        MessageDetailDialog dialog = new MessageDetailDialog();
        Bundle args = new Bundle();
        {
            args.putString("id", id);
            args.putLong("sendtime", onSendTime);
            args.putLong("gettime", openTime);
            args.putLong("confirmtime", confirmTime);
            args.putString("body", body);
            args.putBoolean("onlock", onLockState);
        }
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field so the click and cancel callbacks can pass the same id to the listener.
        messageId = getArguments().getString("id");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name) + getString(R.string.unlock_notification));
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.message_detail_dialog, null);

        TextView tvSendTime = (TextView) v.findViewById(R.id.textValueSendTime);
        TextView tvGetTime = (TextView) v.findViewById(R.id.textValueRecievedTime);
        TextView tvConfirmTime = (TextView) v.findViewById(R.id.textValueConfirmedTime);
        TextView tvBody = (TextView) v.findViewById(R.id.textBody);
        {
            tvSendTime.setText(getString(R.string.message_dialog_sendtime) + formatTime(getArguments().getLong("sendtime")));
            tvGetTime.setText(getString(R.string.message_dialog_recievedtime) + formatTime(getArguments().getLong("gettime")));
            long confirmTime = getArguments().getLong("confirmtime");
            // A confirm time of zero or less means not yet confirmed. The label is still filled in
            // but hidden with INVISIBLE, which keeps its space in the layout.
            if (confirmTime <= 0L) {
                tvConfirmTime.setText(getString(R.string.message_dialog_confirmedtime) + getString(R.string.message_dialog_unconfirmed));
                tvConfirmTime.setVisibility(View.INVISIBLE);
            } else {
                tvConfirmTime.setText(getString(R.string.message_dialog_confirmedtime) + formatTime(getArguments().getLong("confirmtime")));
                tvConfirmTime.setVisibility(View.VISIBLE);
            }
            tvBody.setText(getArguments().getString("body"));
        }
        builder.setView(v);
        builder.setPositiveButton(R.string.ok, this);
        // For a message not marked as sent, confirm replaces the OK label on the positive button
        // and a cancel button is added; both buttons route to onClick.
        if (!getArguments().getBoolean("send")) {
            builder.setPositiveButton(R.string.confirm, this);
            builder.setNegativeButton(R.string.cancel, this);
        } else {
            builder.setPositiveButton(R.string.ok, this);
        }
        builder.setOnCancelListener(this);

        // Runs on every dialog creation, including recreation after a configuration change, so the
        // host may see onOpen more than once for one message.
        listener.onOpen(messageId);

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here because the dialog exists only after onCreateDialog. Taps outside then do
        // nothing, while the back key still cancels and reaches onCancel.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API levels above 22 this returns at once and leaves the listener to
        // onAttach(Context).
        if (android.os.Build.VERSION.SDK_INT > 22) return;

        Fragment target = getTargetFragment();
        // Prefers getTargetFragment() and falls back to the activity. On a failed cast the exception is only
        // printed and the listener keeps its earlier value.
        try {
            listener = (target != null) ? (DeliveryDialogListener) target :
                    (DeliveryDialogListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment target = getTargetFragment();
        try {
            // Runs for every attach on all API levels, so this is the path that sets the listener
            // on newer devices.
            listener = (target != null) ? (DeliveryDialogListener) target :
                    (DeliveryDialogListener) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached through the back key, since outside taps are disabled, and reports the same
        // onDismiss as the negative button.
        listener.onDismiss(messageId);
        dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                listener.onConfirm(messageId);
                dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                listener.onDismiss(messageId);
                dismiss();
                break;
            // Any other button id, such as the neutral one this dialog never sets, is ignored and
            // leaves the dialog open.
            default:
                break;
        }
    }

}
