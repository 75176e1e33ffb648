/*
 * Sets up the shared FsSingle file store on the file named fill.bin in the splash screen's init
 * override.
 */
package com.talmelin.fill.basketballfill;

import com.talmelin.fill.filib.lib.fs.FsSingle;
import com.talmelin.fill.filib.ui.SplashActivity;

public class MainActivity extends SplashActivity   {

    @Override
    public void init (){
        FsSingle.init ("fill.bin", getApplicationContext ());
    }

}
