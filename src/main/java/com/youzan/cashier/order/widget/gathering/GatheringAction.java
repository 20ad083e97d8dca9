/*
 * Turns keypad presses on the collection screen into an amount expression and a running total.
 * Digits build currentInput. The plus key formats currentInput to two decimals and moves it into
 * completedParts. Delete removes the last character or part. After each change the view receives
 * the expression, parts joined by "+", and the total. That total is the sum of the parts plus the
 * current input, capped at 200000 by undoing the last key.
 */
package com.youzan.cashier.order.widget.gathering;

import android.widget.TextView;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 收款界面点击数字键盘，触发的行为
 */

public class GatheringAction {

    /**
     * Limit on stored parts, used by canAddPart: adding is allowed while 48 or fewer are held.
     */
    private static final int MAX_PARTS = 48;

    private GatheringView gatheringView;
    /**
     * The amount being typed, kept raw and possibly ending in "." (for example "12."). An empty
     * string means nothing is being typed.
     */
    private String currentInput = "";
    /**
     * Committed amounts, each formatted to two decimals, such as "12.30".
     */
    private List<String> completedParts = new ArrayList<>();

    public GatheringAction(GatheringView gatheringView) {
        this.gatheringView = gatheringView;
    }

    /**
     * 格式化金额,保留两位小数，四舍五入
     */
    private String formatAmount(String amount) {
        // Formats in Locale.US so the separator is always ".". For example "12.3" becomes "12.30",
        // and "0." becomes "0.00".
        return String.format(Locale.US, "%.2f", Double.valueOf(amount));
    }

    /**
     * 如果输入的数字包含“.” 且又连续输入了"."则无效,多个小数点输入无效
     */
    private String appendInput(String currentInput, CharSequence amount) {

        // A second "." is ignored when the input already has one.
        return (currentInput.contains(".")
                && currentInput.contains(".")
                && amount.equals(".")) ? currentInput : currentInput + amount;
    }

    private void appendChar(CharSequence number) {
        currentInput = appendInput(currentInput, number);
        currentInput = addLeadingZero(currentInput);
    }

    /**
     * 判断是否超过上限
     */
    private boolean exceedsLimit(double amount) {
        // Totals up to and including 200000.00 pass.
        return amount > 200000.00;
    }

    /**
     * 对已有金额累加
     */
    private double totalWith(double givenAmount) {
        // Each part is parsed again on every call, so the cost grows with the number of parts.
        double totalAmount = 0;
        for (int i = 0; i < completedParts.size(); i++) {
            totalAmount += Double.parseDouble(completedParts.get(i));
        }
        return totalAmount + givenAmount;
    }

    /**
     * 如果输入的数字以"."开头，则默认添加“0”
     */
    private String addLeadingZero(String value) {
        // Typing "." first gives "0.".
        return value.startsWith(".") ? "0" + value : value;
    }

    /**
     * 删除末尾一个字符
     */
    private void deleteLastChar(TextView view) {
        // Has no effect on empty text.
        if (view.getText().length() > 0) {
            view.setText(view.getText().toString().substring(0, view.getText().length() - 1));
        }
    }

    /**
     * Drops the last character, and also a "." left at the end. For example "12.3" becomes "12.",
     * which becomes "12". Empty input is returned unchanged.
     */
    private String trimLast(String input) {
        if (input.length() > 0) {
            input = input.substring(0, input.length() - 1);
            if (input.endsWith(".")) {
                input = input.substring(0, input.length() - 1);
            }
        }
        return input;
    }

    /**
     * gathering_display  显示多次输入的金额，用“+”连接
     * ②如果末尾是加号，则在末尾添加“+”
     * ③否则显示中间项并连接”+“
     */
    private String buildExpression(String suffix) {

        // For example, parts "1.00" and "2.50" give "1.00+2.50" before the suffix is applied.
        String expression = "";
        for (int i = 0; i < completedParts.size(); i++) {
            if (i == 0) {
                expression = completedParts.get(i);
            } else {
                expression += "+" + completedParts.get(i);
            }
        }

        // A suffix of "+" gives "1.00+2.50+". A suffix of "3" gives "1.00+2.50+3". An empty suffix
        // leaves the joined parts unchanged.
        if (suffix.equals("+")) {
            expression += "+";
        } else if (!suffix.equals("")) {
            if (!expression.equals("")) {
                expression += "+";
            }
            expression += suffix;
        }

        return expression;
    }

    /**
     * 限制多次输入的数据
     */
    private boolean canAddPart() {
        return completedParts.size() <= MAX_PARTS;
    }

    /**
     * (1)不为空时 （输入过数字）
     * 2.添加输入值到集合
     * 并将当前输入值清空
     */
    private void commitInput() {
        // Empty input is skipped, so pressing plus repeatedly adds no empty parts.
        if (!currentInput.equals("")) {
            completedParts.add(formatAmount(currentInput));
            currentInput = "";
        }
    }

    /**
     * 限制单次总额最大长度，小数点后面最多有两位
     */
    private boolean isInputValid() {
        // Checked before the key is added: the whole part must be under 10 digits and the fraction
        // at most 1 digit, so the result has at most two decimals. split drops a trailing empty
        // piece, so "12." yields one piece.
        String[] parts = currentInput.split("\\.");
        return parts.length > 0
                &&
                parts[0].length() < 10
                &&
                (parts.length > 1 ? parts[1].length() <= 1 : true);
    }

    /**
     * Input that is not numeric, such as "", adds 0 to the total.
     */
    private void refreshTotal() {
        boolean isNum = StringUtil.isNumber(currentInput);
        double givenAmount = isNum ? Double.parseDouble(currentInput) : 0;
        //获取总额
        double totalAmount = totalWith(givenAmount);
        // Example: with a stored part of 150000.00, typing 6000 gives 156000, which is shown. One
        // more "0" makes 210000, so a toast appears and onDelete trims the input back to 6000.
        if (exceedsLimit(totalAmount)) {
            ToastUtil.show("总额不能超过20万");

            // onDelete calls refreshTotal again, so characters keep being removed until the total
            // is within the limit.
            onDelete();
        } else {
            gatheringView.showTotalAmount(totalAmount);
        }
    }

    /*
     * 1.如果相加集合已全部删除
     * 如果输入为空，则删除相加的集合
     * 如果输入不为空，则清空输入值
     * */
    private void removeLastPart() {
        // With no input: if one part remains, it goes back into the input with its last character
        // trimmed ("12.30" becomes "12.3"); with more parts, the last one is dropped. With input
        // present, the whole input is cleared.
        if (completedParts.size() > 0) {
            if (currentInput.equals("")) {
                if (completedParts.size() == 1) {
                    currentInput = completedParts.get(0);
                    currentInput = trimLast(currentInput);
                }
                completedParts.remove(completedParts.size() - 1);
            } else {
                currentInput = "";
            }
        }
    }

    /**
     * Commits the input, then shows the expression with a trailing "+". The total is left as it
     * is, because committing does not change the sum.
     */
    void addPlus() {
        if (canAddPart()) {
            commitInput();
            gatheringView.setIndividualAmount(buildExpression("+"));
        }
    }

    /**
     * A key press is dropped when the current input is already at its length limits.
     */
    void onKeyInput(TextView view) {
        if (isInputValid()) {
            appendChar(view.getText());
            gatheringView.setIndividualAmount(buildExpression(currentInput));
            refreshTotal();
        }
    }

    /**
     * 1. 如果输入末尾是加号，则将末尾加号删除
     * ② 如果为点击“+“得到的金额，清空当前金额
     * ③ 如果是按键得到的金额,比如12.3,删除3
     * ④ 重新显示输入并刷新总额
     */
    void onDelete() {
        // Nothing happens when the display is empty.
        if (gatheringView.getIndividualTextView().getText().length() > 0) {
            // This edit is overwritten when the display is rebuilt below. After plus the input is
            // empty, so the rebuilt expression has no trailing "+".
            if (gatheringView.getIndividualTextView().getText().toString().endsWith("+")) {
                deleteLastChar(gatheringView.getIndividualTextView());
            } else if (completedParts.size() == 0) {
                currentInput = trimLast(currentInput);
            } else {
                removeLastPart();
            }
            gatheringView.setIndividualAmount(buildExpression(currentInput));
            refreshTotal();
        }
    }

    List<String> getParts() {
        List<String> results = new ArrayList<>();
        results.addAll(completedParts);
        // The raw input is added only when it is non-empty and nonzero. Unlike the stored parts,
        // it is not formatted to two decimals.
        if (StringUtil.isNotEmpty(currentInput) && Double.parseDouble(currentInput) != 0) {
            results.add(currentInput);
        }
        return results;
    }
}
