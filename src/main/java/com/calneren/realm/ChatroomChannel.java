/*
 * Stores a chat channel in Realm, keyed by id, with a name, a private flag and the last seen id
 * for that channel.
 */
package com.calneren.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChatroomChannel extends RealmObject {
    @PrimaryKey
    public long id;

    public long last_seen_id;
    public String name;
    public boolean private_room;

    public long realmGet$id() {
        return id;
    }

    public long realmGet$last_seen_id() {
        return last_seen_id;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public void realmSet$last_seen_id(long last_seen_id) {
        this.last_seen_id = last_seen_id;
    }
}
