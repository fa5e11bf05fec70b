package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

/**
 * Stand-in for the maker's view SDK, which can't be had here: its signature check always refuses
 * (no key), its popup is a plain PopupMenu, and its share and SDK list pages are plain dialogs.
 */
public class YYSDK {

    private static final YYSDK sInstance = new YYSDK();

    public static YYSDK getInstance() {
        return sInstance;
    }

    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }

    public void showPopup(Activity activity, final String[] names, int[] icons, View anchor, final OnSelectListener listener) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        for (int i = 0; i < names.length; i++) {
            popupMenu.getMenu().add(0, i, i, names[i]);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.onSelect(item.getItemId(), names[item.getItemId()]);
                return true;
            }
        });
        popupMenu.show();
    }

    public void jumpShareList(Activity activity) {
        showPage(activity, "分享列表");
    }

    public void jumpShareSDK(Activity activity) {
        showPage(activity, "SDK列表");
    }

    private void showPage(Activity activity, String title) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage("此版本不含该页面").setPositiveButton("确定", null).show();
    }
}
