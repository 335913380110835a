/*
 * Links navigation records with cloud album photo data: two helpers gather photo ids from records,
 * and the third pairs the photos returned by the cloud album with their records to build
 * displayable certlibskin CertPhotoInfo items carrying a thumbnail or full-size URL. The
 * CertPhotoInfo imported here is a different class from the fully qualified certlibskin one used
 * in getCertPhotoInfoList.
 */
package com.quaroren.certlibskin.util;

import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAServer;
import com.quaroren.asclient.entities.PhotoWarehouse;
import com.quaroren.asclient.entities.certphoto.bean.CertPhotoInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CertPhotoIdsUtil{
	
	/**
	 * 从云相册获得凭证照数据时所调参数  
	 * @param list
	 * @return 各条记录的凭证照id
	 */
	public static Collection<Long> getTipPhotoIds(List<PhotoWarehouse> list){
		// Every record contributes its cert photo id, zeros included, in list order.
		Collection<Long> resultCollection = new ArrayList<Long>();
		for(int i=0 ;i< list.size() ;i++){
			resultCollection.add(list.get(i).getCertPhotoId());
		}
		return resultCollection;
	}
	

	/**
	 * 存放单条办事项，其下元 凭证照, 3种照片类型
	 * @param certPhoto
	 * @return 不为0的凭证照id、tid照片id、回执id
	 */
	public static Collection<Long>  getPhotoIdsSingleCert(CertPhotoInfo certPhoto){
		Collection<Long>resultCollection = new ArrayList<Long>();
		// Ids are added in cert, tid, receipt order; for ids 5, 0 and 9 the result is [5, 9].
		if(certPhoto.getCertPhotoId()!= 0){//0是默认赋值
			resultCollection.add(certPhoto.getCertPhotoId());
		}
		if(certPhoto.getTidPhotoId() !=0 ){
			resultCollection.add( certPhoto.getTidPhotoId());
		}
		if(certPhoto.getReceiptId() != 0){
			resultCollection.add(certPhoto.getReceiptId());
		}
		return resultCollection;
	}
	
	/**
	 * 作用：photoinfos ----> CertPhotoInfo
	 * @param  photoinfos -- 从云相册获取到的数据, list -- 自己的导航命名
	 * @param sizes 为null --- 则获取大图 ；
	 * 				不为null --- 则获取缩率图
	 */
	public static List<com.quaroren.certlibskin.entity.CertPhotoInfo> getCertPhotoInfoList(Collection<PhotoInfo> photoinfos ,List<PhotoWarehouse> list ,int[] sizes){
		ArrayList<com.quaroren.certlibskin.entity.CertPhotoInfo> certPhotos = new ArrayList<com.quaroren.certlibskin.entity.CertPhotoInfo>();
		// Output follows the order of list; a record with no matching photo is left out, so the
		// result can be shorter than list.
		for(int i = 0 ;i< list.size();i++){
			for(PhotoInfo info : photoinfos){
		    	if(info.getPhotoId() == list.get(i).getCertPhotoId()){
		    		com.quaroren.certlibskin.entity.CertPhotoInfo photoInfo = new com.quaroren.certlibskin.entity.CertPhotoInfo();
		    		PhotoWarehouse photoWarehouse = list.get(i);
		    		photoInfo.setCertPhotoId(photoWarehouse.getCertPhotoId());;
		    		photoInfo.setGatherTime(photoWarehouse.getGatherTime());;
		    		photoInfo.setOriginPhotoId(photoWarehouse.getOriginPhotoId());;
		    		photoInfo.setPictureNo(photoWarehouse.getPictureNo());;
		    		photoInfo.setReceiptId(photoWarehouse.getReceiptId());
		    		photoInfo.setTidPhotoId(photoWarehouse.getTidPhotoId());
		    		photoInfo.setCertTypeName(photoWarehouse.getCertTypeName());
		    		photoInfo.setSelected(false);
		    		String tipPicUrl;//非选中照片的展示图 ---缩率图
		    		if(sizes != null){//为null时，获取大图
		    			tipPicUrl = CAServer.thumbUrl(info.getPhotoKey(), sizes);
		    		}else{
		    			tipPicUrl = CAServer.picUrl(info.getPhotoKey());
		    		}
					photoInfo.setTipPhotoUrl(tipPicUrl);
		    		certPhotos.add(photoInfo);
		    		// Stops at the first matching photo, so each record yields at most one item
		    		// even if photoinfos holds duplicates.
		    		break;
		    	}
			}
	    }
		return certPhotos;
	}
	
	
	
}
