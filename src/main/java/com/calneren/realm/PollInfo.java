/*
 * Realm model for a poll's header: its title, options text, total vote count and the user's vote.
 * Each value is read and written through a realmGet$/realmSet$ pair that only touches the matching
 * public field.
 */
package com.calneren.realm;

import io.realm.PollInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PollInfo extends RealmObject implements PollInfoRealmProxyInterface
{
    public String title;
    public String poll_options;
    /**
     * totalvotes starts at 0 and the three strings start at null, because the constructor sets no
     * defaults.
     */
    public int totalvotes;
    public String uservote;

    /**
     * Only injects the proxy context; every field keeps its Java default.
     */
    public PollInfo()
    {
        //let Realm proxies set up their object context first
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$poll_options()
    {
        return poll_options;
    }

    @Override
    public String realmGet$title()
    {
        return title;
    }

    @Override
    public int realmGet$totalvotes()
    {
        return totalvotes;
    }

    @Override
    public String realmGet$uservote()
    {
        return uservote;
    }

    @Override
    public void realmSet$poll_options(String poll_options)
    {
        this.poll_options = poll_options;
    }

    @Override
    public void realmSet$title(String title)
    {
        this.title = title;
    }

    @Override
    public void realmSet$totalvotes(int totalvotes)
    {
        this.totalvotes = totalvotes;
    }

    @Override
    public void realmSet$uservote(String uservote)
    {
        this.uservote = uservote;
    }
}
