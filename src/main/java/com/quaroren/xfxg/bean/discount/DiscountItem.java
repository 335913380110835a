package com.quaroren.xfxg.bean.discount;

/**
 * 折扣项. A free item makes the price 0; otherwise the price is first multiplied by percent
 * (when 0 &lt; percent &lt; 1) and then reduced by offset, never below 0.
 */
public class DiscountItem implements IDiscountItem {
	private long id;
	private String title;
	private float offset;
	private float percent;
	private boolean free;
	private boolean useful;

	public DiscountItem() {
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public float getOffset() {
		return offset;
	}

	@Override
	public void setOffset(float offset) {
		this.offset = offset;
	}

	@Override
	public float getPercent() {
		return percent;
	}

	@Override
	public void setPercent(float percent) {
		this.percent = percent;
	}

	@Override
	public boolean isFree() {
		return free;
	}

	@Override
	public void setFree(boolean free) {
		this.free = free;
	}

	@Override
	public boolean isUseful() {
		return useful;
	}

	@Override
	public void setUseful(boolean useful) {
		this.useful = useful;
	}

	/**
	 * @return the amount to pay for the given list price after this discount
	 */
	public float processDiscount(float listPrice) {
		if (free) {
			return 0F;
		}
		float amount = listPrice;
		if (percent > 0F && percent < 1F) {
			amount = amount * percent;
		}
		amount = amount - offset;
		return amount < 0F ? 0F : amount;
	}
}
