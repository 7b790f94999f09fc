package com.galrero.mhdcx.ui.main_activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.glzq.mhdcx.R;

/**
 * The favourite popup of a T-offer row: one button that adds the option to the watch list or removes it.
 * Taps on its blank areas are swallowed.
 */
final class OptionPanel extends PopupWindow {
    OptionPanel(TOfferActivity activity, boolean isLeft, int position) {
        super(LayoutInflater.from(activity).inflate(R.layout.toffer_option_panel, null),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        root.setOnClickListener(new OwnerNoOpClickListener(this));
        root.findViewById(R.id.option_panel_left).setOnClickListener(new OwnerAltNoOpClickListener(this));
        root.findViewById(R.id.option_panel_right).setOnClickListener(new OwnerOtherNoOpClickListener(this));
        activity.favoriteButton = (Button) root.findViewById(R.id.option_panel_favorite);
        activity.favoriteButton.setText(activity.isFavorite ? "删除自选" : "加自选");
        activity.favoriteButton.setOnClickListener(new FavoriteToggleClickListener(activity, isLeft, position));
        setOutsideTouchable(true);
    }
}
