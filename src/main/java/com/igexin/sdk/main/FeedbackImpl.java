package com.igexin.sdk.main;

import java.util.ArrayList;
import java.util.List;

public class FeedbackImpl {
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();
    private final List<Object[]> messages = new ArrayList<>();

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    public synchronized void feedbackMessageAction(Object bean, String actionId, String... result) {
        messages.add(new Object[]{bean, actionId, result.length > 0 ? result[0] : null});
    }

    public synchronized void clearFeedbackMessage() {
        messages.clear();
    }
}
