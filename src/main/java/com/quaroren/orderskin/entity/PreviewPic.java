package com.quaroren.orderskin.entity;

/**
 * Preview template of a certificate type: the sample picture and the rectangle (x, y, width,
 * height, in the picture's pixels) where the photo goes.
 */
public class PreviewPic {
	private final int drawId;
	private final int x;
	private final int y;
	private final int width;
	private final int height;

	public PreviewPic(int drawId, int x, int y, int width, int height) {
		this.drawId = drawId;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getDrawId() {
		return drawId;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
