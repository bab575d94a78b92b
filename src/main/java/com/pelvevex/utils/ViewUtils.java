/*
 * Sets up views for the scanner screens. It fills a native ad layout from a Google Mobile Ads
 * UnifiedNativeAd, applies the stored THEME index to a background image and two icon tints, and
 * checks storage permission. The theme path reads one int preference and uses it as the index into
 * two parallel switch tables, one for the background drawable and one for the tint. The methods
 * share no state.
 */
package com.pelvevex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pelvevex.codescanner.R;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.libs.utils.Utils;

public class ViewUtils {
    /**
     * Fills the native ad layout inside adContainer, and a null ad hides the whole container. Every
     * asset view is registered with the ad view even when its text is blank.
     */
    static void showNativeAdmob(final UnifiedNativeAd nativeAd, View adContainer) {
        if (nativeAd != null) {
            adContainer.setVisibility(View.VISIBLE);
            // If the container has no mainAds view, nothing is filled in, but the container stays
            // visible.
            UnifiedNativeAdView adView = adContainer.findViewById(R.id.mainAds);

            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
                RatingBar starRatingBar = adView.findViewById(R.id.appinstall_stars);
                TextView priceTextView = adView.findViewById(R.id.appinstall_price);
                ImageView imageView = adView.findViewById(R.id.appinstall_app_icon);
                TextView starValueTxt = adView.findViewById(R.id.stars_value);
                TextView titleText = adView.findViewById(R.id.appinstall_headline);
                TextView bodyText = adView.findViewById(R.id.appinstall_body);
                Button buttonAds = adView.findViewById(R.id.appinstall_call_to_action);
                MediaView mediaView = adView.findViewById(R.id.appinstall_media);

                if (nativeAd.getHeadline() != null) {
                    // The headline is shown upper-cased, while the body and call-to-action keep
                    // the ad's casing.
                    titleText.setText(nativeAd.getHeadline().toUpperCase());
                } else {
                    titleText.setText("");
                }
                adView.setHeadlineView(titleText);

                if (nativeAd.getBody() != null) {
                    bodyText.setText(nativeAd.getBody());
                } else {
                    bodyText.setText("");
                }
                adView.setBodyView(bodyText);

                if (nativeAd.getCallToAction() != null) {
                    buttonAds.setText(nativeAd.getCallToAction());
                } else {
                    buttonAds.setText("");
                }
                adView.setCallToActionView(buttonAds);

                // When the icon exists but its drawable is null, the view is shown with whatever
                // image it already held.
                if (nativeAd.getIcon() != null) {
                    imageView.setVisibility(View.VISIBLE);
                    if (nativeAd.getIcon().getDrawable() != null) {
                        imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
                adView.setIconView(imageView);

                // Advertiser and price share one label. "Shop" and "Free" give "Shop - Free",
                // price alone gives "Free", and neither gives an empty label.
                String lbAdvertiser = "";
                if (nativeAd.getAdvertiser() != null && !nativeAd.getAdvertiser().equals("")) {
                    lbAdvertiser = nativeAd.getAdvertiser();
                }
                if (nativeAd.getPrice() != null && !nativeAd.getPrice().equals("")) {
                    if (!lbAdvertiser.equals("")) lbAdvertiser += " - ";
                    lbAdvertiser += nativeAd.getPrice();
                }
                priceTextView.setText(lbAdvertiser);
                adView.setPriceView(priceTextView);

                // Stars show only for a rating above 3.7. The bar gets rating / 5 - 0.08, so 4.5
                // gives 0.82, while the text shows the raw 4.5.
                if (nativeAd.getStarRating() != null && nativeAd.getStarRating() > 3.7f) {
                    starRatingBar.setVisibility(View.VISIBLE);
                    starRatingBar.setRating((float) (nativeAd.getStarRating() / 5.0) - 0.08f);
                    if (starValueTxt != null)
                        starValueTxt.setText(nativeAd.getStarRating() + "");
                } else {
                    starRatingBar.setVisibility(View.GONE);
                    if (starValueTxt != null)
                        starValueTxt.setText("");
                }
                adView.setStarRatingView(starRatingBar);

                TouchEffectUtils.attach(buttonAds);

                // setNativeAd comes last so it registers the ad after every asset view has been
                // assigned. If media setup throws, the error is printed and the ad is not
                // registered.
                try {
                    mediaView.setMediaContent(nativeAd.getMediaContent());
                    mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                    adView.setMediaView(mediaView);
                    adView.setNativeAd(nativeAd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Maps theme index 0 to 13 to a tint colour, and any other index, including a negative one,
     * gets the default. A six-digit colour string parses to an opaque ARGB int.
     */
    private static int getCodeColorId(int index) {
        String color = "";
        switch (index) {
            case 0:
                color = "#c6252b";
                break;
            case 1:
                color = "#cd1f54";
                break;
            case 2:
                color = "#db7803";
                break;
            case 3:
                color = "#7a1c51";
                break;
            case 4:
                color = "#f54f63";
                break;
            case 5:
                color = "#a2cd04";
                break;
            case 6:
                color = "#eab194";
                break;
            case 7:
                color = "#dfb794";
                break;
            case 8:
                color = "#504118";
                break;
            case 9:
                color = "#96b323";
                break;
            case 10:
                color = "#42640e";
                break;
            case 11:
                color = "#78599c";
                break;
            case 12:
                color = "#2b4619";
                break;
            case 13:
                color = "#a1cef7";
                break;
            default:
                color = "#3bca7b";
                break;
        }
        return Color.parseColor(color);
    }

    /**
     * Uses the same index range as getCodeColorId, so one theme index picks its background and
     * tint from the same case. Adding a theme means adding a case to both methods.
     */
    private static int getBackgroundId(int index) {
        int draw;
        switch (index) {
            case 0:
                draw = R.drawable.bg1;
                break;
            case 1:
                draw = R.drawable.bg2;
                break;
            case 2:
                draw = R.drawable.bg3;
                break;
            case 3:
                draw = R.drawable.bg4;
                break;
            case 4:
                draw = R.drawable.bg5;
                break;
            case 5:
                draw = R.drawable.bg6;
                break;
            case 6:
                draw = R.drawable.bg7;
                break;
            case 7:
                draw = R.drawable.bg8;
                break;
            case 8:
                draw = R.drawable.bg9;
                break;
            case 9:
                draw = R.drawable.bg10;
                break;
            case 10:
                draw = R.drawable.bg11;
                break;
            case 11:
                draw = R.drawable.bg12;
                break;
            case 12:
                draw = R.drawable.bg13;
                break;
            case 13:
                draw = R.drawable.bg14;
                break;
            default:
                draw = R.drawable.bg;
                break;
        }
        return draw;
    }

    public static void changeGui(ImageView imageView, ImageView reload, ImageView more) {
        int theme = Utils.getIntPreferences(imageView.getContext(), "THEME");
        try {
            // Disk caching is turned off for this load, so the local drawable is decoded again on
            // each call.
            Glide.with(imageView.getContext())
                    .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .load(getBackgroundId(theme)).into(imageView);
            // The tint is applied only when both icons are given, and only on API 21 and above,
            // where setImageTintList exists.
            if (reload != null && more != null) {
                int color = getCodeColorId(theme);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    reload.setImageTintList(ColorStateList.valueOf(color));
                    more.setImageTintList(ColorStateList.valueOf(color));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it requests the
     * permission and returns false right away, because the answer arrives later through the
     * activity's permission callback and the caller has to try again then.
     */
    public static boolean isHasStoragePermission(Activity context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            Toast.makeText(context, "Please allow storage permission to save and share the code image", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
