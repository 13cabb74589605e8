package com.calneren.listeners;

/**
 * Hands on a chosen index (a position, an id or a sort/filter type); the exchange queues call it to start the next request.
 */
public interface IndexListener {
    void onIndexSelected(int index);
}
