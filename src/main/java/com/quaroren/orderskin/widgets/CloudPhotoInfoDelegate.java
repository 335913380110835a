/*
 * Fetches photo metadata from the cloud album service and turns each photo's key into a thumbnail
 * or full-size URL for order items, carts and user bills. Results go to the ICloudPhoto callback
 * given at construction. Each public method builds an executor from the CloudPhotoParam, stops any
 * task still running in its slot, then starts a StandarJsonServiceAsyncTask whose onData either
 * writes URLs and calls the callback or toasts the exception message. The two single-photo lookups
 * share one task slot and the three batch lookups share the other, so a new request stops the
 * pending one in its slot; onDestory stops both.
 */
package com.quaroren.orderskin.widgets;

import android.content.Context;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.prileria.android.utils.ToastUtils;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.communication.CAResponseObject;
import com.xf.cloudalbum.communication.CAServer;
import com.xf.cloudalbum.executor.photo.GetPhotoInfoExecutor;
import com.xf.cloudalbum.executor.photo.GetPhotoInfosByIdExecutor;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.Cart;
import com.quaroren.asclient.entities.OrderItem;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.commonskin.entity.CloudPhotoParam;

import java.util.Collection;

public class CloudPhotoInfoDelegate {
	private static final String TAG = CloudPhotoInfoDelegate.class.getName();
	/**
	 * Slot shared by getCloudPhotoThumbPicUrl and getCloudPrePhoto; each stops it before
	 * reassigning, so only the latest single-photo request is left running.
	 */
	private ProgressAsyncTask<Void, Integer, ?> getPhotoInfoTask;
	/**
	 * Slot shared by the three batch lookups, so for example a cart request started while an
	 * order-item request is pending stops the order-item one.
	 */
	private ProgressAsyncTask<Void, Integer, ?> getPrePhotoInfosTask;
	private Context context;
	private ICloudPhoto iCloudPhoto;
	/**
	 * Each delegate method calls at most one of these, and only when the service returned non-null
	 * data.
	 */
	public interface ICloudPhoto {
		void setPicUrl(String url,OrderItem orderItem);
		void setPreUrl(String url);
		void setOrderItemPhotoUrls(OrderItem[] orderItems);
		void setCartPreUrl(Collection<? extends Cart> carts);
		void setUserBillPhotoUrl(Collection<? extends UserBill> userbillPhotoInfoList);
	}
	public CloudPhotoInfoDelegate(Context context,ICloudPhoto iCloudPhoto){
		this.context=context;
		this.iCloudPhoto=iCloudPhoto;
		
	}
	/**
	 * Looks up only the first id in param.getPhotoIds(), which must be non-empty with a Long at
	 * index 0, and hands back a thumbnail URL sized by param's width and height together with the
	 * unchanged orderItem.
	 */
	public void getCloudPhotoThumbPicUrl(final CloudPhotoParam param,final OrderItem orderItem){
		GetPhotoInfoExecutor excutor=new GetPhotoInfoExecutor(param.getUserId(), param.getAppId(), (Long) param.getPhotoIds().get(0));
		TaskUtils.stop(getPhotoInfoTask, TAG);
		getPhotoInfoTask=new StandarJsonServiceAsyncTask<CAResponseObject<PhotoInfo>>(excutor,new IDataPopulate<CAResponseObject<PhotoInfo>>() {
			public void onData(IExecutor<CAResponseObject<PhotoInfo>> provider,
					CAResponseObject<PhotoInfo> result) {
				PhotoInfo photoInfo=result.getData();
				if(photoInfo!=null){
					iCloudPhoto.setPicUrl(CAServer.thumbUrl(photoInfo.getPhotoKey(), param.getWidth(), param.getHeight()), orderItem);
				}else{
					ToastUtils.show(context, result.getException().getMessage());
				}
			}
		},context,TAG);
		getPhotoInfoTask.execute();
	}

	/**
	 * Fetches every id in param.getPhotoIds() in one request and writes one URL into each matching
	 * item's cert photo; the whole array then goes to setOrderItemPhotoUrls, including items no
	 * photo matched, which keep their previous URLs.
	 */
	public void getCloudPhotoThumbPicUrls(final CloudPhotoParam param,final OrderItem[] orderItems){
		GetPhotoInfosByIdExecutor excutor=new GetPhotoInfosByIdExecutor(param.getUserId(), param.getAppId(), param.getPhotoIds());
		TaskUtils.stop(getPrePhotoInfosTask, TAG);
		getPrePhotoInfosTask=new StandarJsonServiceAsyncTask<CAResponseCollection<PhotoInfo>>(excutor,new IDataPopulate<CAResponseCollection<PhotoInfo>>() {
			public void onData(IExecutor<CAResponseCollection<PhotoInfo>> provider,
					CAResponseCollection<PhotoInfo> result) {
				Collection<PhotoInfo> photoInfoList=result.getData();
				if(photoInfoList!=null){
					int[] sizes=null;
					// Thumbnails are used only when both sizes are non-zero: width 200 and height
					// 300 give thumbUrl(key, {200, 300}), while width 200 and height 0 fall back
					// to picUrl(key); the cart and user-bill lookups apply the same rule.
					if(param.getWidth()!=0&&param.getHeight()!=0){
						sizes = new int[] { param.getWidth(), param.getHeight() };
					}
					for (OrderItem orderItem: orderItems) {
						for (PhotoInfo photoInfo : photoInfoList) {
							// An item is matched by the first element of its cert photo's origin
							// ids, and the break keeps the first matching photo.
							if(photoInfo.getPhotoId() == orderItem.getCertPhoto().getOriginId()[0]){
								String[] urls=new String[1];
								if(sizes!=null){
									urls[0]=CAServer.thumbUrl(photoInfo.getPhotoKey(), sizes);
								}else{
									urls[0]=CAServer.picUrl(photoInfo.getPhotoKey());
								}
								orderItem.getCertPhoto().setPicsUrl(urls);
								break;
							}
						}
					}
					iCloudPhoto.setOrderItemPhotoUrls(orderItems);
				}else{
					ToastUtils.show(context, result.getException().getMessage());
				}
			}
		},context,TAG);
		getPrePhotoInfosTask.execute();
	}
	
	/**
	 * Same single-photo lookup as getCloudPhotoThumbPicUrl but yields the full-size URL and
	 * ignores width and height; because both share getPhotoInfoTask, calling this stops a pending
	 * thumbnail request.
	 */
	public void getCloudPrePhoto(final CloudPhotoParam param){
		GetPhotoInfoExecutor excutor=new GetPhotoInfoExecutor(param.getUserId(), param.getAppId(), (Long) param.getPhotoIds().get(0));
		TaskUtils.stop(getPhotoInfoTask, TAG);
		getPhotoInfoTask=new StandarJsonServiceAsyncTask<CAResponseObject<PhotoInfo>>(excutor,new IDataPopulate<CAResponseObject<PhotoInfo>>() {
			public void onData(IExecutor<CAResponseObject<PhotoInfo>> provider,
					CAResponseObject<PhotoInfo> result) {
				PhotoInfo photoInfo=result.getData();
				if(photoInfo!=null){
					iCloudPhoto.setPreUrl(CAServer.picUrl(photoInfo.getPhotoKey()));
				}else{
					ToastUtils.show(context, result.getException().getMessage());
				}
			}
		},context,TAG);
		getPhotoInfoTask.execute();
	}
	
	/**
	 * Each cart whose pre-photo id appears in the response gets its thumb set; all carts, matched
	 * or not, are then passed to setCartPreUrl.
	 */
	public void setCartCloudPrePhotos(final CloudPhotoParam param,final Collection<? extends Cart> carts){
		GetPhotoInfosByIdExecutor excutor=new GetPhotoInfosByIdExecutor(param.getUserId(), param.getAppId(), param.getPhotoIds());
		TaskUtils.stop(getPrePhotoInfosTask, TAG);
		getPrePhotoInfosTask=new StandarJsonServiceAsyncTask<CAResponseCollection<PhotoInfo>>(excutor,new IDataPopulate<CAResponseCollection<PhotoInfo>>() {
			public void onData(IExecutor<CAResponseCollection<PhotoInfo>> provider,
					CAResponseCollection<PhotoInfo> result) {
				Collection<PhotoInfo> photoInfoList=result.getData();
				if(photoInfoList!=null){
					int[] sizes=null;
					if(param.getWidth()!=0&&param.getHeight()!=0){
						sizes = new int[] { param.getWidth(), param.getHeight() };
					}
					for (Cart cart: carts) {
						for (PhotoInfo photoInfo : photoInfoList) {
							if(photoInfo.getPhotoId() == cart.getPrePhotoId()){
								if(sizes!=null){
									cart.setThumb(CAServer.thumbUrl(photoInfo.getPhotoKey(), sizes));
								}else{
									cart.setThumb(CAServer.picUrl(photoInfo.getPhotoKey()));
								}
								break;
							}
						}
					}
					iCloudPhoto.setCartPreUrl(carts);
				}else{
					ToastUtils.show(context, result.getException().getMessage());
				}
			}
		},context,TAG);
		getPrePhotoInfosTask.execute();
	}
	
	/**
	 * 用户订单
	 * @param param
	 * @param userBillPhotoInfoList
	 */
	public void setUserBillCloudPrePhotos(final CloudPhotoParam param,final Collection<? extends UserBill> userBillPhotoInfoList){
		// Matching works per order: every order of every bill is compared by photo id, so one bill
		// can receive several thumbs.
		GetPhotoInfosByIdExecutor excutor=new GetPhotoInfosByIdExecutor(param.getUserId(), param.getAppId(), param.getPhotoIds());
		TaskUtils.stop(getPrePhotoInfosTask, TAG);
		getPrePhotoInfosTask=new StandarJsonServiceAsyncTask<CAResponseCollection<PhotoInfo>>(excutor,new IDataPopulate<CAResponseCollection<PhotoInfo>>() {
			public void onData(IExecutor<CAResponseCollection<PhotoInfo>> provider,
					CAResponseCollection<PhotoInfo> result) {
				Collection<PhotoInfo> photoInfoList=result.getData();
				if(photoInfoList!=null){
					int[] sizes=null;
					if(param.getWidth()!=0&&param.getHeight()!=0){
						sizes = new int[] { param.getWidth(), param.getHeight() };
					}
					for (UserBill userBill : userBillPhotoInfoList) {
						for (int i = 0; i < userBill.getOrders().length; i++) {
							for (PhotoInfo photoInfo : photoInfoList) {
								// A mismatch continues to the next photo, skipping the break; a
								// match sets the thumb and then reaches the break, so the first
								// matching photo wins.
								if(userBill.getOrders()[i].getPhotoId()!=photoInfo.getPhotoId()){
									continue;
								}else{
									if(sizes!=null){
										userBill.getOrders()[i].setThumb(CAServer.thumbUrl(photoInfo.getPhotoKey(), sizes));
									}else{
										userBill.getOrders()[i].setThumb(CAServer.picUrl(photoInfo.getPhotoKey()));
									}
								}
								break;
							}
						}
						
					}
					
					iCloudPhoto.setUserBillPhotoUrl(userBillPhotoInfoList);
				}else{
					ToastUtils.show(context, result.getException().getMessage());
				}
			}
		},context,TAG);
		getPrePhotoInfosTask.execute();
	}
	/**
	 * Stops both task slots; call when the owner is torn down.
	 */
	public void onDestory(){
		TaskUtils.stop(getPhotoInfoTask, TAG);
		TaskUtils.stop(getPrePhotoInfosTask, TAG);
	}
	
}
