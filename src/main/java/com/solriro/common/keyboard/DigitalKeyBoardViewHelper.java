/*
 * Attaches a custom numeric keyboard view to a parent ViewGroup and binds EditTexts to it in place
 * of the system soft keyboard. The public loadKeyBoardView overloads all delegate to one of two
 * workers: one applies a single config to every field, and one takes a config per field. Each
 * worker sets a slide transition on the parent and creates a keyboard view with a confirm action.
 * It adds the view to the parent at once, or on the first touch of a field. It then installs touch
 * listeners that hide the system keyboard, clear the field and register it with every keyboard
 * child of the parent.
 */
package com.solriro.common.keyboard;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.List;

public class DigitalKeyBoardViewHelper {
    private DigitalKeyBoardViewHelper() {}

    public static class Holder {
        /**
         * Created when Holder is first loaded, which happens on the first getInstance call.
         */
        public static DigitalKeyBoardViewHelper instance = new DigitalKeyBoardViewHelper();

        private Holder() {}
    }

    public static DigitalKeyBoardViewHelper getInstance() {return Holder.instance;}

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is sent only while the input method manager reports itself active,
        // using the application window token of the touched view.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Looks up each method name by reflection and swallows any failure, so a missing method is
     * skipped and the other name is still tried.
     */
    public static void disableShowSoftInput(EditText editText) {
        Class<EditText> cls = EditText.class;
        Method method;
        try {
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
        }

        try {
            method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
        }

    }

    @SuppressLint("ObjectAnimatorBinding")
    public LayoutTransition addBottomLayoutTransition(View view) {
        LayoutTransition transitioner = new LayoutTransition();
        // The animator has no target; LayoutTransition applies it to the child being added or
        // removed, so the keyboard slides up 100 px into place and slides down 100 px on removal.
        transitioner.setAnimator(LayoutTransition.APPEARING, ObjectAnimator.ofFloat(null, "translationY", 100f, 0f)
                .setDuration(transitioner.getDuration(LayoutTransition.APPEARING)));
        transitioner.setAnimator(LayoutTransition.DISAPPEARING, ObjectAnimator.ofFloat(null, "translationY", 0f, 100f)
                .setDuration(transitioner.getDuration(LayoutTransition.DISAPPEARING)));
        // Change animators move the siblings whose bounds shift when the keyboard appears or
        // disappears; each duration reuses the transition's default for that type.
        transitioner.setAnimator(LayoutTransition.CHANGE_APPEARING, ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofInt("left", 0, 0), PropertyValuesHolder.ofInt("top", 0, 0), PropertyValuesHolder
                        .ofFloat("translationY", 0f, 0f)).setDuration(transitioner.getDuration(LayoutTransition.CHANGE_APPEARING)));
        transitioner.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder
                .ofInt("left", 0, 0), PropertyValuesHolder.ofInt("top", 0, 0), PropertyValuesHolder.ofFloat("translationY", 0f,
                0f)).setDuration(transitioner.getDuration(LayoutTransition.CHANGE_DISAPPEARING)));
        return transitioner;
    }

    /**
     * 判断ViewGroup是否包含有了DigitalKeyBoardView。
     *
     * @param parent ViewGroup父控件
     * @return true标识有，false标识无
     */
    public boolean isViewGroupContainKeyBoardView(final ViewGroup parent) {
        boolean isContain = false;
        // Only direct children are checked, so a keyboard nested deeper is not found; an empty
        // parent gives false.
        for (int index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) instanceof DigitalKeyBoardView) {
                isContain = true;
            }
        }
        return isContain;
    }

    /**
     * @param parent      ViewGroup父控件
     * @param isEnterShow true 进入显示键盘  false点击editText 显示键盘
     * @param editTexts   注册键盘的EditText
     * @return View
     */
    public View loadKeyBoardView(ViewGroup parent, Boolean isEnterShow, EditText... editTexts) {
        // A null config makes the worker fall back to its default config, which allows negative
        // numbers and turns operations off.
        return loadKeyBoardView(null, parent, isEnterShow, editTexts);
    }

    /**
     * @param config      DigitalKeyBoardConfig 键盘设置
     * @param parent      ViewGroup父控件
     * @param isEnterShow true 进入显示键盘  false点击editText 显示键盘
     * @param editTexts   注册键盘的EditText
     * @return View
     */
    public View loadKeyBoardView(DigitalKeyBoardConfig config, ViewGroup parent, Boolean isEnterShow, EditText... editTexts) {
        // A null confirm listener makes the worker install one that closes the keyboard.
        return loadKeyBoardView(config, parent, null, isEnterShow, editTexts);
    }

    /**
     * @param parent      ViewGroup父控件
     * @param isEnterShow true 进入显示键盘  false点击editText 显示键盘
     * @param configs     注册键盘的EditText和DigitalKeyBoardConfig 支持键盘样式变化 见：EditWithConfig
     * @return View
     */
    public View loadKeyBoardView(ViewGroup parent, Boolean isEnterShow, List<EditWithConfig> configs) {
        return loadKeyBoardView(parent, isEnterShow, null, configs);
    }

    @SuppressLint("ClickableViewAccessibility")
    public View loadKeyBoardView(final ViewGroup parent, final Boolean isEnterShow, View.OnClickListener onClickListener, List<EditWithConfig> configs) {
        // Nothing is changed on the parent when there are no fields to bind.
        if (configs == null || configs.isEmpty()) {
            return null;
        }

        // The transition is set before any addView, so even the first insertion animates.
        parent.setLayoutTransition(addBottomLayoutTransition(parent));
        final DigitalKeyBoardView keyBoardView = new DigitalKeyBoardView(parent.getContext());
        if (onClickListener == null) {
            keyBoardView.setOnConfirmClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    keyBoardView.closeKeyBoard();
                }
            });
        } else {
            keyBoardView.setOnConfirmClickListener(onClickListener);
        }
        // isEnterShow is unboxed here, so a null value throws NullPointerException.
        if (isEnterShow) {
            parent.addView(keyBoardView);
        }

        final DigitalKeyBoardConfig normal = DigitalKeyBoardConfigBuilder.builder().build();
        // The default config is applied first and then replaced inside the loop by each entry's
        // config.
        keyBoardView.setConfig(normal);
        // The loop runs from last to first, so the config of configs.get(0) is the one left on the
        // keyboard before any touch.
        for (int index = configs.size(); index > 0; index--) {
            final EditText editText = configs.get(index - 1).editText;
            final DigitalKeyBoardConfig config = configs.get(index - 1).config;
            disableShowSoftInput(editText);
            keyBoardView.setConfig(config);
            keyBoardView.registerEditText(editText);
            // The listener keeps its own field and config, so touching a field switches the
            // keyboard to that field's config.
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //隐藏键盘
                        hideKeyboard(v);
                        //清空editText
                        editText.setText("");
                        //判断键盘是否打开
                        if (!isEnterShow && !isViewGroupContainKeyBoardView(parent)) {
                            keyBoardView.setConfig(config);
                            parent.addView(keyBoardView);
                        }
                        //注册所有编辑框为键盘的输入editText
                        for (int index = 0; index < parent.getChildCount(); index++) {
                            // Every keyboard child of the parent gets this field and config,
                            // including keyboard views added by other load calls.
                            if (parent.getChildAt(index) instanceof DigitalKeyBoardView) {
                                ((DigitalKeyBoardView) parent.getChildAt(index)).setConfig(config);
                                ((DigitalKeyBoardView) (parent.getChildAt(index))).registerEditText(editText);
                            }
                        }
                    }
                    // Returning false lets the EditText handle the touch as usual, so it still
                    // takes focus and places the cursor.
                    return false;
                }
            });
        }
        // The parent group is returned, not the keyboard view.
        return parent;
    }

    @SuppressLint("ClickableViewAccessibility")
    public View loadKeyBoardView(final DigitalKeyBoardConfig configure,
                                 final ViewGroup parent,
                                 View.OnClickListener onClickListener,
                                 final Boolean isEnterShow,
                                 EditText... editTexts) {
        // Only a null array returns early; an empty array still sets the transition and may add
        // the keyboard.
        if (editTexts == null) {
            return null;
        }
        final DigitalKeyBoardConfig config = configure == null
                ? DigitalKeyBoardConfigBuilder.builder().setNumberType(KeyBoardNumberType.NEGATIVE).setOperation(false).build()
                : configure;
        parent.setLayoutTransition(addBottomLayoutTransition(parent));
        final DigitalKeyBoardView keyBoardView = new DigitalKeyBoardView(parent.getContext());
        keyBoardView.setConfig(config);
        if (onClickListener == null) {
            keyBoardView.setOnConfirmClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    keyBoardView.closeKeyBoard();
                }
            });
        } else {
            keyBoardView.setOnConfirmClickListener(onClickListener);
        }
        if (isEnterShow) {
            parent.addView(keyBoardView);
        }
        // Fields are registered from last to first, so the first field in the arguments is
        // registered last.
        for (int index = editTexts.length; index > 0; index--) {
            final EditText editText = editTexts[index - 1];
            disableShowSoftInput(editText);
            keyBoardView.registerEditText(editText);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //隐藏键盘
                        hideKeyboard(v);
                        //清空editText
                        editText.setText("");
                        //判断键盘是否打开
                        if (!isEnterShow && !isViewGroupContainKeyBoardView(parent)) {
                            // Unlike the per-field worker, no config is reapplied here; every
                            // field shares the single config set above.
                            parent.addView(keyBoardView);
                        }
                        //注册所有编辑框为键盘的输入editText
                        for (int index = 0; index < parent.getChildCount(); index++) {
                            if (parent.getChildAt(index) instanceof DigitalKeyBoardView) {
                                ((DigitalKeyBoardView) (parent.getChildAt(index))).registerEditText(editText);
                            }
                        }
                    }
                    return false;
                }
            });
        }
        return parent;
    }

    /**
     * Pairs one field with its own keyboard config; the per-field loadKeyBoardView reads these
     * fields directly.
     */
    public static class EditWithConfig {
        private EditText editText;
        private DigitalKeyBoardConfig config;

        public DigitalKeyBoardConfig getConfig() {
            return config;
        }

        public EditText getEditText() {
            return editText;
        }

        public void setConfig(DigitalKeyBoardConfig config) {
            this.config = config;
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }

        public EditWithConfig(EditText editText, DigitalKeyBoardConfig config) {
            this.editText = editText;
            this.config = config;
        }
    }
}
