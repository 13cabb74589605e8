package com.calneren.realm;

import io.realm.aj;
import io.realm.bd;
import io.realm.internal.k;

/**
 * Poll header. The constructor sets no values, so title, poll_options and uservote start null and
 * totalvotes starts at 0 until assigned.
 */
public class PollInfo extends bd implements aj
{
    public String title;
    public String poll_options;
    /**
     * Plain int, so an unset count reads as 0 rather than null.
     */
    public int totalvotes;
    public String uservote;

    public PollInfo()
    {
        //let Realm proxies set up their object context first
        if (this instanceof k)
        {
            ((k) this).a();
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
