/*
 * Shows one list of delivered messages, chosen by the MessageState key in the fragment arguments,
 * and reacts to the dialogs opened from it. onCreateView connects a ListView to an empty
 * MessageListAdapter, and onResume fills it through refreshList. refreshList loads rows from
 * DeliveryMessageDao, sorts them newest first and pushes them into the adapter. Tapping a row
 * opens MessageDetailDialog, whose onConfirm and onOpen callbacks update the message's states and
 * times and start a SendMessageTask. The context and stateKey set in onCreateView are used by
 * every later call.
 */
package jp.co.quarorex.sppm.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import app.util.Logger;
import jp.co.quarorex.sppm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MessageListFragment extends androidx.fragment.app.Fragment
        implements MessageListCallback, AdapterView.OnItemClickListener, DeliveryDialogListener {
    @Override
    public void onStateChanged(boolean isHide) {
        // A notice dialog is added through a fragment transaction, with no tag, only when isHide
        // is false.
        if (!isHide) {
            SimpleNoticeDialog dialog = SimpleNoticeDialog.showNotice(this);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(dialog, null);
            ft.commit();
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    private Context context;
    private MessageListAdapter adapter;
    private String stateKey;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The arguments must exist and hold this key. stateKey is later compared with the
        // MessageState values to decide which list to show.
        stateKey = getArguments().getString(MessageState.getKey());
        final View rootView = inflater.inflate(R.layout.fragment_messagelist, container, false);
        ListView lvice = (ListView) rootView.findViewById(R.id.listView1);
        lvice.setOnItemClickListener(this);
        // Starts empty, and rows arrive when onResume calls refreshList.
        adapter = new MessageListAdapter(context, new ArrayList());
        lvice.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        DeliveredMessage message = (DeliveredMessage) listView.getItemAtPosition(position);
        Logger.info("listId : " + message.messageId);
        boolean isConfirmed = MessageState.UNCONFIRMED.getValue().equals(stateKey);
        isConfirmed = MessageState.CONFIRMED.getValue().equals(stateKey);
        // The flag given to the dialog is the result of the CONFIRMED comparison on the line
        // above.
        MessageDetailDialog messageDetailDialog = MessageDetailDialog.showDetail(this, message.messageId, message.sendTime, message.getTime, message.confirmTime, message.body, isConfirmed);
        messageDetailDialog.show(getFragmentManager(), null);
    }

    void refreshList() {
        DeliveryMessageDao dao = new DeliveryMessageDao(context);
        boolean isUnconfirmed = MessageState.UNCONFIRMED.getValue().equals(stateKey);
        boolean isConfirmed = MessageState.CONFIRMED.getValue().equals(stateKey);
        // Clearing first keeps repeated refreshes from adding the same rows twice.
        adapter.clear();
        // true loads 'confirmed_send' rows sorted by confirm time. false loads 'unconfirmed' and
        // 'confirmed' rows sorted by send time. Both orders put the newest first.
        List messageList = dao.getMessagesByConfirmState(isConfirmed);
        if (messageList != null) {
            if (!isConfirmed) {
                Collections.sort(messageList, new SendTimeComparator(this));
            } else {
                Collections.sort(messageList, new ConfirmTimeComparator(this));
            }
            Iterator it = messageList.iterator();
            while (it.hasNext()) {
                adapter.add((DeliveredMessage) it.next());
            }
        }
        // Tells the ListView to redraw after all rows have been added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirm(String messageId) {
        DeliveryMessageDao dao = new DeliveryMessageDao(context);
        // Example: an 'unconfirmed' message gets the current confirm time, stateshow 'finish' and
        // stateconfirm 'confirmed'. The first 'confirmed' id is then sent with the flag true. An
        // already 'confirmed' message is only sent again, and any other state sends nothing.
        String confirm = dao.getConfirmState(messageId);
        if ("unconfirmed".equals(confirm)) {
            dao.updateConfirmTime(messageId);
            dao.updateStates(messageId, "finish", null, "confirmed");
            new SendMessageTask(this.context, this, true).execute(new String[]{dao.getFirstIdByConfirmState("confirmed")});
        } else if ("confirmed".equals(confirm)) {
            new SendMessageTask(this.context, this, true).execute(new String[]{dao.getFirstIdByConfirmState("confirmed")});
        }
        // Runs in every case, so the row moves or stays according to its new state.
        refreshList();
    }

    @Override
    public void onOpen(String messageId) {
        DeliveryMessageDao dao = new DeliveryMessageDao(context);
        String open = dao.getOpenState(messageId);
        // A 'no_open' message gets the current open time, stateshow 'showing' and stateopen
        // 'open', then the first 'open' id is sent with the flag false. An already 'open' message
        // is only sent again, and no list refresh follows.
        if ("no_open".equals(open)) {
            dao.updateOpenTime(messageId);
            dao.updateStates(messageId, "showing", "open", null);
            new SendMessageTask(this.context, this, false).execute(new String[]{dao.getIdsByOpenState("open")});
        } else if ("open".equals(open)) {
            new SendMessageTask(this.context, this, false).execute(new String[]{dao.getIdsByOpenState("open")});
        }
    }

    @Override
    public void onDismiss(String messageId) {
    }
}
