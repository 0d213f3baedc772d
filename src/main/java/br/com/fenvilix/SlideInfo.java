package br.com.fenvilix;

import android.graphics.Bitmap;

class SlideInfo
{
	public String url;
	public String packageName;
	public Bitmap bitmap;
	
	public SlideInfo()
	{
	}

	@Override
	public String toString()
	{
		return "SlideInfo{" +
				"url='" + url + '\'' +
				", packageName='" + packageName + '\'' +
				", bitmap=" + (bitmap != null) +
				'}';
	}
}
