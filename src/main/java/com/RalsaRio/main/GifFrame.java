package com.RalsaRio.main;

class GifFrame
{
    public byte[] pixels; // data

    public int[] colors; // active color table

    public int delay; // delay in milliseconds

    public boolean interlaced;

    public boolean transparent;

    public int transparentIndex;

    public int disposalMethod;

    public int backgroundColor;

    public int x, y, width, height;

    public GifFrame(byte[] pixels, int delay, int x, int y, int width,
	    int height, int[] colors, boolean interlaced,
	    boolean transparent, int transparentIndex, int disposalMethod,
	    int backgroundColor)
	{
	    super();
	    this.x = x;
	    this.y = y;
	    this.width = width;
	    this.height = height;
	    int size = this.width * this.height;
	    this.pixels = new byte[size];
	    System.arraycopy(pixels, 0, this.pixels, 0, size);
	    this.colors = new int[colors.length];
	    System.arraycopy(colors, 0, this.colors, 0, colors.length);
	    this.delay = delay;
	    this.interlaced = interlaced;
	    this.transparent = transparent;
	    this.transparentIndex = transparentIndex;
	    this.disposalMethod = disposalMethod;
	    this.backgroundColor = backgroundColor;
	}
}
