/*
 * Connects FragmentChatroomDeprecated to its layout: the constructor finds the RecyclerView,
 * EditText and send button by id, assigns the first two to the fragment's fields and routes
 * send-button clicks to onClickSendButton. unbind undoes all of this and may run only once.
 */
package com.calneren.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class FragmentChatroomDeprecated_ViewBinding implements Unbinder {
    private FragmentChatroomDeprecated target;

    private View sendButton;

    public FragmentChatroomDeprecated_ViewBinding(final FragmentChatroomDeprecated target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view has another type, so a layout mismatch shows up
        // at bind time rather than at first use.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_chatroom_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.fragment_chatroom_et, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.fragment_chatroom_send_message_button, "method 'onClickSendButton'");
        sendButton = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, limiting
        // accidental double sends.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSendButton();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentChatroomDeprecated target = this.target;
        // A second call finds target already null and throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.editText = null;

        // Detaches the listener, which holds a reference to the fragment, before dropping the
        // button.
        sendButton.setOnClickListener(null);
        sendButton = null;
    }
}
