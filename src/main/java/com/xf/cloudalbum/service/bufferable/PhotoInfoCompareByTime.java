/*
 * Wraps a PhotoInfo so that photos sort by creation time, and carries a selection flag that
 * notifies one optional listener.
 */
package com.xf.cloudalbum.service.bufferable;

import com.xf.cloudalbum.bean.PhotoInfo;

public class PhotoInfoCompareByTime implements Comparable<PhotoInfoCompareByTime>{
	
	private final PhotoInfo photoInfo;
	
	private boolean selected;
	
	private ISelectedListener listener;

	PhotoInfoCompareByTime(PhotoInfo photoInfo){
		this.photoInfo = photoInfo;
	}
	

	/**
	 * Orders ascending by created time, and equal times give 0. A null argument, or one without a
	 * PhotoInfo, makes this object sort first by returning -1.
	 */
	@Override
	public int compareTo(PhotoInfoCompareByTime another) {
		if(another ==null || another.photoInfo == null){
			return -1;
		}
		if(photoInfo.getCreatedTime().before(another.photoInfo.getCreatedTime())){
			return -1;
		}
		if(photoInfo.getCreatedTime().after(another.photoInfo.getCreatedTime())){
			return 1;
		}
		return 0;
	}
	
	public void setListener(ISelectedListener listener){
		this.listener = listener;
	}
	
	public void setSelected(boolean selected){
		// The XOR is false when the new value equals the current one, so the listener fires only
		// on a real change.
		if(!(this.selected ^ selected)){
			return;
		}
		this.selected = selected;
		if(this.listener!=null){
			this.listener.onChanged(this.selected);
		}
	}
	
	public boolean isSelected(){
		return this.selected;
	}
	
	public PhotoInfo getPhotoInfo(){return this.photoInfo;}
	
	public interface ISelectedListener{
		void onChanged(boolean selected);
	}

}
