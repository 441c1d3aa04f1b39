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

import androidx.fragment.app.d_2;
import androidx.fragment.app.l;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.quarorex.sppm.R;

public class MessageDetailDialog extends d_2 implements
        DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    DeliveryDialogListener listener;
    String messageId;

    /**
     * Uses the default locale and time zone. A new formatter is made per call because
     * SimpleDateFormat is not thread-safe.
     */
    private String formatTime(long tim) {
        Date date = new Date(tim);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Always stores onlock=false. The send flag chooses the buttons: false gives confirm/cancel,
     * true gives a single OK.
     */
    public static MessageDetailDialog showDetail(l parentfragment
            , String id, long onSendTime, long openTime, long confirmTime, String body, boolean send) {
        MessageDetailDialog dialog = new MessageDetailDialog();
        dialog.s1(parentfragment, 0);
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
        dialog.j1(args);
        return dialog;
    }

    /**
     * Never stores "send", so getBoolean("send") reads false and the dialog shows confirm/cancel.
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
        dialog.j1(args);
        return dialog;
    }

    @Override
    public Dialog C1(Bundle savedInstanceState) {
        messageId = t().getString("id");

        AlertDialog.Builder builder = new AlertDialog.Builder(n());
        builder.setTitle(L(R.string.app_name) + L(R.string.unlock_notification));
        View v = LayoutInflater.from(n()).inflate(R.layout.message_detail_dialog, null);

        TextView tvSendTime = (TextView) v.findViewById(R.id.textValueSendTime);
        TextView tvGetTime = (TextView) v.findViewById(R.id.textValueRecievedTime);
        TextView tvConfirmTime = (TextView) v.findViewById(R.id.textValueConfirmedTime);
        TextView tvBody = (TextView) v.findViewById(R.id.textBody);
        {
            tvSendTime.setText(L(R.string.message_dialog_sendtime) + formatTime(t().getLong("sendtime")));
            tvGetTime.setText(L(R.string.message_dialog_recievedtime) + formatTime(t().getLong("gettime")));
            long confirmTime = t().getLong("confirmtime");
            // Zero or a negative value means not yet confirmed. The row is hidden with INVISIBLE,
            // which keeps its space in the layout.
            if (confirmTime <= 0L) {
                tvConfirmTime.setText(L(R.string.message_dialog_confirmedtime) + L(R.string.message_dialog_unconfirmed));
                tvConfirmTime.setVisibility(View.INVISIBLE);
            } else {
                tvConfirmTime.setText(L(R.string.message_dialog_confirmedtime) + formatTime(t().getLong("confirmtime")));
                tvConfirmTime.setVisibility(View.VISIBLE);
            }
            tvBody.setText(t().getString("body"));
        }
        builder.setView(v);
        builder.setPositiveButton(R.string.ok, this);
        if (!t().getBoolean("send")) {
            builder.setPositiveButton(R.string.confirm, this);
            builder.setNegativeButton(R.string.cancel, this);
        } else {
            builder.setPositiveButton(R.string.ok, this);
        }
        builder.setOnCancelListener(this);

        // Fires every time the dialog is built, not only on first display.
        listener.onOpen(messageId);

        return builder.create();
    }

    @Override
    public void c0(Bundle savedInstanceState) {
        super.c0(savedInstanceState);
        // A touch outside the dialog does not cancel it; only the buttons or back do.
        A1().setCanceledOnTouchOutside(false);
    }

    @Override
    public void e0(Activity activity) {
        super.e0(activity);
        // From SDK 23 on, the listener is left to f0.
        if (android.os.Build.VERSION.SDK_INT > 22) return;

        l target = N();
        // Prefers N() and falls back to the activity. On a failed cast the exception is only
        // printed and the listener keeps its earlier value.
        try {
            listener = (target != null) ? (DeliveryDialogListener) target :
                    (DeliveryDialogListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void f0(Context context) {
        super.f0(context);
        l target = N();
        try {
            listener = (target != null) ? (DeliveryDialogListener) target :
                    (DeliveryDialogListener) n();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onDismiss(messageId);
        y1();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Calls onConfirm even when the button is labelled OK in send mode.
            case DialogInterface.BUTTON_POSITIVE:
                listener.onConfirm(messageId);
                y1();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                listener.onDismiss(messageId);
                y1();
                break;
            default:
                break;
        }
    }

}
