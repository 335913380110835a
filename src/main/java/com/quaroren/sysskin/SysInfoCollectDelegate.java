/*
 * Runs four independent start-up jobs as soon as it is constructed: it asks the server which
 * cached data types have changed and resets them locally, submits device details once, uploads
 * stored crash records, and fetches the WeChat app id when none is stored. Shared state lives in
 * the RememberMe singleton, which holds the submitted flag, the app id and the per-cache flags.
 * Each network job runs on its own task field. Before a new task is created, the old one is
 * stopped with TaskUtils.stop. onDestroy stops all three task fields, so the owner must call it
 * when the delegate is no longer needed.
 */
package com.quaroren.sysskin;

import android.content.Context;
import android.util.Log;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.runtime.SilentAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.buffer.BufTypeEnum;
import com.quaroren.asclient.enduser.SaveEndDevinfoExecutor;
import com.quaroren.asclient.entities.AndroidErrorInfo;
import com.quaroren.asclient.entities.CheckBufUpdateParam;
import com.quaroren.asclient.entities.EndDevInfo;
import com.quaroren.asclient.order.WxAppIdExecutor;
import com.quaroren.asclient.sys.GetUpdateBufListExcutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.AndroidErrorInfoSqlHelper;
import com.quaroren.commonskin.util.CommonUtil;
import com.quaroren.commonskin.util.Method;
import com.quaroren.support.databuffer.BufService;
import com.quaroren.support.entity.OrmBaiduDistrictEntity;
import com.quaroren.support.entity.OrmCertTypeString;
import com.quaroren.support.entity.OrmCmsProgramUrl;
import com.quaroren.support.entity.OrmDistrict;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SysInfoCollectDelegate implements IDestroy {

    private String TAG = SysInfoCollectDelegate.class.getSimpleName();

    /**
     * Each task field holds at most one request at a time. A field stays null when its job was
     * skipped, for example wxtask when an app id is already stored.
     */
    private SilentAsyncTask<Void,Integer,?> wxtask;
    private ProgressAsyncTask<Void,Integer,CommResponse> task;
    private ProgressAsyncTask<Void,Integer,?> bufStyleTask;
    private Context context;

    /**
     * All jobs start from the constructor itself, so creating the delegate has network and
     * database side effects straight away, in the order shown.
     */
    public SysInfoCollectDelegate(Context context){
        this.context = context;
        getBufStyle();

        submitEndDevInfoIfNot();
        uploadCrashLog();
        sysInfoCollect();
    }

    private void sysInfoCollect() {
        try{
            // StringUtils.isEmpty treats both null and "" as missing, so the request is sent only
            // when no app id has been stored yet. Once one is saved, later constructions skip this
            // job.
            if(StringUtils.isEmpty(RememberMe.get().getWeiXinAppId())){
                TaskUtils.stop(wxtask,TAG);
                IExecutor<ResponseObject<String>> executor = new WxAppIdExecutor();
                wxtask = new SilentAsyncTaskImpl<ResponseObject<String>>(executor, new IDataPopulate<ResponseObject<String>>() {
                    @Override
                    public void onData(IExecutor<ResponseObject<String>> executor, ResponseObject<String> data) {
                        if(data.isSuccess()){
                            // The app id is stored only on success. A failed response only logs,
                            // so the request is repeated the next time a delegate is created.
                            RememberMe.get().setWeiXinAppId(data.getData());
                        }else{
                            Log.e(TAG,"obtain wx appid failure " + data.getMessage());
                        }
                    }
                },TAG);
                wxtask.exec();
            }

        }catch(Exception e){
            Log.e(TAG,e.getMessage());
        }

    }


    private void submitEndDevInfoIfNot() {
        // The submitted flag is set only inside the success callback below. Until a submission
        // succeeds, every construction sends the device details again.
        if(RememberMe.get().isDevInfoNotSubmited()){
            //提交终端信息数据
            EndDevInfo param = new EndDevInfo();
            JoyeEnvironment je = JoyeEnvironment.Instance;
            param.setDeVersion(je.getDevVersion());
            param.setDevName(je.getNetworkOperatorName());
            param.setImei(je.getImei());
            param.setOsVersion(je.getDevVersion());
            param.setScreenHeight(je.getScreenHeight());
            // The resolve height is not read from the environment; it is always sent as 0.
            param.setScreenResolveHeight(0);
            param.setScreenWidth(je.getScreenWidth());
            param.setSimCountryIso(je.getSimCountryIso());
            param.setLine1Number(je.getLine1Number());
            param.setNetworkOperator(je.getNetworkOperator());
            param.setNetworkType(je.getNetworkType());
            param.setPhoneType(je.getPhoneType());
            param.setSimOperatorName(je.getSimOperatorName());
            param.setSubscriberId(je.getSubscriberId());
            param.setBuildCodeName(je.getBuildCodeName());
            param.setBuildIncremental(je.getBuildIncremental());
            param.setBuildRelease(je.getBuildRelease());
            param.setBuildSdk(je.getBuildSdk());
            param.setBrand(je.getBrand());
            param.setManufacturer(je.getManufacturer());
            param.setModel(je.getModel());
            IExecutor<CommResponse> executor = new SaveEndDevinfoExecutor(param);
            TaskUtils.stop(task, TAG);
            task = new SilentAsyncTaskImpl<CommResponse>(executor, new IDataPopulate<CommResponse>() {
                @Override
                public void onData(IExecutor<CommResponse> executor, CommResponse data) {
                    if(data.isSuccess()){
                        // The flag is marked only after the server confirms success. An error
                        // response leaves it unset and logs the message and error code.
                        RememberMe.get().devInfoSubmited();
                    }else{
                        Log.e(TAG,"submit dev info failure. message : " + data.getMessage() + " err code " + data.errCode());
                    }
                }
            },TAG);
            task.exec();
        }

    }

    private void uploadCrashLog() {
        // The database query runs on the caller's thread. Only the per-record commits move to the
        // background thread.
        AndroidErrorInfoSqlHelper databaseHelper = AndroidErrorInfoSqlHelper.get();
        final List<AndroidErrorInfo> infos = databaseHelper.queryAll();
        // The thread is not kept in a field, so onDestroy cannot stop it. It commits the records
        // one by one in query order.
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (AndroidErrorInfo info : infos) {
                    Method.commitError(info);
                }
            }
        }).start();
    }


    private void getBufStyle(){
        // The request carries the device IMEI and the RememberMe launched flag, and the server
        // answers with a list of cache type keys that need resetting.
        CheckBufUpdateParam checkBufParam = new CheckBufUpdateParam(JoyeEnvironment.Instance.getImei(), RememberMe.get().isLaunched());
        IExecutor<ResponseList<String>> executor = new GetUpdateBufListExcutor(checkBufParam);
        TaskUtils.stop(bufStyleTask, TAG);
        bufStyleTask = new SilentAsyncTaskImpl<ResponseList<String>>(executor, new IDataPopulate<ResponseList<String>>() {
            @Override
            public void onData(IExecutor<ResponseList<String>> executor, ResponseList<String> result) {
                if(result.isSuccess()){
                    // emptyIfNull turns a null payload into an empty list, so the isEmpty check
                    // cannot fail. A failed response is ignored without logging.
                    List<String> retData = CommonUtil.emptyIfNull(result.getData());
                    if(!retData.isEmpty()){
                        //更新缓存标记
                        new UpdateBufStyle().update(retData);
                    }
                }
            }
        }, TAG);
        bufStyleTask.execute();
    }

    /**
     * Maps each server cache key to a RememberMe flag and, for most keys, clears the matching
     * local table.
     */
    private class UpdateBufStyle{

        public UpdateBufStyle(){

        }

        /**
         * Keys are compared in list order, and a key that matches no enum value is ignored.
         * Duplicate keys repeat the clear. For example, ["PROGRAM key", "HOTDISTRICTS key"] clears
         * OrmCmsProgramUrl, then OrmDistrict, and sets both flags.
         */
        void update(List<String> listString){
            RememberMe remeber = RememberMe.get();
            for(int i = 0;i < listString.size();i++) {
                String indexStr = listString.get(i);
                if (indexStr.equals(BufTypeEnum.BAIDUDISTRICT.getKey())) {
                    BufService.get().clearTables(OrmBaiduDistrictEntity.class);
                    remeber.setBufBaiduCodeToDistrictStyle(true);
                } else if (indexStr.equals(BufTypeEnum.CERTTYPE.getKey())) {
                    BufService.get().clearTables(OrmCertTypeString.class);
                    remeber.setBufCertTypeStyle(true);
                } else if (indexStr.equals(BufTypeEnum.COREDISTRICT.getKey())) {
                    // COREDISTRICT only sets its flag; no table is cleared for it.
                    remeber.setBufCoreCodeToDistrictStyle(true);
                } else if (indexStr.equals(BufTypeEnum.DISTRICTSBYCHILDS.getKey())) {
                    // DISTRICTSBYCHILDS, HOTDISTRICTS and PROVICES all clear the same OrmDistrict
                    // table. A list containing any one of them empties every district row.
                    BufService.get().clearTables(OrmDistrict.class);
                    remeber.setBufDistrictByChildsStyle(true);
                } else if (indexStr.equals(BufTypeEnum.HOTDISTRICTS.getKey())) {
                    BufService.get().clearTables(OrmDistrict.class);
                    remeber.setBufHotDistrictStyle(true);
                } else if (indexStr.equals(BufTypeEnum.PROGRAM.getKey())) {
                    BufService.get().clearTables(OrmCmsProgramUrl.class);
                    remeber.setBufProgramStyle(true);
                } else if (indexStr.equals(BufTypeEnum.PROVICES.getKey())) {
                    BufService.get().clearTables(OrmDistrict.class);
                    remeber.setBufProvicesDistrictStyle(true);
                }
            }
        }
        /**
         * The checks form an else-if chain, so only the first key found in this order is applied.
         * For example, a map with both CERTTYPE and PROGRAM keys sets only the cert-type flag.
         */
        void update(Map<String,Boolean> map){
            RememberMe remeber = RememberMe.get();
            if(map.containsKey(BufTypeEnum.BAIDUDISTRICT.getKey())){
                remeber.setBufBaiduCodeToDistrictStyle(map.get(BufTypeEnum.BAIDUDISTRICT.getKey()));
            }
            else if(map.containsKey(BufTypeEnum.CERTTYPE.getKey())){
                remeber.setBufCertTypeStyle(map.get(BufTypeEnum.CERTTYPE.getKey()));
            }
            else if(map.containsKey(BufTypeEnum.COREDISTRICT.getKey())){
                remeber.setBufCoreCodeToDistrictStyle(map.get(BufTypeEnum.COREDISTRICT.getKey()));
            }
            else if(map.containsKey(BufTypeEnum.DISTRICTSBYCHILDS.getKey())){
                remeber.setBufDistrictByChildsStyle(map.get(BufTypeEnum.DISTRICTSBYCHILDS.getKey()));
            }
            else if(map.containsKey(BufTypeEnum.HOTDISTRICTS.getKey())){
                remeber.setBufHotDistrictStyle(map.get(BufTypeEnum.HOTDISTRICTS.getKey()));
            }
            else if(map.containsKey(BufTypeEnum.PROGRAM.getKey())){
                remeber.setBufProgramStyle(map.get(BufTypeEnum.PROGRAM.getKey()));
            }
            else if(map.containsKey(BufTypeEnum.PROVICES.getKey())){
                remeber.setBufProvicesDistrictStyle(map.get(BufTypeEnum.PROVICES.getKey()));
            }
        }

    }



    @Override
    public void onDestroy() {
        TaskUtils.stop(wxtask,TAG);
        TaskUtils.stop(task,TAG);
        TaskUtils.stop(bufStyleTask,TAG);
    }
}
