/*
 * Runs a four-page animated guide: each page is a GIF in a ViewPager, paired with a numbered
 * indicator, a two-line banner hint and a spoken prompt played through TTSCloudHelper.
 * handleViewPagerChange is the hub, called on page selection and on resume. It restarts the
 * current GIF, enlarges its indicator, sets the banner text, speaks the prompt and switches the
 * bottom button between "next" and "know". When a GIF completes, GifAnimationListener posts a
 * delayed replay of that page's prompt, and pending posts are cleared on page change and on pause.
 * The text arrays, indicator children and adapter are all built during content-view creation,
 * before onResume first calls the hub.
 */
package com.quaroren.certguideskin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.voicesdk.ServiceVoiceOfText;
import com.quaroren.voicetracker.ITextVoiceLoader;
import com.quaroren.voicetracker.TTSCloudHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CredCameraGuideFragment extends BannerOnePageFragment {
	private static final String TAG = CredCameraGuideFragment.class.getSimpleName();
	
	private ViewPager viewPager;
	private ViewGroup indicatorViewGroup;
	private View currentIndicatorView;
	private TextView btnKnowAndNext;
	
	/**
	 * Each entry is two lines joined by "\n"; switchAnimaTopTextHint splits them back apart.
	 */
	private String[] topTextHint;//Gif动画顶部文字提示信息
	private TextView firstHintText; //第一行顶部提示文字信息
	private TextView secondHintText;//第二行顶部提示文字信息
	private View btnClose;
	
	private String[] voiceText; //Gif动画所对应要转成语音的文本数据
	/**
	 * The drawable that currently carries gifAnimationListener, kept so the listener can be
	 * detached before it is attached to another page.
	 */
	private GifDrawable mOriginaGifDrawable;
	private GifAnimationListener gifAnimationListener;
	/**
	 * Created lazily on the first animation completion, so it stays null until then and every user
	 * checks for that.
	 */
	private Handler handler;
	private String launch_mode;
	public static final String LAUNCH_OPTIONS= "lanunch_options";
	public static final String LAUNCH_FORM_CAMERA="launch_from_camera";
	public static final String LAUNCH_FORM_APPLICATION="launch_from_application";

	/**
	 * Page count. It must match the four GIF resources in createGifDrawable and the four-slot text
	 * arrays.
	 */
	private static final int ANIMA_VIEW_NUM=4;
	
	/**
	 * Only page selection matters here; scroll callbacks are ignored.
	 */
	private ViewPager.OnPageChangeListener viewOnPageChangeListener =new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			handleViewPagerChange(arg0);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	
	private View.OnClickListener indicatorOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The tag is the page index stored in createIndicatorViewGroup. If the selection
			// callback also restyles the same view, the second call shrinks and re-enlarges it,
			// ending in the same selected state.
			int indexPosition=(Integer)arg0.getTag();
			viewPager.setCurrentItem(indexPosition);
			controlIndicatorView(arg0);
		}
	};

	/**
	 * Stops any speech in progress whenever a broadcast reaches it.
	 */
	private BroadcastReceiver myReceiver =new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			TTSCloudHelper.getInstance().stop();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateBannerView compares launch_mode to LAUNCH_FORM_CAMERA to decide how the close
		// button behaves. A missing extra counts as a launch from the camera.
		Intent intent = getActivity().getIntent();
		if(intent.hasExtra(LAUNCH_OPTIONS)){
			launch_mode = intent.getStringExtra(LAUNCH_OPTIONS);
		}else {
			launch_mode = LAUNCH_FORM_CAMERA;
		}
	}
	
	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.camera_guide_fragment);
		contentView = contentStub.inflate();

		viewPager=(ViewPager)contentView.findViewById(R.id.credcam_camera_guide_vp);
		indicatorViewGroup=(ViewGroup)contentView.findViewById(R.id.credcam_camera_guide_viewgroup);
		btnKnowAndNext=(TextView)contentView.findViewById(R.id.guide_btn_next_and_know);
		viewPager.setOnPageChangeListener(viewOnPageChangeListener);
		
		// onStop releases the speech engine, so it is initialised again here (mode 1) whenever the
		// helper reports the released state.
		if(TTSCloudHelper.getInstance().isRealease()){
			/*设置语音播放引擎*/
			TTSCloudHelper.getInstance().init(1);
		}
		
		// Order matters: the hub later reads the text arrays, the indicator children by index, and
		// the pager's adapter.
		prepareData();
		createIndicatorViewGroup();
		createGifDrawable();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the current page, so the GIF and the prompt restart after onPause has stopped
		// speech and dropped pending replays.
		handleViewPagerChange(viewPager.getCurrentItem());
	}

	/**
	 * 设置底部按钮显示为下一步
	 * @param textView
	 */
	private void setBtnForNext(TextView textView){
		if(textView!=null){
			textView.setText(getString(R.string.guide_next));
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					int curItem=viewPager.getCurrentItem();
					/*如果当前界面是最后一个界面，将第一个界面设置为首要页面*/
					if(curItem==ANIMA_VIEW_NUM-1){
						curItem=0;
					}else {
						curItem=curItem+1;
					}
					viewPager.setCurrentItem(curItem);
				}
			});
		}
	}
	
	/**
	 * 设置底部按钮显示为“知道了”
	 * @param textView
	 */
	private void setBtnForKonw(TextView textView){
		if(textView!=null){
			textView.setText(getString(R.string.guide_know));
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					getActivity().finish();
				}
			});
		}
	}
	
	/**
	 * 处理用户滑动切换页面的操作，控制层组指示器、底部按钮等的显示与更新
	 */
	private void handleViewPagerChange(int currentPosition){
		// Work is done only when the reported position is the page the pager actually shows.
		int pagerPosition=viewPager.getCurrentItem();
		if(pagerPosition==currentPosition){
			if(handler!=null){
				// Drops any delayed prompt posted by the previous page's GIF, so an old prompt
				// does not speak over the new page.
				handler.removeCallbacksAndMessages(null);
			}
			/*动态设置当前页面GifDrawable的播放*/
			controlCurrentGifPlay(currentPosition);
			/*动态设置指示器viewgroup选中View*/
			initIndicatorView(currentPosition);
			/*动态设置顶端提示文本*/
			switchAnimaTopTextHint(currentPosition);
			/*动态播放开口说提示文本语音*/
			playSpecificVoiceText(currentPosition);
			
			// Pages 0 to 2 get "next"; the last page (3) gets "know", which finishes the activity.
			if(currentPosition!=ANIMA_VIEW_NUM-1){
				setBtnForNext(btnKnowAndNext);
			}else {
				setBtnForKonw(btnKnowAndNext);
			}
		}
	}
	
	/**
	 * 初始化引导界面指示器CurrentView
	 * @param currentPosition
	 */
	private void initIndicatorView(int currentPosition){
		// Indicator children were added in page order, so child index equals page index.
		View view=indicatorViewGroup.getChildAt(currentPosition);
		controlIndicatorView(view);
	}
	
	/**
	 * 从头播放当前页面的Gif动画，其余页面的动画隐藏
	 * @param currentPosition
	 */
	private void controlCurrentGifPlay(final int currentPosition){
		// Assumes the pager's adapter is an IndrectionAdpater; any other adapter makes the cast
		// throw.
		List<View> imageViews= IndrectionAdpater.class.cast(viewPager.getAdapter()).getData();
		for (int indext = 0; indext < imageViews.size(); indext++) {
			GifImageView imageView = (GifImageView) imageViews.get(indext);
			if (indext == currentPosition) {
				if(mOriginaGifDrawable!=null){
					// Detaching first keeps exactly one page's completion scheduling a prompt.
					mOriginaGifDrawable.removeAnimationListener(gifAnimationListener);
				}
				GifDrawable drawable = GifDrawable.class.cast(imageView.getDrawable());
				// Rewinding, then making the drawable visible with restart set, plays the current
				// GIF from its first frame. Other pages are rewound and hidden, so they also start
				// fresh when shown.
				drawable.seekToFrame(0);
				drawable.setVisible(true, true);
				// A new listener is bound to this page index and kept in the field for the next
				// detach.
				drawable.addAnimationListener(gifAnimationListener=new GifAnimationListener(indext));
				mOriginaGifDrawable=drawable;
			} else {
				GifDrawable drawable = GifDrawable.class.cast(imageView.getDrawable());
				drawable.seekToFrame(0);
				drawable.setVisible(false, true);
			}
		}
	}
	
	/**
	 * 处理指示器CurrentView样式变更
	 * @param view
	 */
	private void controlIndicatorView(View view){
		// The previous indicator goes back to 23 units and grey 0xffcccccc, and the new one grows
		// to 68 units in white. With getPxScale at density 3.0, 68 units become 102 px.
		if(currentIndicatorView!=null){
			currentIndicatorView.setSelected(false);
			((TextView)currentIndicatorView).setTextColor(0xffcccccc);
			//当前选中及前一个选中View的Params设置将不同
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) currentIndicatorView.getLayoutParams();
			params.height=(int) (23*getPxScale());
			params.width=(int) (23*getPxScale());
			currentIndicatorView.setLayoutParams(params);
		}
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) view.getLayoutParams();
		params.height=(int) (68*getPxScale());
		params.width=(int) (68*getPxScale());
		view.setLayoutParams(params);
		((TextView)view).setTextColor(Color.WHITE);
		view.setSelected(true);
		currentIndicatorView=view;
	}
	
	/**
	 * 准备动画播放所需要的文字提示信息、语音等
	 */
	private void prepareData(){
		prepareTopTextForHint();
		prepareVoiceText();
	}
	
	/**
	 * 准备文字提示信息
	 */
	private void prepareTopTextForHint(){
		// Builds four two-line hints in one buffer, clearing it after each entry so the texts
		// don't run together.
		topTextHint=new String[4];
		StringBuffer sb=new StringBuffer();
		sb.append(getString(R.string.guide_animat_one_text_1)).append("\n").append(getString(R.string.guide_animat_one_text_2));
		topTextHint[0]=sb.toString();
		sb.delete(0, sb.length());
		
		sb.append(getString(R.string.guide_animat_two_text_1)).append("\n").append(getString(R.string.guide_animat_two_text_2));
		topTextHint[1]=sb.toString();
		sb.delete(0, sb.length());
		
		sb.append(getString(R.string.guide_animat_three_text_1)).append("\n").append(getString(R.string.guide_animat_three_text_2));
		topTextHint[2]=sb.toString();
		sb.delete(0, sb.length());
		
		sb.append(getString(R.string.guide_animat_four_text_1)).append("\n").append(getString(R.string.guide_animat_four_text_2));
		topTextHint[3]=sb.toString();
		sb.delete(0, sb.length());
	}
	
	/**
	 * 准备语音文本
	 */
	private void prepareVoiceText(){
		// Builds the four spoken prompts, reusing and clearing one buffer, index-aligned with the
		// pages.
		voiceText=new String[4];
		StringBuffer sb=new StringBuffer();
		sb.append(getString(R.string.guide_animat_ont_voice_text));
		voiceText[0]=sb.toString();
		sb.delete(0, sb.length());
		
		sb.append(getString(R.string.guide_animat_two_voice_text));
		voiceText[1]=sb.toString();
		sb.delete(0, sb.length());
		
		sb.append(getString(R.string.guide_animat_three_voice_text));
		voiceText[2]=sb.toString();
		sb.delete(0, sb.length());
		
		sb.append(getString(R.string.guide_animat_four_voice_text));
		voiceText[3]=sb.toString();
		sb.delete(0, sb.length());
	}
	
	/**
	 * 设置Gif动画顶部提示信息
	 * @param position
	 */
	private void switchAnimaTopTextHint(int position){
		// ANIMA_VIEW_NUM-3 equals 1, so the second text view gets the second line.
		String[] textArray=topTextHint[position].split("\n");
		if(firstHintText!=null)firstHintText.setText(textArray[0]);
		if(secondHintText!=null)secondHintText.setText(textArray[ANIMA_VIEW_NUM-3]);
	}
	
	private void createIndicatorViewGroup(){
		/*创建固定大小的指示器CurrentView*/
		if(indicatorViewGroup!=null){
			// Builds ANIMA_VIEW_NUM indicator labels "1" to "4" at 23 units square. Every label
			// after the first gets a 72 px left margin, which is not scaled by density. Text size
			// unit 2 is scaled pixels, giving 15sp.
			for (int i = 0; i < ANIMA_VIEW_NUM; i++) {
				TextView imageView=new TextView(getActivity());
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) (23*getPxScale()), (int) (23*getPxScale()));
				if(i!=0){
					params.setMargins(72, 0, 0, 0);
				}
				imageView.setLayoutParams(params);
				imageView.setTextColor(0xffcccccc);
				imageView.setTextSize(2,15);
				String indicatorText=String.valueOf(i+1);
				imageView.setText(indicatorText );
				imageView.setGravity(Gravity.CENTER);
				imageView.setBackgroundResource(R.drawable.credcam_guide_indicator);
				// The tag is the page index that indicatorOnClickListener reads back.
				imageView.setTag(i);
				imageView.setOnClickListener(indicatorOnClickListener);
				indicatorViewGroup.addView(imageView);
			}
		}
	}
	
	/**
	 * 初始化动画资源数据
	 */
	private void createGifDrawable() {
		// Loads one GIF per page. If a resource fails to load, the error is printed and that page
		// is left out of the list.
		List<View> imageViews = new ArrayList<View>();
		int[] images = { R.drawable.camecaflash01,
				R.drawable.camecaflash02,R.drawable.camecaflash03,R.drawable.camecaflash04};
		for (int i = 0; i < images.length; i++) {
			GifImageView gifImageView=new GifImageView(getActivity());
			gifImageView.setTag(i);
			GifDrawable gifDrawable;
			try {
				gifDrawable=new GifDrawable(getResources(), images[i]);
				gifImageView.setImageDrawable(gifDrawable);
				gifImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.add(gifImageView);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		viewPager.setAdapter(new IndrectionAdpater(imageViews));
	}
	
	private float getPxScale(){
		// Halving density makes one unit equal one pixel at density 2.0. For example, at density
		// 3.0, 23 units cast to 34 px.
		float scale=getResources().getDisplayMetrics().density/2;
		return scale;
	}
	
	/**
	 * 当GifDrawable播放停止后，通过捕获停止事件，用Handler从控制层去播放对应的语音文本
	 *
	 */
	private class GifAnimationListener implements AnimationListener{
		private int index;
		
		public GifAnimationListener(int index) {
			super();
			this.index = index;
		}

		@Override
		public void onAnimationCompleted() {
			// Handler() binds to the looper of the thread delivering this callback.
			if(handler==null){
				handler=new Handler();
			}
			if(index==0){
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						playSpecificVoiceText(index);
					}
				}, 4000);
			}else if (index==2) {
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						playSpecificVoiceText(index);
					}
				}, 6500);
			}else {
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						playSpecificVoiceText(index);
					}
				}, 1000);
			}
		}
	}
	
	/**
	 * 播放指定索引的语音文本
	 * 
	 * @param index 指定语音文本索引
	 */
	private void playSpecificVoiceText(int index){
		// Re-initialises the engine if onStop released it, then speaks voiceText[index]; the index
		// must lie in 0..3.
		TTSCloudHelper curTTSCloudHelper=TTSCloudHelper.getInstance();
		if(curTTSCloudHelper.isRealease()){
			curTTSCloudHelper.init(1);
		}
		curTTSCloudHelper.playCurrentVoice(new TextVoiceIdLoaderImpl(voiceText[index]));
	}
	
	/**
	 * Keeps one prebuilt view per page and reuses it. instantiateItem inserts the page's view at
	 * child index 0 and returns the view itself as the key, which isViewFromObject matches by
	 * identity. destroyItem removes it by position.
	 */
	static class IndrectionAdpater extends PagerAdapter{
		private List<View> imageViews;
		
		public IndrectionAdpater(List<View> imageViews) {
			super();
			this.imageViews = imageViews;
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageViews.get(position));
		}
		
		/**
		 * Returns the live list itself, which controlCurrentGifPlay and recycle walk.
		 */
		public List<View> getData() {
			return imageViews;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageViews.get(position),0);
			return imageViews.get(position);
		}
	}
	
	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.camera_guide_top_view);
		bannerView=bannerStub.inflate();
		firstHintText=(TextView) bannerView.findViewById(R.id.text_line1);
		secondHintText=(TextView) bannerView.findViewById(R.id.text_line2);
		btnClose = bannerView.findViewById(R.id.close);
		btnClose.setOnClickListener(new View.OnClickListener(){
			@Override
				public void onClick(View v){
					getActivity().finish();
				}
		});	
		// When launched from the camera the close button is always shown. Otherwise the stored
		// guide state drives it: "0" hides the button and stores "1", and "1" shows it and stores
		// "2". Any other number leaves the visibility and the state unchanged, and a non-numeric
		// value makes Integer.valueOf throw.
		if(LAUNCH_FORM_CAMERA.equals(launch_mode)){
			btnClose.setVisibility(View.VISIBLE);
		}
		else{
			int state = Integer.valueOf(RememberMe.get().getLaunchStateForGuide());
			if(state == 0){
				btnClose.setVisibility(View.INVISIBLE);
				RememberMe.get().setLaunchStateForGuide("1");
			}
			else if( state == 1){
				btnClose.setVisibility(View.VISIBLE);
				RememberMe.get().setLaunchStateForGuide("2");
			}
		}
	}
	
	/**
	 * 当当前引导页面不再显示时，语音停止播放
	 */
	@Override
	public void onPause() {
		// Stops speech and cancels pending delayed prompts, so nothing plays after the guide
		// leaves the screen.
		TTSCloudHelper.getInstance().stop();
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycling frees the GIF buffers and leaves the drawables unusable, so it runs only at
		// destruction.
		recycle();
	}
	
	private void recycle() {
		List<View> gifImageViews= IndrectionAdpater.class.cast(viewPager.getAdapter()).getData();
		for(View gifImageview:gifImageViews){
			GifDrawable gifDrawble=(GifDrawable) ((GifImageView)gifImageview).getDrawable();
			gifDrawble.recycle();
		}
	}
	
	
	@Override
	public void onStop(){
		super.onStop();
		// Released here, then re-initialised by the isRealease checks on the next view creation or
		// prompt.
		TTSCloudHelper.getInstance().release();
	}
	
	/**
	 * 语音文本转换成语音加载器
	 */
	static class TextVoiceIdLoaderImpl implements ITextVoiceLoader{
		private final String id;
		
		public TextVoiceIdLoaderImpl(String text) {
			this.id=text;
		}
		
		@Override
		public String text() {
			return id;
		}
		
		@Override
		public InputStream stream() throws Exception {
			return new ServiceVoiceOfText(id).execute();
		}
		
	}

}
