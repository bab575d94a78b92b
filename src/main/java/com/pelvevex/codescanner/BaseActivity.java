/*
 * Shows an animated busy image on a floating action button and later puts back a fixed icon.
 * showProgressDialog remembers the button it was given, so hideProgressDialog can reset that same
 * button. onStop also calls hideProgressDialog.
 */
package com.pelvevex.codescanner;

import android.graphics.drawable.AnimationDrawable;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BaseActivity extends AppCompatActivity {
    FloatingActionButton imgMain;
    public void showProgressDialog(FloatingActionButton mainImage) {
        this.imgMain = mainImage;
        mainImage.setImageResource(R.drawable.progress_bg);
        AnimationDrawable frameAnimation = (AnimationDrawable) mainImage.getDrawable();
        frameAnimation.start();
    }

    public void hideProgressDialog() {
        if (imgMain != null){
            imgMain.setImageResource(R.drawable.ic_clean);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgressDialog();
    }
}
