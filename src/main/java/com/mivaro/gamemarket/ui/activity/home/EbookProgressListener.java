/*
 * WidgetListener given to the ebook ProgressWebView; it only keeps the owning activity.
 */
package com.mivaro.gamemarket.ui.activity.home;

import com.mivaro.gamemarket.ui.widget.WidgetListener;

final class EbookProgressListener implements WidgetListener {

    final EbookActivity owner;

    EbookProgressListener(EbookActivity activity) {

        owner = activity;
    }

}
