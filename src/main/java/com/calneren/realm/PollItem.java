/*
 * Realm model for one poll option and its vote tally, used as an element of Poll.results.
 */
package com.calneren.realm;

import io.realm.PollItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PollItem extends RealmObject implements PollItemRealmProxyInterface
{
    public String poll_option;
    /**
     * Starts at 0, because the constructor sets no value.
     */
    public int tally;

    /**
     * Sets up only the proxy context; poll_option stays null until it is assigned.
     */
    public PollItem()
    {
        //let Realm proxies set up their object context first
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$poll_option()
    {
        return poll_option;
    }

    @Override
    public int realmGet$tally()
    {
        return tally;
    }

    @Override
    public void realmSet$poll_option(String poll_option)
    {
        this.poll_option = poll_option;
    }

    @Override
    public void realmSet$tally(int tally)
    {
        this.tally = tally;
    }
}
