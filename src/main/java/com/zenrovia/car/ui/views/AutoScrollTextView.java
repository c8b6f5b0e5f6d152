/*
 * While scrolling is true, draws the text field in white on top of the normal TextView drawing,
 * shifting it by 0.4 pixel per frame and requesting another frame each time, so the animation runs
 * for as long as the flag stays set.
 */
package com.zenrovia.car.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoScrollTextView extends TextView{
		private float startPosition = 0.0f;//滚动起点位置
		private float resetOffset = 0.0f;//重新复位的偏移量
		private float scrollDistance = 0.0f;//滚动距离
		private float scrollX = 0.0f;//滚动的位置
		private float baselineY = 0.0f;//文本在Y轴上绘制的位置
		private float scrollSpeed = 0.0f;//滚动速度
		private float textWidth = 0.0f;//实际文本宽度
		private float scrollSpeedLimit = 15.0f;//滚动速度上限
		
		private boolean scrolling = false;
		
		private Paint paint = null;
		
		private String text = "";//绘制的文本
		public AutoScrollTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// paint is the TextView's own paint, so setColor also changes the colour of the
			// regular text, though onDraw resets it to white whenever scrolling is on.
			paint = getPaint();
		}
		public void setColor(int color){
			paint.setColor(color);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (scrolling) {
				this.paint.setColor(0xFFFFFFFF);
				canvas.drawText(this.text, (textWidth - this.scrollX), this.baselineY, paint);
				
				// Starting from 0, scrollX reaches the 15 limit after 38 frames (38 × 0.4 = 15.2)
				// and then jumps to textWidth - resetOffset, which is 0 with the default fields.
				scrollX += 0.4;
				//上限
				if(scrollX >= scrollSpeedLimit){
					scrollX = textWidth - this.resetOffset;
				}
				invalidate();
			}
		}
		
}
