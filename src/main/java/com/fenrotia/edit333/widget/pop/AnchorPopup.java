package com.fenrotia.edit333.widget.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.AnchorEntity;
import com.viterbi.common.widget.pop.PopupWindowBase;

/**
 * Two choice popups: where to use an audio (ringtone, notification, alarm) and the voice of text
 * to speech. The choice goes to the listener and the popup closes.
 */
public class AnchorPopup extends PopupWindowBase {

    public AnchorPopup(Activity activity) {
        super(activity);
    }

    /** Answers "1" for the ringtone, "2" for the notification sound, "3" for the alarm. */
    public void showPopup(View anchor, OnClickListener listener) {
        View content = LayoutInflater.from(activity).inflate(R.layout.vba_pop_ringtone, null, false);
        content.findViewById(R.id.tv_ringtone).setOnClickListener(v -> choose(listener, "1"));
        content.findViewById(R.id.tv_notification).setOnClickListener(v -> choose(listener, "2"));
        content.findViewById(R.id.tv_alarm).setOnClickListener(v -> choose(listener, "3"));
        setContentView(content);
        showNear(anchor);
    }

    /**
     * The voices TextToAudioActivity offers; answers the chosen AnchorEntity. Entries with the
     * current key are highlighted (two entries share key "0").
     */
    public void showAnchorPop(View anchor, String currentKey, OnClickListener listener) {
        AnchorEntity[] anchors = {
                new AnchorEntity("0", activity.getString(R.string.vba_hint_20), R.mipmap.vba_icon_no_0313_m_408),
                new AnchorEntity("0", activity.getString(R.string.vba_menu_37), R.mipmap.vba_icon_effect_girl_0313_m_396),
                new AnchorEntity("1", activity.getString(R.string.vba_menu_38), R.mipmap.vba_icon_effect_man_0313_m_398),
                new AnchorEntity("3", activity.getString(R.string.vba_menu_39), R.mipmap.vba_icon_effect_uncle_0313_m_400),
                new AnchorEntity("4", activity.getString(R.string.vba_menu_40), R.mipmap.vba_icon_effect_loli_0313_m_397)};
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup list = (ViewGroup) inflater.inflate(R.layout.vba_pop_anchor, null, false);
        for (AnchorEntity entity : anchors) {
            View row = inflater.inflate(R.layout.vba_item_pop_anchor, list, false);
            ((ImageView) row.findViewById(R.id.iv_anchor_icon)).setImageResource(entity.getIconRes());
            ((TextView) row.findViewById(R.id.tv_anchor_name)).setText(entity.getValue());
            row.setSelected(TextUtils.equals(entity.getKey(), currentKey));
            row.setOnClickListener(v -> choose(listener, entity));
            list.addView(row);
        }
        setContentView(list);
        showNear(anchor);
    }

    private void choose(OnClickListener listener, Object choice) {
        dismiss();
        listener.onClick(choice);
    }

    /**
     * Under the anchor when it is in the activity's window; otherwise (the more-menu dialog,
     * which closes right after the tap and would take the popup with it) in the middle of the
     * activity.
     */
    private void showNear(View anchor) {
        View decor = activity.getWindow().getDecorView();
        if (anchor.getWindowToken() == decor.getWindowToken()) {
            showAsDropDown(anchor);
        } else {
            showAtLocation(decor, Gravity.CENTER, 0, 0);
        }
    }
}
