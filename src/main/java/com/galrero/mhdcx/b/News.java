/*
 * Plain data holder for one news item with public fields. toString prints every field, and a null
 * one prints as the text null.
 */
package com.galrero.mhdcx.b;

public final class News
{

	public String seq;
	public String newsId;
	public String pubTime;
	public String title;
	public int type;

	public News()
	{
	}

	@Override
	public final String toString()
	{
		return (new StringBuilder("News [SEQ=")).append(seq)
				.append(", NewsID=").append(newsId).append(", PubTime=")
				.append(pubTime).append(", Title=").append(title)
				.append(", Type=").append(type).append("]").toString();
	}
}
