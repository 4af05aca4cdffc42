/*
 * Describes one question of a flexible reply form as sent by the server; being Serializable, it
 * can be put into a Bundle or Intent. The raw questionType string maps to the QuestionType enum.
 * The helpers give empty or zero defaults for missing options, dependencies and payment amounts.
 */
package hk.ralteto.schoolinkdev.models.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/** A question of a flexible reply (/rest/messageQuestions). */
public class MessageQuestions implements Serializable {
    public enum QuestionType {
        singleChoice, multipleChoice, dropdown, textarea, imageUpload, numberInput, freeText, sportsClassNumberInput, numberOnly
    }

    public int questionID;
    /** From 1, the question's place in the list. */
    public int questionNumber;
    public String questionTitle;
    public String questionType;
    public String[] questionData;
    public int minValue, maxValue;
    public String uniqueIdentifier;
    public boolean uniqueAnswerChecking;
    /** The questionNumber whose answer enables this one; 0 for none. */
    public int dependQuestion;
    public ArrayList<String> dependValue;
    /** Option label to the amount it costs. */
    public Map<String, Float> paymentItems;

    public QuestionType getQuestionType() {
        // valueOf needs the exact constant name: an unknown type string throws
        // IllegalArgumentException, and a null one throws NullPointerException.
        return QuestionType.valueOf(questionType);
    }

    public String[] getQuestionData() {
        return questionData != null ? questionData : new String[0];
    }

    /** A dropdown's options: its own, or else the whole numbers from minValue to maxValue. */
    public String[] getQuestionNumberDropdownOptions() {
        if (getQuestionData().length > 0) return getQuestionData();
        // For minValue 1 and maxValue 3 the array has 3 slots holding "1", "2" and "3". When
        // maxValue is below minValue the size clamps to 0 and an empty array results.
        String[] options = new String[Math.max(0, maxValue - minValue + 1)];
        for (int i = 0; i < options.length; i++) options[i] = String.valueOf(minValue + i);
        return options;
    }

    public boolean hasDependency() {
        // Any positive questionNumber counts as a dependency, so 0 and negative values both mean
        // none.
        return dependQuestion > 0;
    }

    public int getDependQuestion() {
        return dependQuestion;
    }

    public ArrayList<String> getDependValue() {
        return dependValue;
    }

    public boolean isUniqueAnswerChecking() {
        return uniqueAnswerChecking;
    }

    public boolean hasPaymentItem(String option) {
        return paymentItems != null && paymentItems.containsKey(option);
    }

    public float getPaymentAmount(String option) {
        // Unboxes the stored Float. An option with no payment entry, or a question with no
        // paymentItems at all, costs 0.
        return hasPaymentItem(option) ? paymentItems.get(option) : 0;
    }
}
