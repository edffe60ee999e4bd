/*
 * Shows a custom-layout message through the com.irozon.sneaker library. Each public method only
 * picks a layout resource and flags and passes them to init. init builds a library Sneaker bound
 * to the view group, fragment or activity given at construction, inflates the layout, sets up the
 * title, content, cancel and optional button views, and shows it. The library instance from the
 * latest call is kept so that hide() can dismiss it.
 */
package com.miralix.android.divvydrive;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Ekrana çıkan yukarıdan gelen bildirim, uyarı, hata gibi mesajlar için kullanılan özel sınıftır.
 */
public class Sneaker {

    /**
     * init uses the first non-null of viewGroup, fragment and activity, in that order. The
     * activity is needed in every case, because init inflates the layout with it.
     */
    private ViewGroup viewGroup;
    private Activity activity;
    private Fragment fragment;

    /**
     * Library instance from the last message shown. Every init call replaces it, and hide() uses
     * it.
     */
    private com.irozon.sneaker.Sneaker sneaker = null;

    private TextView title_tv, content_tv, button_name_tv;
    private ImageView cancel, button_icon;

    public Sneaker(Activity activity) {
        this.activity = activity;
    }

    public Sneaker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * The view is cast to ViewGroup here, so a view that is not a ViewGroup throws
     * ClassCastException at construction.
     */
    public Sneaker(Activity activity, View viewGroup) {
        this.activity = activity;
        this.viewGroup = (ViewGroup) viewGroup;
    }

    private void init(int layout, String title, String content, boolean showIcon) {
        init(layout, title, content, showIcon, true, true,"",false, null);
    }

    /**
     * Builds and shows one message. button_name must be non-null: an empty string hides the button
     * label, and any other value becomes the label. With autoHide false the message stays until
     * the cancel icon, a tap or hide() dismisses it.
     */
    private void init(final int layout, String title, String content, boolean showIcon, final boolean autoHide, boolean showCancel, String button_name, boolean showButtonIcon, final SneakerListener listener) {

        // The display time is 40 per content character once that exceeds the 4000 base. For 150
        // characters this gives 6000. For 80 characters it gives 3200, so 4000 stays. Exactly 100
        // characters gives 4000, which is not greater, so the base stays. Null content keeps the
        // base.
        int duration = 4000;
        if (content != null && content.length() * 40 > 4000) {
            duration = content.length() * 40;
        }

        if (viewGroup != null)
            sneaker = com.irozon.sneaker.Sneaker.with(viewGroup)
                    .autoHide(autoHide)
                    .setDuration(duration);
        else if (fragment != null)
            sneaker = com.irozon.sneaker.Sneaker.with(fragment)
                    .autoHide(autoHide)
                    .setDuration(duration);
        else if (activity != null)
                sneaker = com.irozon.sneaker.Sneaker.with(activity)
                .autoHide(autoHide)
                        .setDuration(duration);

        // The listeners capture this final copy, so each one hides the instance it was built with,
        // even after a later call replaces the sneaker field.
        final com.irozon.sneaker.Sneaker finalSneaker = sneaker;
        // Inflating against the library's view with attachToRoot false gives the layout its
        // parent's layout params without adding it; sneakCustom adds it at the end.
        View view = LayoutInflater.from(activity).inflate(layout, sneaker.getView(), false);

        view.bringToFront();

        title_tv = view.findViewById(R.id.title);
        content_tv = view.findViewById(R.id.content);
        cancel = view.findViewById(R.id.cancel);

        button_name_tv = view.findViewById(R.id.buttonName);
        button_icon = view.findViewById(R.id.buttonIcon);

        if (!showCancel) cancel.setVisibility(View.GONE);

        if (button_name.equals("")) {
            button_name_tv.setVisibility(View.GONE);
        } else {
            button_name_tv.setText(button_name);
        }

        if (!showButtonIcon)
            button_icon.setVisibility(View.GONE);

        if (!button_name.equals("") && !showButtonIcon) {
            button_name_tv.setGravity(Gravity.CENTER);
        }

        // Only the label gets a click handler; the button icon has none. The callback receives the
        // library instance so it can hide the message.
        if (listener != null) {
            button_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onButtonClick(finalSneaker);
                }
            });
        }

        // A null title leaves the title view with whatever the layout holds, and an empty title
        // hides it. The showIcon check below can still hide it.
        if (title != null && title.equals("")) {
            title_tv.setVisibility(View.GONE);
        } else if (title != null) {
            title_tv.setText(title);
        }
        content_tv.setText(content);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalSneaker.hide();
            }
        });


        // Returning true consumes ACTION_DOWN, which the view needs in order to receive the
        // ACTION_UP that dismisses it. So any tap released on the view hides the message.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    finalSneaker.hide();
                }
                return true;
            }
        });



        // With the icon hidden, a null title also hides the title view, so the layout's own title
        // text is not shown.
        if(!showIcon) {
            view.findViewById(R.id.icon).setVisibility(View.GONE);
            if (title==null || title.equals("")) {
                title_tv.setVisibility(View.GONE);
            }
        }
        sneaker.sneakCustom(view);
    }

    public void error(String title, String message) {
        init(R.layout.error_dialog, title, message, true);
    }

    /**
     * Dismisses only the message from the latest call, and does nothing if none has been shown.
     */
    public void hide() {
        if (sneaker != null)
            sneaker.hide();
    }

    /**
     * Short overloads go through the four-argument init, which turns on autoHide and the cancel
     * icon and shows no button.
     */
    public void error(String content) {
        init(R.layout.error_dialog, null, content, true);
    }

    public void error(String title, String content, boolean showIcon, boolean autoHide, boolean showCancel) {
        init(R.layout.error_dialog, title, content, showIcon, autoHide, showCancel, "", false, null);
    }

    public void error(String title, String content, boolean showIcon, boolean autoHide, boolean showCancel, String button_name,
                      boolean showButtonIcon, SneakerListener sneakerListener) {
        init(R.layout.error_dialog, title, content, showIcon, autoHide, showCancel, button_name, showButtonIcon, sneakerListener);
    }

    /**
     * Unlike the short error, success and warning overloads, the short info overloads hide the
     * icon.
     */
    public void info(String title, String content) {
        init(R.layout.info_dialog, title, content, false);
    }

    public void info(String content) {
        init(R.layout.info_dialog, null, content, false);
    }

    public void infoError(String title, String content,boolean showIcon, boolean autoHide, boolean showCancel, String button_name, boolean showButtonIcon,
                          SneakerListener sneakerListener) {
        init(R.layout.info_dialog_error, title, content, showIcon, autoHide, showCancel, button_name, showButtonIcon, sneakerListener);
    }

    public void info(String title, String content, boolean showIcon) {
        init(R.layout.info_dialog, title, content, showIcon);
    }

    public void info(String title, String content, boolean showIcon, boolean autoHide) {
        init(R.layout.info_dialog, title, content, showIcon, autoHide, true, "", false, null);
    }

    public void info(String title, String content, boolean showIcon, boolean autoHide, boolean showCancel, String button_name,
                     boolean showButtonIcon, SneakerListener sneakerListener) {
        init(R.layout.info_dialog, title, content, showIcon, autoHide, showCancel, button_name, showButtonIcon, sneakerListener);
    }

    public void success(String content) {
        init(R.layout.success_dialog, null, content, true);
    }

    public void success(String title, String content) {
        init(R.layout.success_dialog, title, content, true);
    }

    public void success(String title, String content, boolean showIcon, boolean autoHide, boolean showCancel) {
        init(R.layout.success_dialog, title, content, showIcon, autoHide, showCancel, "", false, null);
    }

    public void warning(String content) {
        init(R.layout.warning_dialog, null, content, true);
    }

    public void warning(String title, String content) {
        init(R.layout.warning_dialog, title, content, true);
    }

    public void warning(String title, String content, boolean showIcon) {
        init(R.layout.warning_dialog, title, content, showIcon);
    }

    public void warning(String title, String content, boolean showIcon, boolean autoHide) {
        init(R.layout.warning_dialog, title, content, showIcon, autoHide,true, "", false,null);
    }

    public void warning(String title, String content, boolean showIcon, boolean autoHide, boolean showCancel, String button_name,
                        boolean showButtonIcon, SneakerListener mSneakerListener) {
        init(R.layout.warning_dialog, title, content, showIcon, autoHide, showCancel, button_name, showButtonIcon, mSneakerListener);
    }

    /**
     * Callback for the optional button label that the full overloads take.
     */
    public interface SneakerListener {
        void onButtonClick(com.irozon.sneaker.Sneaker sneaker);
    }
}
