/*
 * Realm model for a wall post holding sid and id, user id and name, vote and flag values, vote and
 * comment counts, title, url, body text, a date kept as a string, a format code and a link to a
 * Poll. Each field has a realmGet$/realmSet$ pair from the generated proxy interface, and the
 * constructor prepares proxy instances.
 */
package com.calneren.realm;

import io.realm.RealmObject;
import io.realm.WallPostRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class WallPost extends RealmObject implements WallPostRealmProxyInterface {
    public String sid;
    public long id;
    public long user_id;
    public String username;
    public int vote;
    public int vote_count;
    public int flag;
    public String flagged_by;
    public String title;
    public String url;
    public String maintext;
    /**
     * Stored as text; nothing here parses or checks its format.
     */
    public String date;
    public int format;
    public int comment_count;

    /**
     * Link to another Realm object, held as a plain reference on unmanaged copies.
     */
    public Poll poll;

    /**
     * Only proxy instances get their Realm context injected; for an unmanaged post the check is
     * false and nothing happens.
     */
    public WallPost() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * These bodies read and write the fields directly, which covers unmanaged objects; a managed
     * object is a proxy subclass whose overrides go to the stored row.
     */
    @Override
    public int realmGet$comment_count() {
        return comment_count;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public int realmGet$flag() {
        return flag;
    }

    @Override
    public String realmGet$flagged_by() {
        return flagged_by;
    }

    @Override
    public int realmGet$format() {
        return format;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$maintext() {
        return maintext;
    }

    @Override
    public Poll realmGet$poll() {
        return poll;
    }

    @Override
    public String realmGet$sid() {
        return sid;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public long realmGet$user_id() {
        return user_id;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public int realmGet$vote() {
        return vote;
    }

    @Override
    public int realmGet$vote_count() {
        return vote_count;
    }

    @Override
    public void realmSet$comment_count(int value) {
        comment_count = value;
    }

    @Override
    public void realmSet$date(String value) {
        date = value;
    }

    @Override
    public void realmSet$flag(int value) {
        flag = value;
    }

    @Override
    public void realmSet$flagged_by(String value) {
        flagged_by = value;
    }

    @Override
    public void realmSet$format(int value) {
        format = value;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$maintext(String value) {
        maintext = value;
    }

    @Override
    public void realmSet$poll(Poll value) {
        poll = value;
    }

    @Override
    public void realmSet$sid(String value) {
        sid = value;
    }

    @Override
    public void realmSet$title(String value) {
        title = value;
    }

    @Override
    public void realmSet$url(String value) {
        url = value;
    }

    @Override
    public void realmSet$user_id(long value) {
        user_id = value;
    }

    @Override
    public void realmSet$username(String value) {
        username = value;
    }

    @Override
    public void realmSet$vote(int value) {
        vote = value;
    }

    @Override
    public void realmSet$vote_count(int value) {
        vote_count = value;
    }
}
