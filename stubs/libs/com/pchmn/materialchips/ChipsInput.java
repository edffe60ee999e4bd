// Stand-in for the MaterialChipsInput library's com.pchmn.materialchips.ChipsInput: a text field that collects entries as chips.
package com.pchmn.materialchips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.Chip;
import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of chips above an EditText. Adding a chip clears the text field and tells the listeners;
 * tapping a chip, or pressing delete in the empty field, removes a chip and tells them too. A key
 * listener set on this view also hears the keys typed into the field.
 */
public class ChipsInput extends LinearLayout {

    private final LinearLayout chipsRow;
    private final EditText editText;
    private final List<ChipInterface> chips = new ArrayList<>();
    private final List<ChipsListener> chipsListeners = new ArrayList<>();
    private OnKeyListener keyListener;

    public ChipsInput(Context context) {
        this(context, null);
    }

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        HorizontalScrollView scroll = new HorizontalScrollView(context);
        chipsRow = new LinearLayout(context);
        chipsRow.setOrientation(HORIZONTAL);
        scroll.addView(chipsRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyListener != null && keyListener.onKey(ChipsInput.this, keyCode, event)) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && editText.getText().length() == 0 && !chips.isEmpty()) {
                    removeChip(chips.get(chips.size() - 1));
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (ChipsListener listener : new ArrayList<>(chipsListeners)) {
                    listener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        super.setOnKeyListener(listener);
        this.keyListener = listener;
    }

    public void addChipsListener(ChipsListener listener) {
        chipsListeners.add(listener);
    }

    /**
     * The chips in the order they were added.
     */
    public List<ChipInterface> getSelectedChipList() {
        return new ArrayList<>(chips);
    }

    /**
     * Adds a chip unless one with the same label is already there.
     */
    public void addChip(Drawable avatarDrawable, String label, String info) {
        addChip(new Chip(avatarDrawable, label, info));
    }

    private void addChip(ChipInterface chip) {
        for (ChipInterface existing : chips) {
            boolean sameId = chip.getId() != null && chip.getId().equals(existing.getId());
            boolean sameLabel = chip.getLabel() != null && chip.getLabel().equals(existing.getLabel());
            if (sameId || sameLabel) {
                return;
            }
        }
        chips.add(chip);
        chipsRow.addView(createChipView(chip));
        editText.setText("");
        for (ChipsListener listener : new ArrayList<>(chipsListeners)) {
            listener.onChipAdded(chip, chips.size());
        }
    }

    private void removeChip(ChipInterface chip) {
        int index = chips.indexOf(chip);
        if (index < 0) {
            return;
        }
        chips.remove(index);
        chipsRow.removeViewAt(index);
        for (ChipsListener listener : new ArrayList<>(chipsListeners)) {
            listener.onChipRemoved(chip, chips.size());
        }
    }

    private TextView createChipView(final ChipInterface chip) {
        TextView view = new TextView(getContext());
        view.setText(chip.getLabel());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(Color.BLACK);
        int pad = dp(8);
        view.setPadding(pad, dp(4), pad, dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E0E0E0"));
        background.setCornerRadius(dp(16));
        view.setBackground(background);
        Drawable avatar = chip.getAvatarDrawable();
        if (avatar != null) {
            avatar = avatar.mutate();
            avatar.setBounds(0, 0, dp(24), dp(24));
            view.setCompoundDrawables(avatar, null, null, null);
            view.setCompoundDrawablePadding(dp(4));
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(2), dp(2), dp(2), dp(2));
        view.setLayoutParams(params);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this stub a tap removes the chip at once, whereas the library by default
                // opens a detailed view of the chip when it is tapped.
                removeChip(chip);
            }
        });
        return view;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public interface ChipsListener {

        void onChipAdded(ChipInterface chip, int newSize);

        void onChipRemoved(ChipInterface chip, int newSize);

        void onTextChanged(CharSequence text);
    }
}
