/*
 * Static helpers that wrap a String in a new SpannableString and attach Android text spans: size,
 * style, underline, strikethrough, colors, clicks, URLs, or a custom rounded outline box. A span
 * covers either an explicit start to end range or the first occurrence of a key string. Every
 * SpannableString-returning helper builds a fresh object, so results do not chain; only
 * setSize(SpannableString, ...) starts from existing spans. The nested RoundBackgroundColorSpan
 * measures in getSize and paints in draw, sharing mSize between them, so draw relies on getSize
 * having run first for the same text. A last helper puts plain text on the system clipboard.
 */
package com.solriro.alivideo.video.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * @描述: SpannableString工具类
 */
public class SpanUtils {

    /**
     * Works on a copy, so the caller's SpannableString keeps its spans unchanged while the
     * returned one holds the old spans plus the new size. The size is in pixels because the
     * single-argument AbsoluteSizeSpan has no dip flag. start and end must lie within the text
     * length, or setSpan throws IndexOutOfBoundsException. SpannableString text itself cannot
     * change, so the INCLUSIVE and EXCLUSIVE flags only matter once the result is copied into
     * editable text.
     */
    public static SpannableString setSize(SpannableString spanText, int start, int end, int size) {
        SpannableString spanText2 = new SpannableString(spanText);
        spanText2.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanText2;
    }

    /**
     * 根据文字查找设置文字 尺寸
     *
     * @param key 需要设置尺寸的关键词
     */
    public static SpannableString setSize(String content, String key, int size) {
        SpannableString spanText = new SpannableString(content);
        // Only the first occurrence of key is sized; a key that is absent leaves the text plain.
        // Example: content "price 99 yuan", key "99" gives indexOf 6 and a span over [6, 8). A
        // null key makes contains throw NullPointerException.
        if (content.contains(key)) {
            int start = content.indexOf(key);
            spanText.setSpan(new AbsoluteSizeSpan(size), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 加粗
     */
    public static SpannableString setBold(String content) {
        SpannableString spanText = new SpannableString(content);
        // Bold spans the whole content, from 0 to its length, so an empty string gets a
        // zero-length span.
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanText;
    }

    /**
     * 字体风格
     */
    public static SpannableString setStyle(String content, int start, int end, int style) {
        SpannableString spanText = new SpannableString(content);
        // style is a Typeface style int such as Typeface.BOLD or Typeface.ITALIC, applied to
        // [start, end).
        spanText.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 根据文字查找字体风格
     *
     * @param key     需要的关键字
     */
    public static SpannableString setStyle(String content, String key, int style) {
        SpannableString spanText = new SpannableString(content);
        if (content.contains(key)) {
            int keyIndex = content.indexOf(key);
            // The key-based variants here and below use the same contains-then-indexOf lookup, so
            // each styles only the first match.
            spanText.setSpan(new StyleSpan(style), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 加下划线
     */
    public static SpannableString setUnderLine(String content, int start, int end) {
        SpannableString spanText = new SpannableString(content);
        spanText.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 根据文字查找加下划线
     *
     * @param key     需要加下划线的关键字
     */
    public static SpannableString setUnderLine(String content, String key) {
        SpannableString spanText = new SpannableString(content);
        if (content.contains(key)) {
            int keyIndex = content.indexOf(key);
            spanText.setSpan(new UnderlineSpan(), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 设置删除线
     */
    public static SpannableString setStrikeThrough(String content, int start, int end) {
        SpannableString spanText = new SpannableString(content);
        spanText.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 根据文字查找设置删除线
     *
     * @param key     需要添加删除线
     */
    public static SpannableString setStrikeThrough(String content, String key) {
        SpannableString spanText = new SpannableString(content);
        if (content.contains(key)) {
            int keyIndex = content.indexOf(key);
            spanText.setSpan(new StrikethroughSpan(), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 设置背景色
     */
    public static SpannableString setBackground(String content, int start, int end, int color) {
        SpannableString spanText = new SpannableString(content);
        spanText.setSpan(new BackgroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 根据文字查找设置背景颜色
     *
     * @param key     需要设置背景颜色的关键字
     */
    public static SpannableString setBackground(String content, String key, int color) {
        SpannableString spanText = new SpannableString(content);
        if (content.contains(key)) {
            int keyIndex = content.indexOf(key);
            spanText.setSpan(new BackgroundColorSpan(color), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 设置前景色
     */
    public static SpannableString setForeground(String content, int start, int end, int color) {
        SpannableString spanText = new SpannableString(content);
        // Unlike the other range variants, this one uses SPAN_EXCLUSIVE_INCLUSIVE, so in editable
        // copies text typed right after end also takes the color.
        spanText.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanText;
    }

    /**
     * 根据文字查找设置前景颜色
     *
     * @param key     需要设置前景颜色的关键字
     */
    public static SpannableString setForeground(String content, String key, int color) {
        SpannableString spanText = new SpannableString(content);
        if (content.contains(key)) {
            int keyIndex = content.indexOf(key);
            spanText.setSpan(new ForegroundColorSpan(color), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 根据文字查找设置前景颜色，整体为 color，关键字为 color2
     */
    public static SpannableString setForeground(String content, String key, int color, int color2) {
        SpannableString spanText = new SpannableString(content);
        boolean containsKey = content.contains(key);
        // The whole-text color is attached before the key color. Both spans cover the key, and the
        // span attached later is the one seen over that range. Example: "Total 3 items" with key
        // "3" gets color on [0, 13) and color2 on [6, 7).
        spanText.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (containsKey) {
            int keyIndex = content.indexOf(key);
            spanText.setSpan(new ForegroundColorSpan(color2), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 根据文字查找设置前景颜色，整体为 color，关键字为 color2，可选整体加粗
     *
     * @param isBold  是否整体加粗
     */
    public static SpannableString setForeground(String content, String key, int color, int color2, boolean isBold) {
        SpannableString spanText = new SpannableString(content);
        boolean containsKey = content.contains(key);
        spanText.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (containsKey) {
            int keyIndex = content.indexOf(key);
            spanText.setSpan(new ForegroundColorSpan(color2), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (isBold) {
            // Bold covers the whole text, the key included, and is attached after both color
            // spans.
            spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 根据文字查找设置前景颜色，可选整体加粗
     *
     * @param isBold  是否整体加粗
     */
    public static SpannableString setForeground(String content, String key, int color, boolean isBold) {
        SpannableString spanText = new SpannableString(content);
        // Only the key is colored here; text outside it keeps the view's own color, while the bold
        // flag still applies to all of the text.
        if (content.contains(key)) {
            int keyIndex = content.indexOf(key);
            spanText.setSpan(new ForegroundColorSpan(color), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (isBold) {
            spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 根据多个关键字查找设置前景颜色
     */
    public static SpannableString setForeground(String content, List<String> keys, int color) {
        SpannableString spanText = new SpannableString(content);
        // Each key is colored at its first occurrence only. A key listed twice attaches two
        // identical spans at the same range, and an empty list returns an unstyled copy.
        for (String next : keys) {
            if (content.contains(next)) {
                int keyIndex = content.indexOf(next);
                spanText.setSpan(new ForegroundColorSpan(color), keyIndex, keyIndex + next.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return spanText;
    }

    /**
     * 根据多个关键字查找设置前景颜色，并整体加粗
     */
    public static SpannableString setForegroundAndBold(String content, List<String> keys, int color) {
        SpannableString spanText = new SpannableString(content);
        for (String next : keys) {
            if (content.contains(next)) {
                int keyIndex = content.indexOf(next);
                spanText.setSpan(new ForegroundColorSpan(color), keyIndex, keyIndex + next.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        // Bold is applied to the whole text whether or not any key matched.
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanText;
    }

    /**
     * 根据文字查找设置前景颜色与尺寸（单位 dip）
     */
    public static SpannableString setForegroundAndSize(String content, String key, int color, int size) {
        SpannableString spanText = new SpannableString(content);
        if (content.contains(key)) {
            int keyIndex = content.indexOf(key);
            spanText.setSpan(new ForegroundColorSpan(color), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanText.setSpan(new StyleSpan(Typeface.NORMAL), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes size a dip value, which is scaled by the display density when
            // drawn. Example: 14 on a density of 3 renders at 42 px. All three spans share the
            // key's range.
            spanText.setSpan(new AbsoluteSizeSpan(size, true), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 设置点击事件无下划线可点
     */
    public static SpannableString setNoLineClickable(String content, String key, final View.OnClickListener listener) {
        SpannableString spanText = new SpannableString(content);
        if (content.contains(key)) {
            int keyIndex = content.indexOf(key);
            // A ClickableSpan only receives taps when the TextView has a movement method such as
            // LinkMovementMethod. A null listener is tolerated; the text still looks clickable but
            // a tap does nothing.
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the paint's linkColor, which is the TextView's link color, and only
                    // turns the default underline off.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 设置点击事件无下划线可点，指定文字颜色
     */
    public static SpannableString setNoLineClickable(String content, final int color, String key, final View.OnClickListener listener) {
        SpannableString spanText = new SpannableString(content);
        if (content.contains(key)) {
            int keyIndex = content.indexOf(key);
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Uses the fixed color captured from the argument instead of linkColor, so the
                    // text ignores the TextView's link color.
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }
            }, keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 根据文字查找设置Url
     */
    public static SpannableString setUrl(String content, String key) {
        SpannableString spanText = new SpannableString(content);
        if (content.contains(key)) {
            int keyIndex = content.indexOf(key);
            // The key text is both shown and used as the URL. A tap, given a movement method, asks
            // the system to open it, so key must be a URI that some app can handle.
            spanText.setSpan(new URLSpan(key), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 设置Url 跳转
     */
    public static SpannableString setUrl(String content, int start, int end, String key) {
        SpannableString spanText = new SpannableString(content);
        // Here key is only the target URI; the visible text is content over [start, end).
        spanText.setSpan(new URLSpan(key), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 设置点击事件
     */
    public static SpannableString setClickable(String content, String key, final View.OnClickListener listener) {
        SpannableString spanText = new SpannableString(content);
        if (content.contains(key)) {
            int keyIndex = content.indexOf(key);
            // Without an updateDrawState override, ClickableSpan's default look applies: link
            // color plus underline.
            spanText.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(View widget) {
                                     if (listener != null) {
                                         listener.onClick(widget);
                                     }
                                 }
                             },
                    keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * 设置圆角背景文字，关键字的边框与文字均使用 bgColor
     */
    public static SpannableString setRoundBackground(String string, String content, int textColor, int bgColor) {
        // string is the full text and content is the keyword. textColor covers the whole text, but
        // the keyword's box draws its own text. bgColor is passed for both box and text color, so
        // the keyword appears in bgColor inside a bgColor outline with radius 5.
        SpannableString spanText = new SpannableString(string);
        boolean containsKey = string.contains(content);
        spanText.setSpan(new ForegroundColorSpan(textColor), 0, string.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (containsKey) {
            int keyIndex = string.indexOf(content);
            spanText.setSpan(new RoundBackgroundColorSpan(bgColor, bgColor, 5),
                    keyIndex, keyIndex + content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }

    /**
     * Being a ReplacementSpan, it takes over layout of the covered text. Its width comes from
     * getSize, and draw must paint both the outline and the characters itself.
     */
    public static class RoundBackgroundColorSpan extends ReplacementSpan {
        private int bgColor;
        private int textColor;
        /**
         * Box width written by getSize and read by draw: the measured text width plus twice the
         * radius.
         */
        private int mSize;
        private int mRadius;

        public RoundBackgroundColorSpan(int mBgColor, int textColor, int mRadius) {
            this.bgColor = mBgColor;
            this.textColor = textColor;
            this.mRadius = mRadius;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Example: text measuring 40 px with radius 5 gives mSize 50 and a returned width of
            // 55. The extra 5 px is a gap after the box. fm is left untouched, so line height
            // follows the surrounding text.
            mSize = (int) (paint.measureText(text, start, end) + 2 * mRadius);
            return mSize + 5;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end, float x, int top, int y, int bottom,
                         @NonNull Paint paint) {
            // Color and stroke width are saved so the shared Paint can be handed back with its
            // color and width restored. The style ends as FILL, set at the text step.
            int color = paint.getColor();
            float width = paint.getStrokeWidth();
            paint.setColor(bgColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setAntiAlias(true);
            // Example: x 100, y 50, ascent -30, descent 8 and mSize 50 give a rect of (102.5, 15,
            // 150, 58). The top sits 5 px above the ascent line and the bottom at the descent
            // line. The right edge at x+mSize leaves getSize's extra 5 px outside the box.
            RectF oval3 = new RectF(x + 2.5f, y - 5 + paint.ascent(), x + mSize, y + paint.descent());
            canvas.drawRoundRect(oval3, mRadius, mRadius, paint);
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(width);
            // Text starts one radius in from x. Because getSize added a radius on each side, the
            // text sits centered across the box width.
            canvas.drawText(text, start, end, x + mRadius, y, paint);
            paint.setColor(color);
        }
    }

    /**
     * 复制文字到剪贴板
     */
    public static void CopyTextToClipBoard(Context context, String text) {
        // Goes through the system ClipboardManager and replaces the primary clip with a plain-text
        // item under a fixed label.
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", text);
        clip.setPrimaryClip(clipData);
    }
}
