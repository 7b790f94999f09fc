package com.galrero.mhdcx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout with a header line above its children and a footer line below them. Pulling
 * the content down by PULL pixels shows "正在刷新..." and calls the header listener; the owner ends
 * the refresh with onRefreshComplete, which shows the update time or page info set last.
 */
public class DownPullToRefreshView extends LinearLayout {
    private static final int PULL = 60;
    private final TextView header;
    private final TextView footer;
    private HeaderRefreshCallback headerListener;
    private FooterRefreshCallback footerListener;
    private String headerText = "";
    private String footerText = "";
    private float downY;

    public DownPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addView(header);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footer);
    }

    public void setOnHeaderRefreshListener(HeaderRefreshCallback listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(FooterRefreshCallback listener) {
        footerListener = listener;
    }

    public void setUpdateTime(String text) {
        headerText = text;
    }

    public void setHeaderPageInfo(String text) {
        headerText = text;
        show(header, text);
    }

    public void setFooterPageInfo(String text) {
        footerText = text;
        show(footer, text);
    }

    public void onRefreshComplete() {
        show(header, headerText);
    }

    public void onHeaderRefreshComplete() {
        onRefreshComplete();
    }

    public void onFooterRefreshComplete() {
        show(footer, footerText);
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text.length() > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - downY > PULL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - downY > PULL && headerListener != null) {
            show(header, "正在刷新...");
            headerListener.onHeaderRefresh();
        }
        return true;
    }
}
