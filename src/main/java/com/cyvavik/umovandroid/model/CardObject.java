/*
 * Groups references to one card's views: a CardView, an ImageView and four TextViews. It only
 * holds the references; nothing here inflates, binds or updates the views.
 */
package com.cyvavik.umovandroid.model;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class CardObject {
	private CardView cardView;
	private ImageView imageView;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;

	public CardView getCardView() {
		return cardView;
	}
	public void setCardView(CardView cardView) {
		this.cardView = cardView;
	}
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	public void setTextView1(TextView textView1) {
		this.textView1 = textView1;
	}
	public void setTextView2(TextView textView2) {
		this.textView2 = textView2;
	}
	public void setTextView3(TextView textView3) {
		this.textView3 = textView3;
	}
	public void setTextView4(TextView textView4) {
		this.textView4 = textView4;
	}


}
