package com.calneren.ethereum;

import android.os.Bundle;

import com.calneren.fragments.FragmentCoinMain;

/**
 * The drawer's Ethereum item: the coin screen opened on the coin "ethereum".
 */
public class EthereumFragment extends FragmentCoinMain {

    public EthereumFragment() {
        Bundle args = new Bundle();
        args.putString("sid", "ethereum");
        setArguments(args);
    }
}
