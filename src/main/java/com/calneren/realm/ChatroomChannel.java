package com.calneren.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChatroomChannel extends RealmObject {
    /**
     * Primary key, so Realm keeps at most one row per channel id.
     */
    @PrimaryKey
    public long id;

    public long last_seen_id;
    public String name;
    public boolean private_room;
}
