/*
 * Shows a question and its answer, passed in the QUESTION and ANSWER intent extras, under a fixed
 * header title.
 */
package com.prilalia.sdk.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.prilalia.sdk.R;

public class CommonInfo extends SuperActivity {

    public TextView questionView;
    public TextView answerView;
    public String question;
    public String answer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_info);
        questionView = findViewById(R.id.common_info_question);
        answerView = findViewById(R.id.common_info_answer);
        setHeadTitle(R.string.question);

        // The extras are read only when the intent carries any.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            question = extras.getString("QUESTION");
            answer = extras.getString("ANSWER");
        }
        // A value that is exactly one space counts as blank, and the view keeps the text from the
        // layout.
        if (!question.equalsIgnoreCase(" ")) {
            questionView.setText(question);
        }
        if (!answer.equalsIgnoreCase(" ")) {
            answerView.setText(answer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
