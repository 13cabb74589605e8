// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a Realm collection. With autoUpdate it redraws its RecyclerView
 * whenever a commit changes the collection, while it is attached to one.
 */
public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {
    private final boolean autoUpdate;
    private OrderedRealmCollection<T> data;
    private int attached;
    private final RealmChangeListener<Object> listener = new RealmChangeListener<Object>() {
        @Override
        public void onChange(Object collection) {
            notifyDataSetChanged();
        }
    };

    /**
     * Unmanaged data is accepted here and simply gets no listener. Realm's adapter constructor
     * throws IllegalStateException for a collection that is not managed.
     */
    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    private void listen(boolean on) {
        Store store = data instanceof RealmResults ? ((RealmResults<T>) data).store
                : data instanceof RealmList ? ((RealmList<T>) data).store : null;
        if (!autoUpdate || store == null) {
            return;
        }
        if (on) {
            store.listen(data, listener);
        } else {
            store.unlisten(data, listener);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (attached++ == 0) {
            listen(true);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (--attached == 0) {
            listen(false);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int index) {
        return data == null ? null : data.get(index);
    }

    public OrderedRealmCollection<T> getData() {
        return data;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        if (attached > 0) {
            listen(false);
        }
        this.data = data;
        if (attached > 0) {
            listen(true);
        }
        notifyDataSetChanged();
    }
}
