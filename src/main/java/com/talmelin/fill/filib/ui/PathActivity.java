/*
 * Runs a colour-by-number screen: the picture named by the ImgItem extra is read from ImgCash as
 * JSON, compiled into blocks, shown in PathView, while ColorLauncher tracks which colour ids
 * remain. A tap that hits an uncoloured block of the selected colour marks it coloured, records
 * its index in saveProgress and may move to the next colour; when none remains, SharedActivity
 * opens. Progress and a preview bitmap are written in onPause and replayed by loadSVG on the next
 * open. A stored fill counter, skipped when billingValue.isSKU() is true, limits search hints, and
 * a 15-second timer starts a hint animation.
 */
package com.talmelin.fill.filib.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.lib.ImgCash;
import com.talmelin.fill.filib.lib.JsonSVG;
import com.talmelin.fill.filib.lib.SpKey;
import com.talmelin.fill.filib.lib.dto.ImgItem;
import com.talmelin.fill.filib.lib.dto.SaveProgress;
import com.talmelin.fill.filib.lib.dto.SvgEntityN;
import com.talmelin.fill.filib.lib.img.ImgColor;
import com.talmelin.fill.filib.lib.img.ImgEntity;
import com.talmelin.fill.filib.lib.img.ImgPathWrapper;
import com.talmelin.fill.filib.ui.path.DialogPlayVideo;
import com.talmelin.fill.filib.ui.path.PathView;
import com.talmelin.fill.filib.ui.path.PathViewClickListener;
import com.talmelin.fill.filib.ui.path.v.CCView;
import com.talmelin.fill.filib.ui.path.v.ColorLauncher;
import com.google.gson.Gson;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PathActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "lol";
	public static final String SVG_ITEM = "svg item name";

	private ImgItem imgItem;
	private ImgEntity imgEntity;
	private PathView pathView;
	private SaveProgress saveProgress;
	private LinearLayout colorLine;

	private ColorLauncher colorLauncher;
	private ImgColor selectColor;
	private Timer timerLightAnimation;
	private Timer timerNoVideo;

	private ImageView light_vertical_img;
	private TextView light_num;
	private View light_plus;
	private View light_no_video;
	private AnimationDrawable light_vertical_anim;
	/**
	 * Counter value used whenever storage has no TOTAL_FILL entry yet.
	 */
	private final int BASE_TOTAL_FILL = 250;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// imgItem.file keys the picture JSON, the saved progress and the preview file alike.
		imgItem = (ImgItem) getIntent().getExtras().getSerializable(SVG_ITEM);
		setContentView(R.layout.activity_path);

		pathView = findViewById(R.id.path_view);
		init();

		runTimer();
		loadSVG();
		initRewardedVideoAd(
				new RewardedVideoCb() {
					@Override
					public void onRewarded() {
						// Sets the counter to 20 rather than adding 20 to it.
						addFill(20);
					}
				}
		);
	}

	private void init() {
		findViewById(R.id.color_bt_back_a).setOnClickListener(this);
		findViewById(R.id.bt_light_search).setOnClickListener(this);
		colorLine = findViewById(R.id.ca_colors);
		light_vertical_img = findViewById(R.id.light_vertical_img);
		light_num = findViewById(R.id.light_num);
		light_plus = findViewById(R.id.light_plus);
		light_no_video = findViewById(R.id.light_no_video);

		// Buyers get unlimited searches: the count and the plus badge are hidden.
		if(!billingValue.isSKU()){
			light_num.setText(Integer.toString(storage.getInt(SpKey.TOTAL_FILL, BASE_TOTAL_FILL)));
			light_num.setVisibility(View.VISIBLE);
		}else{
			light_vertical_img.setImageResource(R.drawable.light_an_chk);
			light_plus.setVisibility(View.GONE);
		}
	}

	/**
	 * Any earlier timer is cancelled first, so only one schedule runs: first tick after 15 s, then
	 * every 15 s, on a timer thread.
	 */
	private void runTimer(){
		if(timerLightAnimation != null){
			timerLightAnimation.cancel();
			timerLightAnimation.purge();
			timerLightAnimation = null;
		}
		timerLightAnimation = new Timer();
		timerLightAnimation.schedule(new TimerTask() {
			@Override
			public void run() {
				runAnimation();
			}
		}, 15 * 1000, 15 * 1000);
	}

	private void loadSVG(){
		try {
			ImgCash imgCash = new ImgCash(this);
			Gson gson = new Gson();
			SvgEntityN jsonEntity = gson.fromJson(imgCash.readStringJson(imgItem.file), SvgEntityN.class);
			imgEntity = new JsonSVG().compileWrapper(jsonEntity, false);

			colorLauncher = new ColorLauncher();
			pathView.setImgEntity(imgEntity);

			// Palette and saved per-colour progress are loaded before getNextColor, so the first
			// selection is a colour that still has work left.
			colorLauncher.setColorMap(imgEntity.getPolitra());
			colorLauncher.setProgress(imgEntity.getProgressColoring());
			selectColor = colorLauncher.getNextColor();

			pathView.setPathViewClickListener(new PathViewClickListener() {
				@Override
				public void clickPoint(Integer x, Integer y) {
					onPathClick(x, y);
				}
			});

			saveProgress = new SaveProgress();
			String progress = imgCash.readProgress(imgItem.file);
			// Each saved step is a block index; replay marks it coloured and decrements its
			// colour. Bad JSON or an out-of-range index stops the replay silently, keeping the
			// steps already applied.
			if(progress != null){
				try {
					saveProgress = gson.fromJson(progress, SaveProgress.class);
					for (Integer obj : saveProgress.getStep()) {
						imgEntity.getBlocks().get(obj).setColored(true);
						Integer colorId = imgEntity.getBlocks().get(obj).getColorId();
						colorLauncher.decColorId(colorId, true);
					}
				} catch (Exception ignored) {}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			finish();
		} catch (IOException e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Blocks are scanned in index order and the first uncoloured block of the selected colour
	 * whose touch rect holds the point wins; the break means one block per tap. If blocks 3 and 7
	 * overlap, only 3 is coloured.
	 */
	private void onPathClick(Integer x, Integer y){
		ImgPathWrapper itemPath;
		for (int i=0; i<imgEntity.getBlocks().size(); i++) {
			itemPath = imgEntity.getBlocks().get(i);
			if (!itemPath.isColored() && itemPath.getColorId() == selectColor.getColorId()) {
				if (itemPath.getTouchRect().contains(x, y)) {
					resetSearchTimer();
					itemPath.setColored(true);
					saveProgress.getStep().add(i);
					// When decColorId returns true the selection is kept; only on false is a next
					// colour asked for, and null from it means the picture is done.
					boolean mustFinish = colorLauncher.decColorId(itemPath.getColorId(), false);
					if(!mustFinish){
						selectColor = colorLauncher.getNextColor();
						if (selectColor == null)
							finalColored();
						else
							pathView.setSelectColor(selectColor);
					}
					break;
				}
			}
		}
	}

	/**
	 * Hands the same ImgItem to SharedActivity and finishes, so Back does not return here.
	 */
	private void finalColored(){
		Intent i = new Intent(this, SharedActivity.class);
		i.putExtra(SVG_ITEM, imgItem);
		startActivity(i);
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.color_bt_back_a) {
			onBackPressed();
		} else if (id == R.id.bt_light_search) {
			runSearchScroll();
		} else if (id == R.id.bt_play_video) {
			// When no video is shown, the counter is still set to 1 and a notice is shown, then
			// hidden after 3 s via the UI thread.
			if(!showRewardedVideo()){
				addFill(1);
				light_no_video.setVisibility(View.VISIBLE);
				timerNoVideo = new Timer();
				timerNoVideo.schedule(new TimerTask() {
					@Override
					public void run() {
						hideNoVideoText();
					}
				}, 3 * 1000);
			}
		} else if (id == R.id.bt_bue) {
			startActivity(new Intent(this, PayActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(pathView!=null)
			pathView.onResume();
		// circle() rebuilds the swatches and highlights the selection made before this resume; the
		// next colour is then chosen again.
		circle();

		selectColor = colorLauncher.getNextColor();
		pathView.setSelectColor(selectColor);
		if(selectColor == null)
			finalColored();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(pathView != null)
			pathView.onPause();

		// The hint timer is stopped here and not restarted by onResume; only onCreate and a
		// successful tap start it again.
		if(timerLightAnimation != null){
			timerLightAnimation.cancel();
			timerLightAnimation.purge();
			timerLightAnimation = null;
		}
		saveProgress();
	}

	/**
	 * Skipped when loading never produced an entity. The per-colour progress map is copied in
	 * before the JSON and the preview are written.
	 */
	private void saveProgress(){
		if(imgEntity == null)
			return;

		saveProgress.getProgress().clear();
		saveProgress.getProgress().putAll(colorLauncher.getProgress());
		Gson gson = new Gson();
		ImgCash imgCash = new ImgCash(this);
		imgCash.writeProgress(imgItem.file, gson.toJson(saveProgress));
		imgCash.writePreviewFile(imgItem.file, new JsonSVG().getPreviewBitmap(imgEntity, false));
	}

	/**
	 * Each swatch is a square as tall as the ca_h view's layout height. One CCView is made per
	 * colour id and registered with ColorLauncher.
	 */
	private void circle() {
		colorLine.removeAllViews();
		View view = findViewById(R.id.ca_h);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int sizePx = params.height;

		LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(sizePx, sizePx);
		for(Integer idx : colorLauncher.getColorIds()){
			CCView ccView = new CCView(this);
			ccView.setLayoutParams(circleParams);
			ccView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickCircle(v);
				}
			});
			ccView.setVal(colorLauncher.getColorObj(idx));
			if(selectColor.getColorId() == idx) {
				ccView.setActive(true);
				Log.d(TAG, "Next obj color: " + selectColor);
			}
			colorLine.addView(ccView);
			colorLauncher.addCircleView(idx, ccView);
		}
	}

	private void onClickCircle(View view)  {
		CCView ccView = (CCView)view;
		// All swatches are cleared first so only the tapped one stays active.
		colorLauncher.noActiveAllView();
		ccView.setActive(true);
		// показываю на какой цвет нужно нажать
		selectColor = ccView.getColorPalitra();
		pathView.setSelectColor(selectColor);
	}

	/**
	 * Without a purchase, a counter at 0 or below opens DialogPlayVideo and no search runs.
	 * Otherwise it is decremented and saved: from 1 it becomes 0, the plus badge shows and the
	 * number hides.
	 */
	private void runSearchScroll() {
		if(!billingValue.isSKU()) {
			int totalFill = storage.getInt(SpKey.TOTAL_FILL, BASE_TOTAL_FILL);
			if (totalFill <= 0) {
				new DialogPlayVideo(this, this).show();
				return;
			}
			storage.put(SpKey.TOTAL_FILL, --totalFill);
			if (totalFill == 0) {
				light_plus.setVisibility(View.VISIBLE);
				light_num.setVisibility(View.GONE);
				light_vertical_img.setImageResource(R.drawable.light_an_chk);
			}
			light_num.setText(Integer.toString(storage.getInt(SpKey.TOTAL_FILL, BASE_TOTAL_FILL)));
		}

		pathView.runSearchScroll();
		stopAnimation();
	}

	/**
	 * Overwrites the stored counter with num instead of adding to it.
	 */
	private void addFill(int num) {
		light_plus.setVisibility(View.GONE);
		light_num.setVisibility(View.VISIBLE);
		storage.put(SpKey.TOTAL_FILL, num);
		light_num.setText(Integer.toString(storage.getInt(SpKey.TOTAL_FILL, BASE_TOTAL_FILL)));
		light_vertical_img.setImageResource(R.drawable.light_an_num);
	}

	/**
	 * Called on each successful tap, so the hint restarts its 15-second countdown.
	 */
	private void resetSearchTimer(){
		Log.d(TAG, "resetSearchTimer");
		runTimer();
		stopAnimation();
	}

	private Runnable timerTick = new Runnable() {
		public void run() {
			//This method runs in the same thread as the UI.
			Log.d(TAG, "runAnimation");
			// Swaps in the animated drawable and hides the count; stopAnimation reverses this only
			// while the animation is running.
			light_vertical_img.setImageResource(R.drawable.light_anim);
			light_vertical_anim = (AnimationDrawable) light_vertical_img.getDrawable();
			light_vertical_anim.start();
			light_num.setVisibility(View.GONE);
		}
	};

	private void runAnimation(){
		runOnUiThread(timerTick);
	}
	private void stopAnimation(){
		if(light_vertical_anim != null && light_vertical_anim.isRunning()){
			light_vertical_anim.stop();
			light_vertical_img.setImageResource(R.drawable.light_an_num);
			light_num.setVisibility(View.VISIBLE);
		}
	}

	/** task no video
	 * */
	private Runnable noVideoTxt = new Runnable() {
		public void run() { light_no_video.setVisibility(View.GONE); }
	};
	private void hideNoVideoText(){
		Log.d(TAG, "hide text");
		runOnUiThread(noVideoTxt);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The ad call is made only for users without a purchase.
		if(!billingValue.isSKU())
			StartAppAd.onBackPressed(this);
	}
}
