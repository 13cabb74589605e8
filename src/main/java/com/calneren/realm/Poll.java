package com.calneren.realm;

import io.realm.an;
import io.realm.az;
import io.realm.bd;
import io.realm.internal.k;

/**
 * A poll's info plus its per-option results.
 */
public class Poll extends bd implements an
{
    public PollInfo poll_info;
    public az<PollItem> results;

    public Poll()
    {
        //let Realm proxies set up their object context first
        if (this instanceof k)
        {
            ((k) this).a();
        }
        // Set after the proxy step above, so results is never null on a newly built Poll.
        realmSet$results(new az<>());
    }

    @Override
    public PollInfo realmGet$poll_info()
    {
        return poll_info;
    }

    @Override
    public az<PollItem> realmGet$results()
    {
        return results;
    }

    @Override
    public void realmSet$poll_info(PollInfo poll_info)
    {
        this.poll_info = poll_info;
    }

    @Override
    public void realmSet$results(az results)
    {
        this.results = results;
    }
}
