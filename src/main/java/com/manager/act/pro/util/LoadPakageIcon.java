/*
 * Loads an installed app's icon off the UI thread: doInBackground takes a list position and looks
 * up the icon, and onPostExecute sets it only if the view's tag still names that position.
 */
package com.manager.act.pro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class LoadPakageIcon extends AsyncTask<Integer, Void, Drawable> {
    private String pkgName = null;
    /**
     * A weak reference lets the view be garbage-collected if it goes away while the lookup runs.
     */
    private final WeakReference<ImageView> weakImgIcon;
    private PackageManager pm;
    private int imgPos;

    public LoadPakageIcon(Context context, ImageView imgIcon, String pkgName) {
        weakImgIcon = new WeakReference<ImageView>(imgIcon);
        this.pkgName = pkgName;
        pm = context.getPackageManager();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Drawable doInBackground(Integer... integers) {
        Drawable d = null;
        try {
            // The position must be the first execute argument; with no argument this throws, is
            // caught, and d stays null.
            imgPos = integers[0];
            ApplicationInfo ai = pm
                    .getApplicationInfo(pkgName,
                            PackageManager.GET_ACTIVITIES);
            // Any lookup failure, such as an uninstalled package, is caught, so null is returned
            // and a matching view is cleared.
            d = ai.loadIcon(pm);
        }catch(Exception e){e.printStackTrace();}
        return d;
    }

    @Override
    protected void onPostExecute(Drawable d) {
        try{
            // Only set the icon if the view still shows the same position
            if (weakImgIcon != null && weakImgIcon.get() != null && weakImgIcon.get().getTag() != null
                    && Integer.valueOf(weakImgIcon.get().getTag().toString()) == imgPos) {
                weakImgIcon.get().setImageDrawable(d);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPostExecute(d);
    }
}
