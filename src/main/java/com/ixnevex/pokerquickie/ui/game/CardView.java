/*
 * Card image view that draws its own bitmap instead of ImageView's drawable: the constructors
 * decode a default bitmap from R.drawable.rub_big and size a draw rectangle from dimension
 * resources, setImageResource swaps the bitmap, and onDraw scales it into that rectangle. setSize
 * and its width or height variants rebuild the rectangle and redraw.
 */
package com.ixnevex.pokerquickie.ui.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.CardModel;
import com.ixnevex.pokerquickie.models.ViewSize;

public class CardView extends ImageView {
	private Context context;
	private Bitmap faceDrawable;
	private Rect faceRect;
	private ViewSize size;
	private boolean isDouble;
	public int cardNumber;
	
	int deltaW, deltaH;
	
	public CardView(Context context) {
		super(context);
		this.context = context;
		this.isDouble = false;
		init();
	}
	
	public CardView(Context context, boolean isDouble) {
		super(context);
		this.context = context;
		this.isDouble = isDouble; 
		init();
	}
	
	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.isDouble = false;
		init();
	}
	
	private void init() {
		faceDrawable = BitmapFactory.decodeResource(getResources(),
				R.drawable.rub_big);
		size = cardSize();
		initRects();
	}
	
	private void initRects() {
		// Anchored at the origin; the bitmap is stretched to fill it whatever its own pixel size.
		faceRect = new Rect(0, 0, (int)size.width, (int)size.height);
	}
	
	public static ViewSize cardSize() {
		return new ViewSize(
				(int)PokerApp.context().getResources().getDimension(R.dimen.card_normal_size_width),
				(int)PokerApp.context().getResources().getDimension(R.dimen.card_normal_size_height));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the measured size with CardModel's card size, whatever the parent's measure
		// specs ask for.
		setMeasuredDimension((int)CardModel.cardSize().width, (int)CardModel.cardSize().height);
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
        // Decoded again because onDraw paints faceDrawable, not the drawable the superclass holds.
        faceDrawable = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so only faceDrawable appears; the null source rectangle
		// draws the whole bitmap.
		canvas.drawBitmap(faceDrawable, null, faceRect, null);
	}
	
	public void setSize(ViewSize newSize) {
		size = newSize;
		initRects();
		invalidate();
	}
	
	public void setWidth(float width) {
		// Keeps the current laid-out height, which is 0 before the first layout.
		setSize(new ViewSize(width, getHeight()));
	}
	
	public void setHeight(float height) {
		setSize(new ViewSize(getWidth(), height));
	}
	
	public ViewSize getSize() {
		return size;
	}
}
