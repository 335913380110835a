/*
 * Runs the process-wide setup once, before any activity starts. The setup covers runtime
 * environment, storage paths, networking, an HTTP client with persistent cookies, the image
 * loader, configuration, the OpenCV helpers, authentication providers, RememberMe, camera
 * defaults, an entity buffer cache, crash capture and the error-log database. Order matters:
 * CameraProfile is built from RememberMe.get().getListenerContext(), so RememberMe.onCreate must
 * run first. A missing OpenCV library throws and stops startup. onTerminate stops the image loader
 * and the network helper.
 */
package com.quaroren.zzxj;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.prileria.android.net.NetworkHelper;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.security.AuthenticateManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.PersistentCookieStore;
import com.quaroren.commonskin.Configuration;
import com.quaroren.commonskin.CrashHandler;
import com.quaroren.commonskin.security.AuthenticateProgressProvider;
import com.quaroren.commonskin.security.AuthenticateSilentProvider;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.AndroidErrorInfoSqlHelper;
import com.quaroren.commonskin.util.AppPath;
import com.quaroren.opencvcamera.CVLoader;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.Util;
import com.quaroren.support.databuffer.BufService;
import com.quaroren.support.entity.OrmBaiduDistrictEntity;
import com.quaroren.support.entity.OrmCertGuide;
import com.quaroren.support.entity.OrmCertTypeString;
import com.quaroren.support.entity.OrmCertTypeStringList;
import com.quaroren.support.entity.OrmCmsProgramUrl;
import com.quaroren.support.entity.OrmCoreDistrictEntity;
import com.quaroren.support.entity.OrmDistrict;
import com.quaroren.support.entity.OrmDistrictListEntity;

import java.util.ArrayList;
import java.util.List;

public class ZzxjApplication extends Application {
	
	private final static String TAG = ZzxjApplication.class.getName();
	
	@Override
	public void onCreate() {
		super.onCreate();
		JoyeEnvironment.Instance.onCreate(this);
		AppPath.onCreate();
		NetworkHelper.onCreate(getApplicationContext());
		// An HTTP client setup failure is only logged, so startup goes on without the persistent
		// cookie store being set.
		try {
			HttpClientFactory.get().onCreate(5).setCookieStore(new PersistentCookieStore(this));
		} catch (Exception e) {
			Log.e(TAG, "setting httpclient failure");
		}
		initImageLoader(getApplicationContext());
		Configuration.onCreate(this);
		
		Util.initialize(getApplicationContext());
		
		// Util.initialize runs first, then the OpenCV load state is checked. If OpenCV is not
		// loaded, a RuntimeException ends onCreate, and every step below is skipped.
		if (!CVLoader.Loader.isLoaded())
			throw new RuntimeException("OpenCV libary didn't loaded.");
		
		// The authentication manager gets two providers, one with visible progress and one silent.
		AuthenticateManager.onCreate(new AuthenticateProgressProvider(), new AuthenticateSilentProvider());
		
		// 启动记住我
		RememberMe.onCreate(this);
		// 相机属性配置及缺省设置
		CameraProfile.onCreate(this, RememberMe.get().getListenerContext());
		// The camera defaults are forced on each start: fix scale on, framing zoom on, fixed
		// zoomer off. Each setter runs only when the stored value differs, so a profile that
		// already matches is not written again.
		CameraProfile camProfile = CameraProfile.get();
		if(!camProfile.enableFixScale()) {
			camProfile.enableFixScale(true);
		}
		if(!camProfile.enableFramingZoom()) {
			camProfile.enableFramingZoom(true);
		}
		if(camProfile.enableFixZoomer()) {
			camProfile.enableFixZoomer(false);
		}
		
		//获取缓存
		List<Class> ormClazz = new ArrayList<Class>();
		// Every entity class the buffer cache should handle must be added to this list before
		// BufService.onCreate receives it below.
		ormClazz.add(OrmDistrict.class);
		ormClazz.add(OrmDistrictListEntity.class);
		ormClazz.add(OrmCoreDistrictEntity.class);	
		ormClazz.add(OrmBaiduDistrictEntity.class);	
		ormClazz.add(OrmCmsProgramUrl.class);	

		//添加证件类型缓存
		ormClazz.add(OrmCertTypeString.class);
		ormClazz.add(OrmCertTypeStringList.class);
	    ormClazz.add(OrmCertGuide.class);
	    BufService.onCreate(getApplicationContext(), ormClazz);
	    
		//记录捕获异常
		CrashHandler crashHandler = CrashHandler.getInstance();  
        // The crash handler is set up only after all the steps above, so it is not yet in place
        // while they run.
        crashHandler.init(this);
        // 安卓错误日志数据库初始化 
		AndroidErrorInfoSqlHelper.create(this);
	}
	
	/**
	 * Uses the mr_bg drawable for the loading, empty-URI and failed states. Loads on two
	 * normal-priority threads and takes tasks first-in first-out. Keeps one decoded size per image
	 * URI in memory, and names disk-cache files by the MD5 hash of the URI.
	 */
	private void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mr_bg)
				.showImageForEmptyUri(R.drawable.mr_bg)
				.showImageOnFail(R.drawable.mr_bg).build();
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY)
				.threadPoolSize(2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO);

		ImageLoaderConfiguration configuration = config.build();
		// The ImageLoader singleton must be initialised before any display call, which is why this
		// runs from Application.onCreate.
		ImageLoader.getInstance().init(configuration);

	}
	
	/**
	 * Android calls onTerminate only in emulated process environments, not on real devices, so
	 * this cleanup may never run.
	 */
	public void onTerminate(){
		ImageLoader.getInstance().stop();
		NetworkHelper.get().onDestroy();
		super.onTerminate();
	}
}
