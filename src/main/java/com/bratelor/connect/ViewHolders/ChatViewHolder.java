/*
 * Holds the three text views of a chat row. Each is looked up by id once from the given row view,
 * so callers can reuse them without repeating the lookups.
 */
package com.bratelor.connect.ViewHolders;

import android.view.View;

import com.bratelor.connect.R;
import com.bratelor.connect.customviews.CustomRegularTextView;

public class ChatViewHolder {

    public CustomRegularTextView txtVidChatTime, txtVidChatContent,txtWrittenByAgent;

    public ChatViewHolder(View view) {
        txtVidChatTime = view.findViewById(R.id.txtVidChatTime);
        txtVidChatContent = view.findViewById(R.id.txtVidChatContent);
        txtWrittenByAgent = view.findViewById(R.id.txtWrittenByAgent);
    }

}
