/*
 * Opens the login screen for a result when the login button is tapped, using request code 257, the
 * same value the gift parser passes to its error handler.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.ui.activity.userCenter.LoginActivity;

final class MyGiftLoginClickListener implements View.OnClickListener {

    final MyGiftFragment owner;

    MyGiftLoginClickListener(MyGiftFragment owner) {

        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        owner.startActivityForResult(new Intent(owner.context, LoginActivity.class),
                257);
    }

}
