/*
 * Response holder for a discount activity: a count plus a list of pictures. The nested
 * DiscountActivityPic fills the interface's generic picture type. count is set separately and
 * never derived from the list, so the two can disagree, and the list may also be null.
 */
package com.quaroren.asclient.entities.respone;

import com.quaroren.appas.restentities.discount.imp.IDiscountActivityData;
import com.quaroren.appas.restentities.discount.imp.IDiscountActivityPic;

import java.util.List;

/**
 * The pictures of a discount activity and their count.
 */
public class DiscountActivityData implements IDiscountActivityData<DiscountActivityData.DiscountActivityPic> {
	/**
	 * Stored as given; it is not the list's size.
	 */
	private int count;
	private List<DiscountActivityPic> discountActivityPics;

	public DiscountActivityData() {
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public List<DiscountActivityPic> getDiscountActivityPics() {
		return discountActivityPics;
	}

	/**
	 * Keeps the list reference passed in, without copying it. Later changes to that list therefore
	 * show through getDiscountActivityPics.
	 */
	@Override
	public void setDiscountActivityPics(List<DiscountActivityPic> discountActivityPics) {
		this.discountActivityPics = discountActivityPics;
	}

	/**
	 * One picture of the activity.
	 */
	public static class DiscountActivityPic implements IDiscountActivityPic {
		private int id;
		private String url;

		public DiscountActivityPic() {
		}

		/**
		 * Fills id and url directly. The empty constructor leaves id at 0 and url null.
		 */
		public DiscountActivityPic(int id, String url) {
			this.id = id;
			this.url = url;
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public void setId(int id) {
			this.id = id;
		}

		@Override
		public String getUrl() {
			return url;
		}

		@Override
		public void setUrl(String url) {
			this.url = url;
		}
	}
}
