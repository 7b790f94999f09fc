package com.galrero.mhdcx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one scrolling view, with a header line above and a footer line below it.
 * Pulling the content down at its top, or up at its bottom, and letting go tells the header or footer
 * listener; the owner ends the refresh with onHeaderRefreshComplete, onFooterRefreshComplete or
 * onRefreshComplete.
 */
public class DownPullToRefreshView extends LinearLayout {
    private TextView headerText;
    private TextView footerText;
    private String headerInfo = "";
    private String footerInfo = "";
    private HeaderRefreshCallback headerListener;
    private FooterRefreshCallback footerListener;
    private float downY;
    // 1 pulling the header, -1 pulling the footer, 0 neither.
    private int pulling;

    public DownPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerText = newLine();
        footerText = newLine();
        addView(headerText, 0);
        addView(footerText);
    }

    private TextView newLine() {
        TextView line = new TextView(getContext());
        line.setGravity(Gravity.CENTER);
        line.setPadding(0, 8, 0, 8);
        return line;
    }

    public void setOnHeaderRefreshListener(HeaderRefreshCallback listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(FooterRefreshCallback listener) {
        footerListener = listener;
    }

    public void setHeaderPageInfo(String info) {
        headerInfo = info;
        headerText.setText(info);
    }

    public void setFooterPageInfo(String info) {
        footerInfo = info;
        footerText.setText(info);
    }

    public void setUpdateTime(String time) {
        setHeaderPageInfo(time);
    }

    public void onHeaderRefreshComplete() {
        headerText.setText(headerInfo);
    }

    public void onFooterRefreshComplete() {
        footerText.setText(footerInfo);
    }

    public void onRefreshComplete() {
        onHeaderRefreshComplete();
        onFooterRefreshComplete();
    }

    // Starts a pull when the move goes past the touch slop at an end the content cannot scroll past.
    private boolean startPull(MotionEvent event) {
        View content = getChildAt(1);
        float dy = event.getY() - downY;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (dy > slop && !content.canScrollVertically(-1)) {
            pulling = 1;
        } else if (dy < -slop && !content.canScrollVertically(1)) {
            pulling = -1;
        }
        return pulling != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
            return false;
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && startPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            pulling = 0;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (pulling == 0) {
                startPull(event);
            }
            return true;
        case MotionEvent.ACTION_UP:
            // Let go at least one header height away: the pull counts.
            float distance = Math.abs(event.getY() - downY);
            if (pulling == 1 && distance >= headerText.getHeight() && headerListener != null) {
                headerText.setText("正在加载…");
                headerListener.onHeaderRefresh();
            } else if (pulling == -1 && distance >= footerText.getHeight() && footerListener != null) {
                footerText.setText("正在加载…");
                footerListener.onFooterRefresh();
            }
            pulling = 0;
            return true;
        default:
            pulling = 0;
            return true;
        }
    }
}
