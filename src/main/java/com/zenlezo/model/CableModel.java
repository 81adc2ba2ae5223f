package com.zenlezo.model;

import java.io.Serializable;

/**
 * One FAQ entry: an HTML question and answer, plus the row's open state.
 */
public class CableModel implements Serializable {
    private String question;
    private String answer;
    public boolean isSelected;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
