/*
 * A TextView that reformats money text on every setText. It can prefix "¥", shrink the symbol and
 * the decimal part to 70% size, and color the text from the symbol onward. The options come from
 * XML attributes read in the constructor, after which the XML text is set again so it gets
 * formatted. Each step wraps the previous result in a new SpannableString, which carries over
 * earlier spans, so the steps stack in the order prefix, resize, color.
 */
package com.youzan.cashier.core.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class NumberTextView extends TextView {
    private boolean appendMoney;//是否给设置的字符串加上'¥'符号
    /**
     * 0 means no coloring; a non-zero id is turned into a color on each setText.
     */
    private int priceColorResId;//价格着色的颜色资源id
    private boolean resizePrice;//是否将'¥'符号和小数部分展示为小字
    private boolean changeUnitColor;//修改单位的颜色

    public NumberTextView(Context context) {
        this(context, null);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NumberTextView);
        try {
            // Only attributes present in XML are visited, so the others keep their defaults of
            // false and 0.
            int cnt = a.getIndexCount();
            for (int i = 0; i < cnt; ++i) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.NumberTextView_append_money) {
                    appendMoney = a.getBoolean(R.styleable.NumberTextView_append_money, false);
                } else if (attr == R.styleable.NumberTextView_price_color) {
                    priceColorResId =  a.getResourceId(R.styleable.NumberTextView_price_color, 0);
                }else if(attr == R.styleable.NumberTextView_resize_price){
                    resizePrice = a.getBoolean(R.styleable.NumberTextView_resize_price, false);
                }else if(attr == R.styleable.NumberTextView_change_unit_color){
                    changeUnitColor = a.getBoolean(R.styleable.NumberTextView_change_unit_color, false);
                }
            }
        } finally {
            a.recycle();
        }
        // TextView's constructor sets the XML text before these options are read, so that text is
        // passed through setText again here; empty text is skipped.
        CharSequence initText = getText();
        if (initText != null && initText.length() > 0) {
            setText(initText);
        }
    }

    /**
     * 给钱字符串加上一个'¥'符号
     */
    private CharSequence addYuanSymbol(CharSequence chars) {
        if (chars == null) {
            return null;
        }
        CharSequence newChars = chars;
        // The contains check keeps already formatted text from getting a second symbol: "12.5"
        // becomes "¥12.5", and "¥12.5" is left as it is.
        if (!chars.toString().contains("¥")) {
            newChars = "¥" + chars;
        }
        return newChars;
    }

    /**
     * 将钱字符串中'¥'符号之后的部分着色
     * @param needColor 着色字体颜色
     */
    private CharSequence colorYuanSymbol(CharSequence chars, int needColor) {
        if (chars == null) {
            return null;
        }
        CharSequence newChars = chars;
        String str = chars.toString();
        int index = str.indexOf("¥");// 查找第一次出现'¥'的位置索引
        if (index != -1) {//'¥'存在
            Spannable spannable = new SpannableString(chars);
            // For "¥12.50" the symbol is at index 0, so the span covers indices 1 to 6, or 0 to 6
            // when changeUnitColor is set. Text before the symbol is never colored, and text with
            // no "¥" gets no span.
            int startIndex = index + 1;
            if(changeUnitColor){
                startIndex=index;
            }
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(needColor);
            spannable.setSpan(foregroundColorSpan, startIndex, chars.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            newChars = spannable;
        }
        return newChars;
    }


    /**
     * 将钱字符串中'¥'符号缩小
     */
    private CharSequence enlargeYuanSymbol(CharSequence chars) {
        if (chars == null) {
            return null;
        }
        CharSequence newChars = chars;
        String str = chars.toString();
        int index = str.indexOf("¥");
        if (index != -1) {
            Spannable spannable = new SpannableString(chars);
            // Only the first "¥" is shrunk, and only that one character.
            spannable.setSpan(new RelativeSizeSpan(0.7f), index, index + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            newChars = spannable;
        }
        return newChars;
    }

    /**
     * 将钱字符串中包含的小数部分缩小
     */
    private CharSequence shrinkDecimalPart(CharSequence chars) {
        if (chars == null) {
            return null;
        }
        CharSequence newChars = chars;
        String str = chars.toString();
        int index = str.indexOf(".");//查找第一个'.'出现的位置
        // The check is index > 0, so a "." at position 0 is left at full size. For "¥12.50" the
        // dot is at 3, and ".50" is shrunk.
        if (index > 0) {//'.'存在
            Spannable spannable = new SpannableString(chars);
            spannable.setSpan(new RelativeSizeSpan(0.7f), index, chars.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            newChars = spannable;
        }
        return newChars;
    }

    public String getPureTextString(){
        // Every "¥" is removed, and toString drops all spans, so this returns the plain amount
        // text.
        return getText().toString().replace("¥","");
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        //原始字符串
        CharSequence newStr = text;
        //给钱数加上常见的人民币符号
        if (appendMoney) {
            // The symbol is added before resizing and coloring, since both of those look for "¥"
            // to place their spans.
            newStr = addYuanSymbol(newStr);
        }

        //将价格中的单位和小数部分变成小字 例如 ¥100.00
        if(resizePrice){
            //将'¥'缩小
            newStr = enlargeYuanSymbol(newStr);
            //缩小价格中的小数部分
            newStr = shrinkDecimalPart(newStr);
        }

        //给钱数加着色
        if (priceColorResId != 0) {
            // The color resource is looked up on every call, so a resource that doesn't exist
            // fails here rather than in the constructor.
            newStr = colorYuanSymbol(newStr, getResources().getColor(priceColorResId));
        }
        super.setText(newStr, type);
    }
}
