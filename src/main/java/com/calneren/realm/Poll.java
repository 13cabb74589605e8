/*
 * Realm model for a poll: a PollInfo header plus a list of PollItem results, each reached through
 * a realmGet$/realmSet$ pair.
 */
package com.calneren.realm;

import io.realm.PollRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class Poll extends RealmObject implements PollRealmProxyInterface
{
    public PollInfo poll_info;
    public RealmList<PollItem> results;

    /**
     * Context injection must come before the realmSet$ call below, so that a Realm proxy can route
     * that call to its own storage.
     */
    public Poll()
    {
        //let Realm proxies set up their object context first
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Starts with an empty results list, so a new instance never holds a null list.
        realmSet$results(new RealmList<>());
    }

    @Override
    public PollInfo realmGet$poll_info()
    {
        return poll_info;
    }

    @Override
    public RealmList<PollItem> realmGet$results()
    {
        return results;
    }

    @Override
    public void realmSet$poll_info(PollInfo poll_info)
    {
        this.poll_info = poll_info;
    }

    @Override
    public void realmSet$results(RealmList results)
    {
        this.results = results;
    }
}
