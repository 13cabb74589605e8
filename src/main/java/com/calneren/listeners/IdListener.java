package com.calneren.listeners;

/**
 * Hands on the id of a chosen row.
 */
public interface IdListener {
    void onIdSelected(long id);
}
