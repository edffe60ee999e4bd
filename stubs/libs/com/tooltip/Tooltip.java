// Stand-in for the Tooltip library's com.tooltip.Tooltip (1.0.0-alpha Builder API): a PopupWindow with a TextView shown below an anchor view.
package com.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tooltip.core.OnClickListener;

/**
 * A text bubble below its anchor, centred on it, with an optional arrow pointing up at the anchor.
 * A cancelable tooltip closes on a touch outside it; a tap on it calls the click listener and,
 * with dismiss-on-click, closes it.
 */
public final class Tooltip implements com.tooltip.core.Tooltip {

    private final View anchor;
    private final PopupWindow popupWindow;
    private final LinearLayout contentView;

    private Tooltip(final Builder builder) {
        this.anchor = builder.anchor;
        Context context = anchor.getContext();

        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setPadding(builder.padding, builder.padding, builder.padding, builder.padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(builder.cornerRadius);
        textView.setBackground(background);

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        if (builder.arrowEnabled && builder.arrowHeight > 0) {
            int height = Math.round(builder.arrowHeight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height * 2, height);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            contentView.addView(new ArrowView(context, builder.backgroundColor), params);
        }
        contentView.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(builder.cancelable);
        popupWindow.setFocusable(false);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder.onClickListener != null) {
                    builder.onClickListener.onClick(Tooltip.this);
                }
                if (builder.dismissOnClick) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Shows the tooltip once the anchor is laid out in a window; an anchor that never gets one
     * shows nothing.
     */
    public void show() {
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (anchor.getWindowToken() == null || popupWindow.isShowing()) {
                    return;
                }
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int xOffset = (anchor.getWidth() - contentView.getMeasuredWidth()) / 2;
                // This stub always drops the bubble below the anchor, centred on it, whereas the
                // library also lets the builder place it above or beside the anchor by gravity.
                popupWindow.showAsDropDown(anchor, xOffset, 0);
            }
        });
    }

    @Override
    public void dismiss() {
        popupWindow.dismiss();
    }

    /** A filled triangle pointing up, in the tooltip's background colour. */
    private static final class ArrowView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public static final class Builder {

        private final View anchor;
        private boolean arrowEnabled;
        private int backgroundColor = Color.GRAY;
        private int textColor = Color.WHITE;
        private int padding;
        private float arrowHeight;
        private float cornerRadius;
        private boolean cancelable;
        private boolean dismissOnClick;
        private OnClickListener onClickListener;
        private CharSequence text;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder setArrowEnabled(boolean arrowEnabled) {
            this.arrowEnabled = arrowEnabled;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** Padding around the text, in pixels. */
        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        /** Arrow height in pixels; the arrow is twice as wide. */
        public Builder setArrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            tooltip.show();
            return tooltip;
        }
    }
}
