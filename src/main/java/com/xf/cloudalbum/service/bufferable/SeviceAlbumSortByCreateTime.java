/*
 * Loads an album's photos page by page in ascending creation-time order and accumulates them in
 * one process-wide buffer, grouped into years and then days. exec() first creates the album when
 * missing, then list() fetches the page at the buffer's index and merges it. The whole accumulated
 * tree is returned, not just the new page. reset() and deletePhotoInBuffer act on the enum
 * singleton shared by all instances, and year and day listeners hear about added groups and
 * photos.
 */
package com.xf.cloudalbum.service.bufferable;

import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.executor.album.GetAlbumPhotosAtTimeAscExecutor;
import com.xf.cloudalbum.service.Module;
import com.xf.cloudalbum.service.ServiceAddAlbum;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SeviceAlbumSortByCreateTime extends ServiceAddAlbum<ResponseList<SeviceAlbumSortByCreateTime.YearPhotoes>>{
	
	
	
	public void reset(){
		Buffer.buffer.reset();
	}

	@Override
	protected ResponseList<YearPhotoes> exec() throws ExecuteException {
		if(albumNotExist()){
			ResponseObject<String> albumResponse = addAlbum();
			if(!albumResponse.isSuccess()){
				ResponseList<YearPhotoes> response = new ResponseList<YearPhotoes>();
				response.err(Module.cloudAlbum.getModuleId(), 1);
				response.setMessage(albumResponse.getMessage());
				return response;
			}
		}
		return list();
	}
	
	private ResponseList<YearPhotoes> list()throws ExecuteException{
		// The page number and size are read from the buffer, so consecutive calls continue where
		// the last full page left off.
		int page = Buffer.buffer.getFetched().index;
		int len = Buffer.buffer.getFetched().lenPerPage;
		GetAlbumPhotosAtTimeAscExecutor exec = 
				enableSSL()?new GetAlbumPhotosAtTimeAscExecutor(userId(),appId(), clientId(),albumId().longValue(), page, len):
					new GetAlbumPhotosAtTimeAscExecutor(userId(),appId(),albumId().longValue(), page, len);
		CAResponseCollection<PhotoInfo> response = exec.execute();
		ResponseList<YearPhotoes> list = new ResponseList<YearPhotoes>();
		// On failure the buffer is untouched and error code 1 is returned with the server's
		// message.
		if(response.isError()){
			list.err(Module.cloudAlbum.getModuleId(), 1);
			list.setMessage(response.getException().getMessage());
		}else{
			Buffer.buffer.getFetched().add(response.getData());
			list.setData(Buffer.buffer.getFetched().getPhotoes());
		}
		return list;
	}
	
	
	public static void deletePhotoInBuffer(long photoId){
		Buffer.buffer.deletePhoto(photoId);
	}
	
	
	/**
	 * Enum singleton holding the one FectchedInfo. reset() replaces it, discarding all grouped
	 * photos.
	 */
	enum Buffer{
		buffer;
		
		private FectchedInfo fetched;

		Buffer(){
			fetched = new FectchedInfo();
		}
		
		void deletePhoto(long photoId){
			if(fetched == null){
				return;
			}
			for(YearPhotoes year: fetched.photoes){
				for(DatePhotoes date : year.photoes){
					// Walks each day backwards, removes the first photo with the id and leaves
					// only that day's loop, then notifies that day's listener.
					for(int idx = date.photoes.size() - 1; idx >= 0; idx--){
						PhotoInfoCompareByTime photo = date.photoes.get(idx);
						if(photoId == photo.getPhotoInfo().getPhotoId()){
							date.photoes.remove(idx);
							date.onDataChanged();
							break;
						}
					}
				}
			}
		}
		
		FectchedInfo getFetched(){return fetched;}
		
		void reset(){
			fetched = new FectchedInfo();
		}
	}
	
	
	/**
	 * index is the next page to request and advances only after a full page. lastShort records
	 * whether the previous page was short.
	 */
	public static class FectchedInfo{
		
		int index;
		
		int lastPhotoId;
		
		int lenPerPage=20;
		
		boolean lastShort;
		
		final List<YearPhotoes> photoes = new ArrayList<SeviceAlbumSortByCreateTime.YearPhotoes>();

		FectchedInfo(){
			
		}
		
		/**
		 * Merges one page into the year/day tree. Photos whose id is not above lastPhotoId are
		 * dropped and the rest are sorted ascending by creation time. A short page leaves index
		 * unchanged, so the next call re-requests the same page.
		 */
		void add(Collection<PhotoInfo> infoes){
			List<PhotoInfoCompareByTime> sorts = new ArrayList<PhotoInfoCompareByTime>(infoes.size());
			boolean compareNewer = lastShort;
			if(infoes.size() >= lenPerPage){
				++index;
				lastShort = false;
			}else{
				// Because of that re-request, the next merge may repeat photos already stored.
				// compareNewer then turns on the id check below for this page and the next one.
				compareNewer = true;
				lastShort = true;
			}
			for(PhotoInfo info : infoes){
				if(info.getPhotoId() > lastPhotoId){
					sorts.add(new PhotoInfoCompareByTime(info));
				}
			}
			Collections.sort(sorts);
			Iterator<PhotoInfoCompareByTime> it = sorts.iterator();
			Calendar calendar = Calendar.getInstance();
			YearPhotoes lastyear = null;
			DatePhotoes lastdate = null;
			// Appending continues from the newest stored year and day group.
			if(!photoes.isEmpty()){
				lastyear = photoes.get(photoes.size() - 1);
				if(!lastyear.photoes.isEmpty()){
					lastdate = lastyear.photoes.get(lastyear.photoes.size() - 1);
				}
			}
			while(it.hasNext()){
				PhotoInfoCompareByTime info = it.next();
				calendar.setTime(info.getPhotoInfo().getCreatedTime());
				int curYear = calendar.get(Calendar.YEAR);
				int curDate = calendar.get(Calendar.DAY_OF_YEAR);
				// Since photos arrive in ascending order, a larger year or day-of-year opens a new
				// group. For example, a photo at 31 December followed by one at 1 January opens a
				// new year, which clears lastdate and starts day group 1.
				if(lastyear!=null && curYear > lastyear.year){
					lastyear = null;
				}
				if(lastyear == null){
					lastyear = new YearPhotoes(curYear);
					photoes.add(lastyear);
					lastdate = null;
				}
				if(lastdate!=null && curDate > lastdate.date){
					lastdate = null;
				}
				if(lastdate == null){
					lastdate = new DatePhotoes(curDate,info.getPhotoInfo().getCreatedTime());
					lastyear.photoes.add(lastdate);
					lastyear.onDataChanged();
				}
				// While compareNewer holds, photos whose id is at most the last stored one in the
				// current day are skipped. The first newer id ends the check, so for a stored last
				// id of 40, incoming ids 38 and 40 are skipped and 41 is kept.
				if(compareNewer && !lastdate.photoes.isEmpty()){
					PhotoInfoCompareByTime lastitem = lastdate.photoes.get(lastdate.photoes.size() - 1);
					if(info.getPhotoInfo().getPhotoId() <= lastitem.getPhotoInfo().getPhotoId()){
						continue;
					}else{
						compareNewer = false;
					}
				}
				lastdate.photoes.add(info);
				lastdate.onDataChanged();
			}
		}
		
		public List<YearPhotoes> getPhotoes(){return photoes;}
	}
	
	/**
	 * One calendar year's day groups in ascending order. Its listener fires when a day group is
	 * added.
	 */
	public static class YearPhotoes{
		public final int year;
		public final List<SeviceAlbumSortByCreateTime.DatePhotoes> photoes;
		private IOnDataChangedListener listener;
		
		YearPhotoes(int curYear){
			year = curYear;
			photoes = new ArrayList<SeviceAlbumSortByCreateTime.DatePhotoes>();
		}
		
		public void setListener(IOnDataChangedListener listener){
			this.listener = listener;
		}
		
		void onDataChanged(){
			if(this.listener != null)
				this.listener.onDataChanged();
		}
		
	}
	
	/**
	 * One day's photos. date is the day of year used for grouping, and dateOf is the creation time
	 * of the photo that opened the group.
	 */
	public static class DatePhotoes{
		final int date;
		
		public final Date dateOf;
		
		public final List<PhotoInfoCompareByTime> photoes;
		
		private IOnDataChangedListener listener;
		
		DatePhotoes(int curDate, Date curdate){
			date = curDate;
			dateOf = curdate;
			photoes = new ArrayList<PhotoInfoCompareByTime>();
		}
		
		public void setListener(IOnDataChangedListener listener){
			this.listener = listener;
		}
		
		void onDataChanged(){
			if(this.listener != null)
				this.listener.onDataChanged();
		}
		
	}
	
	public interface IOnDataChangedListener{
		void onDataChanged();
	}
}
