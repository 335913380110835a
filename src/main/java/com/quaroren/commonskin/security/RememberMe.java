/*
 * Persists login credentials, onboarding flags, address fields, WeChat identifiers, device flags
 * and cached-data flags in one private SharedPreferences file, behind a single process-wide
 * instance returned by get(). onCreate(Context) must run once before any other accessor, because
 * the preferences handle starts null and every getter and setter dereferences it. Each setter
 * writes one key with commit() below Gingerbread and apply() otherwise, so a later read sees the
 * new value either way. Username and album-id writes also reconfigure the shared CloudAlbum with
 * the current username, app id and album id, and the album's own update callback feeds new ids
 * back into that same path.
 */
package com.quaroren.commonskin.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.prileria.android.events.Event;
import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xf.cloudalbum.service.CloudAlbum;
import com.xf.cloudalbum.service.CloudAlbumConfig;
import com.quaroren.appas.restentities.buffer.BufTypeEnum;

import org.apache.commons.lang.StringUtils;

/**
 * 该类主要对用户登录的部分信息的保存，
 * 例如：密码，用户名，自动登陆等信息
 */
@SuppressLint("NewApi")
public class RememberMe {
	private final static String TAG = RememberMe.class.getSimpleName();
	/**
	 * 用户默认注册密码
	 */
	public static final String DEFAULT_REGISTER_PWD = "123456";
	/**
	 * 注册时默认用户昵称
	 */
	public static final String DEFAULT_REGISTER_NICKNAME = "幸福小主";
	/**
	 * 昵称的长度
	 */
	public static final int NICK_NAME_LENGTH = 8;
	//对应库中的字段,每屏所显示的项目
	private final static String KEY_PERPAGE_COUNT = "perpagecount";
	public static final int FLAG_FOR_LISTDATA_NULL = 0x100001;
	private final static String KEY_INTERVAL = "interval";
	/**
	 * 电话号码的长度
	 */
	public final static int LIMIT_PHONE_LENGTH = 14;
	/**
	 * 验证码的长度
	 */
	public final static int LIMIT_VERIFY_CODE_LENGTH=8;
	private final static String KEY_USERNAME = "username";
	private final static String KEY_PASSWORD = "password";
	/**
	 * 临时邮箱的key值
	 */
	private final static String KEY_TEMP_EAMIL="tempemail";
	/**
	 * 经纬度
	 */
	private final static String KEY_LOCATION_LATITUDE = "latitude";
	private final static String KEY_LOCATION_LONGITUDE = "longitude";
	/**
	 * 地址保存:完整地址,省份,市,城市编码,街道,门牌号
	 */
	private final static String KEY_LOCATION_FULL_ADDRESS = "address";
	private final static String KEY_LOCATION_PROVINCE = "province";
	private final static String KEY_LOCATION_CITY = "city";
	private final static String KEY_LOCATION_CITYCODE = "citycode";
	private final static String KEY_LOCATION_STREET = "street";
	private final static String KEY_LOCATION_STREETNUMBER = "streetnumber";
	/**
	 * 登录默认自动登录
	 */
	private final static String KEY_AUTO_LOGIN_FLAG = "auto_login_key";
	/** 数据存储的SharedPreferences文件名 */
	private final static String PREF_NAME = "data";
	/**
	 * 是否首次登录
	 */
	private final static String FIRSTLOGIN = "firstLogin";
	private final static String FIRSTSHOOT = "firstshoot";
	/**
	 * 第一次安装应用
	 */
	private final static String KEY_USER_IS_FIRST_LAUCHER = "firstlaucher";

	private final static String KEY_USER_IS_FIRST_LAUCHER_FOR_CAMERA = "firstlaucher_for_camera";
	/**
	 * 第一次启动拍摄
	 */
	private final static String KEY_USER_IS_FIRST_SHOOTING_LAUCHER = "firstshootinglaucher";
	private static final String KEY_NOTICE_IS_FIRST_SHOOTING_LAUCHER = "first_notice_shooting_laucher";
	private static final String KEY_STEP_JUMP = "step_jump";
	private static final String KEY_UPDATE_PERFORM = "update_perform";
	private static final String KEY_CERT_CITY = "cityProvice";
	private static final String KEY_PANNER_OPEN_KEY = "pannerOpenKey";
	/**
	 * Handle to the "data" preferences file. It is null until onCreate(Context) assigns it, and
	 * every accessor below goes through it, so any call made before then throws a
	 * NullPointerException.
	 */
	private SharedPreferences share;
	private static final String KEY_BAIDUCITY_CODE = "baiduCityKey";
	private static final String CODE_CITY_BAIDUCODE = "75";
	private static final String CODE_CITY_CORE = "510100000";
	//头像路径
	private static final String HEAD_PHOTO_PATH_KEY = "head_photo_path_key";
	private static final String KEY_WX_APPID = "wx_appid";
	private static final String KEY_WX_CREDCAM_UNIONID = "credcred_wx_unionid";
	private static final String KEY_WX_CREDCAM_OPENID = "credcred_wx_openid";
	private static final String KEY_WX_STARTED = "cred_wx_started";
	/**
	 * 设备信息是否已提交
	 */
	private static final String KEY_DEVINFO_SUMITTED = "devSubmited";
	private static final String KEY_DEVINFO_BINDED = "devBinded";
	private static final String KEY_CRASH_LOG = "key_crash_log";
	private static final String KEY_SECOD_LAUNCH = "key_second_launch";
	//云相册配置
	private final static String KEY_ALBUM_USER_ID = "clouduserid";
	private final static String KEY_ALBUM_APP_ID = "cloudappid";
	private final static String KEY_ALBUMRAW_ID = "rawalbumId";
	private static final String KEY_LAUCHER_CAMERA_NUM = "laucher_camera_num";
	private static final String KEY_ACC_ALINE = "acc_line";
	private final static String KEY_LAUNCH_GUIDE = "LAUNCH_GUIDE";
	
    /**
     * Below API 9 (GINGERBREAD) only the synchronous commit() exists. From then on apply() updates
     * the in-memory map at once and writes to disk in the background. The same branch repeats in
     * every setter of this class.
     */
    public void setLaunchStateForGuide(String state)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
        	share.edit().putString(KEY_LAUNCH_GUIDE, state).commit();
        } else
        {
        	share.edit().putString(KEY_LAUNCH_GUIDE, state).apply();
        }
    }

    public String getLaunchStateForGuide()
    {
        // Returns "0" until setLaunchStateForGuide has stored a value, and again after
        // destroyRecord clears the file.
        return share.getString(KEY_LAUNCH_GUIDE, "0");
    }
    
    /**
	 * 是否已保存微信unionid
	 * @return
	 */
	public boolean isWxCredcamRegisted()
	{
		// Tests whether the key is present, not what it holds, so any value written by
		// wxCredcamUnionID makes this true, an empty string included.
		return share.contains(KEY_WX_CREDCAM_UNIONID);
	}
	/**
	 * 微信登录是否已开始
	 * @return
	 */
	public boolean isWxStarted(){
        // False until wxStarted(true) is stored.
        return share.getBoolean(KEY_WX_STARTED, false);    
	}
	
	public void wxStarted(boolean wxStarted){
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
        	share.edit().putBoolean(KEY_WX_STARTED, wxStarted).commit();
        } else
        {
        	share.edit().putBoolean(KEY_WX_STARTED, wxStarted).apply();
        }
	}

	/**
	 * One-way latch. It writes false, while isFirstLaunch defaults to true, so isFirstLaunch
	 * reports true until this runs. After that only destroyRecord brings it back.
	 */
	public void firstLaunched()
	{
	    
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
	        share.edit().putBoolean(KEY_USER_IS_FIRST_LAUCHER_FOR_CAMERA, false).commit();
        } else
        {
            share.edit().putBoolean(KEY_USER_IS_FIRST_LAUCHER_FOR_CAMERA, false).apply();
        }
	    
	}
	
	public boolean isFirstLaunch()
	{
	    return share.getBoolean(KEY_USER_IS_FIRST_LAUCHER_FOR_CAMERA, true);
	}
    
    public void setDeviceAccAdjust()
	{
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            share.edit().putBoolean(KEY_ACC_ALINE, true).commit();
        } else
        {
            share.edit().putBoolean(KEY_ACC_ALINE, true).apply();
        }
	}
    
    /**
     * Defaults to false. setDeviceAccAdjust only ever stores true, so once it has run the result
     * stays true until destroyRecord clears the file.
     */
    public boolean deviceAccAdjust()
    {
        return share.getBoolean(KEY_ACC_ALINE, false);
    }
	
	//相册id更新时保存并重新配置云相册
	private CloudAlbum.IConfigUpdateListener listener= new CloudAlbum.IConfigUpdateListener() {
        @Override
        public void onUpdatedAlbumId(String simplename, Long albumId)
        {
            // Called when the cloud album reports a new album id. Storing it through
            // rawAlbumId(long) also runs clearAlbumSetting, so the album is reinitialised with the
            // new id. The simplename argument is ignored. A null albumId throws on unboxing, and
            // share must already be set because this writes to it.
            rawAlbumId(albumId);
        }
    };
	/**
	 * 通知和响应事件
	 * 
	 * @see com.quaroren.commonskin.security.RememberMe#get()
	 * @see com.quaroren.commonskin.security.RememberMe#getListenerContext()
	 */
	private ListenerContext listenerContext = new ListenerContext();
	
	/**
	 * 私有防止外部创建
	 */
	private RememberMe()
	{
	    // Runs once, when the INSTANCE enum is first initialised, and only registers the album-id
	    // callback. share is still null at this point, so the constructor must not read
	    // preferences.
	    CloudAlbum album = CloudAlbumConfig.instance.getCloudAlbum();
        album.setListener(listener);
	}
	
	/**
	 * 枚举的方式获取单例
	 * 
	 * @see com.quaroren.commonskin.security.RememberMe#get()
	 */
	enum INSTANCE
	{
		SINGLETON;
		/**
		 * Created during the enum's class initialisation, which the JVM performs once under its
		 * own lock. The first access to INSTANCE.SINGLETON, from get() or onCreate, therefore
		 * builds the only RememberMe, since the constructor is private.
		 */
		RememberMe instance = new RememberMe();
	}
	
	private long rawAlbumId(){
	    // Returns -1 when no id has been stored, after destroyRecord, and after setUsername
	    // switches to a different user. clearAlbumSetting passes that -1 to the cloud album as it
	    // is.
	    return share.getLong(KEY_ALBUMRAW_ID, -1);
	}
	
	private void rawAlbumId(long albumId){
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            share.edit().putLong(KEY_ALBUMRAW_ID, albumId).commit();
        } else
        {
            share.edit().putLong(KEY_ALBUMRAW_ID, albumId).apply();
        }
	    // The store must come first. clearAlbumSetting reads the id back through rawAlbumId(), and
	    // the in-memory write made by commit/apply is already visible, so the album receives the
	    // new value.
	    clearAlbumSetting();
	}
	
	private String cloudAlbumAppId(){
	    // No method in this class writes KEY_ALBUM_APP_ID, so after destroyRecord the literal
	    // default is returned.
	    return share.getString(KEY_ALBUM_APP_ID, "YOUR_CLOUD_ALBUM_APP_ID");
	}
	
	private String cloudAlbumUsrId(){
	    // Reads the login username, not KEY_ALBUM_USER_ID. The album user id passed to the cloud
	    // album is therefore always the current username, or "" when none is stored.
	    return getUsername();
	}
	
	/**
	 * Writes KEY_ALBUM_USER_ID and then reinitialises the album. The user id it passes comes from
	 * cloudAlbumUsrId(), which reads the username rather than the key just written.
	 */
	private void cloudAlbumUsrId(String userid){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            share.edit().putString(KEY_ALBUM_USER_ID, userid).commit();
        } else
        {
            share.edit().putString(KEY_ALBUM_USER_ID, userid).apply();
        }
        clearAlbumSetting();
    }
	
	private void clearAlbumSetting()
    {
        CloudAlbum album = CloudAlbumConfig.instance.getCloudAlbum();
        // Rebuilds the album configuration from three current preference values: username, app id
        // and raw album id. It runs after each change to the album id or the album user, so the
        // album picks up the changed value straight away.
        album.onCreate(cloudAlbumUsrId(), cloudAlbumAppId(), rawAlbumId());
    }
	
	/**
	 * On create.
	 *
	 * @param context the context
	 */
	public static void onCreate(Context context)
	{
		// Only the first call does any work. Later calls find a non-null share and return. Reading
		// INSTANCE.SINGLETON here also triggers creation of the instance and registration of the
		// album callback, before share is assigned.
		if (INSTANCE.SINGLETON.instance.share == null)
		{
			INSTANCE.SINGLETON.instance.share = context.getSharedPreferences(
					PREF_NAME, context.MODE_PRIVATE);
		    CloudAlbum album = CloudAlbumConfig.instance.getCloudAlbum();
            // Initialises the album from stored values as soon as share becomes available. On a
            // fresh install these are username "", the default app id and album id -1.
            album.onCreate(INSTANCE.SINGLETON.instance.cloudAlbumUsrId(), INSTANCE.SINGLETON.instance.cloudAlbumAppId(), INSTANCE.SINGLETON.instance.rawAlbumId());
		}
	}
	
	/**
	 * 获取单例
	 *
	 * @return 获取单例
	 */
	public static RememberMe get()
	{
		// Does not check that onCreate has run, so the returned instance has a null share until it
		// has.
		return INSTANCE.SINGLETON.instance;
	}
	
	public void firstShootingLaunched()
	{
	    
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
	        share.edit().putBoolean(KEY_USER_IS_FIRST_SHOOTING_LAUCHER, false).commit();
        } else
        {
            share.edit().putBoolean(KEY_USER_IS_FIRST_SHOOTING_LAUCHER, false).apply();
        }
	    
	}
	
	public boolean isFirstShootingLaunch()
	{
	    return share.getBoolean(KEY_USER_IS_FIRST_SHOOTING_LAUCHER, true);
	}
	
	public void firstNoticeLaunched()
	{
	    
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
	        share.edit().putBoolean(KEY_NOTICE_IS_FIRST_SHOOTING_LAUCHER, false).commit();
        } else
        {
            share.edit().putBoolean(KEY_NOTICE_IS_FIRST_SHOOTING_LAUCHER, false).apply();
        }
	    
	}
	
	public int laucherCameraNum()
	{
	    // Defaults to 0. The setter below stores the given number as it is, so any counting is the
	    // caller's job, e.g. laucherCameraNum(laucherCameraNum() + 1).
	    return share.getInt(KEY_LAUCHER_CAMERA_NUM, 0);
	}
	
	public void laucherCameraNum(int num)
	{
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            share.edit().putInt(KEY_LAUCHER_CAMERA_NUM, num).commit();
        } else
        {
            share.edit().putInt(KEY_LAUCHER_CAMERA_NUM, num).apply();
        }
	}
	
	public boolean isFirstNoticeLaunch()
	{
	    return share.getBoolean(KEY_NOTICE_IS_FIRST_SHOOTING_LAUCHER, true);
	}

	/**
	 * 获取用户名
	 *
	 * @return 获取用户名
	 */
	public String getUsername()
	{
		// Returns "" rather than null when no username is stored, so setUsername and isRememberMe
		// can use the result directly.
		return share.getString(KEY_USERNAME, "");
	}
	
	/**
	 * 获取用户密码,未保存时为空
	 *
	 * @return 获取密码
	 */
	public String getPasswd()
	{
		return share.getString(KEY_PASSWORD, "");
	}
	
	/**
	 * 设置用户名,用户名变化时重置相册id,并同步云相册用户及设备绑定状态
	 *
	 * @param username the username
	 */
	public void setUsername(String username)
	{
		// username must not be null, because equals is called on it. A different name resets the
		// album id to -1 and reinitialises the album before the new name is written, so that first
		// reinitialisation still sees the old username.
		if(!username.equals(getUsername())){
	        rawAlbumId(-1);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_USERNAME, username).commit();
		} else
		{
			share.edit().putString(KEY_USERNAME, username).apply();
		}
		// Example: stored "a", new "b". rawAlbumId(-1) first configures the album with ("a",
		// appId, -1); the write of "b" followed by this call then configures it with ("b", appId,
		// -1). With an unchanged name only this second step runs, and the existing album id is
		// kept.
		cloudAlbumUsrId(username);
		// Runs on every call, even when the name is unchanged, so isDevBindedUser returns false
		// until devBindedUser is called again.
		resetDevBindUser();
	}
	
	public void setTempEmail(String tempemail)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_TEMP_EAMIL, tempemail).commit();
		} else
		{
			share.edit().putString(KEY_TEMP_EAMIL, tempemail).apply();
		}
	}
	
	public String getTempEmail()
	{
		return share.getString(KEY_TEMP_EAMIL, "");
	}
	
	/**
	 * 设置用户密码
	 *
	 * @param password the password
	 */
	public void setPasswd(String password)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_PASSWORD, password).commit();
		} else
		{
			share.edit().putString(KEY_PASSWORD, password).apply();
		}
	}
	
	private void setLatitude(double latitude)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			// Stored as text through Double.toString, e.g. 30.5 is saved as "30.5", not as a
			// numeric preference.
			share.edit().putString(KEY_LOCATION_LATITUDE, Double.toString(latitude))
			        .commit();
		} else
		{
			share.edit().putString(KEY_LOCATION_LATITUDE, Double.toString(latitude))
			        .apply();
		}
	}
	
	private void setLongitude(double longitude)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit()
			        .putString(KEY_LOCATION_LONGITUDE, Double.toString(longitude))
			        .commit();
		} else
		{
			share.edit()
			        .putString(KEY_LOCATION_LONGITUDE, Double.toString(longitude))
			        .apply();
		}
	}
	
	private void setAddress(String address)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_LOCATION_FULL_ADDRESS, address).commit();
		} else
		{
			share.edit().putString(KEY_LOCATION_FULL_ADDRESS, address).apply();
		}
	}
	
	public String getAddress()
	{
		// Like the province, city, city code, street and street number getters below, returns ""
		// when that field has not been stored.
		return share.getString(KEY_LOCATION_FULL_ADDRESS, "");
	}
	
	private void setProvince(String province)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_LOCATION_PROVINCE, province).commit();
		} else
		{
			share.edit().putString(KEY_LOCATION_PROVINCE, province).apply();
		}
	}
	
	public String getProvince()
	{
		return share.getString(KEY_LOCATION_PROVINCE, "");
	}
	
	private void setCity(String city)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_LOCATION_CITY, city).commit();
		} else
		{
			share.edit().putString(KEY_LOCATION_CITY, city).apply();
		}
	}
	
	public String getCity()
	{
		return share.getString(KEY_LOCATION_CITY, "");
	}
	
	private void setCityCode(String cityCode)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_LOCATION_CITYCODE, cityCode).commit();
		} else
		{
			share.edit().putString(KEY_LOCATION_CITYCODE, cityCode).apply();
		}
	}
	
	public String getCityCode()
	{
		return share.getString(KEY_LOCATION_CITYCODE, "");
	}
	
	private void setStreet(String street)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_LOCATION_STREET, street).commit();
		} else
		{
			share.edit().putString(KEY_LOCATION_STREET, street).apply();
		}
	}
	
	public String getStreet()
	{
		return share.getString(KEY_LOCATION_STREET, "");
	}
	
	private void setStreetNumber(String streetnumber)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_LOCATION_STREETNUMBER, streetnumber).commit();
		} else
		{
			share.edit().putString(KEY_LOCATION_STREETNUMBER, streetnumber).apply();
		}
	}
	
	public String getStreetNumber()
	{
		return share.getString(KEY_LOCATION_STREETNUMBER, "");
	}
	
	/**
	 * 是否保存了用户名或密码.
	 *
	 * @return true, if is remember me
	 */
	public boolean isRememberMe()
	{
		// True when at least one of username and password is non-blank; StringUtils.isBlank treats
		// null, "" and whitespace as blank. Example: username "a" and password "" give !(false &&
		// true) = true, while both "" give false.
		return !(StringUtils.isBlank(getUsername()) && StringUtils
		        .isBlank(getPasswd()));
	}
	
	/**
	 * 是否首次登录
	 *
	 * @return true, if is first login
	 */
	public boolean isFirstLogin()
	{
		// True until setIsFirstLogin(false) is stored, and again after destroyRecord.
		return share.getBoolean(FIRSTLOGIN, true);
	}
	
	/**
	 * Sets the checks if is first login.
	 *
	 * @param bool the new checks if is first login
	 */
	public void setIsFirstLogin(boolean bool)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putBoolean(FIRSTLOGIN, bool).commit();
		} else
		{
			share.edit().putBoolean(FIRSTLOGIN, bool).apply();
		}
	}
	
	/**
	 * 是否首次拍摄
	 *
	 * @return true, if is first shoot
	 */
	public boolean isFirstShoot()
	{
		return share.getBoolean(FIRSTSHOOT, true);
	}
	
	public void setIsFirstShoot(boolean bool)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putBoolean(FIRSTSHOOT, bool).commit();
		} else
		{
			share.edit().putBoolean(FIRSTSHOOT, bool).apply();
		}
	}
	
	/**
	 * 忘记(移除)账户，即移除用户名和密码
	 */
	public void forget()
	{
		// When both values are blank nothing is removed, so whitespace-only values stay stored.
		// Other keys, such as the auto-login flag and the album id, are left as they are.
		if (isRememberMe())
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			{
				// Both removals go through one editor, so they are written together in a single
				// commit or apply.
				share.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).commit();
			} else
			{
				share.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).apply();
			}
		}
	}
	
	
	public void setIsLaunched(boolean bool)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putBoolean(KEY_USER_IS_FIRST_LAUCHER, bool).commit();
		} else
		{
			share.edit().putBoolean(KEY_USER_IS_FIRST_LAUCHER, bool).apply();
		}
	}
	
	/**
	 * 第一次
	 *
	 * @return true, if is first launch
	 */
	public boolean isLaunched()
	{
		// Returns true when the key is absent, so it reads true on a fresh install and after
		// destroyRecord, until setIsLaunched(false) is stored.
		return share.getBoolean(KEY_USER_IS_FIRST_LAUCHER, true);
		
	}
	
	/**
	 * 判断是否记住过密码.
	 *
	 * @return true, if is rememer pwd
	 */
	public boolean isRememerPwd()
	{
		// Looks at the password only. Unlike isRememberMe, a stored username on its own gives
		// false.
		return StringUtils.isNotBlank(getPasswd());
	}
	
	/**
	 * 是否自动登录
	 *
	 * @return true, if is auto login
	 */
	public boolean isAutoLogin()
	{
		// Auto-login is on by default: this returns true until setIsAutoLogin(false) is stored.
		return share.getBoolean(KEY_AUTO_LOGIN_FLAG, true);
	}
	
	/**
	 * 设置是否自动登录
	 *
	 * @param bool the new checks if is auto login
	 */
	public void setIsAutoLogin(boolean bool)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putBoolean(KEY_AUTO_LOGIN_FLAG, bool).commit();
		} else
		{
			share.edit().putBoolean(KEY_AUTO_LOGIN_FLAG, bool).apply();
		}
	}
	
	/**
	 * 添加一个监听事件
	 *
	 * @param listener the listener
	 * @return true, if successful
	 * @see com.quaroren.commonskin.security.RememberMe#removeListener(Listener)
	 */
	public boolean addListener(Listener listener)
	{
		// Registration, removal and dispatch all go to the single listenerContext field, so every
		// caller of get() shares the same set of listeners.
		return listenerContext.attach(listener);
	}
	
	/**
	 * 删除监听事件
	 *
	 * @param listener the listener
	 * @return true, if successful
	 * @see com.quaroren.commonskin.security.RememberMe#addListener(Listener)
	 */
	public boolean removeListener(Listener listener)
	{
		return listenerContext.detach(listener);
	}
	
	/**
	 * 引发事件
	 *
	 * @param event the event
	 */
	public void dispatchEvent(Event event)
	{
		listenerContext.dispatch(event);
	}
	
	/** 获取监听上下文
	 * 
	 */
	public ListenerContext getListenerContext()
	{
		// Exposes the same context that addListener, removeListener and dispatchEvent use, so
		// listeners attached through it are also reached by dispatchEvent.
		return listenerContext;
	}
	
	public int getPerPageCount(){
	    // Defaults to 5 items when no count has been stored.
	    return share.getInt(KEY_PERPAGE_COUNT, 5);
	}
	
	public void setPerPageCount(int count){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            share.edit().putInt(KEY_PERPAGE_COUNT, count).commit();
        } else
        {
            share.edit().putInt(KEY_PERPAGE_COUNT, count).apply();
        }
    }
	
	public long getInterval(){
	    // Defaults to 60 * 1000 = 60000 when nothing is stored. setInterval stores its argument
	    // unchanged, so stored values and this default must use the same unit.
	    return share.getLong(KEY_INTERVAL, 60 * 1000);
	}
	
	public void setInterval(long period){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            share.edit().putLong(KEY_INTERVAL, period).commit();
        } else
        {
            share.edit().putLong(KEY_INTERVAL, period).apply();
        }
	}
	
	/**
	 * 清空所有缓存记录
	 */
	public void destroyRecord()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			// Removes every key in the "data" file: credentials, flags, album ids and the
			// BufTypeEnum keys. Each getter then falls back to its default, e.g. isFirstLogin
			// true, isAutoLogin true, rawAlbumId -1. The cloud album is not reconfigured here.
			share.edit().clear().commit();
		} else
		{
			share.edit().clear().apply();
		}
	}

	public static final int PAGE_LIST_PERPAGE = 0xa;//10条
	public static final int PICTURE_MAX_W = 390;
	public static final int PICTURE_MIN_L = 567;
	public static final int PAGE_PERPAGE_20 = 0x14;//20条
	public static final int PICTURE_MAX_L_W = 2000;
	public static final int FIRST_PAGE_INDEX = 1;
	public static final String KEY_CODE_CORECITY = "corecityCode";
	/**
	 * Built once when the class loads and shared by every caller. It only switches on disk caching
	 * for Universal Image Loader.
	 */
	public static final DisplayImageOptions CACHE_ONDISK_OPTIONS = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
	private static String KEY_CODE_LBS_CERTCITY = "lbs_certcity";
	//认证城市
	public String getCertCity(){
		return share.getString(KEY_CERT_CITY, "");
	}

	/**
	 * 设置panner打开方式
	 */
	public void setPannerOpenStype(boolean style){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putBoolean(KEY_PANNER_OPEN_KEY, style).commit();
		} else
		{
			share.edit().putBoolean(KEY_PANNER_OPEN_KEY, style).apply();
		}
	}
	/**
	 * 获取panner打开方式
	 * @return
	 */
	public boolean getPannerOpenStyle(){
		return share.getBoolean(KEY_PANNER_OPEN_KEY, true);
	}
	
	public String getDefaultCityBaiduCode(){
		// Reads KEY_CODE_CORECITY, a public key that no method in this class writes, and falls
		// back to CODE_CITY_BAIDUCODE when it is absent.
		return share.getString(KEY_CODE_CORECITY, CODE_CITY_BAIDUCODE);
	}

	public String getLbsCertCityCode(){
		// Returns CODE_CITY_CORE until setLbsCertCityCode stores a code, and again after
		// destroyRecord.
		return share.getString(KEY_CODE_LBS_CERTCITY, CODE_CITY_CORE);
	}
	
	public void setLbsCertCityCode(String code){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_CODE_LBS_CERTCITY, code).commit();
		} else
		{
			share.edit().putString(KEY_CODE_LBS_CERTCITY, code).apply();
		}
	}
	
	public String getHeadPhotoPath()
	{
		return share.getString(HEAD_PHOTO_PATH_KEY, "");
	}
	
	public void setHeadPhotoPath(String headPhotoPath)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(HEAD_PHOTO_PATH_KEY, headPhotoPath).commit();
		} else
		{
			share.edit().putString(HEAD_PHOTO_PATH_KEY, headPhotoPath).apply();
		}
	}
	
	public String getWeiXinAppId()
	{
		// Unlike most getters here the default is null, so callers must handle a missing app id.
		return share.getString(KEY_WX_APPID, null);
	}
	
	public void setWeiXinAppId(String appid)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_WX_APPID, appid).commit();
		} else
		{
			share.edit().putString(KEY_WX_APPID, appid).apply();
		}
	}
	
	public void wxCredcamUnionID(String unionid)
	{
		// The presence of this key is exactly what isWxCredcamRegisted checks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_WX_CREDCAM_UNIONID, unionid).commit();
		} else
		{
			share.edit().putString(KEY_WX_CREDCAM_UNIONID, unionid).apply();
		}
	}
	
	public void wxCredcamOpenID(String unionid)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putString(KEY_WX_CREDCAM_OPENID, unionid).commit();
		} else
		{
			share.edit().putString(KEY_WX_CREDCAM_OPENID, unionid).apply();
		}
	}

	/**
	 * 设备信息是否未提交.
	 *
	 * @return true, if is dev info not submited
	 */
	public boolean isDevInfoNotSubmited(){
		// A negated read with default false: true until devInfoSubmited() stores true, and true
		// again after destroyRecord.
		return !share.getBoolean(KEY_DEVINFO_SUMITTED, false);

	}

	public void devInfoSubmited(){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putBoolean(KEY_DEVINFO_SUMITTED, true).commit();
		} else
		{
			share.edit().putBoolean(KEY_DEVINFO_SUMITTED, true).apply();
		}
	}
	
	public String getCrashLog(){
	    return share.getString(KEY_CRASH_LOG, "");
	}
	
	public void setCrashLog(String fileName){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            share.edit().putString(KEY_CRASH_LOG, fileName).commit();
        } else
        {
            share.edit().putString(KEY_CRASH_LOG, fileName).apply();
        }
    }
	
	public boolean isDevBindedUser(){
	    // False by default. devBindedUser sets it to true, and every setUsername call resets it to
	    // false.
	    return share.getBoolean(KEY_DEVINFO_BINDED, false);
	}
	
	public void devBindedUser(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            share.edit().putBoolean(KEY_DEVINFO_BINDED, true).commit();
        } else
        {
            share.edit().putBoolean(KEY_DEVINFO_BINDED, true).apply();
        }
    }
	
	private void resetDevBindUser(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            // Called only from setUsername, so a stored binding never survives a username write.
            share.edit().putBoolean(KEY_DEVINFO_BINDED, false).commit();
        } else
        {
            share.edit().putBoolean(KEY_DEVINFO_BINDED, false).apply();
        }
    }
	
	public void setBufCertTypeStyle(boolean isExif){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			share.edit().putBoolean(BufTypeEnum.CERTTYPE.getKey(), isExif).commit();
		else
			share.edit().putBoolean(BufTypeEnum.CERTTYPE.getKey(), isExif).apply();
	}

	public Boolean getBufCertTypeStyle(){
		// Returns a Boolean wrapped around a primitive read, so it is never null, and it defaults
		// to true. The Buf getters below follow the same pattern, each keyed by its BufTypeEnum
		// constant's getKey(). These keys live in the same file as the rest, so destroyRecord
		// resets them all to true.
		return share.getBoolean(BufTypeEnum.CERTTYPE.getKey(), true);
	}
	
	public void setBufDistrictByChildsStyle(boolean isExif){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			share.edit().putBoolean(BufTypeEnum.DISTRICTSBYCHILDS.getKey(), isExif).commit();
		else
			share.edit().putBoolean(BufTypeEnum.DISTRICTSBYCHILDS.getKey(), isExif).apply();
	}

	public Boolean getBufDistrictByChildsStyle(){
		return share.getBoolean(BufTypeEnum.DISTRICTSBYCHILDS.getKey(), true);
	}
	
	public void setBufHotDistrictStyle(boolean isExif){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			share.edit().putBoolean(BufTypeEnum.HOTDISTRICTS.getKey(), isExif).commit();
		else
			share.edit().putBoolean(BufTypeEnum.HOTDISTRICTS.getKey(), isExif).apply();
	}

	public Boolean getBufHotDistrictStyle(){
		return share.getBoolean(BufTypeEnum.HOTDISTRICTS.getKey(), true);
	}
	
	public void setBufProgramStyle(boolean isExif){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			share.edit().putBoolean(BufTypeEnum.PROGRAM.getKey(), isExif).commit();
		else
			share.edit().putBoolean(BufTypeEnum.PROGRAM.getKey(), isExif).apply();
	}

	public Boolean getBufProgramStyle(){
		return share.getBoolean(BufTypeEnum.PROGRAM.getKey(), true);
	}
	
	public void setBufBaiduCodeToDistrictStyle(boolean isExif){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			share.edit().putBoolean(BufTypeEnum.BAIDUDISTRICT.getKey(), isExif).commit();
		else
			share.edit().putBoolean(BufTypeEnum.BAIDUDISTRICT.getKey(), isExif).apply();
	}

	public Boolean getBufBaiduCodeToDistrictStyle(){
		return share.getBoolean(BufTypeEnum.BAIDUDISTRICT.getKey(), true);
	}

	public void setBufCoreCodeToDistrictStyle(boolean isExif){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			share.edit().putBoolean(BufTypeEnum.COREDISTRICT.getKey(), isExif).commit();
		else
			share.edit().putBoolean(BufTypeEnum.COREDISTRICT.getKey(), isExif).apply();
	}

	public Boolean getBufCoreCodeToDistrictStyle(){
		return share.getBoolean(BufTypeEnum.COREDISTRICT.getKey(), true);
	}
	//省数据是否需要更新
	public void setBufProvicesDistrictStyle(boolean isExif){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			share.edit().putBoolean(BufTypeEnum.PROVICES.getKey(), isExif).commit();
		else
			share.edit().putBoolean(BufTypeEnum.PROVICES.getKey(), isExif).apply();
	}
	public Boolean getBufProvicesDistrictStyle(){
		return share.getBoolean(BufTypeEnum.PROVICES.getKey(), true);
	}
	
	public boolean getBufGetCertGuideStyle(){
		// Unlike the other Buf getters this one returns a primitive boolean; the default is still
		// true.
		return share.getBoolean(BufTypeEnum.CERTGUIDE.getKey(), true);
	}

	public void setBufGetCertGuideStyle(boolean b){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			share.edit().putBoolean(BufTypeEnum.CERTGUIDE.getKey(), b).commit();
		else
			share.edit().putBoolean(BufTypeEnum.CERTGUIDE.getKey(), b).apply();
	}
	//是否跳过逐步显示
	public void setJumpStepDisplay(){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putBoolean(KEY_STEP_JUMP, true).commit();
		} else
		{
			share.edit().putBoolean(KEY_STEP_JUMP, true).apply();
		}
	}
	/**
	 * 是否跳过
	 *
	 * @return true, if is step jump
	 */
	public boolean isStepJump(){
		// False until setJumpStepDisplay stores true. Nothing in this class writes false, so only
		// destroyRecord turns it off again.
		return share.getBoolean(KEY_STEP_JUMP, false);
	}

	/**
	 * 设置更新处理是否已执行
	 * @param bool the new update operator handler
	 */
	public void setUpdateOperatorHandler(boolean bool){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			share.edit().putBoolean(KEY_UPDATE_PERFORM, bool).commit();
		} else
		{
			share.edit().putBoolean(KEY_UPDATE_PERFORM, bool).apply();
		}
	}

	public boolean isUpdateOperatorHandler(){
		// False until setUpdateOperatorHandler(true) is stored, and false again after
		// destroyRecord.
		return share.getBoolean(KEY_UPDATE_PERFORM, false);
	}

}
