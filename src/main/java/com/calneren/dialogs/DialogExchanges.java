/*
 * Shows the exchange sync list as a drag-to-reorder RecyclerView, plus one checkbox that sets or
 * clears every entry at once. onCreateView opens a Realm that is kept until onDestroy, seeds the
 * checkbox from the exchangeSyncOrderList of RealmGlobals, and wires an ItemTouchHelper whose
 * drags the adapter starts through a DragStartListener. Each checkbox click writes its new state
 * to every pair in one transaction. onDestroy closes the Realm and then tells the optional dismiss
 * listener.
 */
package com.calneren.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.adapters.DialogExchangeReorderAdapter;
import com.calneren.callbacks.DragStartListener;
import com.calneren.callbacks.SwipeDragCallback;
import com.calneren.listeners.ToggleListener;
import com.calneren.realm.RealmGlobals;
import com.calneren.realm.RealmHelper;
import com.calneren.realm.StringBooleanPair;

import io.realm.Realm;

public class DialogExchanges extends DialogFragment {
    @BindView(R.id.dialog_exchanges_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.dialog_exchanges_all_checkbox)
    CheckBox allCheckBox;

    /**
     * Optional. It is told true from onDestroy(), after this dialog's realm is already closed.
     */
    ToggleListener dismissListener;

    private Realm realm;
    /**
     * Assigned just after the adapter is built. The adapter's drag callback reads it only when a
     * drag begins, and by then it is set.
     */
    private ItemTouchHelper itemTouchHelper;

    public DialogExchanges() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exchanges, container, false);
        ButterKnife.bind(this, view);

        // Opened here and closed in onDestroy(); the initial checkbox state and both checkbox writes go
        // through this instance.
        realm = Realm.getDefaultInstance();

        RealmGlobals globals = RealmHelper.getRealmGlobals(realm);
        // Starts true and turns false at the first unchecked pair, so an empty list leaves the box
        // checked. Flags true, false, true stop at the second pair and give false.
        boolean allchecked = true;
        for (StringBooleanPair pair : globals.realmGet$exchangeSyncOrderList()) {
            if (!pair.realmGet$boolValue()) {
                allchecked = false;
                break;
            }
        }
        allCheckBox.setChecked(allchecked);

        DialogExchangeReorderAdapter adapter= new DialogExchangeReorderAdapter(
                new DragStartListener() {
                    @Override
                    public void startDrag(RecyclerView.ViewHolder viewHolder) {
                        itemTouchHelper.startDrag(viewHolder);
                    }
                }, null);
        SwipeDragCallback swipeDragCallback = new SwipeDragCallback(adapter, false);
        itemTouchHelper = new ItemTouchHelper(swipeDragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Fixed size lets RecyclerView skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, giving full width and a
            // height fitted to the content. getDialog() is null when the fragment is not shown as
            // a dialog, hence the check.
            dialog.getWindow().setLayout(-1, -2);
        }
    }
    public void setDismissListener(ToggleListener dismissListener) {
        this.dismissListener = dismissListener;
    }
    /**
     * Wired to the checkbox by the view binding. A CheckBox toggles before its click listener
     * runs, so isChecked() returns the state the user just chose, and that value is written to
     * every pair.
     */
    @OnClick
    void clickAllCheckbox(View view) {
        if (((CheckBox)view).isChecked()) {
            realm.executeTransaction(transactionRealm -> {
                // Globals are fetched from the transaction's Realm so that the writes go through
                // the instance that owns the transaction.
                RealmGlobals portfolioGlobals = RealmHelper.getRealmGlobals(transactionRealm);
                for (StringBooleanPair pair : portfolioGlobals.realmGet$exchangeSyncOrderList()) {
                    pair.realmSet$boolValue(true);
                }
            });
        }
        else {
            realm.executeTransaction(transactionRealm -> {
                RealmGlobals portfolioGlobals = RealmHelper.getRealmGlobals(transactionRealm);
                for (StringBooleanPair pair : portfolioGlobals.realmGet$exchangeSyncOrderList()) {
                    pair.realmSet$boolValue(false);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
        if (dismissListener != null) {
            dismissListener.onToggled(true);
        }
    }
}
