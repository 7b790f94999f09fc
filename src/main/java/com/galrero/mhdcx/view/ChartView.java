/*
 * Draws an option profit and loss chart. It has an eight-row by six-column grid, gain labels on
 * the left and price labels below, a red gain fill and a green loss fill, a yellow payoff line and
 * a black marker at the underlying's latest price. onLayout calls layoutPlot to fix the plot
 * rectangle. Each onDraw first runs updateScale, which writes gainScale, priceScale and lossDepth
 * into the shared GainLossView, and then draws from those values. The fills and the payoff line
 * are built only for option types 0 and 1.
 */
package com.galrero.mhdcx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.tools.StockFormatUtil;

public final class ChartView extends View {
    Rect bounds = new Rect();//视图边界
    Paint paint = new Paint(); //网格与坐标刻度
    Paint fillPaint = new Paint();//盈亏区域与曲线

    /**
     * Plot rectangle in view coordinates, set by layoutPlot. The grid fills it, gain labels sit to
     * its left and price labels sit under it.
     */
    private float plotLeft, plotTop, plotWidth, plotHeight;
    private float textSize = getResources().getDimension(R.dimen.font_gainloss_B); //坐标字体大小

	private int labelWidth;
    private float margin = getResources().getDimension(R.dimen.gainloss_margin_leftright); //边距
    private int textHeight = StockFormatUtil.measureTextHeight(textSize);//坐标字体高度

    final GainLossView owner;

    public ChartView(GainLossView dataview, Context context) {
        super(context);
        this.owner = dataview;
    }

    /**
     * Reserves room on the left for a label as wide as gainScale[0], formatted with the option's
     * decimals, and room at the bottom for one line of text. It reads gainScale as the owner holds
     * it when layout runs, which is before this frame's updateScale.
     */
    final void layoutPlot() {
        String text = StockFormatUtil.formatFloat(owner.gainScale[0], owner.optionRecord.decimals);


        paint.setTextSize(textSize);
        labelWidth = (int) paint.measureText(text);
        plotLeft = bounds.left + labelWidth + margin;
        plotWidth = bounds.width() - plotLeft - margin;
        plotTop = bounds.top + margin;
        plotHeight = bounds.height() - plotTop - textHeight - margin;
    }


    /**
     * Fills the owner's nine gain ticks, seven price ticks and lossDepth from the underlying's
     * current price, the option's strike and the option's own price ratio. The middle price tick
     * is value1 and the middle gain tick is zero.
     */
    final void updateScale() {
        AccountRecord underlying = new AccountRecord();
        owner.dataCenter.underlyingStore.lookupInto(underlying, owner.optionRecord.option.underlyingMarket, owner.optionRecord.option.underlyingCode, false);

        float value1;

        float price = StockFormatUtil.getPriceRatio(underlying);

        float value0 = owner.optionRecord.option.strikePrice;

        float ratio = StockFormatUtil.getPriceRatio(owner.optionRecord);

        // Option type 0 puts the centre price above the strike by the option's ratio, and type 1
        // puts it below. Any other type centres the axis at 0.
        if (owner.optionRecord.option.optionType == 0)
            value1 = value0 + ratio;
        else if (owner.optionRecord.option.optionType == 1)
            value1 = value0 - ratio;
        else
            value1 = 0;


        // These are the default spacings: the ratio divided by the owner's scale factors, then
        // spread over 8 gain rows and 6 price columns.
        float value2 = ratio / GainLossView.gainScaleFactor / 8.0F;
        float value3 = ratio / GainLossView.priceScaleFactor / 6.0F;

        // 当前价格超出价格刻度范围时，重新计算价格刻度间距
        if (value1 + 3 * value3 <= price) {
            value3 = (1.05F * price - value1) / 3f;
        } else if (value1 - 3 * value3 > price) {
            value3 = (price - 1.05F * value1) / 3f;
        }
        // The lower branch yields a negative spacing. Example: value1 10, price 8 gives (8 - 10.5)
        // / 3 ≈ -0.833, flipped here to 0.833, so the bottom tick is 7.5.
        if (value3 < 0)
            value3 = -value3;

        // Ratios below 0.03 use a fixed 0.03 gain step, and ratios below 0.5 use the ratio itself.
        // Larger ratios keep the scaled default.
        if (ratio < 0.03F) {
            value2 = 0.03F;
        } else if (ratio < 0.5F) {
            value2 = ratio;
        }

        // lossDepth is the loss level as a fraction of plot height below the middle. Example:
        // ratio 0.2 gives a step of 0.2 and a depth of 0.2 / 1.6 = 0.125, exactly one grid row.
        owner.lossDepth = ratio / (value2 * 8.0F);

        // 收益刻度的值
        for (int i = 0; i < 9; i++) {
            owner.gainScale[i] = (i - 4) * value2;
        }

        // 价格刻度的值
        for (int i = 0; i < 7; i++) {
            owner.priceScale[i] = (i - 3) * value3 + value1;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int i;
        paint.setAntiAlias(true); //去除锯齿

        // 网格线
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) 1.);
        paint.setPathEffect(null);
        paint.setShader(null);
        // 横线，中间一条除外
        for (i = 0; i < 9; i++) {
            // The middle row is skipped here because it is drawn dashed later.
            if (i != 4) {
                canvas.drawLine(plotLeft, plotTop + plotHeight - i * plotHeight / 8,
                        plotLeft + plotWidth, plotTop + plotHeight - i * plotHeight / 8, paint);
            }
        }
        // 纵线
        for (i = 0; i < 7; i++) {
            // The gap this leaves, from a quarter to three quarters of the height, is covered by
            // the dashed vertical drawn below.
            if (i == 3)//中间竖线分上下两段画
            {
                // 上面部分
                canvas.drawLine(plotLeft + i * plotWidth / 6, plotTop, plotLeft + i * plotWidth / 6, plotTop + plotHeight * 2 / 8, paint);
                // 下面部分
                canvas.drawLine(plotLeft + i * plotWidth / 6, plotTop + plotHeight * 6 / 8, plotLeft + i * plotWidth / 6, plotTop + plotHeight, paint);
            } else {
                canvas.drawLine(plotLeft + i * plotWidth / 6, plotTop, plotLeft + i * plotWidth / 6, plotTop + plotHeight, paint);
            }
        }

        // 坐标字体
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.GRAY);

        paint.setTextAlign(Paint.Align.RIGHT);

        float textWidth = paint.measureText("收益");
        StockFormatUtil.drawTextAligned(canvas, "收益", (int) (plotLeft - textWidth - 2), (int) (plotLeft - textWidth - 2 + textWidth), (int) plotTop, 0, paint);

        StockFormatUtil.drawTextAligned(canvas, "价格", (int) (plotLeft + plotWidth - textWidth + 3), (int) (plotLeft + plotWidth - textWidth + 3 + textWidth), (int) (plotTop + plotHeight), 0, paint);

        // These scales drive the labels below, the fills, the curve and the price marker.
        updateScale();

        // 竖轴的收益刻度
        paint.setAntiAlias(true); //去除锯齿
        paint.setColor(StockFormatUtil.colorOfValue(1));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setPathEffect(null);
        paint.setShader(null);

        // Only rows 0 to 7 get labels. Rows above the middle take the positive colour, the middle
        // row the zero colour and rows below it the negative colour.
        for (i = 0; i < 8; i++) {
            if (i > 4) {
                paint.setColor(StockFormatUtil.colorOfValue(1));
            } else if (i == 4) {
                paint.setColor(StockFormatUtil.colorOfValue(0));
            } else {
                paint.setColor(StockFormatUtil.colorOfValue(-1));
            }

            String stext = StockFormatUtil.formatFloat(owner.gainScale[i], owner.optionRecord.decimals);
            textWidth = paint.measureText(stext);
            // Each label sits two-thirds of a text height above its row's line.
            StockFormatUtil.drawTextAligned(canvas, stext, (int) (plotLeft - textWidth - 3), (int) (plotLeft), (int) (plotTop + plotHeight - plotHeight * i / 8 - textHeight * 2 / 3), 0, paint);
        }
        // 横轴的价格刻度
        paint.setColor(Color.GRAY);
        // Only price columns 0 to 5 are labelled, each centred on its vertical line.
        for (i = 0; i < 6; i++) {
            String stext = StockFormatUtil.formatFloat(owner.priceScale[i], owner.optionRecord.decimals);
            textWidth = paint.measureText(stext);
            float textOffset = plotLeft + i * plotWidth / 6 - textWidth / 2;
            StockFormatUtil.drawTextAligned(canvas, stext, (int) textOffset, (int) (textOffset + textWidth), (int) (plotTop + plotHeight + 3), 0, paint);
        }

        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f); // 设置画笔的宽度
        // The dash pattern is 3 on and 2 off, used for the zero-gain row and the middle price
        // column.
        paint.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));
        Path path = new Path();
        path.moveTo(plotLeft + plotWidth / 2, plotTop + plotHeight / 4);
        path.lineTo(plotLeft + plotWidth / 2, plotTop + plotHeight * 3 / 4);
        canvas.drawPath(path, paint);
        path.moveTo(plotLeft, plotTop + plotHeight / 2);
        path.lineTo(plotLeft + plotWidth, plotTop + plotHeight / 2);
        canvas.drawPath(path, paint);

        fillPaint.setAntiAlias(true);
        fillPaint.setPathEffect(null);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth((float) 1.);
        fillPaint.setColor(0xFFFB494C);
        Path pathUp = new Path();
        Path pathDown = new Path();

        // For type 0 the gain triangle runs from the plot centre to the top-right corner. The loss
        // area lies left of centre, down to lossDepth.
        if (owner.optionRecord.option.optionType == 0)
        {
            // 收益部分，红色填充
            fillPaint.setColor(0xFFFB494C);
            // The half-pixel offsets keep the red and green fills just apart on the zero line.
            pathUp.moveTo(plotLeft + plotWidth / 2, (float) (plotTop + plotHeight / 2 - 0.5));
            pathUp.lineTo(plotLeft + plotWidth, plotTop);
            pathUp.lineTo(plotLeft + plotWidth, (float) (plotTop + plotHeight / 2 - 0.5));
            pathUp.lineTo(plotLeft + plotWidth / 2, (float) (plotTop + plotHeight / 2 - 0.5));
            canvas.drawPath(pathUp, fillPaint);
            // 亏损部分，绿色填充
            fillPaint.setColor(0xFF3DC33E);
            pathDown.moveTo(plotLeft, (float) (plotTop + plotHeight / 2 + 0.5));
            pathDown.lineTo(plotLeft + plotWidth / 2, (float) (plotTop + plotHeight / 2 + 0.5));
            // The loss fill ends at a kink moved left by plotWidth*lossDepth and down by
            // plotHeight*lossDepth, the same point where the payoff line bends.
            pathDown.lineTo(plotLeft + plotWidth / 2 - plotWidth * owner.lossDepth, (float) (plotTop + plotHeight * 1 / 2 + plotHeight * owner.lossDepth));
            pathDown.lineTo(plotLeft, (float) (plotTop + plotHeight * 1 / 2 + plotHeight * owner.lossDepth));
            pathDown.lineTo(plotLeft, (float) (plotTop + plotHeight / 2 + 0.5));
            canvas.drawPath(pathDown, fillPaint);
        } else if (owner.optionRecord.option.optionType == 1)
        {
            // 收益部分，红色填充
            fillPaint.setColor(0xFFFB494C);
            pathUp.moveTo(plotLeft, plotTop);
            pathUp.lineTo(plotLeft + plotWidth / 2, (float) (plotTop + plotHeight / 2 - 0.5));
            pathUp.lineTo(plotLeft, (float) (plotTop + plotHeight / 2 - 0.5));
            pathUp.lineTo(plotLeft, plotTop);
            canvas.drawPath(pathUp, fillPaint);
            // 亏损部分，绿色填充
            fillPaint.setColor(0xFF3DC33E);
            pathDown.moveTo(plotLeft + plotWidth / 2, (float) (plotTop + plotHeight / 2 + 0.5));
            pathDown.lineTo(plotLeft + plotWidth, (float) (plotTop + plotHeight / 2 + 0.5));
            pathDown.lineTo(plotLeft + plotWidth, plotTop + plotHeight * 1 / 2 + plotHeight * owner.lossDepth);
            pathDown.lineTo(plotLeft + plotWidth * 1 / 2 + plotWidth * owner.lossDepth, plotTop + plotHeight * 1 / 2 + plotHeight * owner.lossDepth);
            pathDown.lineTo(plotLeft + plotWidth / 2, (float) (plotTop + plotHeight / 2 + 0.5));
            canvas.drawPath(pathDown, fillPaint);
        }
        // 盈亏曲线
        fillPaint.setColor(Color.argb(0xff, 250, 235, 0));
        fillPaint.setStrokeWidth((float) 3.);
        // The diagonal leaves the kink and reaches the top-right corner. Because the kink is
        // offset by the same fraction in x and y, the line crosses the centre, where gain is zero
        // and the price is value1.
        if (owner.optionRecord.option.optionType == 0)
        {
            canvas.drawLine(plotLeft, plotTop + plotHeight * 1 / 2 + plotHeight * owner.lossDepth, plotLeft + plotWidth * 1 / 2 - plotWidth * owner.lossDepth, plotTop + plotHeight * 1 / 2 + plotHeight * owner.lossDepth, fillPaint);
            canvas.drawLine(plotLeft + plotWidth * 1 / 2 - plotWidth * owner.lossDepth, plotTop + plotHeight * 1 / 2 + plotHeight * owner.lossDepth, plotLeft + plotWidth, plotTop, fillPaint);
        } else if (owner.optionRecord.option.optionType == 1)
        {
            // Type 1 mirrors type 0: a diagonal from the top-left corner down to a kink right of
            // centre, then flat at the loss depth.
            canvas.drawLine(plotLeft, plotTop, plotLeft + plotWidth * 1 / 2 + plotWidth * owner.lossDepth, plotTop + plotHeight * 1 / 2 + plotHeight * owner.lossDepth, fillPaint);
            canvas.drawLine(plotLeft + plotWidth * 1 / 2 + plotWidth * owner.lossDepth, plotTop + plotHeight * 1 / 2 + plotHeight * owner.lossDepth, plotLeft + plotWidth, plotTop + plotHeight * 1 / 2 + plotHeight * owner.lossDepth, fillPaint);
        }
        //最后画黑色的当前的价格点
        if (owner.priceScale[6] - owner.priceScale[0] != 0) {
            float markerX;
            AccountRecord underlying = new AccountRecord();
            owner.dataCenter.underlyingStore.lookupInto(underlying, owner.optionRecord.option.underlyingMarket, owner.optionRecord.option.underlyingCode, false);


            float latestPrice = StockFormatUtil.getPriceRatio(underlying);
            fillPaint.setStrokeWidth((float) 1.5); // 为一个竖直线的宽度
            fillPaint.setColor(Color.BLACK);
            // The price maps linearly across the plot width. Example: a scale from 9 to 12, price
            // 11 and width 600 give plotLeft + 2 * 600 / 3 = plotLeft + 400.
            markerX = plotLeft + (latestPrice - owner.priceScale[0]) * plotWidth / (owner.priceScale[6] - owner.priceScale[0]); // 价格换算为像素值
            canvas.drawLine(markerX, plotTop, markerX, plotTop + plotHeight, fillPaint); // 绘制竖线

            // 黑色背景，白色字体的标签
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(Color.BLACK);
            fillPaint.setTextSize(textSize);
            String stext = StockFormatUtil.formatFloat(latestPrice, underlying.decimals); // 最新价格，保留精度

            textWidth = fillPaint.measureText(stext);
            // 背景框以竖线为中心，宽度与价格文字相同

            i = StockFormatUtil.measureTextHeight(textSize);
            // The black box is one text height tall at the bottom of the plot and roughly centred
            // on the marker.
            canvas.drawRect(markerX - textWidth / 2 - 1, plotTop + plotHeight - i, markerX + textWidth / 2 - 1, plotTop + plotHeight, fillPaint);

            fillPaint.setStrokeWidth(0);
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);// 字体

            // The price is drawn in white on the box, with its baseline 3 px above the plot
            // bottom.
            canvas.drawText(stext, markerX - textWidth / 2 - 1, plotTop + plotHeight - 3, fillPaint);
        }
    }


	@Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The plot rectangle is recomputed only when the view's bounds change.
        if (changed) {
            bounds.set(left, top, right, bottom);
            layoutPlot();
        }
    }
}
