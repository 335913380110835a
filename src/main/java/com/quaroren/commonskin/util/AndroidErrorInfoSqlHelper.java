/*
 * Stores error reports in a local SQLite table and reads them back as AndroidErrorInfo objects.
 * One shared instance must be built with create(Context) before get() will return it; get() throws
 * otherwise. The database file is named from the package name, and its schema version is the app's
 * version code. insert, queryAll and delete each map between the entity and the table's columns,
 * and sysModule2Int and int2SysModule translate the module enum to and from the stored integer
 * code.
 */
package com.quaroren.commonskin.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quaroren.appas.error.SysModule;
import com.quaroren.asclient.entities.AndroidErrorInfo;

import java.util.ArrayList;
import java.util.List;

/** 类功能描述：
   * 进行SqlLite操作的帮助类
 *
 */
public class AndroidErrorInfoSqlHelper extends SQLiteOpenHelper {
    /**
     * Single shared instance, null until create(Context) runs; get() refuses to hand it out before
     * then.
     */
    private static AndroidErrorInfoSqlHelper helper = null;
    public static final String TAG_ = AndroidErrorInfoSqlHelper.class.getName();
    //---表格使用的常量----
    public final String BLANK=" ";
    public final String TABLE="android_errorinfo";
    public final String ID="id";
    public final String SYS_MODULE="sysModule";
    public final String TAG="tag";
    public final String TEXT="text";
    public final String VERSION_CODE="versionCode";
    public final String IMEI="imei";
    public final String VERSION_NAME="versionName";

    /**
     * Builds the DDL from the column constants, giving "create table if not exists
     * android_errorinfo (id varchar primary key,sysModule integer,...)". Because id is the primary
     * key, a second row with the same id is rejected.
     */
    public final String CREATE_TABLE_SQL=new StringBuffer()
            .append("create table if not exists ")
            .append(TABLE)
            .append(BLANK)
            .append("(")
            .append(ID).append(BLANK).append("varchar primary key,")
            .append(SYS_MODULE).append(BLANK).append("integer,")
            .append(TAG).append(BLANK).append("varchar,")
            .append(TEXT).append(BLANK).append("blog,")
            .append(VERSION_CODE).append(BLANK).append("integer,")
            .append(IMEI).append(BLANK).append("varchar,")
            .append(VERSION_NAME).append(BLANK).append("varchar")
            .append(")")
            .toString();

    /**
     * Private so instances only come from create(). The file name is the package name plus ".db3",
     * and the version passed on is the app version code, so a higher version code leads
     * SQLiteOpenHelper to call onUpgrade.
     */
    private AndroidErrorInfoSqlHelper(Context context) {
        super(context,new StringBuffer()
                .append(JoyeEnvironment.Instance.getPackageName())
                .append(".db3")
                .toString()
                , null, JoyeEnvironment.Instance.getVersionCode());
    }
    /**
     * 系统初始化的时候需要调用方法
     * @param context
     */

    public static void create(Context context){
    	// A second call keeps the first instance and only logs, so a later Context is ignored.
    	if(helper != null){
            Log.i(TAG_,"have create");
        }else{
            helper = new AndroidErrorInfoSqlHelper(context);
        }
    }

    public static AndroidErrorInfoSqlHelper get(){
    	if(helper == null){
    		throw new RuntimeException("must call create method first!~");
    	}
        return helper;
    }


    /**
     * Runs once, the first time a database is opened and no file exists yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
         db.execSQL(CREATE_TABLE_SQL);
    }
    
    public boolean insert(AndroidErrorInfo info){
    	// The connection is closed after the insert, so each call opens its own writable database.
    	SQLiteDatabase db = this.getWritableDatabase();
    	ContentValues cv = new ContentValues();
    		// The long id is stored as text; queryAll parses it back with Long.valueOf.
    		cv.put(ID,String.valueOf(info.getId()));
    		// The module is stored as its integer code. A null or unlisted module is written as
    		// -1.
    		cv.put(SYS_MODULE,sysModule2Int(info.getSysModule()));
    		cv.put(TAG, info.getTag());
    		cv.put(TEXT, info.getText());
    		cv.put(VERSION_CODE, info.getVersionCode());
    		cv.put(IMEI, info.getImei());
    		cv.put(VERSION_NAME, info.getVersionName());
    	long n = db.insert(TABLE, null, cv);
        db.close();
    	// SQLiteDatabase.insert returns -1 on failure, for example a duplicate id. That gives
    	// false; any other row id gives true.
    	return n==-1?false:true;
    }
    
    /**
     * 查询所有数据
     */
    public List<AndroidErrorInfo> queryAll(){
    	List<AndroidErrorInfo> infos = new ArrayList<AndroidErrorInfo>();
    	SQLiteDatabase db = this.getReadableDatabase();
    	// The column names are joined into one comma-separated string,
    	// "id,sysModule,tag,text,versionCode,imei,versionName". Passed as a single projection
    	// entry, it becomes the select list of the generated query.
    	StringBuffer select = new StringBuffer();
    			select.append(ID).append(",");
    			select.append(SYS_MODULE).append(",");
    			select.append(TAG).append(",");
    			select.append(TEXT).append(",");
    			select.append(VERSION_CODE).append(",");
    			select.append(IMEI).append(",");
    			select.append(VERSION_NAME);
    	Cursor cursor = db.query(TABLE, new String[]{select.toString()}, null, null, null, null, null);
    	// Reads the rows in cursor order. An empty table yields an empty list, not null.
    	while(cursor.moveToNext()){
    		AndroidErrorInfo info = new AndroidErrorInfo();
    		// Values are fetched by column name, so the order of the select list does not matter.
    		info.setId(Long.valueOf(cursor.getString(cursor.getColumnIndex(ID))));
    		info.setSysModule(int2SysModule(cursor.getInt(cursor.getColumnIndex(SYS_MODULE))));
    		info.setTag(cursor.getString(cursor.getColumnIndex(TAG)));
    		info.setText(cursor.getString(cursor.getColumnIndex(TEXT)));
    		info.setVersionCode(cursor.getInt(cursor.getColumnIndex(VERSION_CODE)));
    		info.setImei(cursor.getString(cursor.getColumnIndex(IMEI)));
    		info.setVersionName(cursor.getString(cursor.getColumnIndex(VERSION_NAME)));
    		infos.add(info);
    	}
        cursor.close(); 
    	return infos;
    }
    
    /**
     * 删除指定数据
     * @param info  数据
     * @return boolean 
     */
    public boolean delete(AndroidErrorInfo info){
    	SQLiteDatabase db = this.getWritableDatabase();
    	// Matches rows by the id in the same text form that insert writes. Returns true when at
    	// least one row was removed.
    	int i =db.delete(TABLE, "id=?", new String[]{String.valueOf(info.getId())});
    	return i==0?false:true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only prints the two versions run together, e.g. 3 and 4 print as "34"; the table is not
        // altered here.
        System.out.println(new StringBuffer()
                .append("-----onUpdate Called------")
                .append(oldVersion)
                .append(newVersion)
                .toString());
    }

    /**
     * Codes 0 to 8 must stay in step with int2SysModule, because every stored value is read back
     * through it.
     */
    private int sysModule2Int(SysModule sysModule){
    	int result = -1;
    	if(sysModule == SysModule.SYS){
    		result = 0;
    	}else if(sysModule == SysModule.AS_CART){
    		result =  1;
    	}else if(sysModule == SysModule.SYS_BASE){
    		result =  2;
    	}else if(sysModule == SysModule.AS_USER){
    		result =  3;
    	}else if(sysModule == SysModule.AS_DEV){
    		result =  4;
    	}else if(sysModule == SysModule.AS_CERT){
    		result =  5;
    	}else if(sysModule == SysModule.AS_ORDER){
    		result =  6;
    	}else if(sysModule == SysModule.AS_CART){
    		result =  7;
    	}else if(sysModule == SysModule.AS_PAY){
    		result =  8;
    	}
    	return result;
    }
    
    /**
     * Codes outside 0 to 8, including the -1 written for an unknown module, log an error and
     * return null.
     */
    private SysModule int2SysModule(int i){
    	SysModule result = null;
    	switch(i){
    	case 0:
    		result = SysModule.SYS;break;
    	case 1:
    		result = SysModule.AS_CART;break;
    	case 2:
    		result = SysModule.SYS_BASE;break;
    	case 3:
    		result = SysModule.AS_USER;break;
    	case 4:
    		result = SysModule.AS_DEV;break;
    	case 5:
    		result = SysModule.AS_CERT;break;
    	case 6:
    		result = SysModule.AS_ORDER;break;
    	case 7:
    		result = SysModule.AS_CART;break;
    	case 8:
    		result = SysModule.AS_PAY;break;
    	default:
			Log.e(TAG_, "convert error~!");
    	}
    	return result;
    }
}
