/*
 * Loads the certificate type list once, then on request loads the crop standard and the mask for
 * one type, reporting every outcome to a single registered DataLoadListener. Callers use
 * getInstance, onCreate with a Context, registerDateLoadListener, work, and then
 * workForCropStandard once the type list has loaded. For one type the chain is crop standard, then
 * mask, then cropMessageLoadComplete. Each step checks its enum buffer (BufferCutStandardData,
 * BufferCertMaskData) before making a request, and stores what it fetches. Before a new task of
 * one kind starts, the previous task of that kind is stopped.
 */
package com.quaroren.certcameraskin.entity;

import android.content.Context;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.certphoto.bean.CertMaskInfo;
import com.quaroren.appas.restentities.certphoto.bean.CutStandardInfo;
import com.quaroren.appas.restentities.certphoto.bean.ICertMaskInfo;
import com.quaroren.appas.restentities.certphoto.bean.IStandardCropInfo;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.asclient.executor.certype.GetCertMaskByCertTypeExecutor;
import com.quaroren.asclient.executor.certype.GetCertTypesOfNamespaceExecutor;
import com.quaroren.asclient.executor.certype.GetCutStandardByCertTypeExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.certcameraskin.ICredCategoryForApp;
import com.quaroren.opencvcamera.standard.ICredCategory;

import java.util.List;

/**
 * 证件裁切标准管理器
 */
public class CertCropStandardManager {

    private final static String TAG="CertCropStandardManager";

    /**
     * Passed to the crop standard and mask tasks; set only by onCreate.
     */
    private Context context;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CertCropStandardManager instance;
    /**
     * Assigned only when the crop standard comes from the buffer; the fetch path stores its result
     * in the buffer alone.
     */
    private IStandardCropInfo standardInfo;
    private CertMaskInfo maskInfo;

    /**
     * Converted type trees. Once non-empty, populateCategoryData reports them again without a
     * request, and findICredCategoryForApp searches them.
     */
    private  List<ICredCategoryForApp> credCategoryForApps;
    /**
     * The type chosen by the latest workForCropStandard call. Completion callbacks report this
     * field, so a later call changes what an earlier chain still in flight reports.
     */
    private  ICredCategoryForApp credCategoryForApp ;

    /**
     * One listener at a time. While it is null, every result and error is dropped.
     */
    private DataLoadListener listener;
    /**
     * The three task fields let each new request stop the previous one of the same kind through
     * TaskUtils.stop.
     */
    private ProgressAsyncTask<Void, Integer, ResponseList<CertType>> getCertTypestask;
    private ProgressAsyncTask<Void, Integer, ResponseObject<IStandardCropInfo>> getCutStandardInfoTask;
    private ProgressAsyncTask<Void, Integer, ResponseObject<ICertMaskInfo>> getCertMaskInfoTask;
    private CertCropStandardManager(){}
    public static CertCropStandardManager getInstance(){
        if(instance==null)
            instance = new CertCropStandardManager();
        return instance;
    }




    public void onCreate(Context context){
        this.context = context;

    }



    public void work(){
        populateCategoryData();
    }

    /**
     * A cached, non-empty tree is reported at once. Otherwise the task fetches the list, caches it
     * in BufferCertTypeData, converts it and reports it. A successful response with an empty or
     * null list reports an error with an empty message, and a failed response reports the server's
     * message.
     */
    final void populateCategoryData(){
        TaskUtils.stop(getCertTypestask, TAG);
        GetCertTypesOfNamespaceExecutor getCertTypesByNamespaceExecutor = new GetCertTypesOfNamespaceExecutor();
        if(credCategoryForApps!=null&&!credCategoryForApps.isEmpty()){
            if(listener!=null)
                listener.certTypeLoadComplete( credCategoryForApps);
        }else{
            getCertTypestask = new SilentAsyncTaskImpl<>(getCertTypesByNamespaceExecutor, new IDataPopulate<ResponseList<CertType>>() {
                @Override
                public void onData(IExecutor<ResponseList<CertType>> provider, ResponseList<CertType> result) {
                    if(result.isSuccess()){
                        List<CertType> certypes = result.getData();
                        if(certypes!=null&&!certypes.isEmpty()){
                            BufferCertTypeData.BUF.addCertType(certypes);
                            credCategoryForApps = CategoryManager.createICredCategoryForAppsForCertTypes(certypes);
                            if(listener!=null)
                                listener.certTypeLoadComplete(credCategoryForApps);
                        }else {
                            if(listener!=null)
                                listener.certTypeLoadError("");
                        }
                    }else{
                        if(listener!=null)
                            listener.certTypeLoadError(result.getMessage());
                    }
                }
            },TAG);
            getCertTypestask.exec();
        }
    }

    /**
     *
     * @param basicID 基础证件类型编号
     *
     */
    public void workForCropStandard(String basicID){
        // Requires the type list to have loaded, since the lookup reads credCategoryForApps. An id
        // found in no tree reports nothing at all.
        credCategoryForApp  = findICredCategoryForApp(basicID);
        if(credCategoryForApp!=null){
            // A node that already carries a server standard completes at once; otherwise the
            // standard-then-mask chain starts.
            if(credCategoryForApp.standardFromServer()==null) {
                loadCutStandInfoForCertType(basicID);
            } else
                if(listener!=null)
                listener.cropMessageLoadComplete(credCategoryForApp);
            }
    }


    private void loadCutStandInfoForCertType(String basicID){
        TaskUtils.stop(getCutStandardInfoTask, TAG);
        // On a buffer hit no request is made and the chain goes straight on to the mask.
        IStandardCropInfo standardInfo = BufferCutStandardData.BUF.findCertMaskInfo(basicID);
        if(standardInfo!=null){
            this.standardInfo = standardInfo;
            loadCertMaskInfoForCertType(basicID);
        }else{
            GetCutStandardByCertTypeExecutor getCutStandardByCertTypeExecutor = new GetCutStandardByCertTypeExecutor(basicID);
            getCutStandardInfoTask = new StandarJsonServiceAsyncTask<>(getCutStandardByCertTypeExecutor, new IDataPopulate<ResponseObject<IStandardCropInfo>>() {
                @Override
                public void onData(IExecutor<ResponseObject<IStandardCropInfo>> provider, ResponseObject<IStandardCropInfo> result) {
                    // A failed response or null data ends the chain with an error callback.
                    if(result.isSuccess()){
                        IStandardCropInfo standardInfo  = result.getData();
                        if(standardInfo!=null){
                            // Caching before moving on means a later request for the same id takes
                            // the buffer path.
                            BufferCutStandardData.BUF.addCutStandardInfo(basicID, standardInfo);
                            loadCertMaskInfoForCertType(basicID);
                        }else if(listener!=null)
                            listener.cropMessageLoadError("");
                    }else if(listener!=null)
                        listener.cropMessageLoadError(result.getMessage());
                }
            }, context, TAG);
            getCutStandardInfoTask.exec();
        }
    }


    /**
     * Checks the roots in order and searches each root's subtree depth-first before the next root.
     * An empty list gives null.
     */
    private ICredCategoryForApp findICredCategoryForApp(String basicId){
        if(!credCategoryForApps.isEmpty()){
            for(ICredCategoryForApp credCategoryForApp : credCategoryForApps){
                if(credCategoryForApp.certBasicId().equals(basicId))
                    return credCategoryForApp;
                ICredCategoryForApp certType2 = findICredCategoryForApp(basicId, credCategoryForApp);
                if(certType2!=null)
                    return certType2;
            }
        }
        return null;
    }

    private ICredCategoryForApp findICredCategoryForApp(String basicID,ICredCategoryForApp credCategoryForApp){
        if(credCategoryForApp==null)
            return null;
        if((credCategoryForApp).certBasicId().equals(basicID))
            return credCategoryForApp;
        else {

            ICredCategory[] childs = credCategoryForApp.children();
            if( childs!=null&&childs.length!=0){
                for(ICredCategory category : childs){
                    // The cast requires every child to implement ICredCategoryForApp, which holds
                    // for trees built by CategoryManager because their children are
                    // CredCategoryImpl objects.
                    ICredCategoryForApp des = findICredCategoryForApp(basicID, (ICredCategoryForApp)category);
                    if(des!=null)
                        return des;
                }
            }
        }
        return null;
    }


    /**
     * A cached mask reports completion without a request. A fetched mask is stored in
     * BufferCertMaskData and then completion is reported.
     */
    private void loadCertMaskInfoForCertType(String basicID){
        // The listener receives credCategoryForApp, not the mask itself; the mask is left in the
        // buffer.
        TaskUtils.stop(getCertMaskInfoTask, TAG);
        ICertMaskInfo certMaskInfo = BufferCertMaskData.BUF.findCertMaskInfo(basicID);
        if(certMaskInfo!=null){
            if(listener!=null)
                listener.cropMessageLoadComplete(credCategoryForApp);
        }else{
            GetCertMaskByCertTypeExecutor getCertMaskByCertTypeExecutor = new GetCertMaskByCertTypeExecutor(basicID);
           getCertMaskInfoTask = new StandarJsonServiceAsyncTask<>(getCertMaskByCertTypeExecutor, new IDataPopulate<ResponseObject<ICertMaskInfo>>() {
                @Override
                public void onData(IExecutor<ResponseObject<ICertMaskInfo>> provider, ResponseObject<ICertMaskInfo> result) {
                    if(result.isSuccess()){
                        ICertMaskInfo certMaskInfo = result.getData();
                        if(certMaskInfo!=null) {
                            BufferCertMaskData.BUF.addCertMaskInfo(basicID, certMaskInfo);
                            if(listener!=null)
                                listener.cropMessageLoadComplete(credCategoryForApp);
                        }else if(listener!=null)
                            listener.cropMessageLoadError("");
                    }else if(listener!=null)
                        listener.cropMessageLoadError(result.getMessage());
                }
            }, context, TAG);
            getCertMaskInfoTask.exec();
        }
    }

    private void proceeCropMessage(CutStandardInfo standardInfo, CertMaskInfo maskInfo){

    }


    /**
     * Replaces any earlier listener.
     */
    public void registerDateLoadListener(DataLoadListener listener){
        this.listener = listener;
    }

    /**
     * The certType methods answer work, and the cropMessage methods answer workForCropStandard. An
     * error message is empty when the server reported success but sent no data.
     */
    public interface DataLoadListener{
        void certTypeLoadComplete(List<ICredCategoryForApp> credCategoryForApps);
        void certTypeLoadError(String msg);
        void cropMessageLoadComplete(ICredCategoryForApp credCategoryForApp);
        void cropMessageLoadError(String msg);
    }
}
