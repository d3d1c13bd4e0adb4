/*
 * Displays chat messages in a list, each row filled from a ChatModel's date, sender name and
 * message text. The adapter keeps its own message list next to the one ArrayAdapter holds. add
 * writes to both lists, while getCount and getItem read only the private one. getView looks up the
 * item through getItem and fills a row for it.
 */
package com.bratelor.connect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratelor.connect.R;
import com.bratelor.connect.models.ChatModel;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends ArrayAdapter<ChatModel> {
    /**
     * These references are overwritten on every getView call, so they only ever point at the views
     * of the row built last.
     */
    private TextView chatDate, chatPerson, chatMessage;
    private Context context;
    private List<ChatModel> chatMessageList = new ArrayList<ChatModel>();

    public ChatAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
    }

    @Override
    public void add(ChatModel object) {
        // The item goes into both the private list and the base adapter's storage. getCount and
        // getItem read only the private list, so only items added through this method are counted
        // and displayed.
        chatMessageList.add(object);
        super.add(object);
    }

    @Override
    public int getCount() {
        return chatMessageList.size();
    }

    @Override
    public ChatModel getItem(int index) {
        return this.chatMessageList.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatModel chatObject = getItem(position);
        // A new row is inflated for every position and convertView is never reused. isLeft chooses
        // between the two chat layouts, which share the three text view ids filled in below.
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;
        if (chatObject.isLeft) {
            row = layoutInflater.inflate(R.layout.right_chat_screen, parent,false);
        } else {
            row = layoutInflater.inflate(R.layout.left_chat_screen, parent, false);
        }
        chatDate = row.findViewById(R.id.txtChatDateTime);
        chatPerson = row.findViewById(R.id.txtChatSender);
        chatMessage = row.findViewById(R.id.txtChatMessage);
        chatDate.setText(chatObject.date);
        chatPerson.setText(chatObject.name);
        chatMessage.setText(chatObject.message);
        return row;
    }
}
