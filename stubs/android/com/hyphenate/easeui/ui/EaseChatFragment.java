/*
 * Stand-in for EaseUI's EaseChatFragment: a chat page with a title (argument "userNickName"), the
 * messages of the conversation with argument "userId" and an input row; "发送" adds the typed text
 * to the conversation (ChatClient keeps it) and shows it. No replies come.
 */
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;

import java.util.List;

public class EaseChatFragment extends Fragment {
    private List<String> messages;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        messages = ChatClient.getInstance().getConversation(args.getString("userId"));
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        String name = args.getString("userNickName");
        title.setText(TextUtils.isEmpty(name) ? "客服" : name);
        root.addView(title);
        final ListView list = new ListView(getContext());
        list.setId(android.R.id.list);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, messages);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputRow = new LinearLayout(getContext());
        inputRow.setBackgroundColor(Color.WHITE);
        inputRow.setPadding(pad, pad / 2, pad, pad / 2);
        final EditText input = new EditText(getContext());
        input.setId(android.R.id.edit);
        input.setHint("输入消息");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    // The text only joins ChatClient's in-memory list, whereas the SDK fragment
                    // builds a message and sends it through the chat manager.
                    messages.add(text);
                    adapter.notifyDataSetChanged();
                    input.setText("");
                }
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);
        return root;
    }

    /**
     * This stub always finishes the activity; the SDK fragment first lets its input menu close an
     * open panel.
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
