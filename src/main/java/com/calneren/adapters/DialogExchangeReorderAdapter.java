/*
 * Lists the stored exchange order as rows with a label, a checkbox and a drag handle, and writes
 * each user change straight back to the RealmList on the Realm globals object. Checkbox taps
 * update one pair's boolean in a transaction, and swipes remove an entry. Drags only animate
 * through onItemMove and are written once through onItemMoved. The drag itself is started through
 * the DragStartListener passed in when a handle is pressed.
 */
package com.calneren.adapters;

import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.callbacks.DragStartListener;
import com.calneren.callbacks.ItemTouchViewHolder;
import com.calneren.callbacks.TouchActionListener;
import com.calneren.realm.RealmHelper;
import com.calneren.realm.StringBooleanPair;

import io.realm.OrderedRealmCollection;
import io.realm.RealmList;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

public class DialogExchangeReorderAdapter
        extends RealmRecyclerViewAdapter<StringBooleanPair, DialogExchangeReorderAdapter.ItemViewHolder>
        implements TouchActionListener {

    /**
     * Called with the row's holder when that row's handle is first touched.
     */
    private final DragStartListener touchHelper;

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        @BindView(R.id.inflate_dialog_exchanges_item_text) TextView textView;
        @BindView(R.id.inflate_dialog_exchanges_item_checkbox) CheckBox checkBox;
        @BindView(R.id.inflate_dialog_exchanges_item_handle) ImageView handleView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onItemSelected() {
            // Called through ItemTouchViewHolder when the row is picked up; onItemClear then
            // resets the background to color 0, fully transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }


    public DialogExchangeReorderAdapter(DragStartListener dragListener, OrderedRealmCollection<StringBooleanPair> data) {
        super(data, true);
        touchHelper = dragListener;

        // This Realm reference is released right after the stored list is swapped in.
        Realm realm = Realm.getDefaultInstance();

        // show the stored exchange order instead of the given collection
        updateData(RealmHelper.getRealmGlobals(realm).realmGet$exchangeSyncOrderList());

        realm.close();
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_dialog_exchanges_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(v);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.textView.setText(getItem(position).realmGet$strValue());
        holder.checkBox.setChecked(getItem(position).realmGet$boolValue());
        // A new listener replaces the old one on each bind, so a recycled holder never keeps the
        // previous row's handler.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at click time because rows may have moved since bind;
                // NO_POSITION means the holder no longer maps to an item.
                final int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                Realm realm = Realm.getDefaultInstance();
                
                realm.executeTransaction(t -> {
                    // The checkbox has already toggled itself before onClick runs, so isChecked()
                    // is the new value written to the pair; auto-update then rebinds that row.
                    getItem(currentPosition).realmSet$boolValue(((CheckBox)v).isChecked());
                });

                realm.close();
            }
        });

        holder.handleView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch starts a drag, and returning false lets the rest of the
                // gesture reach other handlers.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN)
                {
                    touchHelper.startDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public void onItemDismiss(final int position) {
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmList<StringBooleanPair> list = RealmHelper.getRealmGlobals(realm).realmGet$exchangeSyncOrderList();
                // position must be the row's index in the stored list, which holds because the
                // adapter shows that same list.
                list.remove(position);
            }
        });

        realm.close();

        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        System.out.println("moving " + fromPosition + " - " + toPosition);

        // Only the view moves here and nothing is written, so the screen and the stored order
        // differ until the drop.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemMoved(final int fromPosition, final int toPosition) {
        System.out.println("dropping " + fromPosition + " - " + toPosition);

        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                RealmList<StringBooleanPair> list = RealmHelper.getRealmGlobals(realm).realmGet$exchangeSyncOrderList();
                // RealmList.move shifts the entries in between; for example move(0, 2) on [A, B,
                // C] gives [B, C, A].
                list.move(fromPosition, toPosition);

            }
        });

        realm.close();

        // A full refresh redraws every row from the stored order after the step-by-step visual
        // moves.
        notifyDataSetChanged();
        return true;
    }

}
