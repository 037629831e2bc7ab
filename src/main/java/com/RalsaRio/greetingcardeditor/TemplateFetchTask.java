/*
 * Runnable that downloads the templates on whatever thread runs it; fetchTemplatesAsync starts it
 * on a new thread.
 */
package com.RalsaRio.greetingcardeditor;

import android.content.Context;

/**
 * Background runnable for downloadTemplates
 */
final class TemplateFetchTask implements Runnable {

    TemplateFetchTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        TemplateRepository.downloadTemplates(this.context);
    }
    final Context context;
}
