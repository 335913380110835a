/*
 * Loads the print templates for a certificate type and district and composites a cut-out photo
 * onto them. The constructor immediately starts getModelPics, an async request whose success
 * stores the PhotoImagePositionInfo and passes it to the listener's setBitmapList; a failed
 * request shows a confirm dialog with the server message. setModelBmpList takes such an info,
 * downloads each template image, draws the photo into its positions with mergeBitmap and delivers
 * the resulting bitmaps through getBitmapList. onDestroy stops the request.
 */
package com.quaroren.orderskin.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.ImageUtils;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.base.bean.CertPhotoTemplateInfo;
import com.quaroren.appas.restentities.base.bean.PhotoImagePositionInfo;
import com.quaroren.appas.restentities.base.bean.PhotoPositionInfo;
import com.quaroren.appas.restentities.base.bean.ReceiptPhotoTemplateInfo;
import com.quaroren.appas.restentities.base.bean.TidPhotoTemplateInfo;
import com.quaroren.appas.restentities.base.param.GetPhotoModelAndPositionsParam;
import com.quaroren.asclient.executor.certype.GetPhotoModelAndPositionsExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.orderskin.R;

import java.util.ArrayList;
import java.util.List;

public class DelegateGetModelPic implements IDestroy {
	public static interface IGetModelDataListener {
		void setBitmapList(PhotoImagePositionInfo info);

		void getBitmapList(List<Bitmap> bitmaps);
	}

	private String districtcode;
	private String certcode;
	private Bitmap cutBmp;
	private ProgressAsyncTask<Void, Integer, ?> task;
	private String TAG = DelegateGetModelPic.class.getSimpleName();
	private PhotoImagePositionInfo info;
	private final IGetModelDataListener listener;
	/**
	 * Filled in the order cert, tid, receipt; setModelBmpList never clears it, so each call
	 * appends to earlier results.
	 */
	private List<Bitmap> modelBitmaps;
	private Context context;
	/**
	 * Set by setModelBmpList only when its info is non-null; stays false until then.
	 */
	private boolean hasCertModel;
	private int readTimeOut = 60 * 1000;

	public DelegateGetModelPic(Context context, String certcode, String districtcode, Bitmap picBmp,
			IGetModelDataListener listener) {
		this.context = context;
		this.certcode = certcode;
		this.districtcode = districtcode;
		this.cutBmp = picBmp;
		this.listener = listener;
		modelBitmaps = new ArrayList();
		getModelPics();
	}

	/**
	 * Stops any running request first so only one template lookup is in flight; certcode and
	 * districtcode from the constructor are its only inputs.
	 */
	public void getModelPics() {
		TaskUtils.stop(this.task, this.TAG);
		GetPhotoModelAndPositionsParam param = new GetPhotoModelAndPositionsParam();
		param.setCertTypeCode(this.certcode);
		param.setDistrictCode(this.districtcode);
		GetPhotoModelAndPositionsExecutor excutor = new GetPhotoModelAndPositionsExecutor(param);
		this.task = new SilentAsyncTaskImpl(excutor,
				new IDataPopulate<ResponseObject<PhotoImagePositionInfo>>() {
					public void onData(IExecutor<ResponseObject<PhotoImagePositionInfo>> provider,
							ResponseObject<PhotoImagePositionInfo> result) {
						if (result.isSuccess()) {
							DelegateGetModelPic.this.info = ((PhotoImagePositionInfo) result.getData());
							DelegateGetModelPic.this.listener.setBitmapList(info);
						} else {
							DlgUtils.confirm(context, result.getMessage());
						}
					}
				}, this.TAG);
		this.task.exec(new Void[0]);
	}

	/**
	 * Returns null when the background has zero width or height. Otherwise the result has the
	 * background's size in RGB_565, which has no alpha channel, so it is first filled with opaque
	 * white (-1) before the background is drawn at the origin.
	 */
	private Bitmap mergeBitmap(Bitmap backbmp, Bitmap credbitmap, List<PhotoPositionInfo> photoPositonInfos) {
		int width = backbmp.getWidth();
		int height = backbmp.getHeight();
		Bitmap bgbm = null;
		if ((width != 0) && (height != 0)) {
			bgbm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bgbm);
			canvas.drawColor(-1);
			canvas.drawBitmap(backbmp, 0.0F, 0.0F, null);
			getPreivewScale();

			// The whole photo is the source and is scaled into each slot's rectangle, so the
			// slot's size, not the photo's aspect ratio, decides the drawn shape.
			Rect src = new Rect(0, 0, credbitmap.getWidth(), credbitmap.getHeight());

			Paint paint = new Paint();
			paint.setColor(context.getResources().getColor(R.color.white));
			for (PhotoPositionInfo point : photoPositonInfos) {
				Rect dst = new Rect(point.getPhotoX(), point.getPhotoY(), point.getPhotoX() + point.getPhotoWidth(),
						point.getPhotoY() + point.getPhotoHight());
				// A non-zero ptran rotates the photo by 270 degrees and swaps the slot's width and
				// height: a 100x140 slot at (10,20) becomes the destination (10,20)-(150,120), and
				// a 300x400 photo becomes 400x300, all of which is used as src1.
				if (point.getPtran() == 0) {
					canvas.drawBitmap(credbitmap, src, dst, paint);
				}else{
					Matrix matrix = new Matrix();   
					matrix.setRotate(270);   
					Rect dst1 = new Rect(point.getPhotoX(), point.getPhotoY(), point.getPhotoX() + point.getPhotoHight(),
							point.getPhotoY() + point.getPhotoWidth());
					Rect src1 = new Rect(0, 0, credbitmap.getHeight(), credbitmap.getWidth());
					Bitmap tembm = Bitmap.createBitmap(credbitmap, 0, 0, credbitmap.getWidth(),credbitmap.getHeight(), matrix, true);
					canvas.drawBitmap(tembm, src1, dst1, paint);
				}
			}
		}
		return bgbm;
	}
	
	/**
	 * Display density divided by 2, e.g. 1.0 at density 2.0 and 1.5 at density 3.0.
	 */
	private float getPreivewScale(){
		float scale=2;
		float density = context.getResources().getDisplayMetrics().density;
		float previewScale = density / scale;
	    return previewScale;
	}
	/**
	 * With null info nothing is downloaded, yet the listener still receives the list. The cert
	 * step always adds one bitmap, the composite if a cert template exists and otherwise the bare
	 * cut photo; tid and receipt add one each only when present. Each template is fetched with
	 * readTimeOut (60 * 1000) as the timeout argument.
	 */
	public void setModelBmpList(PhotoImagePositionInfo info) {
		if (info != null) {
			CertPhotoTemplateInfo templateInfo = info.getCertPhotoTemplateInfo();
			List<PhotoPositionInfo> list = new ArrayList();
			Bitmap modelbitmap;
			if (templateInfo != null) {
				// Cert and receipt templates carry a single position, wrapped in a one-element
				// list, while the tid template supplies a list, so its photo can be drawn several
				// times.
				list.add(templateInfo.getPhotoPositions());
				Bitmap tempbmp = ImageUtils.getBitmapFromUrl(templateInfo.getCertPhotoUrl(), readTimeOut);
				modelbitmap = mergeBitmap(tempbmp, cutBmp, list);
				hasCertModel = true;
				this.modelBitmaps.add(modelbitmap);
			} else {
				hasCertModel = false;
				this.modelBitmaps.add(cutBmp);
			}
			TidPhotoTemplateInfo tidInfo = info.getTidPhotoTemplateInfo();
			if (tidInfo != null) {
				Bitmap tidbmp = ImageUtils.getBitmapFromUrl(tidInfo.getTibPhotoUrl(), readTimeOut);
				modelbitmap = mergeBitmap(tidbmp, cutBmp, tidInfo.getPhotoPositions());
				this.modelBitmaps.add(modelbitmap);
			}
			ReceiptPhotoTemplateInfo receiptInfo = info.getReceiptPhotoTemplateInfo();
			if (receiptInfo != null) {
				List<PhotoPositionInfo> list1 = new ArrayList();
				list1.add(receiptInfo.getPhotoPositions());
				Bitmap receiptbmp = ImageUtils.getBitmapFromUrl(receiptInfo.getReceiptPhotoUrl(), readTimeOut);
				modelbitmap = mergeBitmap(receiptbmp, cutBmp, list1);
				this.modelBitmaps.add(modelbitmap);
			}
		}
		this.listener.getBitmapList(this.modelBitmaps);
	}

	/**
	 * Tells the caller whether the first bitmap is a composited cert template or the bare photo.
	 */
	public boolean hasCertModel() {
		return this.hasCertModel;
	}

	public void onDestroy() {
		TaskUtils.stop(this.task, this.TAG);
	}
}
