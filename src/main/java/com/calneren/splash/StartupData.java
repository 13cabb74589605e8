/*
 * Bundles the three results combined by SplashScreen's zip (coins, fiats and sign-in reply) in
 * package-visible fields.
 */
package com.calneren.splash;

import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;
import com.calneren.retrofit.response.SignInResponse;

import java.util.List;

public class StartupData {
    List<CoinNew> coins;
    List<Fiat> fiats;
    SignInResponse signIn;

    public StartupData(List<CoinNew> coins, List<Fiat> fiats, SignInResponse signInResponse) {
        this.coins = coins;
        this.fiats = fiats;
        this.signIn = signInResponse;
    }
}
