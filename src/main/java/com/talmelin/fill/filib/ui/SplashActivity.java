/*
 * Abstract launch screen: the subclass's init() calls addParam to queue integer values, which
 * onCreate writes to storage before a background task waits about 100 ms, then opens MMainActivity
 * and finishes.
 */
package com.talmelin.fill.filib.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.HashMap;

public abstract class SplashActivity extends BaseActivity{

	private HashMap<String, Integer> param;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must exist before init(), since addParam puts straight into this map.
		param = new HashMap<>();
		init();
		for(String key : param.keySet())
			storage.put(key, param.get(key));

		splashSleep();
	}

	private void splashSleep(){
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				runAct();
			}
		}.execute();
	}

	private void runAct(){
		Intent i = new Intent(this, MMainActivity.class);
		startActivity(i);
		finish();
	}

	public void addParam(String key, Integer val){
		param.put(key, val);
	}
	public abstract void init();

}
